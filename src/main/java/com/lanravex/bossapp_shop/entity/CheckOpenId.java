package com.lanravex.bossapp_shop.entity;

/**
 * exist_num is text, so it is compared as the strings "0" and "1".
 */
public class CheckOpenId {
    public String exist_num;//是否绑定过手机号 0未绑定 1已绑定手机号

}
