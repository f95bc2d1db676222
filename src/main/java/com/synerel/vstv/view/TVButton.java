/*
 * A Button that can take focus both in touch mode and outside it, and after the normal focus
 * handling passes itself, the gain or loss flag and a scale of 1.0 to FocusView.updateFocus on
 * every focus change.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 焦点变化时交给FocusView处理的按钮
 */
public class TVButton extends Button {

    public TVButton(Context context) {
        super(context);
        initFocus();
    }

    public TVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    public TVButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFocus();
    }

    void initFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        FocusView.updateFocus(this, gainFocus, 1.0f);
    }
}
