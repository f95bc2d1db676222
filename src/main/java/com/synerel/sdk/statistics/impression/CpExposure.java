/*
 * Tracks how much of each list row is on screen, keeping one ExposureData per adapter position,
 * and packs their timing records into JSON for a page. dispatchScrollEvent grows the position
 * list. When a position's brand id changes, it moves the old entry to a backup list. It then gives
 * each tracked entry its visible ratio, or 0 when off screen. build() serializes both lists under
 * "impression" and clears them. push() passes that text to CpPage.pushExposure, and clicks reach
 * the entry at their position.
 */
package com.synerel.sdk.statistics.impression;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.synerel.sdk.base.util.LogUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpExposure {
    /**
     * Indexed by adapter position; null where no brand id has been seen.
     */
    private List<ExposureData> mExposureList = new ArrayList<>();
    /**
     * Entries displaced when their position's brand id changed, kept so their records are still
     * built.
     */
    private List<ExposureData> mBackupList = new ArrayList<>();
    protected IBrandListener mIBrandListener;

    public CpExposure(IBrandListener listener) {
        mIBrandListener = listener;
    }

    public void dispatchScrollEvent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Pads with nulls so get/set(i) is valid for every position below totalItemCount.
            appendData(totalItemCount);
            // Walks every position, not only visible ones, so rows scrolled away receive ratio 0.
            for (int i = 0; i < totalItemCount; i++) {
                boolean isBrand = mIBrandListener.isBrand(i);
                String brandID = mIBrandListener.getBrandId(i);
                // Positions with an empty brand id are never tracked and stay null.
                if (!TextUtils.isEmpty(brandID)) {
                    if (isBrand && TextUtils.isEmpty(brandID)) {
                        throw new Exception("Invalid brand id! Brand id can't be null while isBrand is false!");
                    }
                    ExposureData exposureData = mExposureList.get(i);
                    if (exposureData != null) {
                        if (!Utils.isEquals(exposureData.brand_id, brandID)) {
                            mBackupList.add(exposureData);
                            mExposureList.set(i, new ExposureData(brandID, i, isBrand));
                        }
                    } else {
                        mExposureList.set(i, new ExposureData(brandID, i, isBrand));
                    }
                    // Child index is position minus firstVisibleItem. Example: firstVisibleItem 10
                    // and visibleItemCount 4 map positions 10–13 to children 0–3.
                    if (i >= firstVisibleItem && i <= firstVisibleItem + visibleItemCount - 1) {
                        View childView = view.getChildAt(i - firstVisibleItem);
                        mExposureList.get(i).change(getExposureRatio(childView, view.getHeight()));
                    } else {
                        mExposureList.get(i).change(0f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void appendData(int totalItemCount) {
        if (mExposureList.size() < totalItemCount) {
            mExposureList.addAll(Collections.nCopies(totalItemCount - mExposureList.size(), (ExposureData) null));
        }
    }

    private float getExposureRatio(View view, int listHeight) {
        float ratio;

        float viewHeight = view.getMeasuredHeight();// Returns the measured height of this view.
        float exposureHeight = getExposureHeight(view, listHeight);
        // Example: top -30, bottom 70, measured height 100, list height 500 gives visible height
        // 70 - 0 = 70 and ratio 0.7.
        ratio = exposureHeight / viewHeight;

        return ratio;
    }

    /**
     * Visible height of the view, clipped to the top and bottom of the list.
     */
    private int getExposureHeight(View view, int listHeight) {
        int topHeight = view.getTop() > 0 ? view.getTop() : 0;
        int bottomHeight = view.getBottom() <= listHeight ? view.getBottom() : listHeight;

        return bottomHeight - topHeight;
    }


    /**
     * ExposureData.build first calls pageClosed, flushing any open times. Clearing afterwards
     * means tracking restarts empty. Returns null if packing throws.
     */
    protected JSONObject build() {
        JSONObject result = null;
        try {
            JSONArray dataArray = new JSONArray();
            packData(dataArray, mExposureList);
            packData(dataArray, mBackupList);

            result = new JSONObject();
            result.put("impression", dataArray);
            LogUtils.debug("result：" + result.toString());

            mExposureList.clear();
            mBackupList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void packData(JSONArray dataArray, List<ExposureData> exposureData) throws JSONException {
        if (exposureData != null && !exposureData.isEmpty()) {
            for (ExposureData data : exposureData) {
                if (data != null) {
                    JSONArray array = data.build();
                    for (int i = 0; i < array.length(); i++) {
                        dataArray.put(array.get(i));
                    }
                }
            }
        }
    }


    public void push(CpPage cpPage) {
        if (cpPage != null) {
            // String.valueOf turns a null result from build() into the text "null".
            cpPage.pushExposure(cpPage, String.valueOf(build()));
        }
    }

    public void dispatchItemClick(int position) {
        // Ignores positions beyond the list or positions never tracked.
        if (mExposureList.size() > position && mExposureList.get(position) != null) {
            mExposureList.get(position).dispatchClick();
        }
    }

    public interface IBrandListener {
        boolean isBrand(int position);

        String getBrandId(int position);
    }
}
