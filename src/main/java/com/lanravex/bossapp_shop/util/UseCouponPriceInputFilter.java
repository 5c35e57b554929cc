package com.lanravex.bossapp_shop.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 发放条件、使用条件的金额输入：可以是0（无门槛），不能以多余的0开头，最多两位小数
 */
public class UseCouponPriceInputFilter implements InputFilter {
    private static final Pattern PRICE = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the field would hold after this edit; an edit that leaves it invalid is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0 || PRICE.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
