package com.synerel.vstv.view;

import android.graphics.drawable.Animatable;

/**
 * Unlike ImageLoadListener, listener is never null-checked, so it must be non-null. Nothing is
 * logged.
 */
class ImageLoadCallbackAdapter extends com.facebook.drawee.b.f {
    final TVImageView view;
    final TVImageView.LoadCallback listener;

    ImageLoadCallbackAdapter(TVImageView view, TVImageView.LoadCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void a(String id, Object imageInfo, Animatable animatable) {
        super.a(id, imageInfo, animatable);
        listener.onLoaded(imageInfo);
    }

    @Override
    public void b(String id, Throwable throwable) {
        super.b(id, throwable);
        listener.onEmpty();
    }

    @Override
    public void a(String id, Throwable throwable) {
        super.a(id, throwable);
        listener.onEmpty();
    }
}
