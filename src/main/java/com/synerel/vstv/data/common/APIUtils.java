/*
 * Runs API calls on a cached thread pool and delivers each outcome to an APICallback on the thread
 * that owns the singleton's Handler. goRequestAsync may first return a cached body from ACache;
 * otherwise it calls BaseHttpClient and parses the body with Gson into a ParseClass envelope. Code
 * 200 becomes a success, and any other code or exception becomes a ParamEntry failure. retSuccess
 * and retFail never call the callback directly: they append to the shared list under its lock and
 * post a message, and the Handler drains that list in order. All callers share the one instance
 * from getInstance.
 */
package com.synerel.vstv.data.common;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.exception.NotConnectionException;
import com.synerel.vstv.common.exception.ServerErrorException;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.utils.ACache;
import com.synerel.vstv.utils.Logger;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APIUtils {

    /**
     * Callbacks queued by retSuccess or retFail run on the Handler's thread; onSuccess may receive
     * parsed data, the raw body string or null.
     */
    public interface APICallback {
        public void onSuccess(Object data);

        public void onFailed(ParamEntry status);
    }

    /**
     * Milliseconds, used as both the connect and the read timeout of each request.
     */
    public static final int CONNECTION_TIMEOUT = 15000;
    public static final int RETURN_CODE_ERROR_DATA = 10;
    public static final int RETURN_CODE_HANDLE_EXCEPTION = 11;
    /**
     * An envelope with this code logs the user out through UserManager before the failure is
     * delivered.
     */
    public static final int CODE_LOGOUT = 90003;

    /**
     * No cache key and zero expiry, so this GET never reads or writes the cache.
     */
    public static void commonGet(final String url, final AppBaseParam params, final Type cType,
            final APICallback callback) {
        commonGet(url, params, null, 0, cType, callback);
    }

    /**
     * The cache is read only with a non-empty cacheKey, and a fresh body is stored only if
     * expiryTime is also above 0.
     */
    public static void commonGet(final String url, final AppBaseParam params, final String cacheKey,
            final int expiryTime,
            final Type cType, final APICallback callback) {
        APIUtils tool = APIUtils.getInstance();
        tool.goRequestAsync(RequestMode.REQUEST_GET, url, params, cacheKey, expiryTime, cType, true, callback);
    }

    /**
     * POSTs carry no cache key, so they are never served from the cache or written to it.
     */
    public static void doPost(final String url, final AppBaseParam params, final Type cType,
            final APICallback callback) {
        APIUtils tool = APIUtils.getInstance();
        tool.goRequestAsync(RequestMode.REQUEST_POST, url, params, null, 0, cType, true, callback);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The first call also
     * creates the Handler, so it must run on a thread with a Looper, and that thread then runs
     * every callback.
     */
    public static synchronized APIUtils getInstance() {
        if (instance == null) {
            instance = new APIUtils();
        }
        return instance;
    }

    /**
     * False when ACache.getInstance threw in the constructor; goRequestAsync then skips both cache
     * reads and cache writes.
     */
    public boolean isCacheEnable() {
        return mCache != null;
    }

    private APIUtils() {
        try {
            mCache = ACache.getInstance(AppInstance.appContext);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线程池中异步调用API, 结果在主线程回调
     * 
     * @param cacheKey 缓存key, 传空或空串,表示不用缓存
     * @param expiryTime  缓存过期时间
     * @param checkCost 是否检测请求时间和速度
     */
    public void goRequestAsync(final RequestMode requestMode, final String url, final AppBaseParam params, final String cacheKey,
            final int expiryTime, final Type cType, final boolean checkCost, final APICallback callback) {
        // The request, parsing and cache access run on a pool thread; results reach the caller
        // only through retSuccess and retFail.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                String threadName;
                synchronized (APIUtils.this) {
                    // The counter is shared by pool threads, so it is incremented under the
                    // instance lock. The tag only labels log lines, e.g. "7 @42" for the seventh
                    // call running on thread 42.
                    threadName = ++api_count + " @" + Thread.currentThread().getId();
                }
                String str = null;
                // The cache is read only when a callback exists. A cached envelope with code 200
                // is delivered and the network is skipped. A missing entry, a parse error or any
                // other code falls through to a live request.
                if (cacheKey != null && cacheKey.length() > 0 && callback != null) {
                    if (mCache != null) {
                        str = mCache.getAsString(cacheKey);
                        if (str != null && str.length() > 0) {
                            Logger.debug(threadName + " -> get url (cached) = " + url);
                            Logger.debug(threadName + " -> get cached data " + str);
                            try {
                                ParseClass<?> c = new Gson().fromJson(str, cType);
                                if (c.code == 200) {
                                    retSuccess(callback, c.data);
                                    return;
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                ApiConfig apiConfig = new ApiConfig(params);
                if (requestMode != RequestMode.REQUEST_GET) {
                    Logger.debug(threadName + " -> post url = " + url);
                }
                else {
                    // GET logs the URL as ApiConfig builds it from params; POST logs only the base
                    // URL.
                    Logger.debug(threadName + " -> get url = " + ((ApiConfig) apiConfig).buildUrl(url));
                }
                String all = null;
                try {
                    long k1 = System.currentTimeMillis();
                    // Every mode other than REQUEST_GET is sent as POST.
                    if (requestMode != RequestMode.REQUEST_GET) {
                        all = BaseHttpClient.httpPost(AppInstance.appContext, url, ((ApiConfig) apiConfig),
                                CONNECTION_TIMEOUT, 0);
                    }
                    else {
                        all = BaseHttpClient.httpGet(AppInstance.appContext, url, ((ApiConfig) apiConfig),
                                CONNECTION_TIMEOUT, 0);
                    }
                    long k2 = System.currentTimeMillis();
                    Logger.debug(threadName + " -> API cost " + (k2 - k1) + ", url = "
                            + url);
                    // Without a callback the body is not parsed, but the stats report and cache
                    // write below still happen.
                    if (callback != null) {
                        // A null cType skips the envelope, and the raw body string from
                        // BaseHttpClient goes to onSuccess.
                        if (cType != null) {
                            ParseClass<?> c = new Gson().fromJson(all, cType);
                            long k4 = System.currentTimeMillis();
                            Logger.debug(threadName + " -> gson(" + (k4 - k2) + "), get data = "
                                    + all);

                            // If the envelope's data is null, the Handler delivers it as
                            // onSuccess(null).
                            if (c.code == 200) {
                                retSuccess(callback, c.data);
                            }
                            else {
                                // Every non-200 code ends here. The failure is reported to
                                // ApiStats, and the method returns before cost reporting and
                                // caching, so an error body is never cached.
                                if (c.code == CODE_LOGOUT) {
                                    UserManager umgr = UserManager.getInstance();
                                    umgr.logout();
                                }
                                ParamEntry status = handleError(c.code, c.msg);
                                retFail(callback, status);
                                ApiStats.reportError(url, status);
                                return;
                            }
                        }
                        else {
                            Logger.debug(threadName + " get data = " + all);
                            retSuccess(callback, all);
                        }

                    }

                    // Reached after a success delivery or when there is no callback; checkCost
                    // chooses between reporting the elapsed time and just counting the request.
                    if (checkCost) {
                        ApiStats.reportCost(url, k2 - k1);
                    }
                    else {
                        ApiStats.reportRequest(url);
                    }
                    if (cacheKey != null && cacheKey.length() > 0 && mCache != null && expiryTime > 0) {
                        // Bodies of two characters or fewer are not stored. The stored text is the
                        // raw envelope, so a later cache hit is parsed again with cType.
                        if (all != null && all.length() > 2) {
                            mCache.putWithExpiry(cacheKey, all, expiryTime);
                        }
                    }
                }
                catch (NotConnectionException e) {
                    // No connectivity and an unresolvable host both map to code -101. handleError
                    // returns a ParamEntry in every case, so each of these catches delivers the
                    // failure and returns.
                    ParamEntry status = handleError(-101, "没有连接网络,请检查网络");
                    if (status != null) {
                        ApiStats.reportError(url, status);
                        retFail(callback, status);
                        return;
                    }
                }
                catch (ServerErrorException e) {
                    // The code is the HTTP status that BaseHttpClient put in the exception, e.g.
                    // 404.
                    ParamEntry status = handleError(e.getCode(), e.getMessage());
                    if (status != null) {
                        ApiStats.reportError(url, status);
                        retFail(callback, status);
                        return;
                    }
                }
                catch (UnknownHostException e) {
                    ParamEntry status = handleError(-101, "没有连接网络,请检查网络");
                    if (status != null) {
                        ApiStats.reportError(url, status);
                        retFail(callback, status);
                        return;
                    }
                }
                catch (Exception e) {
                    // Any other failure, including an IOException or a Gson error on a malformed
                    // body, is delivered as code 10.
                    e.printStackTrace();
                    if (all != null) {
                        Logger.error("数据错误, all = \n" + all);
                    }
                    ParamEntry status = handleError(RETURN_CODE_ERROR_DATA, "内嵌的数据错误");
                    if (status != null) {
                        ApiStats.reportError(url, status);
                        retFail(callback, status);
                        return;
                    }
                }
                finally {
                    if (false) {
                        ApiStats.reportError(url, null);
                        retFail(callback, null);
                    }
                }
            }
        });
    }

    /**
     * Probes url on the pool. An HTTP 200 gives onSuccess("success"); anything else gives onFailed
     * with the status as its code, or 0 when checkUrl could not get a status.
     */
    public void checkUrlUseful(final String url, final APICallback callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                int ret = BaseHttpClient.checkUrl(url);
                if (HttpURLConnection.HTTP_OK == ret) {
                    retSuccess(callback, "success");
                }
                else {
                    ParamEntry status = new ParamEntry(
                            ret, "failed");
                    retFail(callback, status);
                }
            }
        });

    }

    /**
     * The entry is in the list before the message is posted, so the Handler finds it; a null
     * callback drops the result.
     */
    void retSuccess(APICallback callback, Object data) {
        if (callback != null) {
            synchronized (list) {
                RetInfo info = new RetInfo();
                info.callback = callback;
                info.data = data;
                list.add(info);
            }
            // One message is posted per result, but each message drains the whole list, so later
            // messages may find it empty and do nothing.
            handler.sendEmptyMessage(0);
        }
    }

    void retFail(APICallback callback, ParamEntry status) {
        if (callback != null) {
            synchronized (list) {
                RetInfo info = new RetInfo();
                info.callback = callback;
                info.status = status;
                list.add(info);
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 处理api 错误
     */
    public static ParamEntry handleError(int code, String msg) {
        // Only logs and wraps the code and message; the result is never null.
        Logger.error("error code = " + code + ", msg = " + msg);
        ParamEntry status = new ParamEntry(code, msg);
        return status;
    }

    /**
     * Created lazily by getInstance.
     */
    static APIUtils instance;
    /**
     * Incremented once per goRequestAsync run, only to tag log lines.
     */
    public int api_count = 0;
    /**
     * FIFO queue of pending deliveries, shared by pool threads and the Handler thread; every
     * access holds its lock.
     */
    final ArrayList<RetInfo> list = new ArrayList<RetInfo>();
    /**
     * Null when ACache creation failed in the constructor.
     */
    ACache mCache = null;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RetInfo info = null;
            // Takes one entry at a time under the lock and runs the callback outside it, so a slow
            // callback does not block pool threads that are enqueuing results.
            do {
                synchronized (list) {
                    if (list.size() > 0) {
                        info = list.remove(0);
                    }
                    else {
                        info = null;
                    }
                }
                if (info != null) {
                    try {
                        // Non-null data means success, otherwise a status means failure; an entry
                        // with neither is delivered as onSuccess(null).
                        if (info.data != null) {
                            info.callback.onSuccess(info.data);
                        }
                        else if (info.status != null) {
                            info.callback.onFailed(info.status);
                        }
                        else {
                            if (info.status == null) {
                                info.callback.onSuccess(info.data);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // If onSuccess threw while delivering non-null data, onFailed follows with
                        // code 11. Any other exception is only printed.
                        if (info.data != null) {
                            try {
                                ParamEntry sta = handleError(RETURN_CODE_HANDLE_EXCEPTION,
                                        "回调处理异常");
                                info.callback.onFailed(sta);
                            }
                            catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    continue;
                }
                else {
                    break;
                }
            } while (true);
        }
    };

    /**
     * One pending delivery: the callback plus either data or a status.
     */
    static class RetInfo {
        public APICallback callback;
        public Object data;
        public ParamEntry status;

        private RetInfo() {
        }
    }

    /**
     * A cached pool, so each concurrent request can run on its own thread.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    public enum RequestMode {
        REQUEST_GET,
        REQUEST_POST,
    }
}
