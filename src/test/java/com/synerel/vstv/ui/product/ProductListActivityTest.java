/*
 * Tests ProductListActivity as ProductNavigator.openPlateItem reaches it from home, for a plate
 * item marked not normal. brandItem builds that item. One test checks that the brand's products
 * are shown in a row and that one can be opened. The other checks that a brand id the server
 * refuses shows the server's message and leaves MainActivity in front.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.synerel.vstv.ui.product.ListScreens.focused;
import static com.synerel.vstv.ui.product.ListScreens.pumpUntil;
import static com.synerel.vstv.ui.product.ListScreens.text;
import static com.synerel.vstv.ui.product.ListScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The product list of a brand that is not "normal", opened from a home plate item as the app
 * opens it, against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    private Driver driver;

    @Before
    public void startApp() {
        driver = ListScreens.startAtHome();
    }

    /**
     * isNormal false is what sends openPlateItem to ProductListActivity rather than the normal
     * list; end_time is set to "0".
     */
    private static PlateItemInfo brandItem(int brandId) {
        PlateItemInfo item = new PlateItemInfo();
        item.brand_id = brandId;
        item.isNormal = false;
        item.end_time = "0";
        return item;
    }

    @Test
    public void aBrandItemShowsTheBrandsProductsInARowAndOpensOne() {
        ProductNavigator.openPlateItem(driver.front(), 305, brandItem(104), 0);
        ProductListActivity screen = driver.waitFor(ProductListActivity.class, 5000);
        // Waiting for a focused product means the row has loaded and key presses reach it.
        pumpUntil(driver, "a product focused", () -> screen.listView.getFocusedChild() != null);
        assertEquals("青木", text(screen.getWindow().getDecorView(), R.id.product_list_brand_name_TV));
        // Names are read from attached rows in layout order.
        assertEquals(Arrays.asList("修身直筒牛仔裤", "水洗破洞牛仔裤", "工装休闲裤", "印花短袖T恤"),
                texts(screen.listView, R.id.product_list_item_product_name));

        driver.keys("DPAD_RIGHT");
        // Right moves focus one product along, from the first to the second.
        assertEquals("水洗破洞牛仔裤", focused(driver, R.id.product_list_item_product_name));
        driver.keys("DPAD_CENTER");
        ChoiceProductDetailActivity detail = driver.waitFor(ChoiceProductDetailActivity.class, 5000);
        // Comparing getClass exactly rules out a subclass of ChoiceProductDetailActivity.
        assertEquals(ChoiceProductDetailActivity.class, detail.getClass());
    }

    @Test
    public void aBrandTheServerRefusesShowsItsMessageAndStaysHome() {
        // Brand 999 is one the server refuses.
        ProductNavigator.openPlateItem(driver.front(), 305, brandItem(999), 0);
        // The server's own message (code above 1000) takes the place of the default one.
        pumpUntil(driver, "the message", () -> driver.texts().contains("品牌不存在"));
        // The message comes with a close button.
        assertTrue(driver.texts().contains("关闭"));
        // No list screen was opened, so home stays in front.
        assertTrue(driver.front() instanceof MainActivity);
    }
}
