/*
 * Number helpers: fixed-scale decimal text and a check for int-parsable strings.
 */
package com.lanravex.bossapp_shop.util;

import java.math.BigDecimal;

public class NumUtil {
    /**
     * 保留scale位小数（四舍五入），如 NumberFormat(12.5f, 2) 为 "12.50"
     */
    public static String NumberFormat(float num, int scale) {
        // Going through Float.toString keeps the printed value, so 1.005f gives "1.01" at scale 2;
        // NaN or infinity throws.
        return new BigDecimal(Float.toString(num)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 能否读成int
     */
    public static boolean isInteger(String str) {
        try {
            // null, blank, decimal or out-of-range input such as "2147483648" returns false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
