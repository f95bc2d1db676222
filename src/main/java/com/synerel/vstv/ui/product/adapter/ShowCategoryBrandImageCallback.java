/*
 * Switches a brand tile between its image and a text layout. A loaded image hides the text layout,
 * and an empty result shows it.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.vstv.view.TVImageView;

class ShowCategoryBrandImageCallback implements TVImageView.LoadCallback {
    final ShowCategoryBrandAdapter adapter;
    final TVImageView imageView;
    final int position;
    final RelativeLayout layout;

    ShowCategoryBrandImageCallback(ShowCategoryBrandAdapter adapter, TVImageView imageView, int position, RelativeLayout layout) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onLoaded(Object data) {
        // A result for a view now tagged with another position leaves the layout's visibility
        // unchanged.
        if (((Integer) imageView.getTag()).intValue() == position) {
            layout.setVisibility(View.GONE);//有图片要显示图片
        }
    }

    @Override
    public void onEmpty() {
        // Only the view still bound to this position shows its text layout.
        if (((Integer) imageView.getTag()).intValue() == position) {
            layout.setVisibility(View.VISIBLE);//没有图片要显示文字
        }
    }
}
