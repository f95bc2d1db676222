/*
 * Records user events as EventParam objects and sends them through Statistics. A timed event is
 * constructed with its id and then started with start; property, status and describe can adjust
 * it, and end builds and sends it. end does nothing unless start_time is set. trig sends an
 * instant event at once, stamped with the current time. hold and retrieve keep events in a static
 * map keyed by any tag object, so other code can find an event and end it. Every record also
 * receives shared fields from commonConfig, including the page id of the page record that CpPage
 * built most recently.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.EventParam;
import com.synerel.sdk.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpEvent {

    /**
     * Maps each tag to its event; the event's own tag field mirrors the key, so release can remove
     * the entry.
     */
    private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

    private String active;

    private boolean status = true;

    private String status_description;

    private String property;

    private String start_time;

    private String end_time;

    private Object tag;  //持有对象

    public CpEvent(String active) {
        this.active = active;
    }

    /**
     * Resets status to success and clears the description, but keeps any earlier property.
     */
    public static void start(CpEvent activity) {
        if (null != activity) {
            activity.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            activity.status = true;
            activity.status_description = null;
        }
    }

    public static void property(CpEvent event, Object object) {
        if (null != event)
            event.property = String.valueOf(object);
    }

    public static void status(CpEvent event, boolean ok) {
        if (null != event)
            event.status = ok;
    }

    public static void describe(CpEvent event, Object descri) {
        if (null != event)
            event.status_description = String.valueOf(descri);
    }

    /**
     * release clears start_time only for a held event, so a held event is sent once and later
     * calls are ignored; an event that was never held keeps start_time and is sent again on each
     * call.
     */
    public static void end(CpEvent event) {
        if (null != event && null != event.start_time) {
            event.end_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            EventParam param = event.build();
            if (null != param) {
                event.release();
                summit(param);
            }
        }
    }

    /**
     * The interval is parsed and used as the end time itself, shifted by time_deviation rather
     * than added to start_time; for example "5000" with a deviation of 20 gives "5020". A
     * non-numeric interval throws NumberFormatException.
     */
    public static void end(CpEvent event, String start_time, String interval) {
        if (null != event) {
            event.start_time = start_time;
            event.end_time = Long.toString(Long.parseLong(interval) + CpConfig.time_deviation);
            EventParam param = event.build();
            if (null != param) {
                event.release();
                summit(param);
            }
        }
    }

    public static void end(CpEvent event, boolean ok) {
        status(event, ok);
        end(event);
    }

    public static void trig(String active, Object property) {
        trig(active, property, null, true);
    }

    /**
     * Produces {"key":[v1,v2,...]}; for example ("ids", 1, 2) gives {"ids":[1,2]}. It returns ""
     * if a JSONException occurs.
     */
    public static String JsonKeyArrayValuePairToString(String paramKey, Object... paramValue) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Object param : paramValue) {
                jsonArray.put(param);
            }
            jsonObject.put(paramKey, jsonArray);
            result = jsonObject.toString();
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * With a null paramValue, org.json's put removes the key, so the result is "{}".
     */
    public static String JsonKeyValuePairToString(String paramKey, String paramValue) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(paramKey, paramValue);
            result = jsonObject.toString();
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * If building the JSON fails, nothing is sent.
     */
    public static void trigWithJsonKeyValuePair(String active, String paramKey, String paramValue) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(paramKey, paramValue);
            trig(active, jsonObject.toString());
        } catch (JSONException e) {

        }
    }

    public static void trig(String active) {
        trig(active, null, null, true);
    }

    public static void trig(String active, Object property, boolean isOk) {
        trig(active, property, null, isOk);
    }

    /**
     * A null active sends nothing. The status is encoded as "1" or "0", and empty strings become
     * null.
     */
    public static void trig(String active, Object property, Object descri, boolean isOk) {
        if (null != active) {
            EventParam param = new EventParam();
            param.activity = active;  // 事件id
            // property and descri are converted with String.valueOf; null stays null.
            param.activity_propety = formalValue(null != property ? String.valueOf(property) : null);
            param.activity_starttime = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            param.status = isOk ? "1" : "0";
            param.status_descrit = formalValue(null != descri ? String.valueOf(descri) : null);
            commonConfig(param);
            summit(param);
        }
    }

    /* 持有 */
    public static void hold(CpEvent event, Object tag) {
        // If another event was already held under this tag, its tag is cleared so that its later
        // release cannot remove the new entry.
        if (null != tag && null != event) {
            CpEvent last = cp_holder.put(tag, event);
            if (null != last)
                last.tag = null;
            event.tag = tag;
        }
    }

    /**
     * Removes the entry for every given tag, detaches each event found, and returns only the first
     * one found; for example, retrieve(a, b) with both held returns a's event and also drops b's
     * entry.
     */
    public static CpEvent retrieve(Object... obs) {
        CpEvent result = null;
        if (null != obs && obs.length > 0) {
            for (int k = 0; k < obs.length; k++) {
                if (null != obs[k]) {
                    CpEvent event = cp_holder.remove(obs[k]);
                    if (null != event) {
                        event.tag = null;
                        if (null == result)
                            result = event;
                    }
                }
            }
        }
        return result;
    }

    private static void summit(EventParam param) {
        // Sets activity_endtime to the current shifted time only when no end time was given,
        // keeping the value build copied from end_time.
        if (null == param.activity_endtime)
            param.activity_endtime = String.valueOf(System.currentTimeMillis() + CpConfig.time_deviation);
        Statistics.getInstance().Record(param);
    }

    private static String formalValue(String str) {
        if (null != str && str.length() > 0)
            return str;
        return null;
    }

    /**
     * Has an effect only for held events, and clears start_time so that further plain end calls
     * are ignored.
     */
    private void release() {
        if (null != tag) {
            cp_holder.remove(tag);
            start_time = null;
            tag = null;
        }
    }

    /**
     * Returns null only when active is null, and end then sends nothing.
     */
    private EventParam build() {
        EventParam param = null;
        if (null != active) {
            param = new EventParam();
            param.activity = active;
            param.activity_starttime = start_time;
            param.activity_propety = formalValue(property);
            param.status = status ? "1" : "0";
            param.status_descrit = formalValue(status_description);
            param.activity_endtime = end_time;
            commonConfig(param);
        }
        return param;
    }

    /**
     * page_id comes from CpPage's most recent build, which links the event to the last page record
     * built.
     */
    private static void commonConfig(EventParam param) {
        param.page_id = CpPage.last_page_id;
        param.channel = formalValue(CpConfig.channel);
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_class = formalValue(CpConfig.user_class);
        param.user_group = formalValue(CpConfig.user_group);
        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.warehouse = CpConfig.warehouse;
        param.location = formalValue(CpConfig.location);
    }

}
