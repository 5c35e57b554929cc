/*
 * A TagFlowLayout subclass that adds only the two standard constructors.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

public class SimpTagFlowLayout extends TagFlowLayout {
    public SimpTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpTagFlowLayout(Context context) {
        super(context);
    }
}
