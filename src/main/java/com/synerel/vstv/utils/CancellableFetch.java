/*
 * Ties a pending network fetch Future to the image pipeline's cancellation request, so the fetch
 * can be stopped and the callback told.
 */
package com.synerel.vstv.utils;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.concurrent.Future;

class CancellableFetch extends com.facebook.imagepipeline.producers.BaseProducerContextCallbacks
{
    final ImageFetchProducer loader;
    final Future future;
    final NetworkFetcher.Callback callback;

    CancellableFetch(ImageFetchProducer loader, Future future, NetworkFetcher.Callback callback)
    {
        this.loader = loader;
        this.future = future;
        this.callback = callback;

    }

    @Override
    public void onCancellationRequested()
    {
        // cancel(false) does not interrupt a fetch already running, and it returns false once the
        // task has finished or was already cancelled, so onCancellation is reported at most once.
        if(future.cancel(false))
            callback.onCancellation();
    }
}
