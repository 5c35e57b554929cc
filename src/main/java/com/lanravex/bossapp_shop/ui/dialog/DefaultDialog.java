/*
 * Centered confirmation dialog with a title, a message and two buttons, configured through chained
 * setters that return the dialog itself. The message takes either plain text or a Spanned for
 * styled content. The button views are public so callers can relabel or restyle them. A click on
 * either button closes the dialog and then calls the matching listener method, if a listener is
 * set.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class DefaultDialog extends BaseDialog {

    TextView mDdfTitle;
    TextView mDdfMessage;
    /**
     * Public so callers can change button text or appearance; setting a new click listener on them
     * replaces the dismiss-then-notify handler installed in initListener.
     */
    public TextView mDdfLeft;
    public TextView mDdfRight;

    private ButtonClickListener mClickListener;

    @Override
    protected void initView() {
        super.initView();
        mDdfTitle = findViewById(R.id.ddf_title);
        mDdfMessage = findViewById(R.id.ddf_message);
        mDdfLeft = findViewById(R.id.ddf_left);
        mDdfRight = findViewById(R.id.ddf_right);
    }


    public DefaultDialog(Context context) {
        super(context, R.style.defaultDialog);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }


    public DefaultDialog setTitle(String title) {
        mDdfTitle.setText(title);
        return this;
    }

    public DefaultDialog setMessage(String msg) {
        mDdfMessage.setText(msg);
        return this;
    }

    /**
     * Overload for styled text; the spans in the Spanned keep their formatting in the message
     * view.
     */
    public DefaultDialog setMessage(Spanned spanned) {
        mDdfMessage.setText(spanned);
        return this;
    }


    public DefaultDialog setButtonClickListener(ButtonClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void initListener() {
        mDdfLeft.setOnClickListener(v -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.leftClick();
            }
        });

        mDdfRight.setOnClickListener(v -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.rightClick();
            }
        });
    }


    /**
     * Only rightClick must be implemented; leftClick is optional and does nothing by default.
     */
    public static abstract class ButtonClickListener {
        public void leftClick() {
        }

        public abstract void rightClick();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_default;
    }

    @Override
    protected void initData() {

    }
}
