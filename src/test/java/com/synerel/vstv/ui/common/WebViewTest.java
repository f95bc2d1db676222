/*
 * Checks the web page screen under Robolectric: setup stores a region and waits for home, which is
 * kept so the front activity can be compared with it later. One test walks home's featured column
 * by keys to the activity ad and checks the page's loaded address and BACK; the other launches the
 * screen with a non-web address and expects another home instance in front.
 */
package com.synerel.vstv.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen: the featured activity ad opens it, BACK and non-web addresses leave it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private final Driver driver = new Driver();
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void startHome() {
        Driver.startServer();
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        Prefs.putString(app, "warehouse", "VIP_SH");
        Prefs.putString(app, "warehouse_privince", "上海");
        driver.launch();
        home = driver.waitFor(MainActivity.class, 15000);
    }

    /** Presses a key as a user does, not faster than home takes them (one each 300 ms). */
    private void press(String key) {
        // Advancing the main looper's clock by 300 ms before each key keeps home from dropping
        // keys that come too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.keys(key);
    }

    @Test
    public void theFeaturedActivityAdOpensItsPageAndBackReturnsHome() {
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s for home's list to exist before any key is sent.
        while (driver.find(R.id.recycler_view) == null && System.currentTimeMillis() < end) {
            driver.pump(100);
        }
        // 精选: two banners, then a column of ads whose fourth is the stand-in's 活动说明 (type 3).
        press("DPAD_DOWN");
        press("DPAD_DOWN");
        press("DPAD_DOWN");
        press("DPAD_DOWN");
        press("DPAD_CENTER");

        WebViewActivity page = driver.waitFor(WebViewActivity.class, 5000);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The shadow records the last URL loaded, so no page has to render for this check.
        assertEquals(Domains.SERVER + "/m/activity", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        driver.keys("BACK");
        assertTrue(page.isFinishing());
        // The comparison is on the instance: BACK returns to the very home from setup, not a new
        // one.
        assertEquals(home, driver.front());
    }

    @Test
    public void anAddressThatIsNotWebOpensTheExitScreenInstead() {
        WebViewActivity.launch(101, home, "广告", "vstv://brand/105", MainActivity.class);
        driver.pump(300);
        Activity front = driver.front();
        assertTrue("the exit screen: " + front, front instanceof MainActivity && front != home);
    }
}
