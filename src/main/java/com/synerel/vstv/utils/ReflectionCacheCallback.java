package com.synerel.vstv.utils;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.e.c;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.view.TVImageView;

class ReflectionCacheCallback extends c {
    final ReflectionLoadTask task;
    final String cacheKey;

    ReflectionCacheCallback(ReflectionLoadTask task, String cacheKey) {
        this.task = task;
        this.cacheKey = cacheKey;
    }

    @Override
    public void a(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap bmpSrc = ReflectionImageLoader.createReflection(bitmap, task.width, task.height, task.cornerRadius);
            // Posted even when null; the updater ignores null.
            task.view.post(new ReflectionBitmapUpdater(this, bmpSrc));
            if (bmpSrc != null) {
                if (AppConfig.DEBUG) {
                    Logger.debug("add reflect image to cache, =  " + cacheKey);
                }
                // Only built reflections are cached, so a later load hits the cache path.
                TVImageView.cacheBitmap(cacheKey, bmpSrc);
            } else {
                Logger.warn("fail to gen reflectionimage for " + this.task.url);
            }
        }
    }

    @Override
    public void f(com.facebook.c.e dataSource) {
        Logger.error("fail to get bitmap .. url = " + task.url);
    }
}
