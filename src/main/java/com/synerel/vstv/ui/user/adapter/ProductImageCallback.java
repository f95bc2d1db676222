package com.synerel.vstv.ui.user.adapter;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.ReflectionImageLoader;
import com.synerel.vstv.view.TVImageView;

/**
 * Finishing step for loading a product tile's image.
 */
class ProductImageCallback implements TVImageView.LoadCallback {
    final OrderDetailProductListAdapter adapter;
    final String imageUrl;
    final int position;
    final ImageView reflectionView;
    final TVImageView imageView;

    ProductImageCallback(OrderDetailProductListAdapter adapter, TVImageView imageView, int i, ImageView imageView2, String imageUrl) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = i;
        this.reflectionView = imageView2;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoaded(Object result) {
        // The tag holds the row position the view is bound to. A mismatch means the view was
        // rebound to another row.
        boolean status = ((Integer) imageView.getTag()).intValue() == position;
        if (status) {
            // The reflection is drawn from the same url, sized by the tile width, reflection
            // height and corner radius read from dimension resources.
            ReflectionImageLoader.loadReflectionImage(reflectionView, imageUrl, (int) adapter.context.getResources().getDimension(R.dimen.order_detail_porduct_list_item_width), (int)
                    adapter.context.getResources().getDimension(R.dimen.order_detail_list_item_reflection_image_height), (int) adapter.context.getResources().getDimension(R.dimen.image_rounded_corner_radius));
            return;
        }
        imageView.setBackgroundResource(R.drawable.placeholder_list_product_small);
    }

    @Override
    public void onEmpty() {
        // An empty load falls back to the same placeholder, and no reflection is drawn.
        imageView.setBackgroundResource(R.drawable.placeholder_list_product_small);
    }
}
