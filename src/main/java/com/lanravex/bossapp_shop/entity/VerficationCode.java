/*
 * Holds an SMS-code reply of code, message and data text, printed as JSON through GsonAdapter.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.http.GsonAdapter;

//获取到的短信信息
public class VerficationCode {

    public String data;
    public String message;
    public int code;

    @Override
    public String toString() {
        return GsonAdapter.buildGson().toJson(this);
    }
}
