// Stand-in for io.dcloud.common.DHInterface.IWebview of the DCloud runtime (a host program, not
// served): one page in an android.webkit.WebView. It is also the page's bridge to the features:
// the WebView carries it as the JavaScript object DCloudBridge, whose exec(feature, action,
// argsJson) calls that feature's method action(IWebview, JSONArray) on the main thread.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.util.Map;

public class IWebview {

    private final WebView mWebView;
    private final Map<String, StandardFeature> mFeatures;

    public IWebview(Activity activity, final IWebviewStateListener listener, Map<String, StandardFeature> features) {
        mFeatures = features;
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(this, "DCloudBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onCallBack(1, IWebview.this);
            }
        });
    }

    public WebView obtainWebview() {
        return mWebView;
    }

    /** The frame and the page are one view here. */
    public IWebview obtainFrameView() {
        return this;
    }

    public View obtainMainView() {
        return mWebView;
    }

    /** The WebView is attached filling the root, so it follows the root's layout by itself. */
    public void onRootViewGlobalLayout(View rootView) {
    }

    /**
     * A page's call: DCloudBridge.exec("NavTool", "toProduct", JSON.stringify([shopId])). The
     * arguments go to the feature as they are (the features read the callback id from them).
     */
    @JavascriptInterface
    public void exec(final String feature, final String action, final String argsJson) {
        Runnable call = () -> {
            try {
                StandardFeature target = mFeatures.get(feature);
                target.getClass().getMethod(action, IWebview.class, JSONArray.class)
                        .invoke(target, this, new JSONArray(argsJson));
            } catch (Exception e) {
                Log.e("DCloudBridge", feature + "." + action + " failed", e);
            }
        };
        // Pages call from the WebView's own thread; the features work on views and the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
