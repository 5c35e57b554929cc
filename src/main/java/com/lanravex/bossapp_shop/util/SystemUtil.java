/*
 * Reads device state through the application context held by the DDsingle singleton: whether a
 * network is connected right now, and the screen's display metrics, which ViewUtil uses for its dp
 * conversion.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.lanravex.bossapp_shop.config.DDsingle;

public class SystemUtil {
    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) DDsingle.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null is treated as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 屏幕尺寸
     */
    public static DisplayMetrics getWindowScreen() {
        return DDsingle.getInstance().getContext().getResources().getDisplayMetrics();
    }
}
