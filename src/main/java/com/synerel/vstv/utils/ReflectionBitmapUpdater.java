/*
 * Posted to the view's thread by ReflectionCacheCallback to show a newly generated reflection.
 * When generation failed and the bitmap is null, the view keeps its current image.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;

class ReflectionBitmapUpdater implements Runnable {
    final ReflectionCacheCallback callback;
    final Bitmap bitmap;

    ReflectionBitmapUpdater(ReflectionCacheCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            callback.task.view.setImageBitmap(bitmap);
        }
    }
}
