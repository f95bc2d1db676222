/*
 * Queues statistics records in a storage strategy and uploads them on a timer, using an uploader
 * that turns each stored JSON record into an HTTP GET request. Record caches one item and starts a
 * Timer if none is running. Each UploadTimerTask tick asks the strategy to send while records
 * remain and the network is up, and the timer stops after REPEAT_UPLOAD counted ticks or when the
 * store is empty. AqueryGet flattens a record's JSON fields into query parameters and picks a
 * service name from the fields present; the server reply's result field then decides success,
 * repeat or failure. RecordClose stops the timer, saves the cache and drops the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.synerel.sdk.statistics;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Proxy;

import com.ajax.AjaxQuery;
import com.ajax.callback.RequestCallback;
import com.ajax.util.ErrorReporter;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.Constants;
import com.synerel.sdk.statistics.db.DataStrategyImpl;
import com.synerel.sdk.statistics.db.Get_DB_Strategy;
import com.synerel.sdk.statistics.util.Md5Util;
import com.synerel.sdk.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics {
    /**
     * IUploader for Get_DB_Strategy.LogDatas records: upload returns the reply string, and status
     * and extra then read that same string.
     */
    public static class AqueryGet implements IUploader {


        /**
         * Gates the console output in this class; when false, logField, logTitle and the URL and
         * reply printouts write nothing.
         */
        public static boolean DEBUG = true;

        /**
         * Used only by getDateString, to print fields whose key ends in "time" as dates.
         */
        private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        private Context context;

        /**
         * JSON key in the reply that status and extra examine; send also uses it to build a
         * synthetic success reply.
         */
        public static final String RESULT_KEY = "result";

        // 失败
        private final String FAIL = "fail";

        // 成功
        private final String SUC = "suc";

        // 重复异常
        private final String REPEAT = "repeat";

        public AqueryGet(Context context) {
            this.context = context;
        }

        /**
         * Prints one field padded to a column. Keys ending in "time" are read as epoch
         * milliseconds and shown as a date; a value that is not a decimal long prints as null.
         */
        private static void logField(String key, String value) {
            if (DEBUG) {
                if (key.endsWith("time")) {
                    System.out.println(new StringBuilder(key)
                            .append(getValueSpace(key)).append(":   ")
                            .append(getDateString(value)).toString());
                } else {
                    System.out.println(new StringBuilder(key)
                            .append(getValueSpace(key)).append(":   ")
                            .append(value).toString());
                }
            }
        }

        /**
         * Keys are checked in a fixed order, so a record holding both page and activity is titled
         * as a page. The trailing dot line prints even when no key matches.
         */
        private static void logTitle(JSONObject jsonObject) {
            if (DEBUG) {
                if (jsonObject.has("page")) {
                    System.out
                            .println("页面:  " + jsonObject.optString("page"));
                } else if (jsonObject.has("page_name")) {
                    System.out.println("自动页面:  "
                            + jsonObject.optString("page_name"));
                } else if (jsonObject.has("activity")) {
                    System.out.println("行为:  "
                            + jsonObject.optString("activity"));
                } else if (jsonObject.has("app_create_time")) {
                    System.out.println("启动");
                } else if (jsonObject.has("startup_time")) {
                    System.out.println("自动启动");
                } else if (jsonObject.has("exception_type")) {
                    System.out.println("异常:  "
                            + jsonObject.optString("exception_type"));
                }else if (jsonObject.has("api_name")) {
                    System.out.println("接口:  "
                            + jsonObject.optString("api_name"));
                }
                System.out.println(".");
            }
        }

        /**
         * Pads to a 25-character column: a 10-character key gets 15 spaces, and a key of 25 or
         * more characters gets none.
         */
        private static String getValueSpace(String key) {
            int l = 25;
            StringBuilder sb = new StringBuilder(l);
            for (int i = 0; i < l - key.length(); i++) {
                sb.append(' ');
            }
            return sb.toString();
        }

        /**
         * Returns null instead of throwing when l is not a decimal long.
         */
        private static String getDateString(String l) {
            String date = null;
            try {
                date = sdf.format(new Date(Long.valueOf(l)));
            } catch (NumberFormatException e) {
            }
            return date;
        }

        /**
         * Any object that is not LogDatas gives null and makes no request. A JSONException from
         * malformed d.data reaches the caller.
         */
        @Override
        public Object upload(Object data) throws NetworkErrorException,
                JSONException {
            String result = null;
            if (data instanceof Get_DB_Strategy.LogDatas) {
                Get_DB_Strategy.LogDatas d = (Get_DB_Strategy.LogDatas) data;
                JSONObject jsonObject = new JSONObject(d.data);
                logTitle(jsonObject);
                Iterator<String> it = jsonObject.keys();
                Map<String, String> params = new HashMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    // getString coerces non-string values, so numbers arrive as their text form.
                    String value = jsonObject.getString(key);
                    params.put(key, value);
                    logField(key, value);
                }
                // service must be set before send, which uses it to skip error records.
                setService(params, jsonObject);
                setRepeat(params, d.extra);

                result = send(context, params);
            }
            return result;
        }

        /**
         * Checks page, activity, exception_type and app_create_time in that order and writes only
         * the first match. A record with none of these keys keeps whatever service field it
         * already carried, or has none.
         */
        private void setService(Map<String, String> paramMap, JSONObject obj) {
            if (obj.has("page")) {
                paramMap.put("service", "mobile.page.logger");
            } else if (obj.has("activity")) {
                paramMap.put("service", "mobile.activityinfo.logger");
            } else if (obj.has("exception_type")) {
                paramMap.put("service", "mobile.error.logger");
            } else if (obj.has("app_create_time")) {
                paramMap.put("service", "mobile.clientbaseinfo.logger");
            }
        }

        /**
         * Writes repeat=0 whatever the repeat argument holds.
         */
        private void setRepeat(Map<String, String> paramMap, String repeat) {
            paramMap.put("repeat", "0");
        }

        /**
         * A push_url parameter is returned as the whole URL. Otherwise each parameter is appended
         * as &key=value, UTF-8 URL-encoded, after Constants.HTTP_LOG_DO_URL, and the first &
         * becomes ?; for example {page=home} gives base?page=home. Parameter order follows HashMap
         * iteration, so it is not fixed.
         */
        private String getLogReqURL(Map<String, String> params) {
            StringBuilder sb = null;
            String result = null;
            String key = null;
            if (params.containsKey("push_url")) {
                result = params.get("push_url");
                if (DEBUG) {
                    System.out.println(result);
                    System.out.println(".");
                }
            } else {
                Set<Entry<String, String>> set = params.entrySet();
                sb = new StringBuilder();
                Iterator<Entry<String, String>> it = set.iterator();

                sb.append(Constants.HTTP_LOG_DO_URL);
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    key = entry.getKey();
                    String value = entry.getValue();
                    try {
                        sb.append("&").append(key).append("=")
                                .append(URLEncoder.encode(String.valueOf(value), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        sb.append("&").append(key).append("=").append(value);
                    }
                }
                if (sb.length() != 0) {
                    // pos > 0 needs a non-empty base, so the query starts right after it; with an
                    // empty base no ? is inserted.
                    int pos = sb.indexOf("&");
                    if (pos > 0) {
                        sb.replace(pos, pos + 1, "?");
                    }
                    result = sb.toString();
                }
                if (DEBUG) {
                    System.out.println(".");
                    System.out.println(result);
                }
            }
            return result;
        }

        /**
         * Concatenates every value in map iteration order, then signKey, encoded in char_set, and
         * stores the MD5 as api_sign. An encoding or write failure passes null content to Md5Util.
         */
        private void makeSign(Map<String, String> paramMap, String signKey,
                String char_set) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] content = null;
            String key = null;
            try {
                Set<String> keySet = paramMap.keySet();
                // The write is in the loop's update clause, so each value is written right after
                // its key is read.
                for (Iterator<String> iterator = keySet.iterator(); iterator
                        .hasNext(); buffer.write(paramMap.get(key).getBytes(
                        char_set))) {
                    key = (String) iterator.next();
                }

                buffer.write(signKey.getBytes(char_set));

                content = buffer.toByteArray();

                buffer.close();
            } catch (UnsupportedEncodingException e) {
                content = null;
            } catch (IOException e) {
                content = null;
            }

            paramMap.put("api_sign", Md5Util.makeMd5Sum(content));

        }

        /**
         * True only when result reads as the text "1"; optString converts a numeric 1 to "1", so
         * that also matches. Non-string input gives false, and malformed JSON throws.
         */
        @Override
        public boolean status(Object raw) throws JSONException {
            if (raw instanceof String) {
                JSONObject obj = new JSONObject((String) raw);
                String key = obj.optString(RESULT_KEY);
                return "1".equals(key);
            }
            return false;
        }

        /**
         * Maps result "1" to SUC, other codes starting with 1, 3 or 4 (e.g. "301") to REPEAT, and
         * anything else, or non-string input, to FAIL.
         */
        @Override
        public String extra(Object raw) throws JSONException {
            if (raw instanceof String) {
                JSONObject obj = new JSONObject((String) raw);
                String key = obj.optString(RESULT_KEY);
                if (key != null) {
                    if ("1".equals(key)) {
                        return SUC;
                    } else if (key.startsWith("1") || key.startsWith("3")
                            || key.startsWith("4")) {
                        return REPEAT;
                    }
                }
            }
            return FAIL;
        }

        /**
         * A push_url record is fetched directly, and any non-null reply is replaced by
         * {"result":1}, so status reports success whatever the body held. Error-logger records
         * without push_url make no request and yield null; every other record goes to the URL
         * built by getLogReqURL.
         */
        private String send(Context context, Map<String, String> params)
                throws NetworkErrorException, JSONException {
            String push_url = null;
            String result = null;
            if (params.containsKey("push_url")) {

                push_url = params.get("push_url");
                result = doget(context, push_url);

                if (result != null) {
                    if (DEBUG) {
                        System.out.println(result);
                    }
                    JSONObject suc = new JSONObject();
                    suc.put(RESULT_KEY, 1);
                    result = suc.toString();
                }

            } else if (!"mobile.error.logger".equals(params.get("service"))) {
                result = doget(context, getLogReqURL(params));
            }

            if (DEBUG) {
                System.out.println(result);
                System.out
                        .println("-----------------------------------------------------------");
                System.out.println(".");
            }
            return result;
        }

        /**
         * Fixed 15000 ms connect timeout; the read timeout 0 is passed to the callback unchanged.
         */
        private String doget(Context context, String url)
                throws NetworkErrorException {
            return doGet(context, url, null, 15000, 0);
        }

        /**
         * Sends a GET request with the given connect and read timeouts.
         * Returns null when no network is available; failures are reported
         * and rethrown.
         */
        public String doGet(Context context, String url,
                Map<String, String> params, int connectTimeout, int readTimeout)
                throws NetworkErrorException {
            AjaxQuery aq = null;
            String result = null;
            try {
                // Going offline returns before aq is created, so the finally block finds it null
                // and releases nothing.
                if (!Utils.isNetworkAvailable()) {
                    return null;
                }

                aq = new AjaxQuery(context);
                RequestCallback<String> cb = null;

                cb = new RequestCallback<String>();

                // 对于wap网络设置代理
                if (Utils.isWap()) {
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    cb.proxy(proxyHost, proxyPort);
                }

                if (params != null && !params.isEmpty()) {
                    cb.params(params);
                }

                cb.connectTimeout(connectTimeout);
                cb.readTimeout(readTimeout);

                cb.url(url).type(String.class);

                aq.execute(cb);

                // Any status other than 200 becomes a NetworkErrorException, which the catch below
                // reports and rethrows.
                int status = cb.getStatus().getCode();
                if (status != 200) {
                    throw new NetworkErrorException("http status:" + status);
                }

                String rs = cb.getResult().trim();

                result = rs;

            } catch (Exception e) {
                ErrorReporter.report(e);
                throw e;
            } finally {
                // Runs on success, on failure and on the early offline return.
                if (!Utils.isNull(aq)) {
                    aq.release();
                }
            }
            return result;
        }

    }

    /**
     * Runs on the Timer thread. Ticks one to five each increment mScheduleTimes and may upload;
     * the sixth sees the limit and stops the timer. An empty store stops it at once. An offline
     * tick only sleeps 10 ms but still counts toward the limit.
     */
    class UploadTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mScheduleTimes >= REPEAT_UPLOAD) {
                Statistics.this.stop();
            } else {
                mScheduleTimes++;
                if (!Statistics.this.empty()) {
                    if (Utils.isNetworkAvailable()) {
                        Statistics.this.upload();
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Statistics.this.stop();
                }
            }
        }
    }

    /**
     * upload sends one stored item and returns the raw reply; status and extra classify that
     * reply.
     */
    public interface IUploader {
        public Object upload(Object datas) throws NetworkErrorException,
                JSONException;

        public boolean status(Object data) throws JSONException;

        public String extra(Object data) throws JSONException;
    }

    /**
     * Cleared by RecordClose so that a later getInstance creates a new Statistics with a new
     * strategy.
     */
    private static Statistics instance = null;

    /**
     * Created from the application instance at construction and set to null by RecordClose; after
     * that, Record does nothing.
     */
    private DataStrategyImpl IMPL = new Get_DB_Strategy(
            BaseApplication.getInstance());

    private Timer timer;

    /**
     * Delay and period of the upload timer, in milliseconds.
     */
    public static final int SEND_TIME = 1;

    /**
     * Number of counted ticks a started timer runs before stopping itself.
     */
    public static final int REPEAT_UPLOAD = 5;

    /**
     * Ticks since the last start; incremented on the Timer thread and reset in start under the
     * instance lock.
     */
    private int mScheduleTimes;

    private Statistics() {
    }

    public static synchronized Statistics getInstance() {
        if (instance == null) {
            instance = new Statistics();
        }
        return instance;
    }

    /**
     * isStart is set first, so the test reduces to timer == null. A running timer is left alone
     * and its count is not reset, so records added during a run share the ticks it has left.
     */
    private synchronized void start() {
        CpClient.isStart = true;
        if (CpClient.isStart && timer == null) {
            mScheduleTimes = 0;
            timer = new Timer();
            timer.schedule(new UploadTimerTask(), SEND_TIME, SEND_TIME);
        }
    }

    /**
     * Nulling timer lets the next start create a new Timer. The task itself also calls this from
     * the timer thread.
     */
    private synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Caches before starting, so the first tick already sees the new item.
     */
    public synchronized void Record(Object data) {
        if (IMPL != null) {
            IMPL.cache(data);
            start();
        }
    }

    /**
     * Stops the timer before saving, so no further tick is scheduled. isStart is cleared only when
     * a strategy still existed.
     */
    public synchronized void RecordClose() {
        stop();
        if (IMPL != null) {
            IMPL.save();
            CpClient.isStart = false;
            IMPL = null;
        }
        instance = null;
    }

    public boolean empty() {
        // Reports non-empty when IMPL is null. In that case upload() does nothing. IMPL is read
        // once, as RecordClose may clear it meanwhile.
        DataStrategyImpl impl = IMPL;
        return impl != null ? impl.empty() : false;
    }

    /**
     * The strategy's send does the transfer; its outcome is not checked here, and the next tick
     * decides whether to continue.
     */
    private void upload() {
        DataStrategyImpl impl = IMPL;
        if (impl != null) {
            impl.send();

        }
    }
}
