// Stand-in for com.baidu.location.d.a of a location SDK that no registry serves: the constants
// that f reads.
package com.baidu.location.d;

class a {
    /** The log tag. */
    static final String a = "baidu_location_service";
    /** Connect and read timeout of a request, in milliseconds. */
    static final int b = 12000;
}
