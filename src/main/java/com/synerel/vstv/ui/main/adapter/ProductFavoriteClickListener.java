/*
 * Handles a click on a product tile. A plate tile opens its plate through the adapter. Otherwise,
 * in mode 1 the click toggles the favourite state: the database is searched by product id, the
 * record is inserted or deleted, the like icon is redrawn, a FavoriteEvent is posted and tracking
 * and statistics are told. Mode 2 and any other mode open the plate item with different codes,
 * both passing 0 as the position.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.service.database.dbmodel.ProductDBModel;
import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;

class ProductFavoriteClickListener implements View.OnClickListener {
    final HomeProductRecycleViewItemAdapter adapter;
    final PlateItemInfo info;
    final ImageView image;
    final boolean isPlate;
    final String name;
    final int productId;

    ProductFavoriteClickListener(HomeProductRecycleViewItemAdapter homeProductRecycleViewItemAdapter, boolean flag, PlateItemInfo plateiteminfo, int i, String s, ImageView imageview) {
        adapter = homeProductRecycleViewItemAdapter;
        isPlate = flag;
        info = plateiteminfo;
        productId = i;
        name = s;
        image = imageview;
    }

    public void onClick(View view) {
        // Unlike the brand listener, the plate check comes first here, so a plate tile never
        // toggles a favourite, even in mode 1.
        if (isPlate) {
            adapter.openPlate(info, true);
        } else if (adapter.mode == 1) {
            ProductDBModel productdbmodel = (ProductDBModel) DatabaseHelper.getInstance().getProduct(productId);
            if (productdbmodel == null) {
                DatabaseHelper.getInstance().insert(new ProductDBModel(productId, name, info.getVipPrice(), info.getAgio(), info.image, info.start_time, info.end_time, false));
                LikeViewHelper.setLikeIcon(image, true, true);
                int ints[] = new int[2];
                image.getLocationInWindow(ints);
                // Adding sends the icon's window x and y with the event; removal sends 0, 0.
                de.greenrobot.event.EventBus.getDefault().post(new Event.FavoriteEvent(true, ints[0], ints[1]));
                TrackingHelper.trackWishlist(true, info);
                ApiStats.reportEvent(adapter.context, "\u6211\u8981\u6536\u85cf");
            } else {
                DatabaseHelper.getInstance().deleteProduct(productId);
                LikeViewHelper.setLikeIcon(image, true, false);
                de.greenrobot.event.EventBus.getDefault().post(new Event.FavoriteEvent(false, 0, 0));
                TrackingHelper.trackWishlist(false, info);
                ApiStats.reportEvent(adapter.context, "\u53d6\u6d88\u6536\u85cf");
            }
        } else if (adapter.mode == 2) {
            ProductNavigator.openPlateItem(adapter.context, 130, info, 0);
        } else {
            ProductNavigator.openPlateItem(adapter.context, 112, info, 0);
        }
    }
}
