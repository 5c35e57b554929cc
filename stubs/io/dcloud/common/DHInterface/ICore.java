// Stand-in for io.dcloud.common.DHInterface.ICore of the DCloud runtime (a host program, not
// served): the running core, which holds the Activity and the web views made in it.
package io.dcloud.common.DHInterface;

import android.app.Activity;

import java.util.List;

public interface ICore {

    Activity obtainActivity();

    List<IWebview> obtainWebviews();

    /** Told by EntryProxy.onCreate: ready (set up the SDK), then init end (make the pages). */
    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
