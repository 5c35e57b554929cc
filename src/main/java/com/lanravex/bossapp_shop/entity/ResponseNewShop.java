package com.lanravex.bossapp_shop.entity;

/**
 * 判断注册的店铺是否存在新店
 */

public class ResponseNewShop {

    /**
     * ret_code : 0
     * ret_msg : 操作成功
     * data : {"is_new_shop":0}
     */

    public String ret_code;
    public String ret_msg;
    public DataEntity data;

    public static class DataEntity {
        public int is_new_shop;
    }

    /**
     * @return true if success
     */
    public boolean isSuccess() {
        return "0".equals(ret_code);
    }
}
