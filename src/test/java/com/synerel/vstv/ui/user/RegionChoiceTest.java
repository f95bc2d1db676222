/*
 * Starts the app from scratch against the local server and waits for the region screen that a
 * first start ends in. It then moves through the region grid with the remote keys and confirms one
 * region in the dialog. The test checks that the choice is written both to the preferences and to
 * AppInstance by the time home opens.
 */
package com.synerel.vstv.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The region choice that a first start ends in. */
@RunWith(RobolectricTestRunner.class)
public class RegionChoiceTest {

    /**
     * Returns the text of the focused view in the front activity's window, or null when nothing
     * has focus or the focused view is not a TextView, so the polling loop needs no cast checks.
     */
    private static String focusedText(Driver driver) {
        View focused = driver.front().getWindow().getDecorView().findFocus();
        return focused instanceof TextView ? String.valueOf(((TextView) focused).getText()) : null;
    }

    @Test
    public void pickingARegionStoresItAndOpensHome() {
        Driver.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Driver driver = new Driver();
        driver.launch();
        // The wait is longer here because it runs from the app's launch.
        driver.waitFor(WarehouseActivity.class, 15000);
        // Focus reaches the first region only some time after the screen opens. The loop therefore
        // pumps in steps of 100 until it does or 5 seconds of wall clock pass, and the assertion
        // after it reports a timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!"安徽".equals(focusedText(driver)) && System.currentTimeMillis() < end) {
            driver.pump(100);
        }
        assertEquals("the first region has the focus", "安徽", focusedText(driver));

        // Down through the letter rows A, B, C, F to G, whose first region is 广东 (the stand-in's VIP_NH).
        driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        assertEquals("广东", focusedText(driver));
        driver.keys("DPAD_CENTER");
        assertTrue(driver.texts().contains("将您的收货地区切换至 广东 ?"));
        driver.keys("DPAD_CENTER");

        driver.waitFor(MainActivity.class, 5000);
        // The region's code and its display name are stored under separate keys, and AppInstance
        // holds the code for the running app.
        assertEquals("VIP_NH", Prefs.getString(app, "warehouse"));
        assertEquals("广东", Prefs.getString(app, "warehouse_privince"));
        assertEquals("VIP_NH", AppInstance.warehouse);
    }
}
