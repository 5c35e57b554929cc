/*
 * Process-wide holder for the application context, the current user and a shared shop list. The
 * user is read lazily through User.getUserConfig and cached until initUserConfig reads it again.
 */
package com.lanravex.bossapp_shop.config;

import android.content.Context;

import com.lanravex.bossapp_shop.entity.Shop;
import com.lanravex.bossapp_shop.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局单例：应用上下文、当前登录用户和店铺列表
 */
public class DDsingle {
    private static final DDsingle INSTANCE = new DDsingle();
    private Context mContext;
    private User mUserConfig;
    private final List<Shop> mShops = new ArrayList<>();

    private DDsingle() {
    }

    public static DDsingle getInstance() {
        return INSTANCE;
    }

    /**
     * 由DDApplication在启动时调用
     */
    public void setContext(Context context) {
        // Keeps the application context rather than the argument, so a passed Activity is not
        // retained.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 当前用户，第一次调用时从配置文件读取
     */
    public User getUserConfig() {
        if (mUserConfig == null) {
            // If User.getUserConfig returns null, the field stays null and every later call reads
            // again.
            initUserConfig();
        }
        return mUserConfig;
    }

    /**
     * 配置文件改变后重新读取当前用户
     */
    public void initUserConfig() {
        mUserConfig = User.getUserConfig();
    }

    public List<Shop> getShops() {
        // Returns the live list itself, so callers change the shared shops in place.
        return mShops;
    }
}
