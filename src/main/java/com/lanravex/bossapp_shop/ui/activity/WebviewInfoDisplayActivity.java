/*
 * Generic page viewer that takes "title" and "url" from intent extras, shows the title in the
 * title bar and loads the URL in a WebView. Only http and https addresses are loaded, both at
 * start and for links followed. The system back key and the view with id back step through WebView
 * history before leaving the screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.base.BasePresenter;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.widget.TitleBarView;

public class WebviewInfoDisplayActivity  extends BaseActivity{
    TitleBarView tv_title;
    WebView wv_info_display;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_webview_info_display;
    }
    @Override
    protected void initView() {
        super.initView();
        tv_title = (TitleBarView) findViewById(R.id.tv_title);
        wv_info_display = (WebView) findViewById(R.id.wv_info_display);
    }

    @Override
    protected BasePresenter setPresenter() {
        // No presenter is used; initData ignores the argument it receives.
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(BasePresenter basePresenter) {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        tv_title.setToolBarTitle(title);
        initWebView();
        LogUtil.d("url:"+url);
        // A missing or non-web URL leaves the page blank while the title is still shown.
        if (isWebUrl(url)) {
            wv_info_display.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void initWebView(){
        WebSettings settings  = wv_info_display.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setter exists only from API 21; ALWAYS_ALLOW lets an HTTPS page
            // load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebViewClient wvc = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("url:"+url);
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true even for non-web links means those links are swallowed: nothing
                // loads and nothing is handed to other apps.
                return true;
            }
        };
        wv_info_display.setWebViewClient(wvc);
    }

    @Override
    public void onBackPressed() {
        if(wv_info_display.canGoBack()){
            wv_info_display.goBack();
        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            // The back button first moves back in page history and only leaves the screen through
            // back() when no history is left; other clicks go to the base handler.
            if(wv_info_display.canGoBack()){
                wv_info_display.goBack();
            }else {
                back();
            }
        }else {
            super.onClick(v);
        }
    }
}
