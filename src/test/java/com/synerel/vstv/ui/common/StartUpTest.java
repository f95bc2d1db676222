/*
 * Drives the launcher screen under Robolectric against a local server started before each test.
 * With no stored region the start must play the animation and reach the region list; with one it
 * reaches home, and once its start-up ads are cached a second launcher start shows them until BACK
 * leads to home.
 */
package com.synerel.vstv.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.common.ad.AdManager;
import com.synerel.vstv.ui.common.ad.ImageCache;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.user.WarehouseActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher screen: the VIP animation or the cached start-up ads, then the region choice or home. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final Driver driver = new Driver();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Driver.startServer();
        // Each test is a new process of the app: no ad image cache left over pointing at another test's files.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // set(null, null) writes the static field, which needs no instance, so no ImageCache
        // object survives into this test.
        instance.set(null, null);
    }

    /** Stores a region as the region choice does. */
    private void storeRegion(String warehouse, String province) {
        // The region goes both into AppInstance's static fields and into Prefs, under the keys
        // exactly as written here, so the in-memory and stored copies agree.
        AppInstance.warehouse = warehouse;
        AppInstance.warehouseProvince = province;
        Prefs.putString(app, "warehouse", warehouse);
        Prefs.putString(app, "warehouse_privince", province);
    }

    @Test
    public void withoutARegionTheAnimationEndsInTheRegionChoice() {
        // Precondition: no region in memory, so the launch takes the region-choice path.
        assertNull(AppInstance.warehouse);
        Activity first = driver.launch();
        assertTrue(first instanceof LoadingActivity);
        assertNotNull("the VIP animation plays", driver.find(R.id.start_up_page_view));
        assertNull(driver.find(R.id.start_up_ad_view));

        // The region names arrive from the server after the screen opens, so the loop pumps for up
        // to 5 s more until the last one, 浙江, is listed.
        driver.waitFor(WarehouseActivity.class, 15000);
        long end = System.currentTimeMillis() + 5000;
        while (!driver.texts().contains("浙江") && System.currentTimeMillis() < end) {
            driver.pump(100);
        }
        // The stand-in's regions, under the pinyin initial of their name, A to Z.
        List<String> texts = driver.texts();
        // Worked slice: if "A" sits at index i and "C" at i+4, subList(i, i+6) holds the six texts
        // A, 安徽, B, 北京, C, 重庆.
        assertEquals(Arrays.asList("A", "安徽", "B", "北京", "C", "重庆"), texts.subList(texts.indexOf("A"), texts.indexOf("C") + 2));
        assertEquals(Arrays.asList("Z", "浙江"), texts.subList(texts.size() - 2, texts.size()));
        // 广东 must fall between the G and H headers, that is, be filed under G.
        assertTrue(texts.indexOf("广东") > texts.indexOf("G") && texts.indexOf("广东") < texts.indexOf("H"));
    }

    @Test
    public void withARegionTheAnimationEndsAtHomeAndTheAdsAreCachedForTheNextStart() {
        storeRegion("VIP_SH", "上海");
        driver.launch();
        assertNotNull("no ads cached yet: the VIP animation plays", driver.find(R.id.start_up_page_view));
        driver.waitFor(MainActivity.class, 15000);

        // The start-up ads fetched at this start show at the next one, until BACK skips them.
        long end = System.currentTimeMillis() + 10000;
        // Pumps up to 10 s until Prefs records the image ad type and every cached ad's image is
        // stored; the loop itself does not fail on timeout, so a miss shows up only in the
        // assertions after the second start.
        while (!("AD_TYPE_IMAGE".equals(Prefs.getString(app, "ad_type")) && ImageCache.allCached(AdManager.loadCachedAds()))
                && System.currentTimeMillis() < end) {
            driver.pump(100);
        }
        // A second launcher start within the same test, now with the ads cached.
        Activity again = driver.start(new Intent(app, LoadingActivity.class));
        driver.pump(300);
        assertEquals(again, driver.front());
        assertNotNull("the cached ads show", driver.find(R.id.start_up_ad_view));
        assertNull(driver.find(R.id.start_up_page_view));
        assertTrue(driver.texts().contains(app.getString(R.string.start_up_ad_tip2)));

        // BACK on the ad screen finishes it, and home follows with its navigation bar visible.
        driver.keys("BACK");
        assertTrue(again.isFinishing());
        driver.waitFor(MainActivity.class, 5000);
        assertTrue(driver.front() != null && driver.front().findViewById(R.id.nav_bar_view).getVisibility() == View.VISIBLE);
    }
}
