/*
 * Process-wide registry of live activities: one eagerly built instance wraps a list that callers
 * append to and remove from.
 */
package com.lanravex.bossapp_shop.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的Activity，BaseActivity创建时加入，销毁时移除
 */
public class ActivityManage {
    private static final ActivityManage INSTANCE = new ActivityManage();
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManage() {
    }

    public static ActivityManage getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are kept, and removeActivity drops only the first matching entry.
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
