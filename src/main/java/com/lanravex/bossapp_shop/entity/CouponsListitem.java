/*
 * Holds one coupon row from the list response. It covers identity, name and type, face value,
 * validity dates, issued, remaining and used counts, state, new and old user counts, amounts and
 * the minimum order price. It implements Serializable, so it can be passed through Java
 * serialization as a single object. toString prints every field in declaration order.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

public class CouponsListitem implements Serializable {

    public int id;
    public String activeName;
    public int couponType;
    public String couponTypeName;
    public double parValue;
    public String startDate;
    public String invalidDate;
    public int couponCount;
    public int couponRemainder;
    public int usedCount;

    public double payPrice;
    public String couponState;
    public int couponStateType;
    public int status;
    public int parid;
    public int newUserNum;
    public int oldUserNum;
    public double useCouponPrice;
    public double noUseCouponPrice;
    public double ascensionPrice;
    public double enableShare;
    public double orderMinPrice;
    public int type;
    public String createDate;

    /**
     * Covers all fields, including the derived amounts useCouponPrice, noUseCouponPrice and
     * ascensionPrice, so a logged row shows the complete record.
     */
    @Override
    public String toString() {
        return "CouponsListitem{" +
                "id=" + id +
                ", activeName='" + activeName + '\'' +
                ", couponType=" + couponType +
                ", couponTypeName='" + couponTypeName + '\'' +
                ", parValue=" + parValue +
                ", startDate='" + startDate + '\'' +
                ", invalidDate='" + invalidDate + '\'' +
                ", couponCount=" + couponCount +
                ", couponRemainder=" + couponRemainder +
                ", usedCount=" + usedCount +
                ", payPrice=" + payPrice +
                ", couponState='" + couponState + '\'' +
                ", couponStateType=" + couponStateType +
                ", status=" + status +
                ", parid=" + parid +
                ", newUserNum=" + newUserNum +
                ", oldUserNum=" + oldUserNum +
                ", useCouponPrice=" + useCouponPrice +
                ", noUseCouponPrice=" + noUseCouponPrice +
                ", ascensionPrice=" + ascensionPrice +
                ", enableShare=" + enableShare +
                ", orderMinPrice=" + orderMinPrice +
                ", type=" + type +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
