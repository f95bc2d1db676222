// Stand-in for com.network.callback.Response of the HTTP library that no registry serves: the
// outcome handed to a StringCallback.
package com.network.callback;

public class Response {

    private final int code;

    public Response(int code) {
        this.code = code;
    }

    /**
     * The HTTP status, or -101 when no response arrived.
     */
    public int getCode() {
        return code;
    }
}
