/*
 * Base dialog whose constructor sets the window gravity to top-left, sets the content layout, then
 * calls the view, data and listener hooks in that order, using a default theme unless one is
 * given.
 */
package com.lanravex.bossapp_shop.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.lanravex.bossapp_shop.R;

/**
 *  所有需要使用dialog继承的基类
 */

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    public BaseDialog(Context context) {
        this(context,R.style.switchShopDialog);
    }

    /**
     * The hooks run inside this constructor, before any subclass field initializers or constructor
     * body, so those fields are still unset when the hooks read them.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
        init();
        setContentView(setLayoutId());
        initView();
        initData();
        initListener();
    }
    protected void initView() {
    }
    protected void init() {
        Window wm=getWindow();
        wm.setGravity(Gravity.LEFT|Gravity.TOP);
    }
    protected abstract int setLayoutId();
    /**
     * 数据初始化方法
     */
    protected abstract void initData();

    /**
     * 监听事件方法
     */
    protected abstract void initListener();

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
