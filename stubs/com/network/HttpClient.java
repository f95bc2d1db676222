// Stand-in for com.network.HttpClient of the HTTP library that no registry serves: sends the
// request a StringCallback describes with HttpURLConnection on a background thread and calls the
// callback on the main thread.
package com.network;

import android.os.Handler;
import android.os.Looper;

import com.network.callback.Response;
import com.network.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    private static final int NETWORK_ERROR = -101;
    private static final int TIMEOUT = 15000;

    /**
     * The callback's url is requested when set, otherwise url. A POST sends params as a form
     * body; a GET sends none, as its url already carries the query.
     */
    public <T> void request(final String url, final Map<String, ?> params, Class<T> type,
            final StringCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String target = callback.getUrl() != null ? callback.getUrl() : url;
                int code;
                String body = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (callback.getHeaders() != null) {
                        for (Map.Entry<String, ?> header : callback.getHeaders().entrySet()) {
                            if (header.getValue() != null) {
                                conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                            }
                        }
                    }
                    if (callback.getMethod() == StringCallback.POST) {
                        byte[] form = formBody(params).getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(form);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = read(conn.getInputStream());
                    }
                } catch (IOException ex) {
                    code = NETWORK_ERROR;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String json = body;
                final Response response = new Response(code);
                final String requested = target;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(requested, json, response);
                    }
                });
            }
        }, "http-request").start();
    }

    private static String formBody(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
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
