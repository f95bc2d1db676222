/*
 * Sends API requests through one shared helper and reports each outcome to an
 * APIUtils.APICallback. commonGet wraps the param in an ApiRequest, sets the built URL, headers
 * and optional method on a StringCallback, then hands the raw url and params to HttpClient; the
 * callback's response is parsed with Gson into a ParseClass.
 */
package com.synerel.vstv.data.common;

import com.network.HttpClient;
import com.network.callback.Response;
import com.network.callback.StringCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.api.ApiRequest;
import com.synerel.sdk.base.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class CommonAPIUtils {
    public static final int POST = 0;
    public static final int GET = 1;
    /**
     * Created on the first getInstance call; the synchronized getter makes concurrent first calls
     * share one object.
     */
    private static CommonAPIUtils instance;

    public static synchronized CommonAPIUtils getInstance() {
        if (instance == null) {
            instance = new CommonAPIUtils();
        }
        return instance;
    }

    public void commonGet(final String url, final AppBaseParam param, final APIUtils.APICallback callback,
            @RequestMethod final int requestMethod) {
        try {
            // The anonymous TypeToken subclass keeps the generic argument Object, so Gson can
            // build a ParseClass<Object> rather than a raw type.
            Type type = new TypeToken<ParseClass<Object>>() {
            }.getType();
            HttpClient httpClient = new HttpClient();
            ApiRequest apiRequest = new ApiRequest(param);
            LogUtils.debug(apiRequest.buildUrl(url));
            StringCallback<String> requestCallback = new StringCallback<String>() {
                @Override
                public void callback(String url, String json, Response e) {
                    // The base callback runs first; afterwards a null callback means the response
                    // is dropped.
                    super.callback(url, json, e);
                    int errorCode = e.getCode();
                    if (callback != null) {
                        // Only HTTP 200 with body code 200 counts as success; another body code
                        // reaches onFailed with its msg. Every other status reaches the caller
                        // as -101, while exceptions thrown while building or sending the request
                        // reach it as 10.
                        if (errorCode == 200) {
                            ParseClass parseClass = new Gson().fromJson(json.toString().trim(),
                                    type);
                            if (parseClass.code == 200) {
                                callback.onSuccess(parseClass);
                            } else {
                                callback.onFailed(APIUtils.handleError(parseClass.code, parseClass.msg));
                            }
                        } else {
                            callback.onFailed(APIUtils.handleError(-101, "网络错误"));
                        }
                    }
                }
            };
            requestCallback.url(apiRequest.buildUrl(url));
            // Only POST sets the method to 1; GET or any other value keeps the callback's default.
            if (requestMethod == POST) {
                requestCallback.method(1);
            }
            requestCallback.headers(apiRequest.getHeaders()).type(String.class);
            httpClient.request(url, apiRequest.getParams(), String.class, requestCallback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(APIUtils.handleError(10, "网络错误"));
            }
        }
    }

    /**
     * SOURCE retention drops the annotation at compile time; nothing in this class checks that
     * requestMethod is POST or GET.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMethod {
    }
}
