/*
 * Handles a click on a brand tile. In mode 1 the click toggles the favourite state: it looks the
 * brand up in the local database, inserts or deletes the record, redraws the like icon, posts a
 * FavoriteEvent and reports to tracking and statistics. In any other mode the click navigates
 * instead, to the plate's brand list for a plate tile or to the plate item otherwise.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.service.database.dbmodel.BrandDBModel;
import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.product.PlateBrandListActivity;

class BrandFavoriteClickListener implements View.OnClickListener {
    final HomeBrandRecycleViewItemAdapter adapter;
    final PlateItemInfo info;
    final ImageView image;
    final boolean isPlate;
    final String name;
    final int position;

    BrandFavoriteClickListener(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter, int i, String s, PlateItemInfo plateiteminfo, ImageView imageview, boolean flag) {
        adapter = homeBrandRecycleViewItemAdapter;
        position = i;
        name = s;
        info = plateiteminfo;
        image = imageview;
        isPlate = flag;
    }

    public void onClick(View view) {
        if (adapter.mode == 1) {
            // The lookup, the insert and the delete all use the position given at construction as
            // the key, so that number must identify the same brand in all three calls.
            BrandDBModel branddbmodel = (BrandDBModel) DatabaseHelper.getInstance().getBrand(position);
            if (branddbmodel == null) {
                DatabaseHelper.getInstance().insert(new BrandDBModel(position, name, info.image, info.getAgio(), info.start_time, info.end_time, false));
                LikeViewHelper.setLikeIcon(image, true, true);
                int ints[] = new int[2];
                image.getLocationInWindow(ints);
                // Adding a favourite sends the icon's window x and y with the event, while removal
                // sends 0, 0.
                de.greenrobot.event.EventBus.getDefault().post(new Event.FavoriteEvent(true, ints[0], ints[1]));
                TrackingHelper.trackWishlist(true, info);
                ApiStats.reportEvent(adapter.context, "\u6211\u8981\u6536\u85cf");
            } else {
                DatabaseHelper.getInstance().deleteBrand(position);
                LikeViewHelper.setLikeIcon(image, true, false);
                de.greenrobot.event.EventBus.getDefault().post(new Event.FavoriteEvent(false, 0, 0));
                TrackingHelper.trackWishlist(false, info);
                ApiStats.reportEvent(adapter.context, "\u53d6\u6d88\u6536\u85cf");
            }
        } else if (isPlate) {
            PlateBrandListActivity.start(adapter.context, 2, adapter.plateInfo.plate_name, adapter.position, true);
        } else if (adapter.mode == 2) {
            ProductNavigator.openPlateItem(adapter.context, 130, info, adapter.position);
        } else {
            ProductNavigator.openPlateItem(adapter.context, 112, info, adapter.position);
        }
    }
}
