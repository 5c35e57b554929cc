// Stand-in for io.dcloud.common.util.JSUtil of the DCloud runtime (a host program, not served):
// answers a page's call by running its callback in the page, as
// dcloudCallback(callbackId, status, message, keepCallback).
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {

    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
        webview.obtainWebview().evaluateJavascript("dcloudCallback(" + JSONObject.quote(callbackId) + ","
                + status + "," + message + "," + keepCallback + ")", null);
    }
}
