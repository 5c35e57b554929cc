/*
 * Centered dialog showing a message and two buttons, with the text set through setContent once
 * initView has looked up the views. A click on either button notifies the listener, if one is set,
 * and closes the dialog, but the order of those two steps depends on the button.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class ExitDialog extends BaseDialog {

    TextView mHdDesc;
    TextView mHdLeft;
    TextView mHdRight;
    private ButtonClickListener mListener;

    public ExitDialog(Context context) {
        super(context, R.style.exitDialog);
    }


    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }


    public void setContent(String content) {
        mHdDesc.setText(content);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
        mHdDesc = (TextView) findViewById(R.id.hd_desc);
        mHdLeft = (TextView) findViewById(R.id.hd_left);
        mHdRight = (TextView) findViewById(R.id.hd_right);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The left button calls the listener first and dismisses afterwards, so the callback runs
        // while the dialog is still showing.
        mHdLeft.setOnClickListener(v -> {
            if (mListener != null){
                mListener.LeftButton();
            }
            dismiss();
        });

        mHdRight.setOnClickListener(v -> {
           // The right button dismisses first and then notifies, the same order the other dialogs
           // here use.
           dismiss();
            if (mListener != null){
                mListener.RightButton();
            }
        });
    }

    /**
     * RightButton must be implemented; LeftButton is optional and does nothing by default.
     */
    public static abstract class ButtonClickListener {
        public void LeftButton() {
        }

        public abstract void RightButton();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_hint;
    }


}
