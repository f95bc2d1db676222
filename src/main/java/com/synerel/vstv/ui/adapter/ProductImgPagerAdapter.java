/*
 * ViewPager adapter that shows one TVImageView per image URL; setImageUrls supplies the URLs and
 * prefetches each of them. The first page is shown straight from bitmapCache when an entry is
 * present. Otherwise, it loads through the view and starts a bitmap fetch whose BitmapSubscriber
 * fills the cache for the next time. Other pages always load through the view.
 */
package com.synerel.vstv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.synerel.vstv.R;
import com.synerel.vstv.utils.ImageLoader;
import com.synerel.vstv.view.TVImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ProductImgPagerAdapter extends PagerAdapter {

    private Context context;

    private ViewGroup.LayoutParams layoutParams;

    private List<String> imageUrls = new ArrayList<>();

    /**
     * Weak keys let an entry disappear once its URL string is no longer referenced elsewhere, so a
     * lookup can miss after the cache was filled.
     */
    WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<>();

    public ProductImgPagerAdapter(Context context) {
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the view itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position,
                         Object view) {
        collection.removeView((TVImageView) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        TVImageView imageView = new TVImageView(context);
        imageView.setLayoutParams(layoutParams);
        String fullUrl = imageUrls.get(position);
        if (position == 0) {
            // On a miss, the page falls through to a normal load plus a fetch that refills the
            // cache for the next time this page is built.
            if (bitmapCache.containsKey(fullUrl) && bitmapCache.get(fullUrl) != null) {
                imageView.setImageBitmap(bitmapCache.get(fullUrl));
            } else {
                imageView.loadImage(imageUrls.get(position),
                        R.drawable.product_detail_place_holder_final);
                // A failure to start the fetch is printed, and the page still shows the view's own
                // load.
                try {
                    this.loadBitmap(context, fullUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            imageView.loadImage(imageUrls.get(position),
                    R.drawable.product_detail_place_holder_final);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        collection.addView(imageView);
        return imageView;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Null or empty lists are ignored, and the current pages stay.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        for (String url : imageUrls) {
            ImageLoader.prefetch(url);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page after notifyDataSetChanged,
        // so new URLs show at once.
        return POSITION_NONE;
    }

    /**
     * Fills bitmapCache for a URL before its page is built; the result goes only to the cache.
     */
    public void preloadImage(String url) {
        loadBitmap(context, url);
    }

    public void loadBitmap(Context context, String url) {
        fetchImage(context, Uri.parse(url), new BitmapSubscriber(this, url));
    }

    /**
     * CallerThreadExecutor runs the subscriber on the thread that delivers the result, so
     * bitmapCache is written from that thread.
     */
    public void fetchImage(Context context, Uri mUri, DataSubscriber subscriber) {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(mUri).build(), context)
                .subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }
}
