/*
 * Maps one page of a coupon list response: paging counters, the return code and message, and the
 * CouponsListitem rows. isSuccess gives the single success check and toString prints every field.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

public class CouponsList {

    public int startPage;
    public int totalRecords;
    public boolean isHavePrePage;
    public int pageIndex;
    public int totalPages;
    public boolean isHaveNextPage;
    public int pageSize;
    public String ret_msg;
    public String ret_code;
    public List<CouponsListitem> pageDatas;

    /**
     * The literal goes first, so a null ret_code simply gives false.
     */
    public boolean isSuccess() {
        return "0".equals(ret_code);
    }

    @Override
    public String toString() {
        return "HaveActivityList{" +
                "startPage=" + startPage +
                ", totalRecords=" + totalRecords +
                ", isHavePrePage=" + isHavePrePage +
                ", pageDatas=" + pageDatas +
                ", pageIndex=" + pageIndex +
                ", totalPages=" + totalPages +
                ", pageSize=" + pageSize +
                ", ret_msg='" + ret_msg + '\'' +
                ", ret_code='" + ret_code + '\'' +
                ", isHaveNextPage=" + isHaveNextPage +
                '}';
    }
}
