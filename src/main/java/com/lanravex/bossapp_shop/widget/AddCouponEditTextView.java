/*
 * Form row that inflates a title TextView and an EditText into itself and fills them from the
 * acTitle, acHint and android:inputType XML attributes. Callers read, write, filter and watch the
 * field through the wrapper methods or directly through the public mVaceValue.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;

/**
 * 表单输入行：左边标题(acTitle)，右边输入框(acHint 提示，android:inputType 输入类型)
 */
public class AddCouponEditTextView extends LinearLayout {

    private TextView mVaceTitle;
    public EditText mVaceValue;

    public AddCouponEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this row, so the
        // findViewById calls below find them.
        inflate(context, R.layout.view_add_coupon_edit_text, this);
        mVaceTitle = (TextView) findViewById(R.id.vace_title);
        mVaceValue = (EditText) findViewById(R.id.vace_value);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AddCouponEditTextView);
        mVaceTitle.setText(types.getString(R.styleable.AddCouponEditTextView_acTitle));
        mVaceValue.setHint(types.getString(R.styleable.AddCouponEditTextView_acHint));
        // The input type is applied only when the XML gives one, so otherwise the EditText keeps
        // whatever its layout sets.
        if (types.hasValue(R.styleable.AddCouponEditTextView_android_inputType)) {
            mVaceValue.setInputType(types.getInt(R.styleable.AddCouponEditTextView_android_inputType, 0));
        }
        // The TypedArray must be recycled once all attributes are read.
        types.recycle();
    }

    public String getValue() {
        return mVaceValue.getText().toString();
    }

    public void setValue(String value) {
        mVaceValue.setText(value);
    }

    /**
     * setFilters replaces every filter the field already has, including any maxLength from XML,
     * rather than adding to them.
     */
    public void setFilter(InputFilter[] filters) {
        mVaceValue.setFilters(filters);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mVaceValue.addTextChangedListener(watcher);
    }
}
