// Stand-in for io.dcloud.common.DHInterface.IWebviewStateListener of the DCloud runtime (a host
// program, not served): told -1 with the IWebview when it is made, 1 when a page has loaded.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}
