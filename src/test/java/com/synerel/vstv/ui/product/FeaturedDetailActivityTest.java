/*
 * Tests the featured channel screen reached from home's 精选 page. startAtTheFeaturedVideo starts
 * the server and calls CartFlow.open on the featured URL before startAtHome, then waits for the
 * page's video to play. openChannelOne presses DOWN and OK to reach FeaturedDetailActivity on
 * 优选1台, and playing waits for a channel name together with the loading tip going away.
 * ShadowMediaPlayer sets the video lengths, per URL through videoLengths, or makes them fail
 * through exceptions, and these decide when a channel ends and which channel plays next.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.shoppingcart.CartFlow;
import com.synerel.vstv.view.FullScreenVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;

import static com.synerel.vstv.ui.product.ProductScreens.SERVER;
import static com.synerel.vstv.ui.product.ProductScreens.startAtHome;
import static com.synerel.vstv.ui.product.ProductScreens.text;
import static com.synerel.vstv.ui.product.ProductScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The featured video channel: a full-screen video a channel, its linked products or brands. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedDetailActivityTest {

    /**
     * Builds the player's data source for a video id; for example, v601 gives SERVER +
     * "/video/v601.mp4", the same form the exceptions are keyed on.
     */
    private static DataSource video(String vid) {
        return DataSource.toDataSource(SERVER + "/video/" + vid + ".mp4");
    }

    /** The stand-in's videos as the host plays them, v601 and v602 of the given lengths (ms), the others 30 s. */
    private static void videoLengths(int v601, int v602) {
        // The provider answers every source, reading its URL from DataSource's private dataSource
        // field by reflection; with videoLengths(9000, 3000), v601 lasts 9000 ms, v602 3000 ms and
        // any other URL 30000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            return Driver.video(url.endsWith("/v601.mp4") ? v601 : url.endsWith("/v602.mp4") ? v602 : 30000);
        });
    }

    /** Starts at home with the 精选 page in its video template (the stand-in's hook), its first video playing. */
    private static Driver startAtTheFeaturedVideo() throws Exception {
        // The server is started before CartFlow.open calls it, and that call comes before
        // startAtHome so home opens after it.
        Driver.startServer();
        CartFlow.open(SERVER + "/stub/featured?type=0");
        Driver d = startAtHome();
        // Waits up to 15 s for both the page's left layout and a playing video view.
        until(d, "the featured video playing", 15000, () -> d.find(R.id.left_laoyut) != null
                && ((FullScreenVideoView) d.find(R.id.video_view)).isPlaying());
        return d;
    }

    /** Opens channel 1 as a user does: down onto the featured video, OK. */
    private static FeaturedDetailActivity openChannelOne(Driver d) {
        // DOWN moves onto the featured video and OK opens its channel.
        d.keys("DPAD_DOWN,DPAD_CENTER");
        return d.waitFor(FeaturedDetailActivity.class, 10000);
    }

    private static void playing(Driver d, FeaturedDetailActivity screen, String channel) {
        until(d, channel + " playing", 10000, () -> screen.videoView.isPlaying() && channel.equals(text(d, R.id.vip_channel_serial)));
        // A playing video is not enough: the loading layout must also have left the hierarchy
        // before keys are sent.
        until(d, "the loading tip gone", 5000, () -> d.find(R.id.video_loading_layout) == null);
    }

    @Test
    public void theChannelPlaysAndOkShowsItsProductsWhichOpenTheirDetail() throws Exception {
        Driver d = startAtTheFeaturedVideo();
        FeaturedDetailActivity screen = openChannelOne(d);
        playing(d, screen, "优选1台");
        assertEquals("订购热线：400-000-0000", text(d, R.id.phone));

        // OK on a playing channel opens its linked products in the bottom list; 优选1台 links four
        // products.
        d.keys("DPAD_CENTER");
        until(d, "the linked products", 5000, () -> d.find(R.id.recycler_view_bottom) != null
                && d.texts().containsAll(Arrays.asList("纯棉圆领短袖T恤", "条纹宽松T恤", "雪纺碎花连衣裙", "法式方领连衣裙")));
        // RIGHT moves from the first product to the second, 条纹宽松T恤, and OK opens its detail.
        d.keys("DPAD_RIGHT,DPAD_CENTER");
        d.waitFor(NormalProductDetailActivity.class, 10000);
        until(d, "the product", 10000, () -> "条纹宽松T恤".equals(text(d, R.id.txt_product_name)));

        d.keys("BACK");
        d.waitFor(FeaturedDetailActivity.class, 5000);
        // Coming back from the detail, the channel's video must play again.
        until(d, "the video playing again", 10000, () -> screen.videoView.isPlaying());
    }

    @Test
    public void upOpensTheChannelListWhereAnotherChannelIsPicked() throws Exception {
        Driver d = startAtTheFeaturedVideo();
        FeaturedDetailActivity screen = openChannelOne(d);
        playing(d, screen, "优选1台");
        d.keys("DPAD_CENTER,BACK"); // the first key opens the products, back closes them
        d.pump(1000);

        // UP opens the channel list on the left; two DOWN presses move from 优选1台 to 优选3台, and OK
        // plays it.
        d.keys("DPAD_UP");
        until(d, "the channel list", 5000, () -> d.find(R.id.recycler_view_left) != null);
        d.keys("DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        playing(d, screen, "优选3台");
        d.keys("BACK"); // closes the channel list
        d.pump(1000);
        d.keys("DPAD_CENTER"); // channel 3 shows brands
        until(d, "the linked brands", 5000, () -> d.find(R.id.list_item_brand_name) != null);
        // OK on the first linked brand opens its product list.
        d.keys("DPAD_CENTER");
        d.waitFor(NormalProductListActivity.class, 10000);
    }

    @Test
    public void atTheEndOfAVideoTheNextChannelPlaysAndWithAPanelOpenItIsAskedFirst() throws Exception {
        Driver d = startAtTheFeaturedVideo();
        // Storing this key marks the control hint as already seen, so the returning-user path
        // runs.
        Prefs.putString(AppInstance.appContext, "first_show_control_key", "first_show_control_key"); // seen before
        // 9 s for 优选1台 and 3 s for 优选2台 put both channel ends inside the waits.
        videoLengths(9000, 3000);
        FeaturedDetailActivity screen = openChannelOne(d);
        playing(d, screen, "优选1台");
        // the products open by themselves for a returning user and close after 3 s; then the countdown
        until(d, "the countdown to the next channel", 8000, () -> d.find(R.id.countdown_play_tip_contianer) != null);
        assertEquals("优选1台", text(d, R.id.vip_channel_serial));
        assertEquals("优选2台", text(d, R.id.countdown_play_tip_channel));
        assertEquals("轻便跑鞋上脚体验", text(d, R.id.countdown_play_tip_channel_des));
        // The countdown must show between 1 and 5 seconds left, in mm:ss form.
        assertTrue(text(d, R.id.time_countdown).matches("00:0[1-5]"));

        playing(d, screen, "优选2台");
        d.keys("DPAD_CENTER"); // the products are open at the end of the video
        until(d, "the play-next question", 10000, () -> d.find(R.id.btn_ok) != null);
        // OK answers the question, and playback moves on to 优选3台.
        d.keys("DPAD_CENTER");
        playing(d, screen, "优选3台");
    }

    @Test
    public void whenNoVideoPlaysTheErrorDialogOffersToRetry() throws Exception {
        Driver d = startAtTheFeaturedVideo();
        // All three channel videos fail to prepare, so no channel can play.
        for (String vid : new String[] {"v601", "v602", "v603"}) {
            ShadowMediaPlayer.addException(video(vid), new IOException("no network"));
        }
        FeaturedDetailActivity screen = openChannelOne(d);
        until(d, "the error dialog", 15000, () -> d.find(R.id.btn_retry) != null);
        assertFalse(screen.videoView.isPlaying());

        // Resetting ShadowMediaPlayer's static state drops the registered exceptions, and
        // videoLengths then gives every URL a length again.
        ShadowMediaPlayer.resetStaticState(); // the network is back
        videoLengths(30000, 30000);
        until(d, "the retry button focused", 5000, () -> d.find(R.id.btn_retry).isFocused());
        d.keys("DPAD_CENTER");
        // After the retry, 优选3台 plays and the dialog is gone.
        playing(d, screen, "优选3台");
        assertTrue(d.find(R.id.btn_retry) == null);
    }
}
