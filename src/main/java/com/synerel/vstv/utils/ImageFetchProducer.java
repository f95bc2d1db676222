/*
 * Fresco network fetcher that runs each image download on its own pool of three threads.
 * createFetchState wraps the consumer and producer context in a plain FetchState. fetch submits an
 * ImageFetchTask for that state and callback. It then registers a CancellableFetch, holding the
 * resulting Future, with the request's producer context, whose callbacks receive events such as
 * cancellation requests.
 */
package com.synerel.vstv.utils;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageFetchProducer extends com.facebook.imagepipeline.producers.BaseNetworkFetcher<com.facebook.imagepipeline.producers.FetchState> {
    /**
     * The pool belongs to this instance, so at most three fetches run at once and later ones wait
     * in its queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public com.facebook.imagepipeline.producers.FetchState createFetchState(com.facebook.imagepipeline.producers.Consumer<com.facebook.imagepipeline.image.EncodedImage> consumer, ProducerContext context) {
        return new com.facebook.imagepipeline.producers.FetchState(consumer, context);
    }


    @Override
    public void fetch(final com.facebook.imagepipeline.producers.FetchState producer, final NetworkFetcher.Callback callback) {
        Future<?> future = this.executor.submit(new ImageFetchTask(this, producer, callback));
        producer.getContext().addCallbacks(new CancellableFetch(this, future, callback));
    }
}
