// Stand-in for com.baidu.location.d.j of a location SDK that no registry serves: where the
// location requests go.
package com.baidu.location.d;

class j {
    /** The JVM system property baidu.location.url, else a server on this machine. */
    static String d() {
        return System.getProperty("baidu.location.url", "http://127.0.0.1:8090/location");
    }
}
