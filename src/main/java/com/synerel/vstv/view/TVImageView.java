/*
 * Fresco drawee view that loads images by URL, GIF or resource id and can redirect focus search
 * through a listener. The loadImage overloads all end in the five-argument form. That form sets an
 * optional placeholder and reports a short or missing URL through LoadCallback.onEmpty. Otherwise
 * it builds an image request, resized if sizes are given, and installs a new controller that
 * reuses the old one. The static helpers work on Fresco's main disk cache under a URL's encoded
 * cache key, so a bitmap stored with cacheBitmap can be read back by getCachedStream for the same
 * URL.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.callback.FocusFindListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TVImageView extends com.facebook.drawee.view.GenericDraweeView {

    public void setFocusFindInterface(FocusFindListener focusFindInterface) {
        this.focusFindInterface = focusFindInterface;
    }

    /**
     * When set, focusSearch returns this listener's choice instead of the default result.
     */
    private FocusFindListener focusFindInterface;
    public TVImageView(Context context) {
        super(context);
    }

    public TVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onEmpty is called by loadImage itself when it rejects the URL, before any request is made.
     */
    public interface LoadCallback {
        void onLoaded(Object object);

        void onEmpty();
    }

    public void loadImage(String url) {
        loadImage(url, 0, null);
    }

    public void setImageUrl(String url) { loadImage(url); }

    public void loadImage(String url, LoadCallback cb) {
        loadImage(url, 0, cb);
    }

    public void loadImage(String url, int errorIconResId, LoadCallback cb) {
        loadImage(url, errorIconResId, 0, 0, cb);
    }

    public void loadImage(String url, int errorIconResId) {
        loadImage(url, errorIconResId, null);
    }

    public void loadImage(String url, int errorIconResId, int width, int height, LoadCallback cb) {
        if (AppConfig.debugMode) {
            Logger.debug("image url = " + url);
        }
        // The id becomes the placeholder shown while loading; 0 leaves the current placeholder as
        // it is.
        if (errorIconResId != 0) {
            this.getHierarchy().setPlaceholderImage(errorIconResId);
        }
        // A null URL or one under 5 characters starts no request, so whatever image the view
        // already shows stays.
        if (url == null || url.length() < 5) {
            if(cb != null) {
                cb.onEmpty();
            }
            return;
        }
        ImageLoadListener listener = new ImageLoadListener(this, cb, url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizing applies only when both sizes are positive; the overloads without sizes pass 0
        // and send no resize hint.
        if (width > 0 && height > 0)
            builder.setResizeOptions(new ResizeOptions(width, height));

        setController(Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(this.getController()).setControllerListener(listener).build());
    }


    /**
     * Unlike loadImage, this has no length check on the URL, attaches a listener only when cb is
     * given, and starts animations as soon as the image is ready.
     */
    public void loadGif(String url, int errorIconResId, LoadCallback cb) {
        Logger.debug("image gif, url = " + url);
        if (errorIconResId != 0) {
            this.getHierarchy().setPlaceholderImage(this.getContext().getResources().getDrawable(errorIconResId));
        }
        ImageLoadCallbackAdapter listener = null;
        if (cb != null) {
            listener = new ImageLoadCallbackAdapter(this, cb);
        }
        Uri uri = Uri.parse(url);
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener).setAutoPlayAnimations(true).build());
    }


    /**
     * Returns null for a null URL or when nothing is cached under the key; a returned stream must
     * be closed by the caller.
     */
    public static InputStream getCachedStream(String url) throws IOException {
        InputStream imageStream = null;
        if (url != null) {
            ImageRequest request = ImageRequest.fromUri(url);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                imageStream = resource.openStream();
            }
        }
        return imageStream;
    }

    public static void cacheBitmap(String url, Bitmap bitmap) {
        ImageRequest request = ImageRequest.fromUri(url);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request);
        BufferedOutputStream bos = null;
        InputStream inStream = null;
        try {
            // The bitmap is first written to a temporary file, because the cache insert takes its
            // data through WriterCallbacks built here from an InputStream of that file.
            File file = new File(AppInstance.appContext.getCacheDir().getAbsolutePath()
                    + url.hashCode());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            // Cleared after closing so the finally block does not close it a second time.
            bos = null;

            inStream = new FileInputStream(file);
            Fresco.getImagePipelineFactory().getMainFileCache().insert(cacheKey, WriterCallbacks.from(inStream));

            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            // Failures are only printed and never reach the caller.
            e.printStackTrace();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (Exception e){}
            }
            if(inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e){}
            }

        }
    }

    @Override
    public View focusSearch(int direction) {
        if (focusFindInterface != null) {
            View nextFocused = super.focusSearch(direction);
            return focusFindInterface.find(this, nextFocused, direction);
        } else {
            return super.focusSearch(direction);
        }
    }

    /**
     * Builds a res: URI whose path is the resource id, a form Fresco resolves to a local resource;
     * animated resources start playing automatically.
     */
    public void loadResource(int resId) {
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(resId)).build();
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
    }

}
