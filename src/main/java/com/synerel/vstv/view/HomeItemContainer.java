/*
 * Enlarges itself to a settable scale while focused and returns to normal size when focus leaves,
 * asking its parent to relayout after each change. Focus searches can be redirected through a
 * FocusFindListener, which receives this view, the default candidate and the direction.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.vstv.utils.ViewScaleUtils;
import com.synerel.vstv.utils.callback.FocusFindListener;

public class HomeItemContainer extends RelativeLayout {
    private FocusFindListener focusFinder;

    /**
     * Empty hook called from every constructor, after field initializers have run, so scale is
     * already 1.1 here.
     */
    protected void init() {
    }

    private float scale = 1.1f;
    /**
     * Takes effect on the next focus gain; a view that is already enlarged keeps its current size.
     */
    public void setScale(float scale){
        this.scale = scale;
    }


    public HomeItemContainer(Context context) {
        super(context);
        init();
    }

    public HomeItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeItemContainer(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            scaleUp();
        } else {
            scaleDown();
        }
        View parent = (View) getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * 缩小到原始大小
     */
    private void scaleDown() {
        ViewScaleUtils.animateScale(this, 1f);
    }

    /**
     * 放大为目标大小
     */
    private void scaleUp() {
        ViewScaleUtils.animateScale(this, scale);
    }

    public void setFocusFindInterface(FocusFindListener focusFinder) {
        this.focusFinder = focusFinder;
    }

    @Override
    public View focusSearch(int direction) {
        if (focusFinder != null) {
            // The default search result is computed first and passed to the listener, which
            // decides the returned view.
            return focusFinder.find(this, super.focusSearch(direction),
                    direction);
        }
        return super.focusSearch(direction);
    }
}
