package com.lanravex.bossapp_shop.entity;

/**
 * 获取单店信息
 */

public class ShopInfo {

    /**
     * cla_id : 17
     * address : 
     * memo : 
     * shop_name : 海南
     * cla_name : 中国
     */
    public int cla_id;
    public String address;
    public String memo;
    public String shop_name;
    public String cla_name;
}
