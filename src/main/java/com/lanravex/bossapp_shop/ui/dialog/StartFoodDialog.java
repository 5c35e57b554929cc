/*
 * Centered two-button confirmation with a title and a message that may be styled text. It also
 * holds an editable field whose text the caller sets and reads back through setLeftFoodNum and
 * getLeftFoodNum. Each button calls into the ButtonClickListener and then closes the dialog. The
 * setters return the dialog so calls can be chained.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.util.LogUtil;

public class StartFoodDialog extends BaseDialog {

    TextView mDdfTitle;
    TextView mDdfMessage;
    TextView mDdfLeft;
    TextView mDdfRight;

    EditText mDdfLeftFoodNum;

    public StartFoodDialog(Context context) {
        super(context, R.style.defaultDialog);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

    }

    @Override
    protected void initView() {
        super.initView();
        mDdfTitle = findViewById(R.id.ddf_title);
        mDdfMessage = findViewById(R.id.ddf_message);
        mDdfLeft = findViewById(R.id.ddf_left);
        mDdfRight = findViewById(R.id.ddf_right);

        mDdfLeftFoodNum = findViewById(R.id.ddf_left_food_num);

        if (mDdfLeftFoodNum == null) {
            mDdfLeftFoodNum = findViewById(R.id.ddf_left_food_num);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_startfood;
    }

    public StartFoodDialog setTitle(String title) {
        mDdfTitle.setText(title);
        return this;
    }

    public StartFoodDialog setMessage(String message) {
        mDdfMessage.setText(message);
        return this;
    }

    public StartFoodDialog setMessage(Spanned message) {
        mDdfMessage.setText(message);
        return this;
    }

    public void setLeftFoodNum(String leftFoodNum) {
        mDdfLeftFoodNum.setText(leftFoodNum);
    }

    public String getLeftFoodNum() {
        // A null field is logged and read as an empty string instead of throwing.
        if (mDdfLeftFoodNum == null) {
            LogUtil.e("getLeftFoodNum is null!!!", "getLeftFoodNum");
            return "";
        }
        return mDdfLeftFoodNum.getText().toString();
    }

    // ---------- LISTENER ----------
    public static abstract class ButtonClickListener {

        /**
         * Optional: the default does nothing, so only rightClick has to be written.
         */
        public void leftClick() {
        }

        /**
         * Called for the right button; the listener can read any entered number through
         * getLeftFoodNum.
         */
        public abstract void rightClick();

    }

    private ButtonClickListener mClickListener;

    public StartFoodDialog setButtonClickListener(ButtonClickListener clickListener) {
        this.mClickListener = clickListener;
        return this;
    }

    @Override
    protected void initListener() {
        mDdfLeft.setOnClickListener(v -> {
            // With no listener neither button does anything, not even close the dialog.
            if (mClickListener != null) {
                mClickListener.leftClick();
                // The callback runs while the dialog is still showing, before dismiss().
                dismiss();
            }
        });
        mDdfRight.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.rightClick();
                dismiss();
            }
        });
    }

}
