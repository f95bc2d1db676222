/*
 * Checks two things. Creating the application installs the SDK's crash handler as the default for
 * uncaught exceptions. AppExceptionActivity.show starts the error screen, which Driver brings to
 * the front so its shown texts can be read back.
 */
package com.synerel.vstv.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.crash.CrashHandler;
import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash handling as the code installs it, and the error screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlingTest {

    @Test
    public void theApplicationInstallsTheSdkCrashHandler() {
        // AppInstance (a BaseApplication) has been created: its handler takes the uncaught exceptions.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void theErrorScreenShowsTheMessageItIsGiven() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty message starts no activity, so the queue of started intents stays empty.
        AppExceptionActivity.show(app, "");
        assertNull("nothing to show", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppExceptionActivity.show(app, "java.lang.IllegalStateException: boom");
        // peek leaves the intent queued, so Driver's pump can still take it and start the
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The intent is started from the application context, not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Driver driver = new Driver();
        driver.pump(100);
        Activity screen = driver.front();
        assertTrue(screen instanceof AppExceptionActivity);
        assertTrue(driver.texts().contains("java.lang.IllegalStateException: boom"));
        // The screen also shows the app_error string beside the message.
        assertTrue(driver.texts().contains(app.getString(R.string.app_error)));
    }
}
