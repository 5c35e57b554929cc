/*
 * Shows one image in a centered, full-width dialog. The caller picks show(File) for a local file
 * or show(String) for a network address. Each overload first shows the dialog and then hands the
 * image view found in initView to ImageLoadUtil.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.util.ImageLoadUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * 显示大图
 */
public class ImageDialog extends BaseDialog {

    /**
     * Set only in initView, and both show overloads draw into it.
     */
    RoundedImageView mDiImage;

    public ImageDialog(Context context) {
        super(context, R.style.defaultDialog);
    }

    @Override
    protected void init() {
        Window window = getWindow();
        // The dialog spans the full screen width, and its height follows the image; Gravity.CENTER
        // keeps it in the middle vertically.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initView() {
        super.initView();
        mDiImage = findViewById(R.id.di_image);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_image;
    }

    public void show(File file) {
        show();
        ImageLoadUtil.builder().loadFileImage(file, mDiImage);
    }

    public void show(String netUrl) {
        show();
        ImageLoadUtil.builder().loadNetImage(netUrl, mDiImage);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
