/*
 * Focus listener for one bottom-nav item of ProductDetailRecyclerAdapter, reading that adapter's
 * sections, imageViews and containers at a fixed position. When the item gains focus, it starts
 * the section's GIF if the URL ends in .gif, and clears the tint. When it loses focus, it resets
 * the container background, swaps back to the still image, and dims the item unless it is the
 * adapter's focusPosition. onBindViewHolder installs a new handler on each bind, so the position
 * matches the bound views.
 */
package com.synerel.vstv.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class FocusChangeHandler implements View.OnFocusChangeListener {

    final ProductDetailRecyclerAdapter adapter;
    final int position;

    FocusChangeHandler(ProductDetailRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!StringUtils.isNullString(adapter.sections[position].gif) && adapter.sections[position].gif.endsWith(".gif")) {
                // If the GIF loads nothing, ImageLoadCallback falls back to the still section
                // image.
                adapter.imageViews.get(position).loadGif(adapter.sections[position].gif,
                        R.drawable.placeholder_detailpage_thumb, new ImageLoadCallback(this));
            }
            adapter.imageViews.get(position).setColorFilter(adapter.context.getResources().getColor(R.color.transparent));
        } else {
            adapter.containers.get(position).setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.activity_product_detail_img_bg));
            if (!StringUtils.isNullString(adapter.sections[position].gif) && adapter.sections[position].gif.endsWith(".gif")) {
                adapter.imageViews.get(position).loadImage(adapter.sections[position].section_image, R.drawable.placeholder_detailpage_thumb);
            }
            // setSelectedPosition changes focusPosition before moving focus, so the item losing
            // focus is dimmed while the chosen one stays clear.
            if (adapter.focusPosition == position) {
                adapter.imageViews.get(position).setColorFilter(adapter.context.getResources().getColor(R.color.transparent));
            } else {
                adapter.imageViews.get(position).setColorFilter(adapter.context.getResources().getColor(R.color.bottom_nav_item_fore_color));
            }
        }
    }
}
