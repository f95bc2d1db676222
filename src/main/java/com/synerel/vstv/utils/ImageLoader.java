package com.synerel.vstv.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.e.c;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {


    /**
     * 从网络/缓存加载图片
     */
    public static void loadImageInto(Context context, String url, c bitmapSetter){
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .a(true)
                        .l();
        Fresco.c().b(request, context)
                .a(bitmapSetter, com.facebook.common.b.a_2.a());
    }

    /**
     * 将图片加载到缓存中
     */
    public static void prefetch(String url){
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .a(false)
                        .l();
        Fresco.c().c(request, null);
    }
}
