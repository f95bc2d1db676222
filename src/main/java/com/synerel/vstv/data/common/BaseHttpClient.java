/*
 * Performs blocking GET and POST requests with HttpURLConnection and returns the response body as
 * text. Both first check connectivity and throw NotConnectionException when offline. The
 * connection comes from getConnection, which applies the global proxy from setGlobalProxy, or in
 * proxy mode from ProxySettings' current proxy. The Authorization header is copied from ApiConfig,
 * and any status other than 200 throws ServerErrorException. The body is read as UTF-8 line by
 * line, and the connection is disconnected in finally whether the call returned or threw.
 */
package com.synerel.vstv.data.common;

import android.content.Context;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.base.util.ConnectivityUtils;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.common.exception.NotConnectionException;
import com.synerel.vstv.common.exception.ServerErrorException;
import com.synerel.vstv.shop.ProxySettings;
import com.synerel.vstv.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class BaseHttpClient {
    /**
     * Returns the HTTP status, or 0 if opening the connection or reading the status throws. Both
     * timeouts are 1 second, and no proxy is applied.
     */
    protected static int checkUrl(String urlString) {
        int ret = 0;

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            int statusCode = urlConnection.getResponseCode();
            return statusCode;
        }
        catch (Exception e) {
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Builds the URL through ApiConfig and writes apiConfig.getParams() as a form-encoded request
     * body.
     */
    protected static String httpPost(Context context, String url, ApiConfig apiConfig, int timeout,
            int type) throws NotConnectionException, ServerErrorException, IOException {

        if (!ConnectivityUtils.isConnected(context)) {
            throw new NotConnectionException();
        }
        HttpURLConnection urlConnection = null;
        try {
            URL httpUrl = new URL(apiConfig.buildUrl(url));
            urlConnection = getConnection(httpUrl);
            // In proxy mode a non-null ProxySettings proxy replaces the connection from
            // getConnection. openConnection does not connect, so the replaced object has sent
            // nothing.
            if (AppConfig.isProxyMode()) {
                Proxy proxy = ProxySettings.getCurrentProxy();
                if (proxy != null) {
                    urlConnection = (HttpURLConnection) httpUrl.openConnection(proxy);
                }
            }

            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            urlConnection.setRequestProperty("Authorization", (String) apiConfig.getHeaders().get("Authorization"));
            // The URL-encoded body is plain ASCII, so getBytes gives the same bytes under any
            // default charset.
            DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
            String data = getPostDataString(apiConfig.getParams());
            Logger.debug("post data >> " + data);
            writer.write(data.getBytes());
            writer.flush();
            writer.close();

            // Only 200 counts as success; a 204 or 500, for example, is thrown as
            // ServerErrorException carrying that code.
            int statusCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != statusCode) {
                throw new ServerErrorException("http status:" + statusCode, statusCode);
            }

            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            String temp;
            while ((temp = br.readLine()) != null) {
                // readLine drops line terminators, so each line gets "\n" back. A body "{}" is
                // returned as "{}\n", and CRLF endings become LF.
                sb.append(temp).append("\n");
            }
            String response = sb.toString();
            br.close();
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
            // The same exception is rethrown unchanged after logging, and finally still
            // disconnects.
            throw e;
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Global proxy host and port; getConnection uses them only when the host is non-null and the
     * port is non-zero.
     */
    static String proxy_ip;
    static int proxy_port;

    /**
     * A null ip or port 0 turns the global proxy off for connections opened afterwards.
     */
    public static void setGlobalProxy(String ip, int port) {
        proxy_ip = ip;
        proxy_port = port;
    }

    public static String httpGet(Context context, String url, AppBaseParam params, int timeout, int type)
            throws NotConnectionException, ServerErrorException, IOException {

        // Wraps params in a fresh ApiConfig so the request goes through the same path as APIUtils'
        // GETs.
        return httpGet(context, url, new ApiConfig(params), timeout, type);
    }

    public static String httpGet(Context context, String url, ApiConfig apiConfig, int timeout, int type)
            throws NotConnectionException, ServerErrorException, IOException {

        if (!ConnectivityUtils.isConnected(context)) {
            throw new NotConnectionException();
        }
        HttpURLConnection urlConnection = null;
        try {
            URL httpUrl = new URL(apiConfig.buildUrl(url));
            urlConnection = getConnection(httpUrl);
            if (AppConfig.isProxyMode()) {
                Proxy proxy = ProxySettings.getCurrentProxy();
                if (proxy != null) {
                    urlConnection = (HttpURLConnection) httpUrl.openConnection(proxy);
                }
            }

            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            // GET leaves the response cache usable, while POST disables it.
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", (String) apiConfig.getHeaders().get("Authorization"));
            int statusCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != statusCode) {
                // GET uses the server's reason phrase as the message, while POST uses "http
                // status:" plus the code.
                throw new ServerErrorException(urlConnection.getResponseMessage(),
                        urlConnection.getResponseCode());
            }

            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp).append("\n");
            }
            String response = sb.toString();
            br.close();
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns an unconnected connection, routed through the global HTTP proxy when one is set.
     */
    private static HttpURLConnection getConnection(URL url) throws IOException {
        HttpURLConnection conn = null;
        if (proxy_ip != null && proxy_port != 0) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_ip, proxy_port));
            Logger.debug("enable proxy = %s : %d", proxy_ip, proxy_port);
            conn = (HttpURLConnection) url.openConnection(proxy);
        }
        else {
            conn = (HttpURLConnection) url.openConnection();
        }
        return conn;
    }

    /**
     * Joins URL-encoded key=value pairs with "&" in the map's iteration order, e.g. {a="1 2",
     * b="x"} becomes a=1+2&b=x; an empty map gives an empty body.
     */
    private static String getPostDataString(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            }
            else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
