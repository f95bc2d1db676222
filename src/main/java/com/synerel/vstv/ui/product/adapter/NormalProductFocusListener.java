/*
 * Focus handler for a normal product item. On focus it reports the gain to the adapter's recycler
 * view at scale 1.1 and hides the given image view. On loss it reports the loss at scale 1 and
 * shows the image view again.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.ImageView;

class NormalProductFocusListener implements View.OnFocusChangeListener {
    final NormalProductListAdapter adapter;
    final int position;
    final ImageView imageView;

    NormalProductFocusListener(NormalProductListAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.recyclerView.onItemFocusGained(view, position, 1.1f);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            adapter.recyclerView.onItemFocusLost(view, position, 1f);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
