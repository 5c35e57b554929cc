/*
 * Checked exception carrying only a message, with no cause or code.
 */
package com.lanravex.bossapp_shop.exception;

/**
 * 布局里没有声明用于切换视图的Container
 */
public class NotFindContainerException extends Exception {
    public NotFindContainerException(String message) {
        super(message);
    }
}
