package com.synerel.vstv.ui.adapter;

import android.graphics.Bitmap;

/**
 * Stores a loaded image for ProductImgPagerAdapter.bitmapCache under the requested url.
 */
class BitmapSubscriber extends com.facebook.c.d<com.facebook.common.references.a_2<com.facebook.imagepipeline.f.a_2>> {
    final ProductImgPagerAdapter adapter;
    final String url;

    BitmapSubscriber(ProductImgPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void e(com.facebook.c.e<com.facebook.common.references.a_2<com.facebook.imagepipeline.f.a_2>> dataSource) {
        if (dataSource.b()) {

            com.facebook.common.references.a_2<com.facebook.imagepipeline.f.a_2> imageReference =
                    dataSource.d();

            if (imageReference != null) {

                com.facebook.common.references.a_2<com.facebook.imagepipeline.f.a_2> imageReferenceCopy =
                        imageReference.b();
                // the Bitmap is here now
                try {
                    Bitmap source = imageReferenceCopy.a().a();
                    // A recycled bitmap can't be passed to createBitmap, so it is skipped and
                    // nothing is cached.
                    if (source != null && !source.isRecycled() && source != null) {
                        Bitmap cache = Bitmap.createBitmap(source);
                        adapter.bitmapCache.put(url, cache);
                    }
                } finally {
                    imageReference.close();
                    imageReferenceCopy.close();
                }
            }
        }
    }

    @Override
    public void f(com.facebook.c.e dataSource) {
        // handle failure
        dataSource.f();
    }
}
