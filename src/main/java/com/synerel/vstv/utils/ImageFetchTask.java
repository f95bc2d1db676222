/*
 * Downloads one image on a worker thread and reports the outcome to the pipeline callback. Each
 * pass of the loop opens an HTTP connection for the current URL and switches to the Location
 * target when that target uses a different scheme. A 200 response hands the open input stream to
 * the callback. Any other code, and any exception, is reported as a failure.
 */
package com.synerel.vstv.utils;

import android.net.Uri;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.synerel.vstv.common.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageFetchTask implements Runnable
{
    final NetworkFetcher.Callback callback;
    final ImageFetchProducer loader;
    final com.facebook.imagepipeline.producers.FetchState request;

    ImageFetchTask(ImageFetchProducer loader, com.facebook.imagepipeline.producers.FetchState request, NetworkFetcher.Callback callback)
    {
        this.loader = loader;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        URL url;
        HttpURLConnection connection = null;
        String requestScheme = request.getUri().getScheme();
        String requestUrl = request.getUri().toString();

        // redirects that change the scheme are followed here by hand
        while (true)
        {
            try
            {
                url = new URL(requestUrl);
                InputStream stream;
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // Reading a header makes the connection send the request, so the redirect check
                // needs no separate connect call.
                String nextUrl = connection.getHeaderField("Location");
                String nextScheme = nextUrl == null ? null : Uri.parse(nextUrl).getScheme();
                if (nextUrl != null && !nextScheme.equals(requestScheme))
                {
                    requestUrl = nextUrl;
                    requestScheme = nextScheme;
                } else if ( connection.getResponseCode()  == 200) {
                    stream = connection.getInputStream();
                    callback.onResponse(stream, -1);
                    if (AppConfig.DEBUG)
                        Logger.debug("fetch -- " + requestUrl);
                    break;
                } else {
                    callback.onFailure(new Exception("ResponseCode=" + connection.getResponseCode()));
                    if (AppConfig.DEBUG)
                        Logger.warn("fetch fail -- ResponseCode=" + connection.getResponseCode() + "," + requestUrl);
                    break;
                }
            } catch (Exception e)
            {
                callback.onFailure(e);
                if (AppConfig.DEBUG)
                    Logger.errorWithCause("fetch fail " + requestUrl, e);
                break;
            } finally {
                if (connection!=null)
                    connection.disconnect();
            }
        }
    }
}
