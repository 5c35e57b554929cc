/*
 * Hands the application context to DDsingle at process start so other code can reach it.
 */
package com.lanravex.bossapp_shop.config;

import android.app.Application;

/**
 * 应用入口，把上下文交给DDsingle
 */
public class DDApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DDsingle.getInstance().setContext(this);
    }
}
