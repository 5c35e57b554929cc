// Stand-in for io.dcloud.feature.internal.sdk.SDK of the DCloud runtime (a host program, not
// served): loads the features that the app registers in assets/data/dcloud_properties.xml
// (<feature name="..." value="class"/>), makes web views and attaches them.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.util.Xml;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.DHInterface.StandardFeature;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SDK {

    /** How the runtime is embedded; only as web views here. */
    public enum IntegratedMode {
        WEBVIEW
    }

    private static ICore sCore;
    private static final Map<String, StandardFeature> sFeatures = new HashMap<>();

    public static void initSDK(ICore core) {
        sCore = core;
    }

    public static void requestAllFeature() throws Exception {
        sFeatures.clear();
        InputStream in = sCore.obtainActivity().getAssets().open("data/dcloud_properties.xml");
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    sFeatures.put(parser.getAttributeValue(null, "name"), (StandardFeature) Class
                            .forName(parser.getAttributeValue(null, "value")).getDeclaredConstructor().newInstance());
                }
            }
        } finally {
            in.close();
        }
    }

    /** Makes the web view, reports it (-1), then loads url; the appid names no app here. */
    public static IWebview createWebview(Activity activity, String url, String appid, IWebviewStateListener listener) {
        IWebview webview = new IWebview(activity, listener, sFeatures);
        sCore.obtainWebviews().add(webview);
        listener.onCallBack(-1, webview);
        webview.obtainWebview().loadUrl(url);
        return webview;
    }

    public static void attach(ViewGroup rootView, IWebview webview) {
        rootView.addView(webview.obtainMainView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
