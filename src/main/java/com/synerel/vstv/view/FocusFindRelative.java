/*
 * RelativeLayout with the same focus-search hook: when a FocusFindListener is set, focusSearch
 * hands the default result, this layout and the direction to the listener and returns the
 * listener's choice. The other overrides only forward to the superclass.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.vstv.utils.callback.FocusFindListener;

public class FocusFindRelative extends RelativeLayout {
    /**
     * Public, so it can be assigned directly or through setFocusFindInterface.
     */
    public FocusFindListener listener;

    public void setFocusFindInterface(FocusFindListener listener) {
        this.listener = listener;
    }

    public FocusFindRelative(Context context) {
        super(context);
    }

    public FocusFindRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFindRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        // This override applies to searches started from this layout itself; without a listener,
        // the platform's result is returned unchanged.
        return listener != null ? listener.find(this, super.focusSearch(direction), direction) : super.focusSearch(direction);
    }

}
