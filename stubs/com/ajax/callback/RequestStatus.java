// Stand-in for the request status class of the request library that no registry serves (what
// com.ajax.callback.RequestCallback.getStatus() returns).
package com.ajax.callback;

public class RequestStatus {

    private final int code;
    private final String message;

    RequestStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The HTTP status, or -101 when no response arrived.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
