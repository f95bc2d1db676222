/*
 * Loads drawables across API levels and starts frame animations on image views.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class DrawableUtils {
    /**
     * Below API 21 it uses the one-argument getDrawable. From 21 on it uses the overload that
     * takes a theme, passing null.
     */
    public static Drawable getDrawable2(Context context, int resId) {
        if (Build.VERSION.SDK_INT < 21) {
            return context.getResources().getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId, null);
        }
    }

    public static void playFrameAnimation(Context context, ImageView imageView, int resourceId) {
        // A resource id of 0 means "keep the current drawable". It is only restarted when it is an
        // AnimationDrawable; otherwise nothing changes.
        if (resourceId == 0) {
            if (imageView.getDrawable() != null && imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) imageView.getDrawable()).start();
            }
            return;
        }
        Drawable d = DrawableUtils.getDrawable2(context, resourceId);
        // The drawable is attached before start() is called, so the first frame is drawn on the
        // view that shows it.
        imageView.setImageDrawable(d);
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

}
