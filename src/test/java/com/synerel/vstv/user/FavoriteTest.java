/*
 * Covers favourites kept in the local DatabaseHelper. One test builds a bare row of home product
 * tiles in favourites mode, toggles a product by clicking its tile and finds it on the user
 * centre's favourites screen. The other seeds expired and current products and brands, then runs
 * the sync service that the launch starts. Start and end times are Unix seconds made relative to
 * now by seconds(), so the sale windows hold whenever the tests run.
 */
package com.synerel.vstv.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.FavoriteSyncService;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.service.database.dbmodel.BrandDBModel;
import com.synerel.vstv.service.database.dbmodel.ProductDBModel;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.main.adapter.HomeProductRecycleViewItemAdapter;
import com.synerel.vstv.ui.user.MyFavoriteActivity;
import com.synerel.vstv.ui.user.UserCenterActivity;
import com.synerel.vstv.view.HorizontalNumberMoveRecyclerView;
import com.synerel.vstv.view.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: kept in the local database, toggled on product tiles, listed, and dropped once expired. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Returns Unix time in seconds shifted by offset: for example, seconds(-86400) is a day ago
     * and seconds(5 * 86400) is five days ahead.
     */
    private static String seconds(long offset) {
        return String.valueOf(System.currentTimeMillis() / 1000 + offset);
    }

    @Test
    public void aProductFavouritedOnItsTileIsListedInMyFavorites() {
        UserFlow flow = new UserFlow();
        // The home activity is kept to start the user centre from it later.
        MainActivity home = flow.home();

        // A row of product tiles in the favourites mode (mode 1) of the home rows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalNumberMoveRecyclerView row = new HorizontalNumberMoveRecyclerView(host, null);
        row.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        host.setContentView(row, new ViewGroup.LayoutParams(960, 400));
        HomeProductRecycleViewItemAdapter adapter = new HomeProductRecycleViewItemAdapter(host, 0, 5, null);
        row.setAdapter(adapter);
        PlateItemInfo item = new PlateItemInfo();
        item.product_id = 2003;
        item.setName("雪纺碎花连衣裙");
        item.vip_price = "159";
        item.agio = "3.2折";
        // Starting a day ago and ending in five days keeps the product inside its sale window.
        item.start_time = seconds(-86400);
        item.end_time = seconds(5 * 86400);
        adapter.setItems(new PlateItemInfo[] {item}, 1);
        // Idling the main looper runs the pending layout, so getChildAt(0) returns the bound tile.
        shadowOf(Looper.getMainLooper()).idle();
        View tile = row.getChildAt(0);
        View heart = tile.findViewById(R.id.list_item_favorite);
        // The heart stays hidden while product 2003 is not in the database.
        assertEquals(View.GONE, heart.getVisibility());

        // In this mode a click toggles the favourite: this first click stores product 2003 and
        // shows the heart, and the second one at the end removes it.
        tile.performClick();
        assertNotNull(DatabaseHelper.getInstance().getProduct(2003));
        assertEquals(View.VISIBLE, heart.getVisibility());

        // The user centre's 我的收藏, below the login button at the end of the first row.
        UserCenterActivity.startUserCenter(home);
        flow.driver.waitFor(UserCenterActivity.class, 5000);
        flow.driver.keys("DPAD_DOWN");
        assertTrue(flow.driver.find(R.id.item_favorite).isFocused());
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(MyFavoriteActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.find(R.id.list_item_product_name) != null, 5000);
        // The name is read from the MarqueeTextView's text field, and the absent empty-list view
        // below shows that the list is not empty.
        assertEquals("雪纺碎花连衣裙", String.valueOf(((MarqueeTextView) flow.driver.find(R.id.list_item_product_name)).text));
        assertTrue(flow.driver.texts().toString(), flow.driver.texts().containsAll(java.util.Arrays.asList("收藏的商品", "￥159")));
        assertNull(flow.driver.find(R.id.empty_shopchart));

        // A second click takes it out again.
        tile.performClick();
        // The same tile is still held after the screens in between, so its second click removes
        // the stored product.
        assertNull(DatabaseHelper.getInstance().getProduct(2003));
    }

    @Test
    public void theSyncServiceStartedAtLaunchDropsOnlyExpiredFavourites() {
        UserFlow flow = new UserFlow();
        flow.home();
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Product 2001 and brand 101 ended an hour ago, while product 2003 and brand 102 end a day
        // from now, so only the first product and the first brand are expired.
        db.insert(new ProductDBModel(2001, "纯棉圆领短袖T恤", "59", "3折", null, seconds(-3 * 86400), seconds(-3600), false));
        db.insert(new ProductDBModel(2003, "雪纺碎花连衣裙", "159", "3.2折", null, seconds(-86400), seconds(86400), false));
        db.insert(new BrandDBModel(101, "春风", null, "2.9折起", seconds(-3 * 86400), seconds(-3600), false));
        db.insert(new BrandDBModel(102, "米兰小镇", null, "2.8折起", seconds(-86400), seconds(86400), false));

        Intent started = null;
        // Drains the application's queue of started services and keeps the last intent aimed at
        // FavoriteSyncService; other services started at launch are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (FavoriteSyncService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("the launch starts the favourites sync", started);
        // Robolectric records a started service without running it, so the recorded intent is
        // given to a built service and startCommand is called by hand.
        Robolectric.buildService(FavoriteSyncService.class, started).create().startCommand(0, 1);

        // The test polls until both expired rows are gone before checking the current ones.
        flow.pumpUntil(() -> db.getProduct(2001) == null && db.getBrand(101) == null, 5000);
        assertNotNull(db.getProduct(2003));
        assertNotNull(db.getBrand(102));
        List<ProductDBModel> products = db.getPage(ProductDBModel.class, 0, 10);
        // Only product 2003 remains, and a page of 10 from offset 0 holds all of it.
        assertEquals(1, products.size());
        assertFalse(db.getPage(BrandDBModel.class, 0, 10).isEmpty());
    }
}
