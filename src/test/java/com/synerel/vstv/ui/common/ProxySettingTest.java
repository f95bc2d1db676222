package com.synerel.vstv.ui.common;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The proxy build's setting, opened by MENU on home: a saved IP (port 8888) carries the app's requests;
 * clean removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxySettingTest {
    /** The proxy build (this class runs in a JVM of its own, before the app reads its channel). */
    @BeforeClass
    public static void proxyChannel() {
        // Set before the application reads its channel, which happens once per JVM.
        System.setProperty("vstv.channel", "proxy");
    }

    private final Driver driver = new Driver();
    private final Context app = RuntimeEnvironment.getApplication();
    /** The request lines a loopback HTTP proxy on the setting's port receives. */
    private final List<String> proxied = new CopyOnWriteArrayList<>();
    private ServerSocket proxy;

    @Before
    public void startProxy() throws Exception {
        Driver.startServer();
        proxy = new ServerSocket();
        // Reuse must be set before bind, hence the unbound constructor; it lets the port be
        // rebound while an earlier socket on it lingers in TIME_WAIT.
        proxy.setReuseAddress(true);
        proxy.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8888));
        Thread t = new Thread(() -> {
            // Closing the socket in stopProxy makes accept throw; the catch swallows that and the
            // loop condition ends the thread.
            while (!proxy.isClosed()) {
                try (Socket s = proxy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // Only the first line is kept; a request sent through a proxy carries the full
                    // URL there, which the test matches against.
                    proxied.add(in.readLine());
                    byte[] body = "{\"code\":200,\"msg\":\"success\",\"data\":1}".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    // Content-Length plus Connection: close let the client read exactly the body
                    // and not reuse a socket that is closed after one answer.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    out.flush();
                } catch (Exception e) {
                    // closed
                }
            }
        }, "proxy");
        // A daemon thread cannot keep the JVM alive if the socket is never closed.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopProxy() throws Exception {
        proxy.close();
    }

    /** Asks the server's time with the app's client; true when an answer came. */
    private boolean requestServerTime() {
        // Index 1 marks any answer and ends the wait; index 0 marks success and is the result.
        final boolean[] answered = new boolean[2];
        DataService.getServerTime(app, new APIUtils.APICallback() {
            @Override
            public void onSuccess(Object data) {
                answered[0] = answered[1] = true;
            }

            @Override
            public void onFailed(ParamEntry status) {
                answered[1] = true;
            }
        });
        // Waits up to 10 seconds of wall time, pumping so callbacks posted to the main looper can
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!answered[1] && System.currentTimeMillis() < end) {
            driver.pump(50);
        }
        return answered[0];
    }

    /** MENU on home, as the remote opens the setting. */
    private Activity settingFromHome() {
        driver.waitFor(MainActivity.class, 30000);
        driver.keys("MENU");
        return driver.waitFor(SetProxyActivity.class, 5000);
    }

    @Test
    public void aSavedProxyCarriesTheRequestsAndCleanRemovesIt() {
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        Prefs.putString(app, "warehouse", AppInstance.warehouse);
        Prefs.putString(app, "warehouse_privince", AppInstance.warehouseProvince);
        driver.launch();
        // Put in before saving so the test can see the save clear the API cache.
        ACache.getInstance(AppInstance.appContext).put("cached_api", "old answer");

        Activity setting = settingFromHome();
        ((EditText) setting.findViewById(R.id.set_proxy_ip)).setText("127.0.0.1");
        setting.findViewById(R.id.set_proxy_save).performClick();
        driver.pump(100);
        // Saving closes the setting screen.
        assertTrue(setting.isFinishing());
        assertEquals("127.0.0.1", Prefs.getString(app, "PROXY_IP"));
        // Only the IP was typed, yet 8888 is stored as the port.
        assertEquals(8888, Prefs.getInt(app, "PROXY_PORT"));
        assertNull("the API cache is cleared", ACache.getInstance(AppInstance.appContext).getAsString("cached_api"));
        assertNotNull("the downloader's proxy", com.a.b.a_2.current());

        assertTrue(requestServerTime());
        // On failure the message lists every recorded line; the match needs the server-time URL
        // followed by a query string.
        assertTrue(proxied.toString(), proxied.stream().anyMatch(line -> line.startsWith("GET " + Domains.SERVER_TIME + "?")));

        // Clean, from the same screen opened again with the saved IP filled in.
        setting = settingFromHome();
        // The reopened screen shows the saved IP.
        assertEquals("127.0.0.1", ((EditText) setting.findViewById(R.id.set_proxy_ip)).getText().toString());
        setting.findViewById(R.id.clean_proxy).performClick();
        driver.pump(100);
        // Clean leaves an empty IP and port 0 in preferences.
        assertEquals("", Prefs.getString(app, "PROXY_IP"));
        assertEquals(0, Prefs.getInt(app, "PROXY_PORT"));
        assertNull(com.a.b.a_2.current());

        // An unchanged count after a successful request means it went straight to the test server.
        int carried = proxied.size();
        assertTrue("answered by the server itself", requestServerTime());
        assertEquals(carried, proxied.size());
    }
}
