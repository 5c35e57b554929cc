/*
 * Shows the user agreement page from a fixed HTTPS address in a WebView, with JavaScript enabled
 * and every followed link loaded in the same view.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.ui.presenter.UserProtocolPresenter;
import com.lanravex.bossapp_shop.ui.view.UserProtocolView;
import com.lanravex.bossapp_shop.util.LogUtil;

public class UserProtocolActivity extends BaseActivity<UserProtocolPresenter> implements UserProtocolView {
    WebView wv_user_protocol;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void initView() {
        super.initView();
        wv_user_protocol = (WebView) findViewById(R.id.wv_user_protocol);
    }

    @Override
    protected UserProtocolPresenter setPresenter() {
        return new UserProtocolPresenter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(UserProtocolPresenter userProtocolPresenter) {
        initWebView();
        // initWebView runs first so the settings and client apply to this first load.
        wv_user_protocol.loadUrl("https://op.protocol.example:10091/dd_op/usp");
    }

    public void initWebView(){
        wv_user_protocol.getSettings().setJavaScriptEnabled(true);

        WebViewClient wvc = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("url:"+url);
                // Loading the link here and returning true keeps every navigation, whatever its
                // scheme, inside this WebView.
                view.loadUrl(url);
                return true;
            }
        };
        wv_user_protocol.setWebViewClient(wvc);
    }
}
