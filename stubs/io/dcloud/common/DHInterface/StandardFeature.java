// Stand-in for io.dcloud.common.DHInterface.StandardFeature of the DCloud runtime (a host program,
// not served): the base of a feature (plug-in) that SDK.requestAllFeature loads by the name the
// app registers; a page's call reaches the feature's public method action(IWebview, JSONArray).
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
