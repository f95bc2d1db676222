/*
 * Reads the server reply to a submitted feedback entry and reports the outcome through the
 * adapter's shared feedBackEvent. On success it parses the JSON with Gson and posts only when the
 * body code is 200. On failure it posts with feedback set to false. In both cases it dismisses the
 * loading dialog opened by FeedbackClickListener.
 */
package com.synerel.vstv.ui.user.adapter;

import com.google.gson.Gson;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.view.LoadingDialogHelper;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

class FeedbackCallback implements APIUtils.APICallback {
    final FeedbackClickListener parent;

    FeedbackCallback(FeedbackClickListener feedbackClickListener) {
        parent = feedbackClickListener;
    }

    @Override // com.synerel.vstv.data.common.APIUtils.APICallback
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss2();
        // The success result is expected to be the raw JSON string; any other type fails this
        // cast.
        String json = (String) result;
        Type type = new FeedbackTypeToken(this).getType();
        // A code other than 200 posts nothing, so subscribers hear nothing even though the dialog
        // is closed.
        if (((ParseClass) new Gson().fromJson(json, type)).code == 200) {
            parent.adapter.feedBackEvent.type = Event.UserFeedBack.feedbackType.NORMAL;
            parent.adapter.feedBackEvent.feedback = true;
            EventBus.getDefault().post(parent.adapter.feedBackEvent);
        }
    }

    @Override // com.synerel.vstv.data.common.APIUtils.APICallback
    public void onFailed(ParamEntry errorInfo) {
        LoadingDialogHelper.dismiss2();
        // The event object is shared and reused, so its type keeps whatever value was last
        // assigned.
        parent.adapter.feedBackEvent.feedback = false;
        EventBus.getDefault().post(parent.adapter.feedBackEvent);
    }
}
