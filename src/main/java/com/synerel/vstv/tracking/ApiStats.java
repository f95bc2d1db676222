/*
 * Helpers for reporting API timing, errors and events. reportCost sorts a request duration into a
 * bucket label, and reportError joins the URL with the error code. Params is a chainable key-value
 * map, created only through createParams.
 */
package com.synerel.vstv.tracking;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计
 */
public class ApiStats {

    /**
     * Collects event parameters; put returns this so calls can chain, and a repeated key replaces
     * the earlier value.
     */
    public static class Params {

        protected Map<String, String> params = new HashMap<String, String>();

        private Params() {
        }

        public Params put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Params addString(String key, String value) {
            return put(key, value);
        }
    }

    public static Params createParams() {
        return new Params();
    }

    public static void reportRequest(String url) {
    }

    public static void reportCost(String url, long millis) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);

        String result = null;
        // Each bound is inclusive: 250 ms gives "<250", 251 gives "<500", and anything above 6000
        // falls into "<=15000".
        if (millis <= 250) {
            result = "<250";
        } else if (millis <= 500) {
            result = "<500";
        } else if (millis <= 1000) {
            result = "<1000";
        } else if (millis <= 2000) {
            result = "<2000";
        } else if (millis <= 4000) {
            result = "<4000";
        } else if (millis <= 6000) {
            result = "<6000";
        } else {
            result = "<=15000";
        }
        params.put("cost", result);
    }

    public static void reportError(String url, ParamEntry err) {

        Map<String, String> params = new HashMap<String, String>();
        // For example, url "/list" with code 500 becomes "/list > 500"; err must be non-null.
        params.put("url", url + " > " + err.getCode());
        params.put("msg", err.getText());
    }

    public static void reportEvent(Context context, String eventId) {
    }

    /**
     * The label is passed on as the event value.
     */
    public static void reportEvent(Context context, String eventId, String label) {
        reportEventWithValue(context, eventId, label);
    }

    public static void reportEventWithParams(Context context, String eventId, String labelKey, Params params) {
    }

    public static void reportEventWithValue(Context context, String eventId, String value) {
    }
}
