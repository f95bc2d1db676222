/*
 * Reacts to focus changes on a product tile. It reports the change to the parent adapter, scales
 * the tile through the recycler view (1.1 on gain, 1.0 on loss), tracks focusedPosition and hides
 * the badge while focused. In mode 1 it also redraws the like icon from the database. The title
 * marquee runs only while the tile is focused.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.view.MarqueeTextView;

class ProductItemFocusListener implements View.OnFocusChangeListener {
    final HomeProductRecycleViewItemAdapter adapter;
    final ImageView badge;
    final boolean isLast;
    final int lastPosition;
    final int position;
    final ImageView shadow;
    final MarqueeTextView titleView;

    ProductItemFocusListener(HomeProductRecycleViewItemAdapter homeProductRecycleViewItemAdapter, int i, ImageView imageview, boolean flag, ImageView imageview1, int j, MarqueeTextView marqueetextview) {
        adapter = homeProductRecycleViewItemAdapter;
        position = i;
        badge = imageview;
        isLast = flag;
        shadow = imageview1;
        lastPosition = j;
        titleView = marqueetextview;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        boolean flag1;
        boolean flag;
        // Unlike the brand listener, this call has no null check, so parentAdapter must be set
        // before a tile can take focus. With spanCount 5, position 10 reports a row start and
        // position 11 does not.
        adapter.parentAdapter.onRowFocus(adapter.position, position, position % adapter.spanCount == 0, hasFocus);
        if (hasFocus) {
	        adapter.recyclerView.onItemFocusGained(view, position, 1.1f);
            adapter.focusedPosition = position;
            badge.setVisibility(4);
        } else {
	        adapter.recyclerView.onItemFocusLost(view, position, 1.0f);
            adapter.focusedPosition = adapter.selectedPosition;
            if (isLast) {
                badge.setVisibility(4);
            } else {
                badge.setVisibility(0);
            }
        }
        if (adapter.mode == 1) {
            ImageView imageview = shadow;
            if (hasFocus) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            if (DatabaseHelper.getInstance().getProduct(lastPosition) == null) {
                flag = false;
            } else {
                flag = true;
            }
            LikeViewHelper.setLikeIcon(imageview, flag1, flag);
        }
        titleView.setMarquee(hasFocus);
    }
}
