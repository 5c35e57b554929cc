/*
 * Blocking progress dialog that is centered and full width. Tapping outside does not dismiss it,
 * and the back key sends the user to the launcher instead of closing it, so only the owner's
 * dismiss() removes it. setTitle returns the dialog so it can be chained after construction.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    TextView mLoadingTitle;

    public LoadingDialog(Context context) {
        super(context, R.style.defaultDialog);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        mLoadingTitle = findViewById(R.id.loading_title);
    }

    /**
     * super is not called, so back never dismisses the dialog; the home launcher is brought to the
     * front while the dialog stays open.
     */
    @Override
    public void onBackPressed() {
        gotoHomeScreen();
    }

    private void gotoHomeScreen() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device's home launcher.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(i);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_loading;
    }

    public LoadingDialog setTitle(String title) {
        mLoadingTitle.setText(title);
        return this;
    }

    public void hideTitle() {
        mLoadingTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
