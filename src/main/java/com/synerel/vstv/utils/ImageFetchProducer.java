package com.synerel.vstv.utils;

import com.facebook.imagepipeline.i.bc;
import com.facebook.imagepipeline.i.bk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageFetchProducer extends com.facebook.imagepipeline.i.d<com.facebook.imagepipeline.i.aa> {
    /**
     * At most three fetches run at once, and further submissions wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public com.facebook.imagepipeline.i.aa a(com.facebook.imagepipeline.i.m<com.facebook.imagepipeline.f.d> consumer, bk context) {
        return new com.facebook.imagepipeline.i.aa(consumer, context);
    }


    @Override
    public void a(final com.facebook.imagepipeline.i.aa producer, final bc.a_2 callback) {
        // The Future from submit is passed to CancellableFetch together with the callback, which
        // ties the running task to the registration that follows.
        Future<?> future = this.executor.submit(new ImageFetchTask(this, producer, callback));
        producer.b().a(new CancellableFetch(this, future, callback));
    }
}
