/*
 * ListView that measures itself tall enough for every row, so inside a ScrollView it shows all
 * items rather than a single row's height.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度等于所有行之和的ListView(放在ScrollView里时全部显示)
 */
public class AutoHeightListView extends ListView {

    public AutoHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec, and the list then
        // measures to the sum of its row heights.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
