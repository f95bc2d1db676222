/*
 * Captures the generic type ParseClass<Object> so Gson can parse the feedback reply.
 */
package com.synerel.vstv.ui.user.adapter;

import com.google.gson.reflect.TypeToken;
import com.synerel.vstv.data.common.ParseClass;

class FeedbackTypeToken extends TypeToken<ParseClass<Object>> {
    final FeedbackCallback parent;

    FeedbackTypeToken(FeedbackCallback feedbackCallback) {
        parent = feedbackCallback;
    }
}
