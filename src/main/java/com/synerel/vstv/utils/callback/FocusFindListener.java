/*
 * Callback that lets a caller choose the next focus target.
 */
package com.synerel.vstv.utils.callback;

import android.view.View;

public interface FocusFindListener {
    public View find(View view, View default_suggestion, int focusDirection);
}
