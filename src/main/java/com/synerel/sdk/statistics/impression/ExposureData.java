package com.synerel.sdk.statistics.impression;

import android.text.TextUtils;

import com.synerel.sdk.base.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records timestamps for one list item. Slot i of mTimeList matches TAG_ARRAY[i], and 0 means
 * unset. Slot 0 is set on dropping below 50% after being at or above it, 1 on first reaching 50%,
 * 2 on first full view, 3 on full disappearance, 4 on the last click, 5 when a record is still
 * open at build().
 */
public class ExposureData {
    public String brand_id = null;// brand id
    public int brand_rank = -1;// Display position of current brand
    public boolean is_brand = false;// If is brand item

    // The time corresponding to all tags of brands
    private final static String[] TAG_ARRAY = {"start_time_a", "start_time_b", "start_time_c", "start_time_d", "start_time_e", "start_time_f"};

    // Collection of all data when you need to upload
    private List<JSONObject> mDataList;
    // Timestamp for all tags at brand level
    private List<Long> mTimeList;

    private boolean firstMark = true;// First time flag
    private boolean onDisappear = false;// Brand item not visible at all
    private boolean onUnderHalf = false;// Exposure less than 50% in brand
    private boolean onOverHalf = false;// Exposure greater than 50% in brand
    private boolean onOverAll = false;// Brand area is fully exposed


    public ExposureData(String brand_id, int rank, boolean is_brand) {
        this.brand_id = brand_id;
        this.brand_rank = rank;
        this.is_brand = is_brand;

        mDataList = new ArrayList<>();
        mTimeList = new ArrayList<>();
        // Init all time for brand tag
        mTimeList.addAll(Collections.nCopies(TAG_ARRAY.length, 0L));
    }

    /** Invoked by CpExposure
     * Called when list is scrolling to change brand exposure time
     */
    public void change(float ratio) {
        // Previous flags are kept so the checks below react to transitions, not levels.
        boolean onDisappearTemp = onDisappear;
        boolean onOverHalfTemp = onOverHalf;
        onDisappear = (ratio <= 0) ? true : false;
        onUnderHalf = (ratio < 0.5) ? true : false;
        onOverHalf = (ratio >= 0.5) ? true : false;
        onOverAll = (ratio >= 1) ? true : false;

        // firstMark skips transition checks on the first call after construction or reset, when
        // the previous flags are only defaults.
        if (!firstMark && onOverHalfTemp && onUnderHalf) {
            if (mTimeList.get(0) == 0) {
                // Dropped below 50% after having been at 50% or more
                mTimeList.set(0, getTimeStamp());
                LogUtils.debug(brand_rank + "，小于50% =" + getTimeStamp() + ", " + brand_id);
            }
        }

        if (onOverHalf) {
            if (mTimeList.get(1) == 0) {
                // The range is >=50% exposed for the first time
                mTimeList.set(1, getTimeStamp());
                LogUtils.debug(brand_rank + "，大于50% =" + getTimeStamp() + ", " + brand_id);
            }
        }

        if (onOverAll) {
            if (mTimeList.get(2) == 0) {
                // The whole item is exposed for the first time
                mTimeList.set(2, getTimeStamp());
                LogUtils.debug(brand_rank + "，档期完全暴露 =" + getTimeStamp() + ", " + brand_id);
            }
        }

        if (!firstMark && !onDisappearTemp && onDisappear) {
            // A jump from 50% or more straight to 0 in one call sets both slot 0 and slot 3.
            if (mTimeList.get(3) == 0) {
                // The item has fully disappeared
                mTimeList.set(3, getTimeStamp());
                // Packs the current times and starts a new record, so one item can produce several
                // records.
                reset();
                LogUtils.debug(brand_rank + "，档期完全消失 =" + getTimeStamp() + ", " + brand_id);
            }
        }

        firstMark = false;
    }

    /** Invoked by CpExposure
     * Called when item click
     */
    public void dispatchClick() {
        // Unlike the other slots this is overwritten on every click, so only the last click is
        // kept.
        mTimeList.set(4, getTimeStamp());
        LogUtils.debug(brand_rank + "，档期被点击 =" + getTimeStamp() + ", " + brand_id);
    }

    /**
     * Called when the data is built; records an abnormal disappearance if any earlier time was set.
     */
    protected void pageClosed() {
        boolean flag = false;
        // Stops before the last slot, so only slots 0 to 4 count. An item already reset by
        // disappearing adds no extra record.
        for (int i = 0; i < mTimeList.size() - 1; i++) {
            // The flag is set as soon as one time is not equal to 0.
            flag = (flag || mTimeList.get(i) != 0) ? true : false;
        }

        if (flag) {
            mTimeList.set(5, getTimeStamp());    // Time of the abnormal disappearance
            reset();
            LogUtils.debug(brand_rank + "，档期异常消失 =" + getTimeStamp() + ", " + brand_id);
        }
    }

    private void reset() {
        packData();
        // reset
        firstMark = true;
        onDisappear = false;
        onUnderHalf = false;
        onOverHalf = false;
        onOverAll = false;
        for (int i = 0; i < mTimeList.size(); i++) {
            mTimeList.set(i, 0L);
        }
    }

    private void packData() {
        try {
            JSONObject data = new JSONObject();
            // Package JSONObject
            for (int i = 0; i < mTimeList.size(); i++) {
                if (mTimeList.get(i) != 0) {
                    data.put(TAG_ARRAY[i], mTimeList.get(i));
                }
            }
            // Nothing is added when no slot is set or the brand id is empty.
            if (data.length() != 0 && !TextUtils.isEmpty(brand_id)) {
                data.put("brand_id", brand_id);
                data.put("brand_rank", brand_rank);
                mDataList.add(data);

                LogUtils.debug(brand_id + ": " + data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getTimeStamp() {
        // Current time in milliseconds
        return System.currentTimeMillis();
    }


    public JSONArray build() {
        // Flushes any open record first. mDataList is never cleared, so a second call returns the
        // earlier records again.
        this.pageClosed();

        JSONArray array = new JSONArray();
        for (JSONObject obj : mDataList) {
            array.put(obj);
        }

        return array;
    }
}
