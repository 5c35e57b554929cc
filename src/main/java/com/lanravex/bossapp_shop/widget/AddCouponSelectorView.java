/*
 * Form row showing a title and a value text, both set up from the acTitle and acHint XML
 * attributes. The page shows a chosen value with setValue and clears it with setHide; this class
 * handles no clicks itself.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;

/**
 * 表单选择行：左边标题(acTitle)，右边所选的值(未选时显示 acHint)，点击由页面弹出选择
 */
public class AddCouponSelectorView extends LinearLayout {

    private TextView mVacsTitle;
    private TextView mVacsValue;

    public AddCouponSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_add_coupon_selector, this);
        mVacsTitle = (TextView) findViewById(R.id.vacs_title);
        mVacsValue = (TextView) findViewById(R.id.vacs_value);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AddCouponSelectorView);
        mVacsTitle.setText(types.getString(R.styleable.AddCouponSelectorView_acTitle));
        mVacsValue.setHint(types.getString(R.styleable.AddCouponSelectorView_acHint));
        // The TypedArray must be recycled once both attributes are read.
        types.recycle();
    }

    public void setValue(String value) {
        mVacsValue.setText(value);
    }

    /**
     * 清空所选的值，显示提示文字
     */
    public void setHide(String hint) {
        // Empty text rather than a value lets the hint show; the hint is replaced as well, so the
        // page can change the prompt when it clears the choice.
        mVacsValue.setText("");
        mVacsValue.setHint(hint);
    }
}
