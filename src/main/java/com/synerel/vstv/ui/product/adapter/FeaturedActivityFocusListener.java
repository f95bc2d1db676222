/*
 * Focus handler for one featured-activity item. On focus it shows the caption, reports the gain to
 * the adapter's recycler view at scale 1, records the view and position on the adapter and starts
 * the marquee. Losing focus hides the caption, reports the loss and stops the marquee.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.view.MarqueeTextView;

class FeaturedActivityFocusListener implements View.OnFocusChangeListener {
    final FeaturedActivityAdapter adapter;
    final TextView textView;
    final int position;
    final MarqueeTextView marqueeView;

    FeaturedActivityFocusListener(FeaturedActivityAdapter adapter, TextView textView, int position, MarqueeTextView marqueeView) {
        this.adapter = adapter;
        this.textView = textView;
        this.position = position;
        this.marqueeView = marqueeView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            textView.setVisibility(View.VISIBLE);
            adapter.recyclerView.onItemFocusGained(view, position, 1f);
            adapter.focusedView = view;
            adapter.focusPosition = position;
        } else {
            textView.setVisibility(View.INVISIBLE);
            adapter.recyclerView.onItemFocusLost(view, position, 1f);
            // Only focusedView is cleared, so focusPosition keeps the last focused item after
            // focus leaves the list.
            adapter.focusedView = null;
        }
        marqueeView.setMarquee(hasFocus);
    }
}
