/*
 * Checked exception with only a message; no cause or error code is kept.
 */
package com.lanravex.bossapp_shop.exception;

/**
 * 界面没有提供要显示的视图（没有覆写setSuccessView）
 */
public class NotFindSuccessViewException extends Exception {
    public NotFindSuccessViewException(String message) {
        super(message);
    }
}
