package com.synerel.vstv.user;

import android.app.Activity;
import android.widget.ImageView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.shoppingcart.CartFlow;
import com.synerel.vstv.ui.user.UserCenterActivity;


import static org.junit.Assert.assertNotNull;

/**
 * What the user-centre tests share: a region stored as the region screen stores it, the app launched to
 * home, the QR codes read and opened as a phone does, and orders made through the app's own DataService.
 */
class UserFlow {
    final Driver driver = new Driver();
    /** The order numbers a test made, newest first. */
    final java.util.List<String> orderSns = new java.util.ArrayList<>();

    /** The stand-in's address, as the app's server setting names it. */
    static final String SERVER = System.getProperty("vstv.server", "http://127.0.0.1:8600");

    /** Starts the stand-in and the app with a region picked and nobody signed in, and waits for home. */
    MainActivity home() {
        Driver.startServer();
        freshProcess();
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        Prefs.putString(AppInstance.appContext, "warehouse", AppInstance.warehouse);
        Prefs.putString(AppInstance.appContext, "warehouse_privince", AppInstance.warehouseProvince);
        driver.launch();
        return driver.waitFor(MainActivity.class, 20000);
    }

    /** Home, then the user centre as the nav bar opens it. */
    UserCenterActivity userCenter() {
        UserCenterActivity.startUserCenter(home());
        return driver.waitFor(UserCenterActivity.class, 5000);
    }

    /**
     * The tests share one process, and the app keeps state in process-wide singletons: the signed-in
     * user, the default event bus (where the screens of earlier tests, never destroyed, still listen),
     * the order list's one-request-at-a-time guard (whose answer may have been dropped with an earlier
     * test's main looper), the server time and the favourites database. They start as a new process would
     * have them.
     */
    private static void freshProcess() {
        // The server time is taken once a process (the flag says so) against the clock of the test that
        // took it; Robolectric's clock starts again with every test.
        AppInstance.debugMode = false;
        if (com.synerel.vstv.shop.UserManager.getInstance().isLoggedIn()) {
            com.synerel.vstv.shop.UserManager.getInstance().logout();
        }
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field guard = com.synerel.vstv.shop.OrderListManager.class.getDeclaredField("requesting");
            guard.setAccessible(true);
            guard.setBoolean(com.synerel.vstv.shop.OrderListManager.getInstance(), false);
            // The favourites database helper is bound to an earlier test's application and files.
            java.lang.reflect.Field db = com.synerel.vstv.service.database.DatabaseHelper.class.getDeclaredField("instance");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user centre with a user signed in through its login button and the login QR. */
    UserCenterActivity signedInUserCenter() throws Exception {
        UserCenterActivity center = userCenter();
        login("DPAD_CENTER");
        return center;
    }

    /**
     * Presses the keys that show a QR code and returns the sync key the code carries, once the TV polls
     * it. The stand-in tells it: a code with the logo on it can't be read back from Robolectric's
     * legacy drawing, where the logo blots out the middle of the code.
     */
    String showQr(String keys) {
        String before = Driver.server().newestQrKey();
        driver.keys(keys);
        pumpUntil(() -> Driver.server().newestQrKey() != null && !Driver.server().newestQrKey().equals(before), 5000);
        return Driver.server().newestQrKey();
    }

    /** The text of a QR code without a logo shown in front (the feedback dialog's). */
    String qrText(int id) throws Exception {
        ImageView qr = (ImageView) driver.root().findViewById(id);
        assertNotNull("no QR code shown", qr);
        return CartFlow.qrText(qr);
    }

    /** Opens a URL as the phone does, returning the page; the HTTP status must be 200. */
    static String open(String url) throws Exception {
        return CartFlow.open(url);
    }

    /** Shows the login dialog with the keys and scans its QR code: the sign-in stand-in signs its key in. */
    void login(String keys) throws Exception {
        open(SERVER + "/m/login?k=" + showQr(keys));
        pumpUntil(() -> com.synerel.vstv.shop.UserManager.getInstance().isLoggedIn(), 15000);
        driver.pump(300);
    }

    /** Pumps the main looper until the condition holds, at most millis ms. */
    void pumpUntil(java.util.function.BooleanSupplier condition, long millis) {
        driver.until("the condition", millis, condition);
    }

    /** Runs one DataService call and returns what its callback got (failing on onFailed). */
    Object call(java.util.function.Consumer<APIUtils.APICallback> request) {
        return CartFlow.call(driver, request);
    }

    /** The signed-in user's first address, added through DataService when there is none. */
    String addressId() {
        Activity a = driver.front();
        AddressInfo[] list = (AddressInfo[]) call(cb -> DataService.getAddresss(a, cb));
        if (list.length > 0) {
            return list[0].addressId;
        }
        AddressInfo info = CartFlow.address("世纪大道1号");
        list = (AddressInfo[]) call(cb -> DataService.updateAddress(a, info, cb));
        return list[list.length - 1].addressId;
    }

    /** Puts a size into the signed-in user's cart and turns the cart into orders (unpaid, WeChat pay). */
    OrderInfo[] order(int... sizeIds) {
        Activity a = driver.front();
        String addressId = addressId();
        for (int sizeId : sizeIds) {
            call(cb -> DataService.addProductToShoppingCart(a, sizeId, 1, cb));
        }
        return (OrderInfo[]) call(cb -> DataService.orderCreateDirect(addressId, cb));
    }
}
