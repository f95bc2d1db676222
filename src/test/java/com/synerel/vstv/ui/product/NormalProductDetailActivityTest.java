/*
 * Tests the normal product detail from three entry points: a home plate click through
 * ProductNavigator.openProductDetail, launchDetail with an already fetched detail, and
 * launchFromAd. Each test starts at home, opens a product, waits for its buy button, and then
 * reads texts by id and moves focus with remote keys. The tests cover prices and sale countdowns,
 * the buy button's buyable, sold-out, not-started and ended states, the 360° video, and the help
 * buttons' size chart, parameters and about-us pages.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.view.FullScreenVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.synerel.vstv.ui.product.ProductScreens.startAtHome;
import static com.synerel.vstv.ui.product.ProductScreens.text;
import static com.synerel.vstv.ui.product.ProductScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The detail of a product of the "normal" plates, opened from home or from an ad. */
@RunWith(RobolectricTestRunner.class)
public class NormalProductDetailActivityTest {

    /** Opens a product's detail as a click on a home plate item does, and waits for its buy button. */
    private static void open(Driver d, String gid, boolean saleOut) {
        // true as the third argument opens the normal detail, and saleOut is passed as the plate's
        // sold-out mark.
        ProductNavigator.openProductDetail(d.front(), gid, true, 302, saleOut);
        d.waitFor(NormalProductDetailActivity.class, 10000);
        until(d, "the buy button", 10000, () -> d.find(R.id.btn_instantly_have) != null);
    }

    private static View buyButton(Driver d) {
        // Looked up on the front activity at each call, so it returns the button of whichever
        // detail is in front.
        return d.front().findViewById(R.id.btn_instantly_have);
    }

    @Test
    public void aProductFromHomeShowsItsPriceAndSaleAndItsBuyButtonOpensThePurchaseWithItsSizes() {
        Driver d = startAtHome();
        open(d, "2001", false);
        assertEquals("纯棉圆领短袖T恤", text(d, R.id.txt_product_name));
        assertEquals("59", text(d, R.id.txt_vip_price));
        assertEquals("￥199", text(d, R.id.txt_market_price));
        assertEquals("商品编号：SN2001", text(d, R.id.product_spu));
        // The pattern needs hour, minute and second parts, for example …12时 5分 30秒….
        assertTrue(text(d, R.id.product_rapidProductText).matches(".*时 \\d+分 \\d+秒.*")); // the sale ends within the week
        assertEquals("立即抢购", text(d, R.id.btn_instantly_have));

        // along the images to the right, up to the help buttons, up to the buy button
        d.keys("DPAD_RIGHT,DPAD_RIGHT,DPAD_UP,DPAD_UP");
        assertTrue(buyButton(d).isFocused());
        d.keys("DPAD_CENTER");
        d.waitFor(PurchaseActivity.class, 10000);
        // The purchase screen lists its sizes after it opens, so the test waits until S to XL are
        // all shown.
        until(d, "the sizes", 10000, () -> d.texts().containsAll(Arrays.asList("S", "M", "L", "XL")));
        assertEquals("纯棉圆领短袖T恤", text(d, R.id.txt_product_name));
    }

    @Test
    public void aSoldOutProductOffersNoBuyButton() {
        Driver d = startAtHome();
        open(d, "2008", false); // 百褶中长半身裙: no size in stock
        until(d, "the sold-out state", 10000, () -> "已抢光".equals(text(d, R.id.btn_instantly_have)));
        // The sold-out button is disabled and cannot take focus, so no key path reaches it.
        assertFalse(buyButton(d).isEnabled());
        assertFalse(buyButton(d).isFocusable());

        d.keys("DPAD_CENTER,DPAD_CENTER"); // OK on the image, OK in the image viewer
        d.pump(1000);
        // Neither OK press leaves the detail, because nothing can be bought.
        assertTrue(d.front() instanceof NormalProductDetailActivity);
    }

    @Test
    public void theBuyButtonFollowsTheSaleTimesAndThePlatesSoldOutMark() {
        Driver d = startAtHome();
        open(d, "2033", false); // brand 星河 starts selling tomorrow
        until(d, "the not-started state", 10000, () -> "即将开售".equals(text(d, R.id.btn_instantly_have)));
        assertEquals("距开售还有", text(d, R.id.txt_tip_for_time));
        assertTrue(text(d, R.id.product_rapidProductText).matches(".*时 \\d+分 \\d+秒.*")); // counting down to the start
        assertFalse(buyButton(d).isEnabled());

        d.keys("BACK");
        open(d, "2001", true); // in stock, but the plate marks it sold out
        // The plate's mark alone decides the state here: the text is read at once, with no wait on
        // stock.
        assertEquals("已抢光", text(d, R.id.btn_instantly_have));
        assertFalse(buyButton(d).isEnabled());

        // a detail handed over with the goods id, whose sale ended an hour ago
        d.keys("BACK");
        // A one-element array lets the anonymous callback store its result in a local that is
        // effectively final.
        NormalProductDetail[] detail = new NormalProductDetail[1];
        // Fetches product 2001's detail through the data service; if onFailed runs, detail[0]
        // stays null and the wait below times out.
        DataService.getNormalProductDetail(d.front(), 2, "2001", new APIUtils.APICallback() {
            @Override
            public void onSuccess(Object data) {
                detail[0] = (NormalProductDetail) data;
            }

            @Override
            public void onFailed(ParamEntry errors) {
            }
        });
        until(d, "the product detail", 10000, () -> detail[0] != null);
        // sell_time_to is in seconds since the epoch; current seconds minus 3600 sets the end one
        // hour back, for example 1000000 s now gives 996400.
        detail[0].sell_time_to = String.valueOf(System.currentTimeMillis() / 1000 - 3600);
        // The fetched detail is passed in with the goods id, so the screen shows the altered end
        // time.
        NormalProductDetailActivity.launchDetail(d.front(), "2001", detail[0], 302, false);
        d.waitFor(NormalProductDetailActivity.class, 10000);
        until(d, "the ended state", 10000, () -> "活动已结束".equals(text(d, R.id.btn_instantly_have)));
        assertFalse(buyButton(d).isEnabled());
    }

    @Test
    public void aProductWithA360VideoIsMarkedOnHomeAndItsVideoPlaysFirstAndOkPausesAndResumesIt() {
        Driver d = startAtHome();
        // Home's channels have loaded once 男装鞋包 is shown.
        until(d, "the channels", 10000, () -> d.texts().contains("男装鞋包"));
        d.keys("DPAD_RIGHT"); // 推荐: of 今日特卖's products, 雪纺碎花连衣裙 and 修身直筒牛仔裤 have a 360° video
        // Exactly two 360° flags must be shown on the plate.
        until(d, "the 360° marks", 10000, () -> Driver.texts(d.root(), R.id.img_360_flag).size() == 2);

        open(d, "2003", false);
        until(d, "the video playing", 10000,
                () -> d.find(R.id.video_view) != null && ((FullScreenVideoView) d.find(R.id.video_view)).isPlaying());
        FullScreenVideoView video = (FullScreenVideoView) d.find(R.id.video_view);
        // With a 360° video the video's parent holds focus first, so OK pauses and resumes the
        // video.
        assertTrue(d.find(R.id.video_view_parent).isFocused());
        d.keys("DPAD_CENTER");
        assertFalse(video.isPlaying());
        d.keys("DPAD_CENTER");
        assertTrue(video.isPlaying());
    }

    @Test
    public void anAdOpensItsProductWhoseSizesAreBought() {
        Driver d = startAtHome();
        NormalProductDetailActivity.launchFromAd(d.front(), 503, 113); // the featured ad 爆款跑鞋
        d.waitFor(NormalProductDetailActivity.class, 10000);
        until(d, "the buy button", 10000, () -> "立即抢购".equals(text(d, R.id.btn_instantly_have)));
        assertEquals("轻便跑步鞋", text(d, R.id.txt_product_name));

        d.keys("DPAD_CENTER,DPAD_CENTER"); // OK on the image, OK in the image viewer buys
        d.waitFor(PurchaseActivity.class, 10000);
        // The ad's product is a shoe, so the purchase screen lists sizes 38 to 43.
        until(d, "the sizes", 10000, () -> d.texts().containsAll(Arrays.asList("38", "39", "40", "41", "42", "43")));
    }

    @Test
    public void theHelpButtonsShowTheSizeChartTheParametersAndAboutUs() {
        Driver d = startAtHome();
        open(d, "2001", false);
        d.keys("DPAD_RIGHT,DPAD_RIGHT,DPAD_UP,DPAD_LEFT,DPAD_LEFT"); // to 尺码表
        assertEquals("尺码表", text(d, R.id.help_size_btn));
        d.keys("DPAD_CENTER");
        until(d, "the size chart", 5000, () -> d.find(R.id.table_container) != null);
        assertTrue(d.texts().containsAll(Arrays.asList("尺码", "胸围(cm)", "S", "84", "XL", "96")));

        d.keys("BACK,DPAD_RIGHT,DPAD_CENTER"); // 商品参数
        until(d, "the parameters", 5000, () -> d.texts().contains("100%棉"));
        assertTrue(d.texts().containsAll(Arrays.asList("材质", "版型", "修身", "颜色", "白色")));

        d.keys("BACK,DPAD_RIGHT,DPAD_CENTER"); // 关于我们
        // The about-us page is open once its content image is in the hierarchy.
        until(d, "about us", 5000, () -> d.find(R.id.img_for_content) != null);
        d.keys("BACK");
        // After BACK closes about us, focus returns to its help button.
        assertTrue(d.find(R.id.help_aboutus_btn).isFocused());
    }
}
