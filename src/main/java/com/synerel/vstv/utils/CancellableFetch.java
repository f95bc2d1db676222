package com.synerel.vstv.utils;

import com.facebook.imagepipeline.i.bc;

import java.util.concurrent.Future;

class CancellableFetch extends com.facebook.imagepipeline.i.f
{
    final ImageFetchProducer loader;
    final Future future;
    final bc.a_2 callback;

    CancellableFetch(ImageFetchProducer loader, Future future, bc.a_2 callback)
    {
        this.loader = loader;
        this.future = future;
        this.callback = callback;

    }

    @Override
    public void a()
    {
        // cancel(false) does not interrupt a fetch already running. The callback hears of it only
        // when the cancel succeeded.
        if(future.cancel(false))
            callback.a();
    }
}
