/*
 * Posted to the view's thread by ReflectionLoadTask to show a reflection decoded from the cache. A
 * null bitmap, from undecodable cached data, leaves the view untouched.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;

class ReflectionBitmapApplier implements Runnable {
    final ReflectionLoadTask task;
    final Bitmap bitmap;

    ReflectionBitmapApplier(ReflectionLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            task.view.setImageBitmap(bitmap);
        }
    }
}
