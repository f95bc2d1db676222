// Stand-in for com.a.b.a_2 of the obfuscated download library that no registry serves (its proxy
// settings): holds the global HTTP proxy that com.a.a_2 downloads go through.
package com.a.b;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class a_2 {

    private static volatile Proxy proxy;

    /**
     * Sets the global HTTP proxy for later downloads; a null host clears it.
     */
    public static void a(String host, int port) {
        if (host == null) {
            proxy = null;
        } else {
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        }
    }

    /**
     * The proxy set last, or null for a direct connection.
     */
    public static Proxy current() {
        return proxy;
    }
}
