/*
 * Centered, full-width dialog with a title, a price entry field and two buttons. Callers chain
 * setTitle, setPrice and setButtonClickListener once initView has looked up the views, and read
 * the entered value back through getPrice. Either button closes the dialog first and then notifies
 * the listener, if one is set.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;

public class AddPriceDialog extends BaseDialog {

    TextView mDdfTitle;
    TextView mDdfLeft;
    TextView mDdfRight;
    AddCouponEditTextView mDapPrice;


    private ButtonClickListener mClickListener;

    @Override
    protected void initView() {
        mDdfTitle = findViewById(R.id.ddf_title);
        mDdfLeft = findViewById(R.id.ddf_left);
        mDdfRight = findViewById(R.id.ddf_right);
        mDapPrice = findViewById(R.id.dap_price);
    }


    public AddPriceDialog(Context context) {
        super(context, R.style.addPriceDialog);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
    }

    /**
     * Prefills the price field and returns this for chaining; mDapPrice is assigned only in
     * initView, so that step must have run before this is called.
     */
    public AddPriceDialog setPrice(String msg) {
        mDapPrice.setValue(msg);
        return this;
    }

    /**
     * Returns whatever the entry field holds at the moment, as a string, without parsing it.
     */
    public String getPrice() {
        return mDapPrice.getValue();
    }


    public AddPriceDialog setTitle(String title) {
        mDdfTitle.setText(title);
        return this;
    }


    public AddPriceDialog setButtonClickListener(ButtonClickListener listener) {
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
     * Callers must implement rightClick; leftClick does nothing by default, so the left button
     * then only closes the dialog.
     */
    public static abstract class ButtonClickListener {
        public void leftClick() {
        }

        public abstract void rightClick();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_add_price;
    }
}
