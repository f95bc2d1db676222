/*
 * Passes image-loader controller events on to a TVImageView.LoadCallback. A final image set
 * reports onLoaded with its info, and a failure of either the final or an intermediate image
 * reports onEmpty.
 */
package com.synerel.vstv.view;

import android.graphics.drawable.Animatable;

class ImageLoadCallbackAdapter extends com.facebook.drawee.controller.BaseControllerListener {
    final TVImageView view;
    final TVImageView.LoadCallback listener;

    ImageLoadCallbackAdapter(TVImageView view, TVImageView.LoadCallback listener) {
        this.view = view;
        // No callback checks listener for null, so a non-null listener is required.
        this.listener = listener;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        listener.onLoaded(imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        listener.onEmpty();
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
        listener.onEmpty();
    }
}
