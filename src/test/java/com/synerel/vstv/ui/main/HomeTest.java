package com.synerel.vstv.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.service.UpdateManager;
import com.synerel.vstv.ui.product.NormalProductListActivity;
import com.synerel.vstv.ui.product.PlateBrandListActivity;
import com.synerel.vstv.ui.user.MyFavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the channel tabs and pages from the server, the keys, the retry after a failed load, the update rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final List<String> CHANNELS = Arrays.asList("精选", "推荐", "女装", "男装鞋包");

    private final Driver driver = new Driver();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void storeRegion() {
        // As the region choice stores it: a start with a region goes straight home.
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        Prefs.putString(app, "warehouse", "VIP_SH");
        Prefs.putString(app, "warehouse_privince", "上海");
    }

    private MainActivity startHome() {
        driver.launch();
        MainActivity home = driver.waitFor(MainActivity.class, 15000);
        waitForText(CHANNELS.get(CHANNELS.size() - 1), 10000);
        return home;
    }

    private void waitForText(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!driver.texts().contains(text) && System.currentTimeMillis() < end) {
            driver.pump(100);
        }
        assertTrue("shown: " + text + " in " + driver.texts(), driver.texts().contains(text));
    }

    @Test
    public void homeShowsTheServersChannelsAndDpadRightSwitchesChannel() {
        Driver.startServer();
        MainActivity home = startHome();
        List<String> texts = driver.texts();
        int first = texts.indexOf(CHANNELS.get(0));
        assertEquals(CHANNELS, texts.subList(first, first + CHANNELS.size()));
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(texts.contains("今日特卖"));

        // The first tab has the focus; right moves it to 推荐, whose page shows its plates.
        driver.keys("DPAD_RIGHT");
        assertEquals(1, pager.getCurrentItem());
        waitForText("今日特卖", 5000);
        // The tabs take one key each 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.keys("DPAD_RIGHT");
        assertEquals(2, pager.getCurrentItem());
        waitForText("女装上新", 5000);
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() {
        Driver.startServer();
        MainActivity home = startHome();
        driver.keys("BACK");
        assertEquals(app.getString(R.string.app_exit_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // 1.6 s later (the app's clock): only the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        driver.keys("BACK");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // 0.5 s later: the app ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        driver.keys("BACK");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Presses right along the focused home row, at most keys times, until cls is in front; the focus stays in the row. */
    private <T extends Activity> T rightAlongTheRowUntil(Class<T> cls, int keys) {
        View tile = driver.front().getWindow().getDecorView().findFocus();
        RecyclerView row = (RecyclerView) tile.getParent();
        assertEquals(R.id.item_recycle_view, row.getId());
        for (int i = 0; i < keys && !cls.isInstance(driver.front()); i++) {
            View focused = driver.front().getWindow().getDecorView().findFocus();
            assertEquals("key " + i + " left the row", row, focused.getParent());
            driver.keys("DPAD_RIGHT");
        }
        return driver.waitFor(cls, 5000);
    }

    @Test
    public void rightKeysStayInAPlatesRowUpToItsMoreTileWhichOpensThePlatesBrandList() {
        Driver.startServer();
        startHome();
        // 女装's page: its brand row shows 9 of the plate's 10 brands, the ninth as the "10+" tile.
        driver.keys("DPAD_RIGHT");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.keys("DPAD_RIGHT");
        waitForText("女装上新", 5000);
        driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN");
        waitForText("女装品牌", 5000);
        PlateBrandListActivity brands = rightAlongTheRowUntil(PlateBrandListActivity.class, 12);
        waitForText("共 10 个", 5000);
        assertEquals("女装品牌", ((TextView) brands.findViewById(R.id.plate_brand_list_brand_name_TV)).getText().toString());
    }

    @Test
    public void aProductRowsMoreTileOpensAllThePlatesProductsAtTheFirstTheRowLeftOut() {
        Driver.startServer();
        startHome();
        // 推荐's 今日特卖 row shows 14 of the plate's 16 products, then the "16+" tile.
        driver.keys("DPAD_RIGHT");
        waitForText("￥59", 5000); // the row's first product
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.keys("DPAD_DOWN,DPAD_DOWN");
        NormalProductListActivity list = rightAlongTheRowUntil(NormalProductListActivity.class, 20);
        waitForText("共 16 件", 5000);
        assertEquals("今日特卖", ((TextView) list.findViewById(R.id.product_list_brand_name_TV)).getText().toString());
        View first = list.getWindow().getDecorView().findFocus();
        assertEquals("碎花半身裙", ((TextView) first.findViewById(R.id.product_list_item_product_name)).getText().toString());

        // The list's left menu: its favourite products entry opens the favourites.
        list.findViewById(R.id.favorite_product_icon_container).performClick();
        driver.waitFor(MyFavoriteActivity.class, 5000);
    }

    @Test
    public void whenHomeCannotLoadTheRetryDialogLoadsItAgain() {
        Driver.stopServer();
        try {
            driver.launch();
            driver.waitFor(MainActivity.class, 15000);
            waitForText("重试", 10000);
            assertTrue(driver.texts().contains("退出"));
            assertFalse(driver.texts().contains(CHANNELS.get(0)));
        } finally {
            Driver.startServer();
        }
        driver.keys("DPAD_CENTER");
        waitForText(CHANNELS.get(CHANNELS.size() - 1), 10000);
        assertFalse(driver.texts().contains("重试"));
    }

    @Test
    public void theUpdateCheckPromptsOnlyForANewerVersion() {
        // This build is version 1.0; the server names versions with three parts.
        assertTrue(UpdateManager.needsUpdate(app, version("1.1.0")));
        assertTrue(UpdateManager.needsUpdate(app, version("2.0.0")));
        assertFalse(UpdateManager.needsUpdate(app, version("1.0.0")));
        // Only as many parts are compared as this build's version has.
        assertFalse(UpdateManager.needsUpdate(app, version("1.0.9")));
        assertFalse(UpdateManager.needsUpdate(app, version("0.9.9")));
        assertFalse("not three parts", UpdateManager.needsUpdate(app, version("1.1")));
        assertFalse(UpdateManager.needsUpdate(app, version(null)));
        assertFalse(UpdateManager.needsUpdate(app, null));
    }

    private static VersionInfo version(String version) {
        VersionInfo info = new VersionInfo();
        info.version = version;
        info.version_name = version;
        return info;
    }
}
