/*
 * Reacts to focus changes on a brand tile. It tells the parent adapter, when one is set, about the
 * change and scales the tile through the recycler view (1.1 on gain, 1.0 on loss). It also keeps
 * focusedPosition in step, sets the badge's visibility and, in mode 1, redraws the like icon from
 * the database. The title marquee runs only while the tile is focused.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.view.MarqueeTextView;

class BrandItemFocusListener implements View.OnFocusChangeListener {
    final HomeBrandRecycleViewItemAdapter adapter;
    final ImageView badge;
    final boolean isLast;
    final int lastPosition;
    final int position;
    final ImageView shadow;
    final MarqueeTextView titleView;

    BrandItemFocusListener(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter, int i, boolean flag, ImageView imageview, ImageView imageview1, int j, MarqueeTextView marqueetextview) {
        adapter = homeBrandRecycleViewItemAdapter;
        position = i;
        isLast = flag;
        badge = imageview;
        shadow = imageview1;
        lastPosition = j;
        titleView = marqueetextview;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        boolean flag1;
        boolean flag;
        if (adapter.parentAdapter != null) {
            // The third argument is true for a tile in the first column: with columns 4, positions
            // 0, 4 and 8 pass true and position 5 passes false.
            adapter.parentAdapter.onRowFocus(adapter.gridSpan, position, position % adapter.columns == 0, hasFocus);
        }
        if (hasFocus) {
	        adapter.recyclerView.onItemFocusGained(view, position, 1.1f);
            adapter.focusedPosition = position;
            if (isLast) {
                badge.setVisibility(4);
            } else {
                badge.setVisibility(4);
            }
        } else {
	        adapter.recyclerView.onItemFocusLost(view, position, 1.0f);
            // On focus loss, focusedPosition falls back to the adapter's selectedPosition rather
            // than keeping this tile's position.
            adapter.focusedPosition = adapter.selectedPosition;
            if (isLast) {
                badge.setVisibility(4);
            } else {
                badge.setVisibility(View.VISIBLE);;
            }
        }
        if (adapter.mode == 1) {
            ImageView imageview = shadow;
            if (hasFocus) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            // The like state is looked up with lastPosition, not position.
            if (DatabaseHelper.getInstance().getBrand(lastPosition) == null) {
                flag = false;
            } else {
                flag = true;
            }
            LikeViewHelper.setLikeIcon(imageview, flag1, flag);
        }
        titleView.setMarquee(hasFocus);
    }
}
