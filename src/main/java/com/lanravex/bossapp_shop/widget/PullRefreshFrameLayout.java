/*
 * A pull-to-refresh container built on PtrClassicFrameLayout with fixed settings. It uses 1.7
 * resistance and triggers at 1.2 times the header height. Refresh starts on release, not while
 * pulling, and the header stays visible during refresh.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新框架
 */
public class PullRefreshFrameLayout extends PtrClassicFrameLayout {
    public PullRefreshFrameLayout(Context context) {
        this(context,null);
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        /*阻尼系数*/
        setResistance(1.7f);
        /*比率*/
        setRatioOfHeaderHeightToRefresh(1.2f);
        /*拉动回弹速度*/
        setDurationToClose(160);
        /*还原速度*/
        setDurationToCloseHeader(500);

        /*释放后才刷新*/
        setPullToRefresh(false);
        // Ties the header's last-update-time record to the given context object.
        setLastUpdateTimeRelateObject(context);
        setKeepHeaderWhenRefresh(true);
    }
}
