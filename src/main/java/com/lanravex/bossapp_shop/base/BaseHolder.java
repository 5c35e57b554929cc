/*
 * Base row holder whose root view carries the holder as its tag, so a recycled row yields the same
 * holder again.
 */
package com.lanravex.bossapp_shop.base;

import android.view.View;

import com.lanravex.bossapp_shop.config.DDsingle;

/**
 * 列表条目的ViewHolder，根布局的tag就是holder本身
 */
public abstract class BaseHolder {
    public View mRootView;

    public BaseHolder(int layoutId) {
        this(View.inflate(DDsingle.getInstance().getContext(), layoutId, null));
    }

    public BaseHolder(View view) {
        mRootView = view;
        mRootView.setTag(this);
        // Runs inside this constructor, before any subclass field initializers, so fields assigned
        // here must have no initializer of their own or it would overwrite them afterwards.
        initView(view);
    }

    public abstract void initView(View view);

    public View getRootView() {
        return mRootView;
    }
}
