/*
 * Sends requests through the app's network code and checks which callback method gets each answer,
 * with what value, and on which thread. Most tests hit a JDK HttpServer on loopback, which answers
 * every path with the status and body the test last set. Answers come back on network threads and
 * are handed to the main looper. So each request is followed by await, which pumps the main looper
 * through Driver until the callback marks itself done. The category and time tests go through the
 * app's own service classes and configured server address instead.
 */
package com.synerel.vstv.data;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.AppBaseParam;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.data.model.User;
import com.synerel.vstv.data.response.ShoppingCartCountResponse;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The request path every screen rests on: DataService → APIUtils → BaseHttpClient over loopback. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private HttpServer http;
    /**
     * Read by the handler thread at each request, so they must be set before the request starts.
     */
    private int status;
    private String body;

    /** What a callback was handed, and on which thread. */
    static class Result implements APIUtils.APICallback {
        Object data;
        ParamEntry failed;
        boolean done;
        Thread thread;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            thread = Thread.currentThread();
            // done is set last, after data and thread, because await stops polling as soon as it
            // is true.
            done = true;
        }

        @Override
        public void onFailed(ParamEntry status) {
            failed = status;
            thread = Thread.currentThread();
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        serve(0);
    }

    private void serve(int port) throws Exception {
        // Port 0 lets the system choose a free port, which get reads back through getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            // Status and body are taken from the fields at each request, so one server serves
            // every case and a test can change the answer between calls.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private Result get(int status, String body) {
        this.status = status;
        this.body = body;
        // The anonymous subclass keeps the generic type ParseClass<ShoppingCartCountResponse>,
        // which erasure would otherwise drop, for parsing the response.
        Type type = new TypeToken<ParseClass<ShoppingCartCountResponse>>() {
        }.getType();
        Result result = new Result();
        APIUtils.commonGet("http://127.0.0.1:" + http.getAddress().getPort() + "/api/x", new AppBaseParam(),
                type, result);
        await(result);
        return result;
    }

    private static void await(Result result) {
        // pump runs at least one round even for 0 ms, so an answer already queued is handled at
        // once; after that come up to 200 rounds of about 25 ms, some 5 s in all.
        new Driver().pump(0);
        for (int i = 0; i < 200 && !result.done; i++) {
            new Driver().pump(25);
        }
        assertTrue("no answer reached the callback", result.done);
    }

    @Test
    public void categoriesThroughDataServiceReachOnSuccessOnTheMainLooper() {
        // DataService calls the app's configured server, so the server Driver runs there must be
        // up; the loopback one is not used.
        Driver.startServer();
        Result result = new Result();
        DataService.getCategoryList(null, result);
        await(result);
        assertNull(result.failed);
        assertTrue(((CategoryInfo[]) result.data).length > 0);
        // The callback runs on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), result.thread);
    }

    @Test
    public void codesOtherThan200ReachOnFailedWithTheirCode() {
        // HTTP 200 does not decide success; the code in the JSON body does, here 500 with its
        // message.
        Result result = get(200, "{\"code\":500,\"msg\":\"bad\",\"data\":{\"count\":3}}");
        assertNull(result.data);
        assertEquals(500, result.failed.getCode());
        assertEquals("bad", result.failed.getText());
    }

    @Test
    public void code90003AlsoLogsTheUserOut() {
        User user = new User();
        user.userId = "u1";
        user.userName = "tester";
        // Logs a user in first, so the logout can be seen afterwards.
        UserManager.getInstance().updateUser(user, "token", "secret");
        assertTrue(UserManager.getInstance().isLoggedIn());

        Result result = get(200, "{\"code\":90003,\"msg\":\"expired\"}");
        // That body code is reported as CODE_LOGOUT rather than as its own value.
        assertEquals(APIUtils.CODE_LOGOUT, result.failed.getCode());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void theSyncedTimeIsReadableInTheCallbackAndAnErrorBodyReachesOnFailed() throws Exception {
        // Answered here at the shop server's address, in place of the stand-in.
        Driver.stopServer();
        http.stop(0);
        // The regex keeps the digits after the last colon that is followed by digits, e.g.
        // "…:8600/api" gives 8600.
        serve(Integer.parseInt(Domains.SERVER.replaceAll(".*:(\\d+).*", "$1")));
        AppInstance.debugMode = false;
        try {
            status = 200;
            body = "{\"code\":500,\"msg\":\"busy\"}";
            Result refused = new Result();
            // This first sync gets code 500 in the body and must fail with that code.
            ServerTimeService.syncServerTime(RuntimeEnvironment.getApplication(), refused);
            await(refused);
            assertEquals(500, refused.failed.getCode());

            body = "{\"code\":200,\"data\":1000000000000}";
            final long[] seen = new long[1];
            Result synced = new Result() {
                @Override
                public void onSuccess(Object data) {
                    // Read inside the callback, before super marks it done, to show the synced
                    // time is already set when onSuccess runs.
                    seen[0] = TimeUtils.getServerTimeMillis();
                    super.onSuccess(data);
                }
            };
            ServerTimeService.syncServerTime(RuntimeEnvironment.getApplication(), synced);
            await(synced);
            // Must be within 60 s of the body's data value, allowing for the time that passes
            // during the request.
            assertTrue(seen[0] + " is not the server's time", Math.abs(seen[0] - 1000000000000L) < 60000);
        } finally {
            AppInstance.debugMode = false;
            http.stop(0);
            Driver.startServer();
        }
    }

    @Test
    public void httpErrorsAndBodiesThatAreNotJsonReachOnFailed() {
        Result notFound = get(404, "missing");
        // An HTTP error status reaches onFailed carrying that HTTP status as the code.
        assertEquals(404, notFound.failed.getCode());

        Result garbage = get(200, "<html>not json</html>");
        assertNotNull(garbage.failed);
        // A body that does not parse as JSON is reported as RETURN_CODE_ERROR_DATA, even with
        // status 200.
        assertEquals(APIUtils.RETURN_CODE_ERROR_DATA, garbage.failed.getCode());
    }
}
