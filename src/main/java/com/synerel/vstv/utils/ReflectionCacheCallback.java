/*
 * Receives the source bitmap that ImageLoader fetches for a ReflectionLoadTask and turns it into a
 * reflection with ReflectionImageLoader.createReflection. It posts the reflection to the view and
 * stores it in TVImageView's cache under the task's "-ref" key. The next load of the same url can
 * then skip the fetch.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.view.TVImageView;

class ReflectionCacheCallback extends BaseBitmapDataSubscriber {
    final ReflectionLoadTask task;
    final String cacheKey;

    ReflectionCacheCallback(ReflectionLoadTask task, String cacheKey) {
        this.task = task;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap bmpSrc = ReflectionImageLoader.createReflection(bitmap, task.width, task.height, task.cornerRadius);
            // This is posted even when bmpSrc is null, and the updater ignores null. The view is
            // only touched on its own thread, whatever thread delivers this result.
            task.view.post(new ReflectionBitmapUpdater(this, bmpSrc));
            if (bmpSrc != null) {
                if (AppConfig.DEBUG) {
                    Logger.debug("add reflect image to cache, =  " + cacheKey);
                }
                TVImageView.cacheBitmap(cacheKey, bmpSrc);
            } else {
                Logger.warn("fail to gen reflectionimage for " + this.task.url);
            }
        }
    }

    @Override
    public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
        Logger.error("fail to get bitmap .. url = " + task.url);
    }
}
