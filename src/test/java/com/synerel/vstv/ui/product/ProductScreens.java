package com.synerel.vstv.ui.product;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;


/**
 * The tests' side of the product screens: the app started at home as a new user who has picked a
 * region, the phone that scans the QR codes, and waits on what the user sees.
 */
final class ProductScreens {
    static final String SERVER = System.getProperty("vstv.server", "http://127.0.0.1:8600");

    private ProductScreens() {
    }

    /** Starts the app signed out, with a region stored as the region choice stores it, up to home. */
    static Driver startAtHome() {
        Driver.startServer();
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海市";
        Prefs.putString(AppInstance.appContext, "warehouse", AppInstance.warehouse);
        Prefs.putString(AppInstance.appContext, "warehouse_privince", AppInstance.warehouseProvince);
        UserManager.getInstance().logout();
        Driver driver = new Driver();
        driver.launch();
        driver.waitFor(MainActivity.class, 30000);
        return driver;
    }

    /** Pumps until the condition holds, at most millis ms. */
    static void until(Driver driver, String what, long millis, BooleanSupplier condition) {
        driver.until(what, millis, condition);
    }

    /** The text of the shown view with this id in front, or null. */
    static String text(Driver driver, int id) {
        View v = driver.find(id);
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }

    /** What a phone reads from the QR code an ImageView shows. */
    static String scan(ImageView qr) throws Exception {
        Drawable d = qr.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        return scan(bitmap);
    }

    static String scan(Bitmap bitmap) throws Exception {
        return Driver.qrText(bitmap);
    }

    /**
     * Opens a URL as the phone's browser does, while the app runs on; the page's status and body
     * (e.g. "200 <!DOCTYPE html>...").
     */
    static String open(Driver driver, String url) throws Exception {
        String[] page = new String[1];
        Exception[] error = new Exception[1];
        Thread phone = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(20000);
                int status = c.getResponseCode();
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    page[0] = status + " " + new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                error[0] = e;
            }
        });
        phone.start();
        while (phone.isAlive()) {
            driver.pump(50);
        }
        if (error[0] != null) {
            throw error[0];
        }
        return page[0];
    }
}
