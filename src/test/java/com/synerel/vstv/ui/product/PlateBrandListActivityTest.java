/*
 * Tests PlateBrandListActivity, opened through its static start method with a type, a title, a
 * plate id and a flag. The tests read the activity's plateItems and listView together with the
 * texts on screen. One test pages through a plate's brands by key and opens a brand. The other
 * checks that type 1 shows an ad header in place of the title bar.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.synerel.vstv.ui.product.ListScreens.pumpUntil;
import static com.synerel.vstv.ui.product.ListScreens.text;
import static org.junit.Assert.assertEquals;

/** A plate's "more brands" list and a featured ad's brand list, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlateBrandListActivityTest {
    private Driver driver;

    @Before
    public void startApp() {
        // Each test starts from home with a new Driver.
        driver = ListScreens.startAtHome();
    }

    @Test
    public void morePlateBrandsListAllLoadedBrandsAndOpenTheChosenBrand() {
        PlateBrandListActivity.start(driver.front(), 2, "品牌特卖", 303, false);
        PlateBrandListActivity screen = driver.waitFor(PlateBrandListActivity.class, 5000);
        // A focused child shows that the brands have loaded and focus has been placed, so key
        // presses after this land on a brand.
        pumpUntil(driver, "a brand focused", () -> screen.listView.getFocusedChild() != null);
        View root = screen.getWindow().getDecorView();
        assertEquals("品牌特卖", text(root, R.id.plate_brand_list_brand_name_TV));
        assertEquals("共 8 个", text(root, R.id.plate_brand_list_total_TV));
        // Recording the toast count here lets the test see whether moving down makes another
        // request.
        int toasts = ShadowToast.shownToastCount();

        // Down twice and then right moves focus to a brand further into the grid.
        driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT");
        // The one page held every brand, so moving down asks for no other.
        assertEquals(8, screen.plateItems.size());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // getChildAdapterPosition maps the focused view to its index in plateItems; a child index
        // would differ from that once rows have been recycled.
        int position = screen.listView.getChildAdapterPosition(screen.listView.getFocusedChild());
        String brand = screen.plateItems.get(position).getName();
        driver.keys("DPAD_CENTER");
        NormalProductListActivity list = driver.waitFor(NormalProductListActivity.class, 5000);
        pumpUntil(driver, "the brand's products", () -> list.products != null);
        // The brand's product list must carry the name of the brand that held focus.
        assertEquals(brand, text(list.getWindow().getDecorView(), R.id.product_list_brand_name_TV));
        assertEquals("共 4 件", text(list.getWindow().getDecorView(), R.id.normal_product_list_total_TV));
    }

    @Test
    public void aFeaturedAdsBrandListShowsTheAdHeaderInsteadOfTheTitleBar() {
        // Type 1 with plate 502 opens the featured-ad layout.
        PlateBrandListActivity.start(driver.front(), 1, "品牌精选", 502, false);
        PlateBrandListActivity screen = driver.waitFor(PlateBrandListActivity.class, 5000);
        View root = screen.getWindow().getDecorView();
        // The title bar is GONE, not just invisible, so the header takes its space.
        assertEquals(View.GONE, root.findViewById(R.id.title_bar_layout).getVisibility());
        assertEquals("品牌精选", text(root, R.id.featured_recommend_header_title));
        assertEquals("大牌好货 限时特卖", text(root, R.id.featured_recommend_header_des));
        assertEquals(4, screen.plateItems.size());
    }
}
