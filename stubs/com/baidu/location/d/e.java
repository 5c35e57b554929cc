// Stand-in for com.baidu.location.d.e of a location SDK that no registry serves: one GET request,
// run by f; a subclass prepares it in a() and gets the outcome in a(boolean).
package com.baidu.location.d;

abstract class e {
    /** Requests whose every try failed, counted across all requests; f resets it on a success. */
    static int p = 0;
    /** The URL asked. */
    String h_2 = null;
    /** How many tries a request gets. */
    int i_2 = 3;
    /** The body of the answer, null after a failure. */
    String j_2 = null;

    /** Called once before the first try. */
    abstract void a();

    /** Called with true and the body in j_2 on a 200, or with false after the last failed try. */
    abstract void a(boolean success);

    /** Clears the body of an earlier run before the request starts. */
    static void access$3800(e request) {
        request.j_2 = null;
    }
}
