/*
 * Thin wrappers over android.util.Log using a fixed tag, plus an error overload taking a custom
 * tag.
 */
package com.lanravex.bossapp_shop.util;

import android.util.Log;

/**
 * 日志工具，默认tag为DDShop
 */
public class LogUtil {
    private static final String TAG = "DDShop";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 调用处的习惯是先传内容，再传tag
     */
    public static void e(String msg, String tag) {
        // Argument order is reversed from Log.e: message first, then tag.
        Log.e(tag, msg);
    }
}
