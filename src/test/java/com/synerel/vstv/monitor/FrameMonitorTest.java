/*
 * Drives the frame monitor only through broadcasts sent to the app's own package, and collects
 * every answering broadcast in one list. The single test starts monitoring, lets simulated time
 * pass, asks for the frame report, stops monitoring, checks that the next report is empty, then
 * seeds a leaked activity and asks for it. Each check reads the last answer added, so every
 * request must be sent and pumped before its answer is read.
 */
package com.synerel.vstv.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.squareup.frame.FrameMonitor;
import com.squareup.leak.LeakInfoHolder;
import com.synerel.vstv.host.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The frame monitor, driven by the broadcasts its manifest receiver answers. */
@RunWith(RobolectricTestRunner.class)
public class FrameMonitorTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Driver driver = new Driver();
    /**
     * Answers of both actions land here in arrival order, which is why the test can read the
     * latest reply as the last element.
     */
    private final List<Intent> answers = new ArrayList<>();

    private void send(String action) {
        // setPackage limits delivery to the app itself; the 50 ms pump lets the looper deliver the
        // request and the reply before the caller reads answers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        driver.pump(50);
    }

    @After
    public void stopMonitor() {
        // The monitoring flag is static, so stopping it here keeps a running monitor out of later
        // tests.
        FrameMonitor.stop();
    }

    @Test
    public void theReceiverStartsAndStopsFrameReportsAndReportsLeaks() {
        // Frames come as the clock moves on, as on a device: the monitor's callback asks for every next frame.
        ShadowChoreographer.setPaused(true);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("action_frame_data"), Context.RECEIVER_EXPORTED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("action_leak_activity_data"), Context.RECEIVER_EXPORTED);

        send("action_start_monitor");
        assertTrue(FrameMonitor.monitoring);
        // 2300 ms covers at least two whole seconds, which is what the check of at least two
        // per-second counts below relies on.
        driver.pump(2300);
        send("action_activity_change");
        Intent report = answers.get(answers.size() - 1);
        assertEquals("action_frame_data", report.getAction());
        // The -1 default makes a missing frame_size extra fail the check instead of passing as
        // zero.
        int seconds = report.getIntExtra("frame_size", -1);
        assertTrue("one count a second: " + seconds, seconds >= 2);
        // Counts sit under frame_value0 up to frame_value(size-1); each must be positive, meaning
        // frames were counted in every second.
        for (int i = 0; i < seconds; i++) {
            assertTrue(report.getIntExtra("frame_value" + i, 0) > 0);
        }

        send("action_stop_monitor");
        assertFalse(FrameMonitor.monitoring);
        // More than a second passes after stopping, so a counter still running would have produced
        // a count.
        driver.pump(1200);
        send("action_activity_change");
        assertEquals("no counts once stopped", 0, answers.get(answers.size() - 1).getIntExtra("frame_size", -1));

        LeakInfoHolder.getInstance().leakActivities.add("ui.main.MainActivity");
        send("action_get_leak_activity");
        report = answers.get(answers.size() - 1);
        assertEquals("action_leak_activity_data", report.getAction());
        assertEquals(1, report.getIntExtra("leak_activity_size", 0));
        assertEquals("ui.main.MainActivity", report.getStringExtra("leak_activity_value0"));
        // Reporting empties the holder's list, so a second request would report no leaked
        // activities.
        assertTrue(LeakInfoHolder.getInstance().leakActivities.isEmpty());
    }
}
