package com.synerel.vstv.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app under Robolectric as Android would, against the shop
 * server stand-in, applying the TV-remote keys of -Dkeys (e.g. DPAD_DOWN,DPAD_CENTER,BACK) one by one.
 * After each step it prints the activity in front with the ids and texts of its shown views, and saves
 * a PNG of the window under target/screens/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() {
        Driver.startServer();
        Driver driver = new Driver();
        long wait = Long.getLong("wait", 3000);
        driver.launch();
        driver.pump(wait);
        show(driver, 0, "start");
        String[] keys = System.getProperty("keys", "").split(",");
        int step = 0;
        for (String key : keys) {
            if (key.trim().isEmpty()) {
                continue;
            }
            driver.keys(key);
            driver.pump(wait);
            show(driver, ++step, key.trim());
        }
    }

    private static void show(Driver driver, int step, String what) {
        System.out.println("-- step " + step + ": " + what);
        System.out.print(driver.dump());
        File png = new File("target/screens/step-" + step + ".png");
        if (driver.screenshot(png)) {
            System.out.println("   (window saved to " + png + ")");
        }
    }
}
