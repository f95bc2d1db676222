/*
 * Tests the full-screen 360° video page by starting DegreeVideoActivity with an intent whose extra
 * is a CategoryProductDetail, keyed by that class's simple name. Before each open,
 * ShadowMediaPlayer is given either a length or an exception for the video URL, which decides
 * whether the page plays and loops or closes with a toast.
 */
package com.synerel.vstv.ui.product;

import android.content.Intent;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static com.synerel.vstv.ui.product.ProductScreens.SERVER;
import static com.synerel.vstv.ui.product.ProductScreens.startAtHome;
import static com.synerel.vstv.ui.product.ProductScreens.text;
import static com.synerel.vstv.ui.product.ProductScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 360° video of a product, full screen with its name. */
@RunWith(RobolectricTestRunner.class)
public class DegreeVideoActivityTest {

    private static void open(Driver d, String url) {
        CategoryProductDetail detail = new CategoryProductDetail();
        // The name carries spaces at both ends, and the first test expects the page to show it
        // trimmed as 轻便跑步鞋.
        detail.product_name = " 轻便跑步鞋 ";
        detail.url_360 = url;
        d.front().startActivity(new Intent(d.front(), DegreeVideoActivity.class)
                .putExtra(CategoryProductDetail.class.getSimpleName(), detail));
        // The pump lets the new activity start before the caller waits for it.
        d.pump(200);
    }

    @Test
    public void theVideoLoopsWithTheProductNameAndOkPausesAndResumesIt() {
        Driver d = startAtHome();
        String url = SERVER + "/video/v602.mp4";
        // A 2000 ms video with a 100 ms preparation delay, registered before open so the page's
        // player finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 100));
        open(d, url);
        DegreeVideoActivity screen = d.waitFor(DegreeVideoActivity.class, 5000);
        assertEquals("轻便跑步鞋", text(d, R.id.product_name));
        until(d, "the video playing", 5000, () -> screen.videoView.isPlaying());

        d.keys("DPAD_CENTER");
        assertFalse(screen.videoView.isPlaying());
        d.keys("DPAD_CENTER");
        assertTrue(screen.videoView.isPlaying());

        // 2500 ms runs past the 2000 ms end, so a video still playing at a position under 2000 has
        // started over.
        d.pump(2500); // past its end it starts again
        assertTrue(screen.videoView.isPlaying());
        assertTrue(screen.videoView.getCurrentPosition() < 2000);

        d.keys("BACK");
        d.waitFor(MainActivity.class, 5000);
    }

    @Test
    public void aVideoThatCannotPlayClosesThePage() {
        Driver d = startAtHome();
        String url = SERVER + "/video/v603.mp4";
        // Preparing this URL throws, so the page closes back to home and shows the
        // can_not_play_video toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no network"));
        open(d, url);
        d.waitFor(MainActivity.class, 5000);
        assertEquals(d.front().getString(R.string.can_not_play_video), ShadowToast.getTextOfLatestToast());
    }
}
