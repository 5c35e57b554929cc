package com.lanravex.bossapp_shop.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CouponsNumInputFilter implements InputFilter{

    private static final int MAX_VALUE = 99999;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    Pattern mPattern;

    public CouponsNumInputFilter() {
        // A count is a whole number, so only digits pass.
        mPattern = Pattern.compile("[0-9]*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString();
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);

            if (!matcher.matches()) {
                return "";
            } else {
                //第一个数只能输入非0和小数点的数字
                // The first character is the input's when the field is empty or all of it is
                // typed over.
                if ((POINTER.equals(sourceStr) || ZERO.equals(sourceStr)) && dend - dstart == destStr.length()) {
                    return "";
                }
            }
        // The value is read as the text the field would hold: "9999" plus "9" gives 99999, which
        // is still allowed.
        double sumText = Double.parseDouble(destStr.substring(0, dstart) + sourceStr + destStr.substring(dend));
        if (sumText > MAX_VALUE) {
            // Over the cap, the replaced range is returned unchanged, so a plain insert adds
            // nothing.
            return dest.subSequence(dstart, dend);
        }

        // The input goes in as typed, over any selected text.
        return null;
    }
}
