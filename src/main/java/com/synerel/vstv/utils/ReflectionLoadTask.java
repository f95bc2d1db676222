/*
 * Loads one reflection for a view on the loader's pool. It first looks up a cached stream under
 * url plus "-ref". A hit is decoded and posted through ReflectionBitmapApplier, and the stream is
 * closed either way. On a miss, or when the lookup throws, ImageLoader fetches the source and
 * ReflectionCacheCallback builds and caches the reflection.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.view.TVImageView;

import java.io.IOException;
import java.io.InputStream;

final class ReflectionLoadTask implements Runnable {
    final String url;
    final ImageView view;
    final int width;
    final int height;
    final int cornerRadius;

    ReflectionLoadTask(String url, ImageView view, int width, int height, int cornerRadius) {
        this.url = url;
        this.view = view;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void run() {
        // This is the same key ReflectionCacheCallback stores under, so a generated reflection is
        // found here on later loads.
        String cacheKey = url + "-ref";
        InputStream stream = null;
        try {
            stream = TVImageView.getCachedStream(cacheKey);
            if (stream != null) {
                if (AppConfig.DEBUG) {
                    Logger.debug("Reflectid image found,,, = " + cacheKey);
                }
                Bitmap bmp = BitmapFactory.decodeStream(stream);
                view.post(new ReflectionBitmapApplier(this, bmp));
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        if (AppConfig.DEBUG) {
            Logger.info("reflectionimage load origin url = " + url);
        }
        ImageLoader.loadImageInto(view.getContext(), url, new ReflectionCacheCallback(this, cacheKey));
    }
}
