/*
 * Tests the search screen under Robolectric against a local server. Setup stores a region, waits
 * for home, opens search from it and blocks until the hot words have loaded, so each test starts
 * with the recommended and hot-word layouts filled. Keys are typed by focusing an on-screen key,
 * found by its text or by id, and pressing centre; results are read back from which layouts are
 * shown, from the input text and from the screens the suggestions and items open. pumpUntil gives
 * every asynchronous step up to 10 s.
 */
package com.synerel.vstv.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;
import com.synerel.vstv.ui.product.NormalProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen against the shop server stand-in: the on-screen keyboard, the suggestions of
 * the typed letters, delete and clear, the empty layout, and the screens its lists open.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Driver driver;
    private SearchActivity search;

    @Before
    public void openSearch() {
        Driver.startServer();
        // A region is stored, as the region choice stores it, so the app starts at home.
        Context app = RuntimeEnvironment.getApplication();
        Prefs.putString(app, "warehouse", "VIP_SH");
        Prefs.putString(app, "warehouse_privince", "上海");
        AppInstance.warehouse = "VIP_SH";
        AppInstance.warehouseProvince = "上海";
        driver = new Driver();
        driver.launch();
        driver.waitFor(MainActivity.class, 20000);
        // The search screen is started from whatever activity is in front, here home.
        SearchActivity.start(driver.front());
        search = driver.waitFor(SearchActivity.class, 5000);
        pumpUntil("the hot words", () -> search.hasHotWords);
    }

    @Test
    public void typedLettersSuggestFromTheCatalogAndASuggestionOpensItsProductList() {
        // From the C key three rights land on F, so the input reads CF; this count depends on the
        // keyboard's layout.
        press("C");
        driver.keys("DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
        assertEquals("CF", input());
        pumpUntil("the suggestions of CF", () -> shown(R.id.search_result_CV));
        assertEquals("春风", firstSuggestion());

        // Right from the keyboard moves the focus into the suggestions, and centre opens the first
        // one, 春风, as a product list.
        driver.keys("DPAD_RIGHT,DPAD_CENTER");
        NormalProductListActivity list = driver.waitFor(NormalProductListActivity.class, 5000);
        // Waits for the list's products field to be set, the sign that its load has answered.
        pumpUntil("the brand's products", () -> list.products != null);
        assertEquals("春风", text(list, R.id.product_list_brand_name_TV));
        assertEquals("共 4 件", text(list, R.id.normal_product_list_total_TV));
    }

    @Test
    public void deleteTakesOffTheLastLetterAndClearEmptiesTheInput() {
        press("C");
        press("F");
        pumpUntil("the suggestions of CF", () -> shown(R.id.search_result_CV));

        press(R.id.search_key_delete);
        assertEquals("C", input());
        // "C" also leads to the other brands and categories whose initials start with it.
        pumpUntil("the suggestions of C", () -> search.resultAdapter.getItemCount() > 1);

        press(R.id.search_key_clean);
        assertFalse(shown(R.id.search_input_show_TV));
        assertTrue(shown(R.id.search_input_hint_TV));
        assertFalse(shown(R.id.search_result_CV));
        assertTrue(shown(R.id.search_recommand_layout));
        assertTrue(shown(R.id.search_hot_words_layout));

        // Delete on the empty input changes nothing.
        press(R.id.search_key_delete);
        assertTrue(shown(R.id.search_input_hint_TV));
    }

    @Test
    public void lettersWithoutAMatchShowTheEmptyLayoutBesideTheHotWords() {
        press("Z");
        pumpUntil("the empty layout", () -> shown(R.id.search_result_empty_layout));
        assertFalse(shown(R.id.search_result_CV));
        assertTrue(shown(R.id.search_hot_words_layout));
        assertFalse(shown(R.id.search_recommand_layout));
    }

    @Test
    public void withoutANetworkTheScreenSaysSoAndShowsTheSuggestionsAgain() {
        ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the screen see no connection when it next
        // queries.
        shadowOf(cm).setActiveNetworkInfo(null);
        press("X");
        // Pumps until the latest toast is the network error text; before any toast the comparison
        // is simply false.
        pumpUntil("the network error", () -> "当前网络异常，请检查网络设置".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(R.id.search_recommand_layout));
        assertTrue(shown(R.id.search_hot_words_layout));
        assertFalse(shown(R.id.search_result_empty_layout));
        assertFalse(shown(R.id.search_result_CV));
    }

    @Test
    public void hotWordsAndRecommendedItemsOpenTheirScreens() {
        // The hot word is found by its text, wherever it sits inside the hot-words layout.
        click(findText(search.hotWordsLayout, "连衣裙"));
        NormalProductListActivity words = driver.waitFor(NormalProductListActivity.class, 5000);
        pumpUntil("the hot word's products", () -> words.products != null);
        assertEquals("共 4 件", text(words, R.id.normal_product_list_total_TV));
        // BACK returns to search, and the test keeps using the search object from setup
        // afterwards.
        driver.keys("BACK");
        driver.waitFor(SearchActivity.class, 5000);

        // The fourth recommended item is the brand 春风, the first a product.
        ViewGroup recommended = search.findViewById(R.id.search_recommend_products_layout);
        // Children are taken by position: index 3 is a brand and opens a product list, index 0 is
        // a product and opens its detail screen.
        click(recommended.getChildAt(3));
        NormalProductListActivity brand = driver.waitFor(NormalProductListActivity.class, 5000);
        pumpUntil("the brand's products", () -> brand.products != null);
        assertEquals("春风", text(brand, R.id.product_list_brand_name_TV));
        driver.keys("BACK");
        driver.waitFor(SearchActivity.class, 5000);

        click(recommended.getChildAt(0));
        Intent detail = driver.waitFor(NormalProductDetailActivity.class, 5000).getIntent();
        assertEquals("2003", detail.getStringExtra("tag_gid"));
    }

    /** Moves focus to a key of the on-screen keyboard and presses the remote's centre key. */
    private void press(String key) {
        // findText returns null when no key has this text, and requestFocus then throws a
        // NullPointerException.
        findText(search.findViewById(R.id.search_keyboard_layout), key).requestFocus();
        driver.keys("DPAD_CENTER");
    }

    private void press(int id) {
        search.findViewById(id).requestFocus();
        driver.keys("DPAD_CENTER");
    }

    /** Focuses a view and presses centre on it, as the remote does. */
    private void click(View v) {
        // Fails at once if the view cannot take focus, since centre would otherwise act on
        // whatever had it.
        assertTrue(v.requestFocus());
        driver.keys("DPAD_CENTER");
    }

    private String input() {
        return String.valueOf(((TextView) search.findViewById(R.id.search_input_show_TV)).getText());
    }

    private String firstSuggestion() {
        ViewGroup list = search.findViewById(R.id.search_result_CV);
        // Reads the title of child 0 among the suggestion list's views.
        return String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.list_item_search_result_title)).getText());
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so a hidden parent layout counts as not shown.
        return search.findViewById(id).isShown();
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one, or null if none does; contentEquals compares characters, so styled text matches
     * its plain form.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void pumpUntil(String what, BooleanSupplier condition) {
        // Every wait uses a 10 s limit, with the label passed along to Driver.until.
        driver.until(what, 10000, condition);
    }
}
