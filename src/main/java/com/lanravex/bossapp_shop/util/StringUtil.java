/*
 * Null-or-empty check for strings; text of only spaces counts as non-empty.
 */
package com.lanravex.bossapp_shop.util;

public class StringUtil {
    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
