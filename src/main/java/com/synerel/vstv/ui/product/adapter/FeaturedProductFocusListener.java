/*
 * Focus handler for a featured product item. On focus it shows the caption and reports the gain to
 * the adapter's recycler view at scale 1; on loss it hides the caption and reports the loss.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.TextView;

class FeaturedProductFocusListener implements View.OnFocusChangeListener {
    final FeaturedActivityAdapter adapter;
    final TextView textView;
    final int position;

    FeaturedProductFocusListener(FeaturedActivityAdapter adapter, TextView textView, int position) {
        this.adapter = adapter;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            textView.setVisibility(View.VISIBLE);
            adapter.recyclerView.onItemFocusGained(view, position, 1f);
            // The adapter keeps the focused view and its position. On loss only the view is
            // cleared, so focusPosition keeps the last focused item.
            adapter.focusedView = view;
            adapter.focusPosition = position;
        } else {
            textView.setVisibility(View.INVISIBLE);
            adapter.recyclerView.onItemFocusLost(view, position, 1f);
            adapter.focusedView = null;
        }
    }
}
