/*
 * Checked error passed to views; HttpSubscriber uses code -1 for failures without an HTTP status.
 */
package com.lanravex.bossapp_shop.exception;

/**
 * 请求失败：message是给用户看的提示，code是服务器返回的错误码或HTTP状态码
 */
public class ApiHttpException extends Exception {
    public final int code;

    public ApiHttpException(String message, int code) {
        super(message);
        this.code = code;
    }
}
