/*
 * Draws a highlight frame over whichever view currently has focus. Every setFocusView, moveTo and
 * animateFocus call goes through updateFocus, which either hides the frame or measures the
 * target's window location and size, grows them by the scale, the background padding and the
 * border offset, and hands the result to animateTo. animateTo animates the move only when fly is
 * on and an earlier target exists, and otherwise jumps. It then resizes the frame through its
 * layout params. The background padding lives in static fields shared by every instance and is
 * read by initPadding whenever the background changes.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.R;

import java.lang.ref.WeakReference;

public class TVFocusView extends View {

    /**
     * A weak reference, so it does not keep the target from being collected; hasPreviousView
     * depends only on whether this was ever assigned.
     */
    WeakReference<View> focusedView;
    /**
     * Last scale passed in; a later call with scale -1 reuses it.
     */
    float scale = -1;
    boolean visible = false;
    public float targetX;
    public float targetY;
    public int layoutWidth;
    public int layoutHeight;
    /**
     * Static, so the first instance with a padded background fixes the padding for all;
     * initPadding reads it again only while paddingLeft is still 0.
     */
    static float paddingLeft = 0;
    static float paddingRight;
    static float paddingTop;
    static float paddingBottom;
    private int offsetBorder;
    private boolean fly = false;
    private boolean hasPreviousView = false;
    private Rect focusRect;

    public void setFocusView(View view, boolean visible, float scale) {
        updateFocus(view, visible, scale);
    }

    public void setFocusView(View view, boolean visible) {
        updateFocus(view, visible, 1);
    }


    public TVFocusView(Context context) {
        super(context);
        initPadding();
    }

    public TVFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        initPadding();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        initPadding();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        initPadding();
    }


    void initPadding() {
        Drawable background = getBackground();
        // Each instance reads the border offset once, unless setOffsetBorder set its own.
        if (background != null && offsetBorder == 0) {
            offsetBorder = getResources().getDimensionPixelOffset(R.dimen.app_focus_border_offset);
        }
        if (paddingLeft == 0) {
            if (background != null) {
                Rect rect = new Rect();
                background.getPadding(rect);
                paddingLeft = rect.left;
                paddingTop = rect.top;
                paddingRight = rect.right;
                paddingBottom = rect.bottom;
            }
        }
    }

    public void moveTo(View view, boolean visible, float scale) { updateFocus(view, visible, scale); }

    public void animateFocus(View view, boolean visible, float scale) { updateFocus(view, visible, scale); }

    public void updateFocus(View view, boolean visible, float scale) {

        // Any earlier call, even one that hid the frame, counts as a previous view, so the next
        // visible move may animate.
        if(this.focusedView == null) {
            hasPreviousView = false;
        } else {
            hasPreviousView = true;
        }

        if (focusedView == null || focusedView.get() != view) {
            focusedView = new WeakReference<>(view);
        }
        // Hiding leaves position and size untouched; they change only on the next visible call.
        if(visible) {
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.INVISIBLE);
        }
        this.visible = visible;
        if (visible) {

            if (scale == -1) {
                scale = this.scale;
            } else {
                this.scale = scale;
            }
            // The location is in window coordinates but is applied with setX/setY, which are
            // relative to the parent, so the two agree only when the parent sits at the window
            // origin.
            int loc[] = new int[2];
            view.getLocationInWindow(loc);
            int width = view.getWidth();
            int height = view.getHeight();

            float targetLeft = loc[0] - paddingLeft;
            float targetTop = loc[1] - paddingTop;

            float translateLeft = loc[0] - paddingLeft;
            float translateTop = loc[1] - paddingTop;

            // j and k are half the growth from scaling, so the frame stays centred. For a view at
            // (100, 200), 200 by 100, scale 1.5, padding 10 on each side and offsetBorder 4, j is
            // 50 and k is 25, giving a frame at (36, 161) of 328 by 178.
            float j = (width * (scale - 1)) / 2f;
            float k = (height * (scale - 1)) / 2f;

            targetLeft -= j;
            targetTop -= k;
            targetLeft -= offsetBorder;
            targetTop -= offsetBorder;

            // The frame covers the scaled view plus the background padding and the border offset on each side.
            int focusWidth = (int) (width * scale + paddingLeft + paddingRight + offsetBorder*2);
            int focusHeight = (int) (height * scale + paddingTop + paddingBottom + offsetBorder*2);
            animateTo(targetLeft, targetTop, focusWidth, focusHeight);

        }
    }

    void animateTo(float targetX, float targetY, int layoutWidth, int layoutHeight) {
        // When the position is the same, the move is skipped.
        if (this.targetX != targetX || this.targetY != targetY) {
            if(fly && hasPreviousView) {
                // Animates from wherever the frame currently is to the new target.
                animate().x(targetX).y(targetY);
            } else {
                setX(targetX);
                setY(targetY);
            }
            // Recorded targets start at 0, so a first target of exactly (0, 0) counts as unchanged
            // and sets no position.
            this.targetX = targetX;
            this.targetY = targetY;
        }
        // Size is applied even when the position did not change.
        updateLayoutSize(layoutWidth, layoutHeight);
    }

    private void updateLayoutSize(int width, int height) {
        if (width != layoutWidth || height != layoutHeight) {
            // Needs layout params to be set already, so the view must have been added to a parent
            // first.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
            layoutWidth = width;
            layoutHeight = height;
        }
    }

    public void setFly(boolean fly) {
        this.fly = fly;
    }

    /**
     * Overrides the resource value, since initPadding loads that value only while this is still 0.
     */
    public void setOffsetBorder(int offsetBorder) {
        this.offsetBorder = offsetBorder;
    }

    /**
     * Writes the static padding fields, so every instance uses this value, and a nonzero left
     * value stops initPadding from reading a background's padding later.
     */
    public void setBaseOffset(int offsetBorder) {
        this.paddingTop = this.paddingLeft = this.paddingRight = this.paddingBottom = offsetBorder;
    }

    public Rect getRect() {
        return focusRect;
    }



}
