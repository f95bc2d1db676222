/*
 * Tests PoolProductListActivity, started with an amount that the cart still lacks for free
 * shipping. The tests press price-band tabs by key and wait on the activity's selectedFilter,
 * priceRange, products and showLoading fields. assertPricesWithin checks every loaded product's
 * vipshop_price against a band's inclusive bounds. One test stops the server during a tab press to
 * show that a failed load leaves the previous band in place.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.synerel.vstv.ui.product.ListScreens.pumpUntil;
import static com.synerel.vstv.ui.product.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The cart's add-on products and their price tabs, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PoolProductListActivityTest {
    private Driver driver;

    @Before
    public void startApp() {
        driver = ListScreens.startAtHome();
    }

    /**
     * Bounds are inclusive at both ends. A vipshop_price that cannot be parsed throws
     * NumberFormatException, and a failure message names the product and its price.
     */
    private static void assertPricesWithin(List<com.synerel.vstv.data.model.ProductInfo> products, int min, int max) {
        for (com.synerel.vstv.data.model.ProductInfo p : products) {
            double price = Double.parseDouble(p.vipshop_price);
            assertTrue(p.product_name + " at " + price, price >= min && price <= max);
        }
    }

    @Test
    public void priceTabsReplaceTheListWithTheirBand() {
        // The amount 50 is what appears in the free-shipping tip.
        PoolProductListActivity.start(driver.front(), 50);
        PoolProductListActivity screen = driver.waitFor(PoolProductListActivity.class, 5000);
        pumpUntil(driver, "the first band", () -> screen.products != null);
        View root = screen.getWindow().getDecorView();
        assertEquals("（再购 50 元，即可免运费）", text(root, R.id.txt_price_tip));
        // Integer.MAX_VALUE as the upper bound means the first band only has to start at 50.
        assertPricesWithin(screen.products, 50, Integer.MAX_VALUE);

        View band = root.findViewById(R.id.price_filter_5);
        assertTrue(band.requestFocus());
        driver.keys("DPAD_CENTER");
        // The wait compares view identity: selectedFilter must be the tab's own view.
        pumpUntil(driver, "the 10-20 band", () -> screen.selectedFilter == band);
        assertEquals(10, screen.products.size());
        assertPricesWithin(screen.products, 10, 20);
        // The counter reads first of the ten loaded products.
        assertEquals("1/10件", text(root, R.id.txt_position_at_count));

        driver.keys("DPAD_DOWN,DPAD_CENTER");
        // Down moves to the next tab, price_filter_6, and centre chooses it. The wait needs both
        // the new priceRange and the new list of 2 products.
        pumpUntil(driver, "the band up to 10", () -> screen.priceRange == 105 && screen.products.size() == 2);
        assertSame(root.findViewById(R.id.price_filter_6), screen.selectedFilter);
        assertPricesWithin(screen.products, 0, 10);
    }

    @Test
    public void aTabWhoseLoadFailedKeepsTheOldBandAndCanBeChosenAgain() {
        PoolProductListActivity.start(driver.front(), 50);
        PoolProductListActivity screen = driver.waitFor(PoolProductListActivity.class, 5000);
        pumpUntil(driver, "the first band", () -> screen.products != null);
        int firstRange = screen.priceRange;
        View band = screen.getWindow().getDecorView().findViewById(R.id.price_filter_5);
        assertTrue(band.requestFocus());
        // Stopping the server makes the tab's load fail.
        Driver.stopServer();
        try {
            driver.keys("DPAD_CENTER");
            // showLoading going false marks the end of the failed request.
            pumpUntil(driver, "the failed load", () -> !screen.showLoading);
        } finally {
            // Restarting the server in finally keeps it up for the retry below and for later
            // tests, even if the wait times out.
            Driver.startServer();
        }
        // The failed tab must not take over priceRange.
        assertEquals(firstRange, screen.priceRange);

        // Focus is still on the same tab, so centre retries it, and with the server back up the
        // band loads.
        driver.keys("DPAD_CENTER");
        pumpUntil(driver, "the 10-20 band", () -> screen.selectedFilter == band);
        assertPricesWithin(screen.products, 10, 20);
    }
}
