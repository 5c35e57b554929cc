/*
 * Holds six int flags that report which parts of a merchant's setup are complete, and toString
 * prints all six.
 */
package com.lanravex.bossapp_shop.entity;

/**
 * 显示商户完整性
 */
public class ShopCheckState {
    public int isProudct;
    public int isAccount;
    public int isPrint;
    public int isHeart;
    public int isTableCode;
    public int isProudctPrint;

    @Override
    public String toString() {
        return "ShopCheckState{" +
                "isProudct=" + isProudct +
                ", isAccount=" + isAccount +
                ", isPrint=" + isPrint +
                ", isHeart=" + isHeart +
                ", isTableCode=" + isTableCode +
                ", isProudctPrint=" + isProudctPrint +
                '}';
    }
}
