// Stand-in for com.ajax.callback.RequestCallback of the request library that no registry serves:
// describes one GET (url, query parameters, timeouts, proxy, result type) and, once
// com.ajax.AjaxQuery has run it, holds its status and result.
package com.ajax.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestCallback<T> {

    private static final int NETWORK_ERROR = -101;

    private String url;
    private Map<String, String> params;
    private Class<T> type;
    private Proxy proxy;
    private int connectTimeout;
    private int readTimeout;

    private RequestStatus status;
    private T result;
    private HttpURLConnection connection;

    public RequestCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    /**
     * Appended to the URL's query.
     */
    public RequestCallback<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCallback<T> proxy(String host, int port) {
        this.proxy = host == null ? null
                : new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        return this;
    }

    /**
     * In milliseconds; 0 means no limit.
     */
    public RequestCallback<T> connectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    /**
     * In milliseconds; 0 means no limit.
     */
    public RequestCallback<T> readTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public RequestStatus getStatus() {
        return status;
    }

    /**
     * The response body for a 200 status when the type is String; null otherwise.
     */
    public T getResult() {
        return result;
    }

    /**
     * Runs the GET on the calling thread; called by AjaxQuery.execute.
     */
    public void run() {
        result = null;
        try {
            URL target = new URL(buildUrl());
            connection = (HttpURLConnection) (proxy == null
                    ? target.openConnection() : target.openConnection(proxy));
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String body = read(connection.getInputStream());
                if (type == null || type.isInstance(body)) {
                    @SuppressWarnings("unchecked")
                    T value = (T) body;
                    result = value;
                }
            }
            status = new RequestStatus(code, connection.getResponseMessage());
        } catch (IOException ex) {
            status = new RequestStatus(NETWORK_ERROR, String.valueOf(ex));
        } finally {
            abort();
        }
    }

    /**
     * Closes the connection if one is open.
     */
    public void abort() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private String buildUrl() throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
