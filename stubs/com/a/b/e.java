// Stand-in for com.a.b.e of the obfuscated download library that no registry serves (the request
// status handed to the download callback).
package com.a.b;

public class e {

    private final int code;
    private final String message;

    public e(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The HTTP status, or -101 when the connection or the file write failed.
     */
    public int g() {
        return code;
    }

    /**
     * The HTTP status message, or the failure's description.
     */
    public String h() {
        return message;
    }
}
