package com.synerel.vstv.ui.product;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the browsing-screen tests share: the app up at home, waiting, and reading shown texts. */
final class ListScreens {
    private ListScreens() {
    }

    /**
     * Starts the app against the shop server stand-in with a region stored, as the region choice
     * stores it, and waits for home, from where the tests start their screen as the app does.
     */
    static Driver startAtHome() {
        Driver.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Prefs.putString(app, "warehouse", "VIP_SH");
        Prefs.putString(app, "warehouse_privince", "上海");
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        Driver driver = new Driver();
        driver.launch();
        driver.waitFor(MainActivity.class, 20000);
        return driver;
    }

    static void pumpUntil(Driver driver, String what, BooleanSupplier condition) {
        driver.until(what, 10000, condition);
    }

    /** The texts of the shown TextViews with the given id under root, in layout order. */
    static List<String> texts(View root, int id) {
        return Driver.texts(root, id);
    }

    /** The text of the view with the given id inside the focused view, or null. */
    static String focused(Driver driver, int id) {
        View focus = driver.root().findFocus();
        TextView text = focus == null ? null : (TextView) focus.findViewById(id);
        return text == null ? null : String.valueOf(text.getText());
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
