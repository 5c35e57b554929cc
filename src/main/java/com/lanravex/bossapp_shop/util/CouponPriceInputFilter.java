package com.lanravex.bossapp_shop.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CouponPriceInputFilter implements InputFilter{

    private static final double MAX_VALUE = 999.9;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    Pattern mPattern;

    public CouponPriceInputFilter() {
        // Matches digits with at most one dot among them, so a pasted string passes only if it
        // reads as one number.
        mPattern = Pattern.compile("[0-9]*(\\.)?[0-9]*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
//        source用户输入字符 dest已经存在输入框的字符
        String sourceStr = source.toString();
        String destStr = dest.toString();

        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
//        判断是否输入有效字符
        Matcher matcher = mPattern.matcher(source);
        if(destStr.contains(POINTER)){
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceStr.contains(POINTER)) {  //只允许输入一个小数点
                    return "";
                }

                //小数点后最多两位,超出则拒绝输入
                if ((dend - destStr.indexOf(POINTER)) > POINTER_LENGTH) {
                    // dend minus the dot index counts the characters after the dot. For "12.34"
                    // that is 5 - 2 = 3, so a third decimal is refused.
                    return dest.subSequence(dstart, dend);
                }
            }
        }else {

            if (!matcher.matches()) {
                return "";
            } else {
//                未存在小数点的时候，第一个数只能输入非0和小数点的数字
                // The first character is the input's when the field is empty or all of it is
                // typed over.
                if ((POINTER.equals(sourceStr) || ZERO.equals(sourceStr)) && dend - dstart == destStr.length()) {
                    return "";
                }
            }
        }

        //判断金额是否超出最大值
        double sumText = Double.parseDouble(destStr.substring(0, dstart) + sourceStr + destStr.substring(dend));
        // The value is read as the text the field would hold: "99" plus "9" gives 999, which is
        // under 999.9.
        if (sumText > MAX_VALUE) {
            // Over the cap, the input is dropped and the replaced range kept.
            return dest.subSequence(dstart, dend);
        }

        // The input goes in as typed, over any selected text.
        return null;
    }
}
