/*
 * After a product tile's image loads, loads a reflection of the same image from its
 * high-resolution URL into the reflection view inside the holder's item view. The reflection is
 * sized to the item's layout width and the reflection height dimension. An empty load does
 * nothing.
 */
package com.synerel.vstv.ui.main.adapter;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.ReflectionImageLoader;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVImageView;

class ProductReflectionLoadCallback implements TVImageView.LoadCallback {
    final HomeProductRecycleViewItemAdapter adapter;
    final PlateItemInfo info;
    final int position;
    final RecycleViewHolder holder;
    final TVImageView imageView;

    ProductReflectionLoadCallback(HomeProductRecycleViewItemAdapter homeProductRecycleViewItemAdapter, TVImageView tVImageView, int i, RecycleViewHolder recycleviewholder, PlateItemInfo plateiteminfo) {
        adapter = homeProductRecycleViewItemAdapter;
        imageView = tVImageView;
        position = i;
        holder = recycleviewholder;
        info = plateiteminfo;
    }

    public void onEmpty() {
    }

    public void onLoaded(Object bitmap) {
        // The reflection loads only if the image view's tag still equals the position captured at
        // construction, so a view since rebound elsewhere is skipped. The tag must be an Integer.
        if (((Integer) imageView.getTag()).intValue() == position) {
            ReflectionImageLoader.loadReflectionImage((ImageView) holder.itemView.findViewById(R.id.list_item_product_iamge_reflection_IV), ImageUrlUtils.toHighResUrl(info.image), holder.itemView.getLayoutParams().width, (int) adapter.context.getResources().getDimension(R.dimen.main_list_item_reflection_image_height), 0);
        }
    }
}
