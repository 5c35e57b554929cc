/*
 * Holds the key for putting a coupon entity into an Intent as an extra.
 */
package com.lanravex.bossapp_shop.util;

/**
 * @des  intent.putExtra(key--)
 **/

public class IntentKeyUtil {

    public static String kCouponEntityKey="com.couponentity.key";



}
