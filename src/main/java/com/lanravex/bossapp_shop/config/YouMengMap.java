/*
 * Statistics page name: the class's simple name, such as MenuSelectAdapter.
 */
package com.lanravex.bossapp_shop.config;

/**
 * 友盟页面统计用的页面名
 */
public class YouMengMap {
    public static String getPageName(Class<?> cls) {
        return cls.getSimpleName();
    }
}
