/*
 * Tracks whether the app is in the foreground and sends wake and back events through CpEvent. Two
 * separate mechanisms exist. A state machine over FBstatus is driven by wake(Context) and
 * back(Context), and a counter, num together with isWake, is driven by the Activity overloads when
 * they are given a null activity. Each wake event makes a new tagId, and later back events reuse
 * it, so a matching wake and back pair carry the same tag_id.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;

public class CpFrontBack {

    private enum FBstatus {fakeFront, fakeBack, realFront, realBack}

    private static CpFrontBack self;

    private static String current_page;

    public static CpFrontBack self() {
        if (null == self)
            self = new CpFrontBack();
        return self;
    }

    private CpFrontBack() {
    }


    private FBstatus last_status = null;

    /**
     * A first call, or a call after realBack, sends wake and gives realFront; realFront or
     * fakeBack gives fakeFront; fakeFront is left as it is.
     */
    public static void wake(Context context) {
        FBstatus last = self().last_status;
        FBstatus current = last;
        if (null != last) {
            switch (last) {
                case realFront:
                    current = FBstatus.fakeFront;
                    break;
                case realBack:
                    trigWake();
                    current = FBstatus.realFront;
                    break;
                case fakeBack:
                    current = FBstatus.fakeFront;
                    break;
            }
        } else {
            trigWake();
            current = FBstatus.realFront;
        }
        self().last_status = current;
    }

    /**
     * realFront and fakeBack send back and give realBack; fakeFront gives fakeBack; null and
     * realBack stay unchanged. For example, wake, wake, back, back goes realFront (wake sent),
     * fakeFront, fakeBack, then realBack (back sent).
     */
    public static void back(Context context) {
        FBstatus last = self().last_status;
        FBstatus current = last;
        if (null != last) {
            switch (last) {
                case realFront:
                    trigBack();
                    current = FBstatus.realBack;
                    break;
                case fakeFront:
                    current = FBstatus.fakeBack;
                    break;
                case fakeBack:
                    trigBack();
                    current = FBstatus.realBack;
                    break;
            }
        }
        self().last_status = current;
    }

    /**
     * The counter moves only when activity is null; a non-null activity is ignored.
     */
    public static void wake(Activity activity, Context context) {
        if (null == activity)
            wake();
    }

    public static void back(Activity activity, Context context) {
        if (null == activity)
            back();
    }

    public static boolean isWake = false;

    private static final String TAG_ID = "tag_id";

    private static String tagId = "";

    public static int num = 0;

    /**
     * Overwrites the flag and counter directly and sends no event.
     */
    public static void uglySet(boolean isWake, int num) {
        CpFrontBack.isWake = isWake;
        CpFrontBack.num = num;
    }

    public static boolean isAwake() {
        return isWake;
    }

    /**
     * Sends wake only on the first increment while not awake, and back fires only when the count
     * returns exactly to 0; for example, wake, wake, back, back sends wake on the first call and
     * back on the last.
     */
    private static void wake() {
        ++num;
        if (!isWake && num > 0) {
            isWake = true;
            trigWake();
        }
    }

    private static void back() {
        --num;
        if (isWake && 0 == num) {
            isWake = false;
            trigBack();
        }
    }

    /**
     * Built from Utils.getMid(), the app name and the current millis, joined by "_".
     */
    private static void updateTag() {
        tagId = Utils.getMid() + "_" + CpConfig.app_name + "_" + System.currentTimeMillis();
    }

    private static void trigBack() {
        CpEvent.trigWithJsonKeyValuePair(CpConfig.active_switching_back, TAG_ID, tagId);
    }

    private static void trigWake() {
        updateTag();
        CpEvent.trigWithJsonKeyValuePair(CpConfig.active_backstage_wake, TAG_ID, tagId);
    }

}
