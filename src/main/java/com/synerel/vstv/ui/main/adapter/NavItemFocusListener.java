/*
 * Reacts to focus changes on one nav bar item. On gain it sets the label's draw state, updates the
 * adapter's static hasInitialFocus flag, focusedView and selectedPosition2, posts
 * Event.NavBarChannelItemChange, and then tells the adapter's position listener. On loss it clears
 * focusedView and the draw state.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.view.StrokeTextView;

import de.greenrobot.event.EventBus;

class NavItemFocusListener implements View.OnFocusChangeListener {
    final StrokeTextView view;
    final int navIndex;
    final int position;
    final ImageItem holder;
    final NavRecyclerViewAdapter adapter;

    NavItemFocusListener(NavRecyclerViewAdapter adapter, StrokeTextView view, int position, ImageItem holder, int navIndex) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.holder = holder;
        this.navIndex = navIndex;
    }

    @Override
    public void onFocusChange(View holderView, boolean hasFocus) {
        if (hasFocus) { // hasFocus
            view.setDrawState(true, true);

            // hasInitialFocus is true only when position is 0 and that item's ConfigInfo name is
            // VIDEOAD; holder.data must be a ConfigInfo there, or the cast throws.
            if (position == 0) {
                if (((ConfigInfo) holder.data).name.equals("VIDEOAD")) {
                    NavRecyclerViewAdapter.hasInitialFocus = true;
                } else {
                    NavRecyclerViewAdapter.hasInitialFocus = false;
                }
            } else {
                NavRecyclerViewAdapter.hasInitialFocus = false;
            }
            adapter.focusedView = holderView;
            adapter.selectedPosition2 = navIndex;
            EventBus.getDefault().post(new Event.NavBarChannelItemChange(hasFocus, navIndex));

        } else {
            // Navigation lost focus
            adapter.focusedView = null;
            view.setDrawState(false, false);
        }

        // Runs after the event is posted, so the listener sees the updated selectedPosition2.
        if (hasFocus) {
            adapter.listener.onPositionChanged(navIndex);
        }
    }
}
