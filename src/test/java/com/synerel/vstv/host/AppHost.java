package com.synerel.vstv.host;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.vstv.ui.shoppingcart.CartFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app under Robolectric as Android would, against the shop
 * server stand-in, applying the TV-remote keys of -Dkeys (e.g. DPAD_DOWN,DPAD_CENTER,BACK) one by one.
 * The step SCAN is the phone scanning the QR code in front: it opens the code's URL, as the phone's
 * browser does. After each step it prints the activity in front with the ids and texts of its shown
 * views, and saves a PNG of the window under target/screens/. Not a test: surefire runs it only when
 * asked by name.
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
        // The first screen asks the server before it takes the focus: the start waits longer.
        driver.pump(3 * wait);
        show(driver, 0, "start");
        String[] keys = System.getProperty("keys", "").split(",");
        int step = 0;
        for (String key : keys) {
            if (key.trim().isEmpty()) {
                continue;
            }
            if (key.trim().equals("SCAN")) {
                scan(driver.root());
            } else {
                driver.keys(key);
            }
            driver.pump(wait);
            show(driver, ++step, key.trim());
        }
    }

    /** Opens the URL of the first QR code shown under the view, as a phone does. */
    private static boolean scan(View v) {
        if (v == null || !v.isShown()) {
            return false;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            try {
                String url = CartFlow.qrText(v);
                System.out.println("   the phone opens " + url);
                CartFlow.open(url);
                return true;
            } catch (Exception | AssertionError e) {
                // Not a QR code, or a page the phone can't open: the next image is tried.
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (scan(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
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
