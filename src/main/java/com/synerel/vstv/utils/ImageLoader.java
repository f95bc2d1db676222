/*
 * Thin wrappers over Fresco's image pipeline: one fetches and decodes an image and passes the
 * bitmap to a subscriber, the other only fills the bitmap cache. Fresco must be initialized before
 * either is called.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {


    /**
     * 从网络/缓存加载图片
     */
    public static void loadImageInto(Context context, String url, BaseBitmapDataSubscriber bitmapSetter){
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setProgressiveRenderingEnabled(true)
                        .build();
        // CallerThreadExecutor runs the subscriber on whatever thread finishes the request, so UI
        // updates in the subscriber must be posted to the main thread.
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(bitmapSetter, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * 将图片加载到缓存中
     */
    public static void prefetch(String url){
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setProgressiveRenderingEnabled(false)
                        .build();
        // No caller context is passed, and no result reaches the caller.
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
    }
}
