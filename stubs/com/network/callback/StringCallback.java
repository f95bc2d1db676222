// Stand-in for com.network.callback.StringCallback of the HTTP library that no registry serves:
// describes a request (url, method, headers, result type) for com.network.HttpClient and receives
// its body.
package com.network.callback;

import java.util.Map;

public class StringCallback<T> {

    /** The method code for a POST; any other value sends a GET. */
    public static final int POST = 1;

    private String url;
    private int method;
    private Map<String, ?> headers;
    private Class<T> type;

    public StringCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public StringCallback<T> method(int method) {
        this.method = method;
        return this;
    }

    public StringCallback<T> headers(Map<String, ?> headers) {
        this.headers = headers;
        return this;
    }

    public StringCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, ?> getHeaders() {
        return headers;
    }

    /**
     * Called on the main thread with the body (null when no 200 response arrived) and the
     * response. The base does nothing.
     */
    public void callback(String url, String json, Response response) {
    }
}
