package com.synerel.vstv.ui.shoppingcart;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.main.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The steps the cart and checkout tests share, each through the app's own code: the app started with
 * a region stored, a user signed in by scanning the login dialog's QR code (the sign-in stand-in),
 * sizes put into the cart with the call PurchaseFragment makes, and the cart opened as the app opens it.
 */
public final class CartFlow {
    public final Driver driver = new Driver();

    /** Starts the app with a region stored as the region choice stores it, and signs a new user in. */
    public CartFlow signedIn() throws Exception {
        Driver.startServer();
        // The app's singletons outlive a test: a user signed in by an earlier one is signed out.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海市";
        Prefs.putString(AppInstance.appContext, "warehouse", AppInstance.warehouse);
        Prefs.putString(AppInstance.appContext, "warehouse_privince", AppInstance.warehouseProvince);
        driver.launch();
        driver.waitFor(MainActivity.class, 20000);
        UserManager.getInstance().requireLogin(driver.front(), ok -> { }, 0);
        driver.pump(100);
        open(qrText(R.id.content_qr_img));
        until(() -> UserManager.getInstance().isLoggedIn(), 15000);
        driver.pump(300);
        return this;
    }

    /**
     * Finishes the app's activities as it does itself, so that their presenters and listeners leave
     * the app's singletons (EventBus, the cart countdown) before the next test, and signs the user out.
     */
    public void close() {
        AppInstance.activityManager.finishAllActivities();
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        driver.pump(300);
    }

    /** Puts sizeNum of the size into the signed-in user's cart, as PurchaseFragment's add-to-cart does. */
    public CartFlow add(int sizeId, int sizeNum) {
        Activity a = driver.front();
        call(cb -> DataService.addProductToShoppingCart(a, sizeId, sizeNum, cb));
        return this;
    }

    /** Gives the signed-in user an address, with the call the address screens make. */
    public CartFlow withAddress() {
        return withAddress("世纪大道1号");
    }

    public CartFlow withAddress(String street) {
        Activity a = driver.front();
        AddressInfo info = address(street);
        call(cb -> DataService.updateAddress(a, info, cb));
        return this;
    }

    /** A default address in Shanghai on the street, as the phone's address page sends it. */
    public static AddressInfo address(String street) {
        AddressInfo info = new AddressInfo();
        info.consignee = "张三";
        info.mobile = "13900000000";
        info.areaId = "310115";
        info.areaName = "上海市.上海市.浦东新区";
        info.address = street;
        info.postCode = "200120";
        info.transportDay = "ANY";
        info.isDefault = "true";
        return info;
    }

    /** Opens the cart as the left menu and "go to cart" do, and waits for its content or empty state. */
    public ShoppingCartActivity openCart() {
        ShoppingCartActivity.start(driver.front(), 170);
        ShoppingCartActivity cart = driver.waitFor(ShoppingCartActivity.class, 5000);
        until(() -> cart.findViewById(R.id.txt_count_down).isShown()
                || cart.findViewById(R.id.empty_container).isShown(), 5000);
        driver.pump(200);
        return cart;
    }

    /** The text of a shown view in front. */
    public String text(int id) {
        View v = driver.find(id);
        if (v == null) {
            throw new AssertionError("view " + id + " not shown; in front:\n" + driver.dump());
        }
        return String.valueOf(((TextView) v).getText());
    }

    /** The texts of the shown views with the id in front, in layout order. */
    public java.util.List<String> texts(int id) {
        return Driver.texts(driver.root(), id);
    }

    /** Pumps the main looper until the condition holds, at most millis ms. */
    public void until(BooleanSupplier condition, long millis) {
        driver.until("the condition", millis, condition);
    }

    /** Runs one DataService call and returns what its callback got; fails on onFailed. */
    public Object call(Consumer<APIUtils.APICallback> request) {
        return call(driver, request);
    }

    /** Runs one DataService call, pumping the driver's looper, and returns what its callback got. */
    public static Object call(Driver driver, Consumer<APIUtils.APICallback> request) {
        final Object[] out = new Object[1];
        final ParamEntry[] failed = new ParamEntry[1];
        request.accept(new APIUtils.APICallback() {
            @Override
            public void onSuccess(Object data) {
                out[0] = data == null ? "" : data;
            }

            @Override
            public void onFailed(ParamEntry status) {
                failed[0] = status;
            }
        });
        driver.until("the server's answer", 10000, () -> out[0] != null || failed[0] != null);
        if (failed[0] != null) {
            throw new AssertionError("request failed: " + failed[0].getCode() + " " + failed[0].getText());
        }
        return out[0];
    }

    /** The text of the QR code an image view in front shows, read as a phone's camera reads it. */
    public String qrText(int id) throws Exception {
        return qrText(driver.root().findViewById(id));
    }

    public static String qrText(View view) throws Exception {
        return Driver.qrText(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
    }

    /** Opens a URL as the phone's browser does and returns the page; the status must be 200. */
    public static String open(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status != 200) {
                throw new AssertionError(status + " " + page);
            }
            return page;
        }
    }

    /** A path on the shop server stand-in, as a URL. */
    public static String server(String path) {
        return System.getProperty("vstv.server", "http://127.0.0.1:8600") + path;
    }
}
