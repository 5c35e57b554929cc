// Stand-in for io.dcloud.EntryProxy of the DCloud runtime (a host program, not served): the core
// of one Activity. onCreate tells the listener that the core is ready and then that its init has
// ended; the Activity's life-cycle reaches the core's web views.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;
import java.util.List;

public class EntryProxy implements ICore {

    private final Activity mActivity;
    private final ICore.ICoreStatusListener mListener;
    private final List<IWebview> mWebviews = new ArrayList<>();

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(activity, listener);
    }

    @Override
    public Activity obtainActivity() {
        return mActivity;
    }

    @Override
    public List<IWebview> obtainWebviews() {
        return mWebviews;
    }

    /** The splash view is not used: the page shows when loaded. */
    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashView) {
        mListener.onCoreReady(this);
        mListener.onCoreInitEnd(this);
    }

    /** No system event is handled by the core here, so the Activity handles them all. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return false;
    }

    public void onPause(Activity activity) {
        for (IWebview webview : mWebviews) webview.obtainWebview().onPause();
    }

    public void onResume(Activity activity) {
        for (IWebview webview : mWebviews) webview.obtainWebview().onResume();
    }

    /** The one page stays as it is; a new intent starts no other app here. */
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /** The web views follow the new configuration by their own layout. */
    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onStop(Activity activity) {
        for (IWebview webview : mWebviews) webview.obtainWebview().destroy();
        mWebviews.clear();
        mListener.onCoreStop();
    }
}
