/*
 * Pairs a count with a monetary amount. There is no behaviour beyond holding the two values.
 */
package com.lanravex.bossapp_shop.entity;

public class FoodDetails {
    public int count;
    public double amount;

}
