/*
 * Receives a decoded image from the Fresco pipeline for one URL and stores a Bitmap made from it
 * in the pager adapter's bitmapCache under that URL. ProductImgPagerAdapter can then show the
 * first page from memory the next time it is built. It acts only on the finished result, reads
 * through a cloned reference and closes both references afterwards.
 */
package com.synerel.vstv.ui.adapter;

import android.graphics.Bitmap;

class BitmapSubscriber extends com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> {
    final ProductImgPagerAdapter adapter;
    final String url;

    BitmapSubscriber(ProductImgPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap>> dataSource) {
        // Intermediate results are skipped; only the final one is cached.
        if (dataSource.isFinished()) {

            com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> imageReference =
                    dataSource.getResult();

            if (imageReference != null) {

                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableBitmap> imageReferenceCopy =
                        imageReference.cloneOrNull();
                // the Bitmap is here now
                try {
                    Bitmap source = imageReferenceCopy.get().getUnderlyingBitmap();
                    // A recycled bitmap cannot be drawn, so it is not cached.
                    if (source != null && !source.isRecycled() && source != null) {
                        Bitmap cache = Bitmap.createBitmap(source);
                        adapter.bitmapCache.put(url, cache);
                    }
                } finally {
                    // Closing both references in finally releases the pipeline's hold even when
                    // the copy throws.
                    imageReference.close();
                    imageReferenceCopy.close();
                }
            }
        }
    }

    @Override
    public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
        // handle failure
        dataSource.getFailureCause();
    }
}
