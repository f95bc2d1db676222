/*
 * Drives the category screen with remote keys in Robolectric, against the shop server and region
 * that ListScreens.startAtHome sets up before each test. Each test opens the screen through open,
 * which waits until the first category is focused and the lists have settled. It then checks the
 * three columns (categories, second titles, values) and walks focus across them. Product sort
 * (type 1) leads from a third-level value to its product list, and brand sort (type 0) lists a
 * category's brands and opens a brand store in NormalProductListActivity.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.R;
import com.synerel.vstv.host.Driver;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The category screens (product sort and brand sort) against the shop server stand-in, driven by
 * the remote's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    /**
     * A new driver is made for each test by startApp, and open and every test use it for keys,
     * waits and focus reads.
     */
    private Driver driver;

    @Before
    public void startApp() {
        driver = ListScreens.startAtHome();
    }

    /**
     * Starts the screen from the front activity with the given sort type, then waits up to 5 s for
     * it to be in front and up to 10 s for focus to reach 女装, so every key sequence in the tests
     * starts from the first category.
     */
    private CategoryActivity open(int type) {
        CategoryActivity.start(driver.front(), 0, type);
        CategoryActivity screen = driver.waitFor(CategoryActivity.class, 5000);
        pumpUntil(driver, "the first category focused", () -> "女装".equals(focused(driver, R.id.txt_key)));
        // A user's first key comes after the lists have settled.
        driver.pump(500);
        return screen;
    }

    @Test
    public void productSortLeadsFromACategoryToTheProductListOfItsThirdLevel() {
        CategoryActivity screen = open(1);
        assertEquals(Arrays.asList("女装", "男装", "鞋包", "配饰"), texts(screen.keyRecyclerView, R.id.txt_key));
        assertEquals(Arrays.asList("上装", "裙装"), texts(screen.secondTitleRecyclerView, R.id.nav_item_type));
        assertEquals(Arrays.asList("T恤", "衬衫", "毛衣"), texts(screen.valueRecyclerView, R.id.name));

        // From the first category, RIGHT enters the second-title column at 上装 and DOWN enters the
        // value column at T恤; the next RIGHT then CENTER clicks 衬衫, the second value, which the
        // product list shows as its heading.
        driver.keys("DPAD_RIGHT");
        assertEquals("上装", focused(driver, R.id.nav_item_type));
        driver.keys("DPAD_DOWN");
        assertEquals("T恤", focused(driver, R.id.name));
        driver.keys("DPAD_RIGHT,DPAD_CENTER");

        NormalProductListActivity list = driver.waitFor(NormalProductListActivity.class, 5000);
        // The list's products field stays null until the list has loaded, so the assertions below
        // wait for it rather than reading an empty list.
        pumpUntil(driver, "the category's products", () -> list.products != null);
        assertEquals("衬衫", text(list.getWindow().getDecorView(), R.id.product_list_brand_name_TV));
        assertEquals(Arrays.asList("真丝印花衬衫", "棉麻衬衫"),
                texts(list.productListView, R.id.product_list_item_product_name));
    }

    @Test
    public void choosingAnotherCategoryOrSecondTitleChangesTheShownCategories() {
        CategoryActivity screen = open(1);
        // DOWN moves to 男装 and CENTER chooses it, which replaces both the second titles and the
        // values with 男装's.
        driver.keys("DPAD_DOWN,DPAD_CENTER");
        assertEquals(Arrays.asList("上装", "裤装"), texts(screen.secondTitleRecyclerView, R.id.nav_item_type));
        assertEquals(Arrays.asList("T恤", "夹克", "衬衫"), texts(screen.valueRecyclerView, R.id.name));

        // RIGHT leaves the first column; the chosen child 1 (男装) then shows the
        // select-without-focus drawable, while child 0 (女装) keeps the plain one.
        driver.keys("DPAD_RIGHT");
        // The chosen category keeps its own background while focus is elsewhere.
        assertEquals(R.drawable.category_key_list_item_select_nofocus_back,
                shadowOf(screen.keyRecyclerView.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.category_key_list_item_back,
                shadowOf(screen.keyRecyclerView.getChildAt(0).getBackground()).getCreatedFromResId());
        // Moving focus onto 裤装 is enough to refresh the values, with no CENTER press.
        driver.keys("DPAD_RIGHT");
        assertEquals("裤装", focused(driver, R.id.nav_item_type));
        assertEquals(Arrays.asList("牛仔裤", "休闲裤"), texts(screen.valueRecyclerView, R.id.name));

        // Back in the first column the chosen category is still 男装; choosing 女装 again shows its
        // own titles.
        driver.keys("DPAD_LEFT,DPAD_LEFT");
        assertEquals("男装", focused(driver, R.id.txt_key));
        // UP from 男装 reaches 女装, and CENTER makes it the chosen category again.
        driver.keys("DPAD_UP,DPAD_CENTER");
        assertEquals(Arrays.asList("上装", "裙装"), texts(screen.secondTitleRecyclerView, R.id.nav_item_type));
    }

    @Test
    public void brandSortShowsTheBrandsOfACategoryAndOpensABrandStore() {
        // In brand sort the brands load after the categories, so the test waits until the value
        // column is non-empty before reading it.
        CategoryActivity screen = open(0);
        pumpUntil(driver, "the brands of 女装", () -> !texts(screen.valueRecyclerView, R.id.name).isEmpty());
        assertEquals(Arrays.asList("春风", "米兰小镇", "橙光", "森林物语", "暖阳"),
                texts(screen.valueRecyclerView, R.id.name));

        // Three DOWN presses go from 女装 to 配饰, the fourth category; the wait holds until the
        // column shows only 配饰's single brand, 棉袜工坊.
        driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        pumpUntil(driver, "the brands of 配饰",
                () -> Arrays.asList("棉袜工坊").equals(texts(screen.valueRecyclerView, R.id.name)));

        driver.keys("DPAD_RIGHT");
        assertEquals("棉袜工坊", focused(driver, R.id.name));
        driver.keys("DPAD_CENTER");
        NormalProductListActivity list = driver.waitFor(NormalProductListActivity.class, 5000);
        pumpUntil(driver, "the brand store's products", () -> list.products != null);
        assertEquals("棉袜工坊", text(list.getWindow().getDecorView(), R.id.product_list_brand_name_TV));
        // The total line shows the brand store's item count in the form 共 N 件, here 36.
        assertEquals("共 36 件", text(list.getWindow().getDecorView(), R.id.normal_product_list_total_TV));
    }
}
