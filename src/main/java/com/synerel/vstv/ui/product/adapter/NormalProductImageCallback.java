/*
 * Runs after a normal product image loads. If the view is still tagged with this callback's
 * position, it requests the reflection image; otherwise it sets the product placeholder as
 * background. onEmpty does nothing.
 */
package com.synerel.vstv.ui.product.adapter;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.ReflectionImageLoader;
import com.synerel.vstv.view.TVImageView;

class NormalProductImageCallback implements TVImageView.LoadCallback {
    final NormalProductListAdapter adapter;
    final TVImageView imageView;
    final int position;
    final RecycleViewHolder holder;
    final ProductInfo info;

    NormalProductImageCallback(NormalProductListAdapter adapter, TVImageView imageView, int position, RecycleViewHolder holder, ProductInfo info) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onLoaded(Object data) {
        // The Integer tag check keeps a reflection from being requested for a view tagged with
        // another position.
        if (((Integer) imageView.getTag()).intValue() == position) {
            // 请求倒影
            ReflectionImageLoader.loadReflectionImage((ImageView) holder.getView(R.id.product_list_item_product_image_reflection_IV),
                    ImageUrlUtils.toHighResUrl(info.image), holder.itemView.getLayoutParams().width,
                    (int) adapter.context.getResources().getDimension(R.dimen.main_list_item_reflection_image_height),
                    0);
        } else {
            imageView.setBackgroundResource(R.drawable.place_holder_product);
        }
    }

    @Override
    public void onEmpty() {
    }
}
