/*
 * Reports image-loader results to an optional LoadCallback and starts the Animatable that comes
 * with a final image. A failed final load is logged with its URL; a failed intermediate image
 * calls onEmpty but is not logged.
 */
package com.synerel.vstv.view;

import android.graphics.drawable.Animatable;

import com.synerel.vstv.utils.Logger;

class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener {
    final TVImageView view;
    final TVImageView.LoadCallback listener;
    final String url;

    ImageLoadListener(TVImageView view, TVImageView.LoadCallback callback, String url) {
        this.view = view;
        this.listener = callback;
        this.url = url;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // The callback may be null; logging and starting the animation still happen.
        if (listener != null) {
            listener.onLoaded(imageInfo);
        }
        // When the final image comes with an Animatable, it is started here as soon as the image
        // is set.
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        Logger.warn("load image fail, url = " + url);
        if (listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
        if (listener != null) {
            listener.onEmpty();
        }
    }
}
