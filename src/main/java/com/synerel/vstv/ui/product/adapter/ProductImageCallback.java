/*
 * Once a product list item's main image has loaded, loads a reflection of the same image into the
 * item's reflection view. An empty load leaves that view untouched.
 */
package com.synerel.vstv.ui.product.adapter;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.utils.ReflectionImageLoader;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVImageView;

class ProductImageCallback implements TVImageView.LoadCallback {
    final ProductListAdapter adapter;
    final ProductInfo info;
    final RecycleViewHolder holder;
    ProductImageCallback(ProductListAdapter adapter, RecycleViewHolder holder, ProductInfo info){
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    /**
     * The reflection is as wide as the item's layout width and as tall as the reflection height
     * dimension. It is requested only after the main image succeeds, so a failed main image gets
     * no reflection.
     */
    @Override
    public void onLoaded(Object object) {
        //反射
        ReflectionImageLoader.loadReflectionImage(((ImageView) holder.itemView.findViewById(R.id.product_list_item_product_image_reflection_IV)),
                info.image, holder.itemView.getLayoutParams().width,
                (int) adapter.context.getResources().getDimension(R.dimen.main_list_item_reflection_image_height), 0);
    }

    /**
     * Nothing happens here, so the reflection view keeps whatever it showed before.
     */
    @Override
    public void onEmpty() {

    }
}
