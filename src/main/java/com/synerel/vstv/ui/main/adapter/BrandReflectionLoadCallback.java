/*
 * Once a brand tile's image has loaded, loads a reflection of the same image from its
 * high-resolution URL into the separate reflection view. The reflection is sized to the holder's
 * layout width and the reflection height dimension. An empty load does nothing.
 */
package com.synerel.vstv.ui.main.adapter;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.ReflectionImageLoader;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVImageView;

class BrandReflectionLoadCallback implements TVImageView.LoadCallback {
    final HomeBrandRecycleViewItemAdapter adapter;
    final TVImageView imageView;
    final PlateItemInfo info;
    final int position;
    final RecycleViewHolder holder;
    final ImageView reflectionView;

    BrandReflectionLoadCallback(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter, TVImageView tVImageView, int i, ImageView imageview, PlateItemInfo plateiteminfo, RecycleViewHolder recycleviewholder) {
        adapter = homeBrandRecycleViewItemAdapter;
        imageView = tVImageView;
        position = i;
        reflectionView = imageview;
        info = plateiteminfo;
        holder = recycleviewholder;
    }

    public void onEmpty() {
    }

    public void onLoaded(Object bitmap) {
        // The reflection loads only if the image view's tag still equals the position captured at
        // construction, so a view since rebound to another position is skipped. The tag must be an
        // Integer, or the cast throws.
        if (((Integer) imageView.getTag()).intValue() == position) {
            ReflectionImageLoader.loadReflectionImage(reflectionView, ImageUrlUtils.toHighResUrl(info.image), holder.itemView.getLayoutParams().width, (int) adapter.context.getResources().getDimension(R.dimen.main_list_item_reflection_image_height), 0);
        }
    }
}
