/*
 * Layout helpers: converting dp to whole pixels with the screen density from SystemUtil, and
 * setting a view's width and height through its layout params.
 */
package com.lanravex.bossapp_shop.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    public static ViewUtil newInstance() {
        return new ViewUtil();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.5 gives 15.5, cast
        // to 15; 1 dp at 1.5 gives 2.0, so 2.
        return (int) (dp * SystemUtil.getWindowScreen().density + 0.5f);
    }

    /**
     * 设置View的宽高（px，-1为MATCH_PARENT，-2为WRAP_CONTENT）
     */
    public void setViewWH(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has never been given params gets new plain ones.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // setLayoutParams is called even when the existing object was changed in place, so the
        // view requests a new layout.
        view.setLayoutParams(params);
    }
}
