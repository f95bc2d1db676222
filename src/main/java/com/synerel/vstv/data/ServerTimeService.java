package com.synerel.vstv.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.utils.TimeUtils;

import java.lang.reflect.Type;

public class ServerTimeService {

    /**
     * 同步服务器时间
     */
    public static void syncServerTime(final Context context, final APIUtils.APICallback callback) {
        DataService.getServerTime(context, new APIUtils.APICallback() {

            @Override
            public void onSuccess(Object data) {
                Type cType = new TypeToken<ParseClass<Long>>() {
                }.getType();
                // data must be non-null, because toString() is called on it directly. A body code
                // other than 200 goes to onFailed with its code and msg.
                ParseClass<Long> c = new Gson().fromJson(data.toString(), cType);
                if (c.code == 200) {
                    // Set before the callback, so code inside it that reads TimeUtils sees the
                    // synced time.
                    TimeUtils.setServerTime(c.data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else if (callback != null) {
                    callback.onFailed(APIUtils.handleError(c.code, c.msg));
                }

            }

            @Override
            public void onFailed(ParamEntry status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }

        });
    }

}
