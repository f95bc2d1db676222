/*
 * Button that lets a FocusFindListener decide where directional focus moves next. focusSearch
 * computes the default target and passes it, with this button and the direction, to the listener,
 * whose result is used; without a listener the default result stands.
 */
package com.synerel.vstv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.synerel.vstv.utils.callback.FocusFindListener;

public class FocusFindButton extends Button {

    private FocusFindListener listener;

    public void setFocusFindInterface(FocusFindListener listener) {
        this.listener = listener;
    }

    public FocusFindButton(Context context) {
        super(context);
    }

    public FocusFindButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFindButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FocusFindButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View focusSearch(int direction) {
        // The listener receives the default candidate, which may be null, and can return it
        // unchanged or replace it.
        return listener != null ? listener.find(this, super.focusSearch(direction), direction) : super.focusSearch(direction);
    }
}
