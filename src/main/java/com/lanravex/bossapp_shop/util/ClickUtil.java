/*
 * Debounces taps by comparing each call's time with the time of the previous call, which is kept
 * in one static field shared by every caller in the app.
 */
package com.lanravex.bossapp_shop.util;

/**
 * @des button 点击 快速点击判断基类
 **/

public class ClickUtil {
    //误差两次点击时间
    public final static int OFFSET = 500;
    private static long preClickTime =0L;

    /**
     * 判断500毫秒 （快速点击 是否已经执行 点击事件）
     */
    public static boolean hasExecute(){
        return hasExecute(OFFSET);
    }

    /**
     * 返回 点击
     */
    public static boolean hasExecute(long offset) {
        boolean executeResult = false;

        final long now =System.currentTimeMillis();

        long executeOffset = (now - preClickTime);
        // The time is stored even when the tap is rejected, so taps every 300 ms keep returning
        // false. The first call returns true because the stored time starts at 0.
        preClickTime = now;

        if (executeOffset > offset){
            executeResult = true;
        }else {
            executeResult = false;
        }
        return executeResult;
    }
}
