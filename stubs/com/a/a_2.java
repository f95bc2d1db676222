// Stand-in for com.a.a_2 of the obfuscated download library that no registry serves (the download
// client): downloads a URL to a file on a background thread through the global proxy of
// com.a.b.a_2, and reports the result on the main thread.
package com.a;

import android.os.Handler;
import android.os.Looper;

import com.a.b.d;
import com.a.b.e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class a_2 {

    private static final int NETWORK_ERROR = -101;
    private static final int MAX_REDIRECTS = 5;
    private static final int TIMEOUT = 15000;

    /**
     * Starts the download and returns at once. The body is written to a temporary file beside
     * target, which is then renamed to target. The callback gets target on success, or null with
     * the HTTP status (or -101) on failure.
     */
    public void a(final String url, final File target, final d callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, target, callback);
            }
        }, "file-download");
        worker.start();
    }

    private void download(final String url, File target, final d callback) {
        File result = null;
        int code;
        String message;
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            code = conn.getResponseCode();
            message = conn.getResponseMessage();
            if (code == HttpURLConnection.HTTP_OK) {
                save(conn.getInputStream(), target);
                result = target;
            }
        } catch (IOException ex) {
            code = NETWORK_ERROR;
            message = String.valueOf(ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        final File file = result;
        final e status = new e(code, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a(url, file, status);
                }
            }
        });
    }

    /**
     * Opens the connection and follows redirects itself, also between http and https, which
     * HttpURLConnection does not do on its own.
     */
    private HttpURLConnection open(String url) throws IOException {
        URL current = new URL(url);
        for (int i = 0; ; i++) {
            Proxy proxy = com.a.b.a_2.current();
            HttpURLConnection conn = (HttpURLConnection) (proxy == null
                    ? current.openConnection() : current.openConnection(proxy));
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null && i < MAX_REDIRECTS) {
                conn.disconnect();
                current = new URL(current, location);
                continue;
            }
            return conn;
        }
    }

    private void save(InputStream in, File target) throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot rename " + temp + " to " + target);
        }
    }
}
