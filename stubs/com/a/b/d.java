// Stand-in for com.a.b.d of the obfuscated download library that no registry serves (the
// download callback): subclasses override a(...), which com.a.a_2 calls on the main thread.
package com.a.b;

public class d {

    /**
     * Called with the downloaded File, or null on failure, and the request status. The base does
     * nothing.
     */
    public void a(String url, Object result, e status) {
    }
}
