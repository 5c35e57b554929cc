/*
 * Loads a drawable resource through the context held by DDsingle, so callers need no Context of
 * their own.
 */
package com.lanravex.bossapp_shop.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.lanravex.bossapp_shop.config.DDsingle;

public class DrawableUtil {

    public static Drawable getDrawable(@DrawableRes int drawableId){
        return DDsingle.getInstance().getContext().getResources().getDrawable(drawableId);
    }
}
