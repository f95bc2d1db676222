/*
 * Checks the statistics records the app uploads to the local test server, reading them back from
 * the server's list of received uploads. One test launches the app and waits for the client record
 * and the page records of the start screen and the first home channel. The other caches a page
 * record while the server is down, checks it survives a failed send, and checks it goes out once
 * the server is back. Uploads pile up across tests, so each test notes the count before acting and
 * searches only later entries.
 */
package com.synerel.vstv.tracking;

import android.content.Context;

import com.synerel.sdk.statistics.Statistics;
import com.synerel.sdk.statistics.db.Get_DB_Strategy;
import com.synerel.sdk.statistics.param.PageParam;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The statistics records the app uploads to the log collector (the stand-in's /log.do). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Driver driver = new Driver();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The retry test stops this server and restarts it in its finally block, so every test
        // begins with it running.
        Driver.startServer();
    }

    /** The first upload received since {@code from} whose field {@code key} is {@code value}, waiting for it. */
    private Map<String, String> upload(int from, String key, String value) {
        // Polls for up to 10 seconds of wall time, pumping 100 ms each pass so the app keeps
        // working; null on timeout lets the caller's assertNotNull report which record never came.
        long end = System.currentTimeMillis() + 10000;
        do {
            List<Map<String, String>> uploads = ShopServer.statisticsUploads();
            // Math.min keeps subList valid when the list is shorter than from: from 5 with 3
            // uploads gives an empty view instead of an exception.
            for (Map<String, String> u : uploads.subList(Math.min(from, uploads.size()), uploads.size())) {
                if (value.equals(u.get(key))) {
                    return u;
                }
            }
            driver.pump(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void theStartUploadsTheClientRecordAndEachScreensPageRecord() throws Exception {
        // A new process: statistics not configured yet, no recorder left from another test's app.
        Field configured = AppInstance.class.getDeclaredField("finishing");
        // Resets AppInstance's static finishing field to false and closes the recorder, so the
        // launch starts statistics as a fresh process would.
        configured.setAccessible(true);
        configured.set(null, false);
        Statistics.getInstance().RecordClose();

        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        // The warehouse is set both in memory and in preferences; the records below are expected
        // to carry VIP_SH.
        Prefs.putString(app, "warehouse", "VIP_SH");
        Prefs.putString(app, "warehouse_privince", "上海");
        // Counted before launching, so only uploads from this launch are searched.
        int from = ShopServer.statisticsUploads().size();
        driver.launch();
        driver.waitFor(MainActivity.class, 15000);

        Map<String, String> client = upload(from, "service", "mobile.clientbaseinfo.logger");
        assertNotNull("the client record", client);
        assertEquals("viptv", client.get("app_name"));
        assertEquals("1.0", client.get("app_version"));
        assertEquals("lezai2", client.get("app_source"));
        assertEquals("960*540", client.get("screen_resolution"));
        assertEquals("VIP_SH", client.get("warehouse"));
        assertEquals("0", client.get("start_from"));
        assertTrue(Long.parseLong(client.get("app_create_time")) > 0);

        Map<String, String> loading = upload(from, "page", "page_viptv_function");
        assertNotNull("the start screen's page record", loading);
        assertEquals("mobile.page.logger", loading.get("service"));
        // The page id is the page name joined to its start time by an underscore: a
        // page_start_time of 1234 gives page_viptv_function_1234.
        assertEquals("page_viptv_function_" + loading.get("page_start_time"), loading.get("page_id"));
        assertEquals("viptv", loading.get("app_name"));
        assertEquals("VIP_SH", loading.get("warehouse"));
        assertEquals("1", loading.get("status"));

        assertNotNull("home's first channel, 精选", upload(from, "page", "page_viptv_special"));
    }

    @Test
    public void aFailedUploadKeepsTheRecordForTheNextTry() {
        Get_DB_Strategy records = new Get_DB_Strategy(app);
        PageParam page = new PageParam();
        page.page = "page_viptv_retry";
        page.page_id = "page_viptv_retry_1";
        int from = ShopServer.statisticsUploads().size();

        // The server goes down before caching, so the send below is bound to fail.
        Driver.stopServer();
        try {
            records.cache(page);
            long end = System.currentTimeMillis() + 5000;
            // The cached record is not checked at once; the loop pumps for up to 5 seconds until
            // it shows up.
            while (records.empty() && System.currentTimeMillis() < end) {
                driver.pump(20);
            }
            assertFalse(records.empty());
            records.send();
            // A send that fails must leave the record in place for the next try.
            assertFalse("kept after the failed upload", records.empty());
        } finally {
            Driver.startServer();
        }
        // If the restarted server holds fewer uploads than the earlier count, the search starts at
        // its current size.
        from = Math.min(from, ShopServer.statisticsUploads().size());
        records.send();
        // A successful send empties the store.
        assertTrue(records.empty());
        Map<String, String> sent = upload(from, "page", "page_viptv_retry");
        assertNotNull(sent);
        assertEquals("page_viptv_retry_1", sent.get("page_id"));
        records.save();
    }
}
