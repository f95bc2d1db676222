/*
 * Tests the detail screen of special-plate products, each test starting at home and opening a
 * product the way a home plate click does. open waits for the buy button, shown tests whether a
 * view is in the hierarchy, and idle advances the main looper's clock with no key pressed. The
 * tests cover the price texts and the path to PurchaseActivity and its QR code, the pager going
 * full screen after 15 idle seconds, a video section giving way to the carousel, and the buy
 * button's not-started and sold-out states.
 */
package com.synerel.vstv.ui.product;

import android.os.Looper;
import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.synerel.vstv.ui.product.ProductScreens.SERVER;
import static com.synerel.vstv.ui.product.ProductScreens.scan;
import static com.synerel.vstv.ui.product.ProductScreens.startAtHome;
import static com.synerel.vstv.ui.product.ProductScreens.text;
import static com.synerel.vstv.ui.product.ProductScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a product of the special plates: image pager, video, bottom nav and buy layer. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceProductDetailActivityTest {

    /** Opens a product as a click on a home plate item of a special plate does. */
    private static void open(Driver d, String pid) {
        // With false as the third argument, where the normal-plate tests pass true, the choice
        // detail opens; the other arguments are passed as given.
        ProductNavigator.openProductDetail(d.front(), pid, false, 304, false);
        d.waitFor(ChoiceProductDetailActivity.class, 10000);
        // The buy button exists only once the detail has loaded, so every later text read by id
        // finds its views.
        until(d, "the buy button", 10000, () -> d.find(R.id.btn_instantly_have) != null);
    }

    private static boolean shown(Driver d, int id) {
        return d.find(id) != null;
    }

    /** Lets time pass with no key pressed. */
    private static void idle(Driver d, int seconds) {
        // idleFor moves the main looper's clock forward by whole seconds, so delayed tasks such as
        // the 15 s full-screen timer fire; the short pump then lets the resulting layout changes
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        d.pump(100);
    }

    @Test
    public void aSpecialPlateProductShowsItsPriceAndBuysFromTheBuyButton() throws Exception {
        Driver d = startAtHome();
        open(d, "2007");
        assertEquals("羊毛混纺针织衫", text(d, R.id.txt_product_name));
        assertEquals("意式通勤优雅随行", text(d, R.id.txt_solgan));
        assertEquals("￥239", text(d, R.id.txt_vip_price));
        assertEquals("￥799", text(d, R.id.txt_market_price));
        // The button is found before its text is final, so the test waits for 立即抢购 instead of
        // reading it once.
        until(d, "the buy button", 10000, () -> "立即抢购".equals(text(d, R.id.btn_instantly_have)));
        assertTrue(shown(d, R.id.imgs_view_pager));

        d.keys("DPAD_UP"); // from the bottom nav to the buy button
        assertTrue(d.find(R.id.btn_instantly_have).isFocused());
        d.keys("DPAD_CENTER");
        d.waitFor(PurchaseActivity.class, 10000);
        until(d, "the sizes", 10000, () -> d.texts().containsAll(java.util.Arrays.asList("S", "M", "L", "XL")));
        assertEquals("羊毛混纺针织衫", text(d, R.id.txt_product_name));

        d.keys("DPAD_RIGHT,DPAD_CENTER"); // 手机扫码下单: the purchase QR carries the device token
        // scan decodes the QR image to its text, and the assertion requires that text to end with
        // the mcid parameter carrying this device's token.
        until(d, "the purchase QR", 10000, () -> d.find(R.id.img_qr) != null);
        String buy = scan((ImageView) d.find(R.id.img_qr));
        assertTrue(buy, buy.endsWith("&mcid=" + AppConfig.getDeviceToken()));
    }

    @Test
    public void afterFifteenIdleSecondsThePagerGoesFullScreenAndOkOrBackShrinksIt() {
        Driver d = startAtHome();
        open(d, "2007");
        // to_left and to_right exist only in the full-screen pager, so their absence while the
        // bottom nav shows marks the shrunk state.
        assertFalse(shown(d, R.id.to_left));
        assertTrue(shown(d, R.id.product_detail_activity_bottom_nav));

        // 16 s is one second past the 15 s idle limit.
        idle(d, 16);
        until(d, "the full-screen pager", 5000, () -> shown(d, R.id.to_left) && shown(d, R.id.to_right));
        d.keys("DPAD_CENTER");
        until(d, "the shrunk pager", 5000, () -> !shown(d, R.id.to_left) && shown(d, R.id.product_detail_activity_bottom_nav));

        d.keys("DPAD_CENTER"); // a key on the shrunk pager starts its 15 s again
        idle(d, 16);
        until(d, "the full-screen pager", 5000, () -> shown(d, R.id.to_left));
        d.keys("BACK");
        until(d, "the shrunk pager", 5000, () -> !shown(d, R.id.to_left));
        // BACK on the full-screen pager only shrinks it and leaves this screen in front; the 600
        // ms pump lets it settle before a second BACK returns home.
        assertTrue(d.front() instanceof ChoiceProductDetailActivity);
        d.pump(600);
        d.keys("BACK");
        d.waitFor(MainActivity.class, 5000);
    }

    @Test
    public void aVideoSectionPlaysAndAtItsEndTheNextSectionShows() {
        Driver d = startAtHome();
        // ShadowMediaPlayer gives this URL a 3000 ms length and a 200 ms preparation delay, so the
        // video's end, and the switch to the carousel, come well inside the waits.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER + "/video/p2018.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 200));
        open(d, "2018"); // 透气网面运动鞋: its video section comes before the carousel

        ChoiceProductDetailActivity screen = (ChoiceProductDetailActivity) d.front();
        until(d, "the video playing", 10000, () -> screen.videoView.isPlaying());
        assertTrue(shown(d, R.id.video));
        assertFalse(shown(d, R.id.video_loading_bar));

        // After its 3 s of play the video ends, and the pager replaces the video view.
        until(d, "the carousel after the video", 10000, () -> shown(d, R.id.imgs_view_pager) && !shown(d, R.id.video));
        assertFalse(screen.videoView.isPlaying());
        assertFalse(shown(d, R.id.to_left)); // shown shrunk, as a section starts
    }

    @Test
    public void theBuyLayerFollowsTheSaleTimesAndStock() {
        Driver d = startAtHome();
        open(d, "2033"); // brand 星河 starts selling tomorrow
        until(d, "the not-started state", 10000, () -> "即将开售".equals(text(d, R.id.btn_instantly_have)));
        assertEquals("距开售还有", text(d, R.id.txt_tip_for_time));
        // Before the sale starts the button shows but is disabled.
        assertFalse(d.find(R.id.btn_instantly_have).isEnabled());

        // BACK leaves the detail so the second product opens from the screen behind it.
        d.keys("BACK");
        open(d, "2008"); // no size in stock
        until(d, "the sold-out state", 10000, () -> "已抢光".equals(text(d, R.id.btn_instantly_have)));
        // Sold out, the button cannot take focus, so no remote key reaches it.
        assertFalse(d.find(R.id.btn_instantly_have).isFocusable());
    }
}
