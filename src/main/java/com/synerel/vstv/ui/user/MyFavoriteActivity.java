/*
 * Shows the favorite products and brands stored in the local database as showcase plates, reusing
 * the home-screen adapter. loadFavorites turns database rows into plates. onCreate passes them to
 * setChannelData and shows the empty view when there are none. Key presses reach the adapter
 * before the activity.
 */
package com.synerel.vstv.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.service.database.dbmodel.BrandDBModel;
import com.synerel.vstv.service.database.dbmodel.ProductDBModel;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.adapter.HomeRecycleViewAdapter;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.ShowcaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity {
    ShowcaseRecyclerView favoriteList;
    HomeRecycleViewAdapter favoriteAdapter;
    LinearLayout emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_activity);
        favoriteList = (ShowcaseRecyclerView) findViewById(R.id.my_favorite_listview);
        favoriteAdapter = new HomeRecycleViewAdapter(this, null, favoriteList);
        emptyView = (LinearLayout) findViewById(R.id.empty_shopchart);
        favoriteList.setAdapter(favoriteAdapter);
        // A null result means both favorite tables are empty. The adapter still receives the null
        // before the empty view is shown.
        ArrayList<PlateInfo> list = loadFavorites();
        favoriteAdapter.setChannelData(2, null, list);
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter's dispatchKey runs first, and only keys it does not handle reach the default
        // handling.
        return favoriteAdapter.dispatchKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FocusView.findFocusView(this, R.id.main_focusView);
        CpPage.enter(new CpPage("page_viptv_wish_list"));
    }

    /**
     * Returns null when both counts are 0. Otherwise it returns one or two plates, products first
     * as type 1 and then brands as type 2, so a plate's index depends on which tables have rows.
     * Example: 3 products and 0 brands give a single type 1 plate.
     */
    ArrayList<PlateInfo> loadFavorites() {
        int productCount = DatabaseHelper.getInstance().getProductCount();
        int brandCount = DatabaseHelper.getInstance().getBrandCount();

        boolean emptySet = (productCount == 0 && brandCount == 0);
        if (emptySet) {
            return null;
        }
        ArrayList<PlateInfo> list = new ArrayList<PlateInfo>();
        if(productCount > 0){
            PlateInfo plateInfo = new PlateInfo();
            plateInfo.plate_name = "收藏的商品";
            plateInfo.type = 1;
            // Each plate's array length comes from the page returned by getPage(…, 0, 100), not
            // from productCount, so every array slot is filled by the loop.
            List<ProductDBModel> productList = DatabaseHelper.getInstance().getPage(ProductDBModel.class, 0, 100);
            plateInfo.list = new PlateItemInfo[productList.size()];
            for (int i = 0; i < productList.size(); i++) {
                PlateItemInfo plateItemInfo = new PlateItemInfo();
                ProductDBModel productDBModel = productList.get(i);
                plateItemInfo.vip_price = productDBModel.price;
                plateItemInfo.agio = productDBModel.agio;
                plateItemInfo.image = productDBModel.image;
                plateItemInfo.setName(productDBModel.name);
                // Product items carry the row id as product_id and the stored price as vip_price,
                // plus the discount, image, name, time window and isNormal flag.
                plateItemInfo.product_id = productDBModel._id.intValue();
                plateItemInfo.start_time = productDBModel.startTime;
                plateItemInfo.end_time = productDBModel.endTime;
                plateItemInfo.isNormal = productDBModel.isNormal;
                plateInfo.list[i] = plateItemInfo;
            }
            list.add(plateInfo);
        }
        if(brandCount > 0){
            PlateInfo plateInfo = new PlateInfo();
            plateInfo.plate_name = "收藏的品牌";
            plateInfo.type = 2;
            // Brands are read the same way from their own table with the same paging arguments.
            List<BrandDBModel> brandList = DatabaseHelper.getInstance().getPage(BrandDBModel.class, 0, 100);
            plateInfo.list = new PlateItemInfo[brandList.size()];
            for (int i = 0; i < brandList.size(); i++) {
                PlateItemInfo plateItemInfo = new PlateItemInfo();
                BrandDBModel brandDBModel = brandList.get(i);
                plateItemInfo.agio = brandDBModel.agio;
                plateItemInfo.image = brandDBModel.brandImage;
                plateItemInfo.setName(brandDBModel.name);
                // Brand items use the row id as brand_id and take their image from brandImage.
                // vip_price is not set for brands.
                plateItemInfo.brand_id = brandDBModel._id.intValue();
                plateItemInfo.start_time = brandDBModel.startTime;
                plateItemInfo.end_time = brandDBModel.endTime;
                plateItemInfo.isNormal = brandDBModel.isNormal;
                plateInfo.list[i] = plateItemInfo;
            }
            list.add(plateInfo);
        }
        return list;
    }
}
