/*
 * Fetches a product's size table through DataService and turns the JSON body into a list of string
 * rows for the caller's callback. The body must be an array of equal-length string arrays.
 * getProductSizeDetail wraps the caller's callback: transport failures pass through unchanged, and
 * parse failures become code 10. getSizeArrayInfo converts the table row by row and returns null
 * for any malformed table.
 */
package com.synerel.vstv.data;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductSizeDetailService {
    /**
     * Same value as APIUtils.RETURN_CODE_ERROR_DATA, so a parse failure here carries the same code
     * as a data error there.
     */
    public static final int RETURN_CODE_ERROR_DATA = 10;

    /**
     * 获取商品尺码信息
     */
    public static void getProductSizeDetail(final Context context, final String productId,
            final APIUtils.APICallback callback) {
        // With a null callback the request is not sent at all.
        if (callback != null) {
            DataService.getProductSizeDetail(context, productId, new APIUtils.APICallback() {

                @Override
                public void onSuccess(Object data) {
                    JSONArray result = null;
                    LinkedList<LinkedList<String>> sizes = null;
                    // A null payload is reported through onFailed.
                    if (data != null) {
                        try {
                            // data.toString() must be a JSON array; anything else throws and is
                            // reported as code 10 with the exception message.
                            result = new JSONArray(data.toString());
                            // A ragged or empty table reaches onSuccess as null, not as a failure.
                            // Only parsing is guarded here, so an exception thrown inside
                            // callback.onSuccess is not turned into onFailed.
                            sizes = getSizeArrayInfo(result);
                        }
                        catch (Exception e) {
                            callback.onFailed(new ParamEntry(RETURN_CODE_ERROR_DATA, e
                                    .getMessage()));
                            return;
                        }
                        callback.onSuccess(sizes);

                    }
                    else {
                        callback.onFailed(new ParamEntry(RETURN_CODE_ERROR_DATA, "empty data"));
                    }
                }

                @Override
                public void onFailed(ParamEntry status) {
                    // Failures from DataService reach the caller with their original status,
                    // untouched.
                    callback.onFailed(status);
                }
            });
        }
    }

    /**
     * 返回尺码的二维LinkedList
     */
    public static LinkedList<LinkedList<String>> getSizeArrayInfo(JSONArray array) {
        // Builds one list per row, e.g. [["S","M"],["90","95"]] becomes two lists of two strings.
        // It returns null for a null or empty array, an empty first row, a row of a different
        // length, or an element that is not an array.
        LinkedList<LinkedList<String>> result = new LinkedList<LinkedList<String>>();
        LinkedList<String> item = null;
        int mlength = array != null ? array.length() : 0;
        int length = 0;
        if (array != null && mlength > 0) {
            for (int i = 0; i < mlength; i++) {
                try {
                    JSONArray jsonArray = array.getJSONArray(i);
                    if (i == 0) {
                        // The first row fixes the width that every later row must match.
                        length = jsonArray.length();
                        if (length == 0) {
                            return null;
                        }
                    }
                    else {
                        // [["S","M"],["90"]] stops here with null, because the second row has 1
                        // value and the first has 2.
                        if (length != jsonArray.length()) {
                            return null;
                        }
                    }
                    item = new LinkedList<String>();
                    length = jsonArray.length();
                    for (int k = 0; k < length; k++) {
                        item.add(jsonArray.getString(k));
                    }
                    result.add(item);
                    item = null;
                }
                catch (JSONException e) {
                    // A JSONException, from an element that is not an array or a missing value,
                    // discards every row collected so far.
                    return null;
                }
            }
        }
        else {
            return null;
        }
        return result;
    }

}
