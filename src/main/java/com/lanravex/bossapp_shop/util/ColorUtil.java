/*
 * Resolves color resources through the context held by DDsingle, and caches the title color once
 * in a static field.
 */
package com.lanravex.bossapp_shop.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.config.DDsingle;

public class ColorUtil {

    public static int getColor(@ColorRes int colorId){
        return ContextCompat.getColor(DDsingle.getInstance().getContext(),colorId);
    }

    public static int getTitleColor(){
        return color;
    }

    /**
     * This is set when the class loads, so DDsingle must already hold a context by then.
     */
    static int color = getColor(R.color.title_bg);
}
