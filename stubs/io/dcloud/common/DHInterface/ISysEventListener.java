// Stand-in for io.dcloud.common.DHInterface.ISysEventListener of the DCloud runtime (a host
// program, not served): only the kinds of system event that an Activity hands to EntryProxy.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onActivityResult
    }
}
