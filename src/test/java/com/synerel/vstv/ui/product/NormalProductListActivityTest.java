/*
 * Tests NormalProductListActivity under Robolectric by pressing remote keys through a Driver and
 * reading both the activity's fields (products, sortType, productListView) and the texts it shows.
 * Each test opens a list through one of the activity's static start methods. front() waits until
 * the first page has arrived before anything is asserted, and down() waits for scrolling to stop
 * between presses. The paging test treats an unchanged toast count as its sign that nothing
 * further was asked of the server.
 */
package com.synerel.vstv.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.synerel.vstv.ui.product.ListScreens.pumpUntil;
import static com.synerel.vstv.ui.product.ListScreens.text;
import static com.synerel.vstv.ui.product.ListScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The product grid against the shop server stand-in: paging, sorting, filtering, the empty state
 * and opening a product.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalProductListActivityTest {
    /**
     * A new Driver is made for each test by startApp, so no test inherits another's screens.
     */
    private Driver driver;

    @Before
    public void startApp() {
        driver = ListScreens.startAtHome();
    }

    /**
     * Waits up to 5000 ms for the list to come to the front, then until products is non-null (the
     * first page has been stored), then pumps 300 ms more so the rows can be bound before their
     * texts are read.
     */
    private NormalProductListActivity front() {
        NormalProductListActivity list = driver.waitFor(NormalProductListActivity.class, 5000);
        pumpUntil(driver, "the first page", () -> list.products != null);
        driver.pump(300);
        return list;
    }

    private View root(NormalProductListActivity list) {
        // The decor view is used as the search root because the total count, sort buttons and
        // filter labels sit outside the RecyclerView.
        return list.getWindow().getDecorView();
    }

    private List<String> shownPrices(NormalProductListActivity list) {
        // Only rows attached to the RecyclerView are read, so this gives the prices on screen in
        // layout order, not the whole of products.
        return texts(list.productListView, R.id.product_list_item_product_price);
    }

    /** Presses DOWN as a user does, once the list has stopped scrolling from the last press. */
    private void down(NormalProductListActivity list) {
        // Waiting for SCROLL_STATE_IDLE after each press means every press starts from a still
        // list, so a press is not swallowed by a scroll that is still running.
        driver.keys("DPAD_DOWN");
        pumpUntil(driver, "the list to settle",
                () -> list.productListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Focuses a view and presses the remote's centre key on it. */
    private void press(View v) {
        // Asserting that focus was taken makes the test fail here, rather than letting DPAD_CENTER
        // act on whatever view held focus before.
        assertTrue(v.requestFocus());
        driver.keys("DPAD_CENTER");
    }

    @Test
    public void scrollingDownLoadsTheNextPageOnceAndStopsAtTheLast() {
        NormalProductListActivity.startCategoryList(driver.front(), null, "411", "袜子");
        NormalProductListActivity list = front();
        // With 36 in total and 32 on the first page, the second page must hold the remaining 4.
        assertEquals("共 36 件", text(root(list), R.id.normal_product_list_total_TV));
        assertEquals(32, list.products.size());

        // The loop stops as soon as all 36 have loaded and is capped at 10 presses so it cannot
        // run forever.
        for (int i = 0; i < 10 && list.products.size() < 36; i++) {
            down(list);
        }
        pumpUntil(driver, "the second page", () -> list.products.size() == 36);
        // The toast count is recorded only after the last page has arrived, so that later presses
        // are compared against it.
        int toasts = ShadowToast.shownToastCount();

        // Four more presses at the bottom must change neither the product count nor the toast
        // count.
        for (int i = 0; i < 4; i++) {
            down(list);
        }
        assertEquals(36, list.products.size());
        assertEquals("no page asked for past the last", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void sortingByPriceOrdersTheListAndAnItemOpensItsDetail() {
        NormalProductListActivity.startCategoryList(driver.front(), null, "411", "袜子");
        NormalProductListActivity list = front();
        // Default order starts 9, 20, 31, 42.
        assertEquals(Arrays.asList("￥9", "￥20", "￥31", "￥42"), shownPrices(list).subList(0, 4));

        press(list.findViewById(R.id.product_list_sort_price_up));
        // The wait is on index 1 because the first price is ￥9 in both the default and the
        // price-up order, so index 0 would match before the list had changed.
        pumpUntil(driver, "the price-up order", () -> shownPrices(list).get(1).equals("￥10"));
        assertEquals(Arrays.asList("￥9", "￥10", "￥11", "￥12"), shownPrices(list).subList(0, 4));
        // sortType 1 means price up here; the brand test below waits for 2 after pressing price
        // down.
        assertEquals(1, list.sortType);

        press(list.findViewById(R.id.product_list_sort_price_down));
        pumpUntil(driver, "the price-down order", () -> shownPrices(list).get(0).equals("￥49"));
        assertEquals(Arrays.asList("￥49", "￥48", "￥46", "￥45"), shownPrices(list).subList(0, 4));

        // Child 0 is the first attached row, which shows products.get(0) once the list has been
        // re-sorted.
        press(list.productListView.getChildAt(0));
        NormalProductDetailActivity detail = driver.waitFor(NormalProductDetailActivity.class, 5000);
        // product_id is joined to "" to compare it as a String with the tag_gid extra.
        assertEquals(list.products.get(0).product_id + "", detail.getIntent().getStringExtra("tag_gid"));
    }

    @Test
    public void aBrandFilterNarrowsTheListAndALaterSortKeepsIt() {
        NormalProductListActivity.startAllProductList(driver.front(), "品牌特卖", 303);
        NormalProductListActivity list = front();
        assertEquals("共 32 件", text(root(list), R.id.normal_product_list_total_TV));

        press(list.findViewById(R.id.product_list_filter_brand));
        // The popup is found from driver.root(), not the list's decor view, and the wait is for
        // all 9 options to be bound.
        pumpUntil(driver, "the brand filter", () -> texts(driver.root(), R.id.list_item_filter_name).size() == 9);
        assertEquals("全部品牌", texts(driver.root(), R.id.list_item_filter_name).get(0));
        View milan = null;
        View popup = driver.root().findViewById(R.id.product_list_filter_popup_recyclerview);
        // Only the popup's attached children are searched.
        for (int i = 0; i < ((android.view.ViewGroup) popup).getChildCount(); i++) {
            View option = ((android.view.ViewGroup) popup).getChildAt(i);
            if ("米兰小镇".equals(text(option, R.id.list_item_filter_name))) {
                milan = option;
            }
        }
        press(milan);
        pumpUntil(driver, "the brand's products", () -> list.products.size() == 4);
        assertEquals("共 4 件", text(root(list), R.id.normal_product_list_total_TV));
        // After a brand is chosen, the filter button shows that brand's name in place of its
        // label.
        assertEquals("米兰小镇", text(root(list), R.id.product_list_filter_brand));

        press(list.findViewById(R.id.product_list_sort_price_down));
        // The wait is on sortType 2, not on prices. The assertion that follows checks the whole
        // list, so it must still hold only the brand's 4 products, now in descending order.
        pumpUntil(driver, "the price-down order", () -> list.sortType == 2);
        assertEquals(Arrays.asList("￥259", "￥239", "￥149", "￥129"), shownPrices(list));
    }

    @Test
    public void aBrandsTimeRowCountsToTheStartOrToAnEndWithinAWeek() {
        // 春风 sells for under six more days, 星河 starts tomorrow, 海风 sells for over a week more.
        NormalProductListActivity.startBrandList(driver.front(), 101, "春风", 0, 0);
        NormalProductListActivity onSale = front();
        // isShown requires this view and all its ancestors to be visible.
        assertTrue(onSale.findViewById(R.id.product_list_time_layout).isShown());
        assertTrue(text(root(onSale), R.id.product_list_rapidProductText).contains("天"));

        // Each brand list is started from the one before it, so the lists stack and front()
        // returns the newest.
        NormalProductListActivity.startBrandList(onSale, 109, "星河", 0, 0);
        NormalProductListActivity coming = front();
        assertTrue(text(root(coming), R.id.product_list_rapidProductText).startsWith("距离开售还剩"));

        NormalProductListActivity.startBrandList(coming, 107, "海风", 0, 0);
        NormalProductListActivity later = front();
        // For a brand selling for more than a week, the time row is GONE rather than merely
        // hidden.
        assertEquals(View.GONE, later.findViewById(R.id.product_list_time_layout).getVisibility());
    }

    @Test
    public void anEmptyListSaysSoAndItsButtonLeaves() {
        // The search term "ZZ" is expected to match nothing.
        NormalProductListActivity.startSearchList(driver.front(), "ZZ", "ZZ", null, 120);
        NormalProductListActivity list = front();
        assertTrue(driver.texts().contains("很抱歉，此品牌卖完了。"));
        // No view is focused explicitly; the empty state's button is expected to hold focus
        // already.
        driver.keys("DPAD_CENTER");
        // isFinishing is checked straight after the key, before any pumping, so the button must
        // finish the activity at once.
        assertTrue(list.isFinishing());
        driver.waitFor(MainActivity.class, 5000);
    }
}
