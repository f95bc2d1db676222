/*
 * ScrollView that swaps its internal scroller by reflection for one with a fixed duration, widens
 * the scroll that brings a focused child on screen, and reports scroll start and finish to a
 * listener. The constructor installs a plain OverScroller, then setInterpolatorDuration(1000)
 * replaces it with an InterpolatedScroller. It also updates the scroller field, which
 * computeScroll polls to detect the end of a scroll.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.lang.reflect.Field;

import com.synerel.vstv.utils.Logger;

/**
 * 控制当前滑动速度等功能的ScrollView
 */
public class SmoothScrollView extends ScrollView {

    private OnScrollStateListener listener;
    /**
     * Set by onScrollChanged and cleared by computeScroll once the scroller is finished.
     */
    private boolean scrolling = false;
    private OverScroller scroller;
    /**
     * Zero means the focused view's margins are used; any other value overrides them.
     */
    private int scrollOffset = 0;

    public SmoothScrollView(Context context) {
        this(context, null);
    }

    public SmoothScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(context);
        setInterpolatorDuration(1000);//优化滚动速度
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int dy = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        // Adds a margin in the scroll direction so the focused view does not stop flush at the
        // edge: dy 80 with bottomMargin 20 gives 100, and dy -50 with topMargin 10 gives -60; dy 0
        // is returned unchanged.
        if (0 == scrollOffset) {
            View sView = findFocus();
            if (null == sView) {
                return dy;
            }
            int topMargin = 0;
            int bottomMargin = 0;
            ViewGroup.LayoutParams objParams = sView.getLayoutParams();
            // Only RelativeLayout and LinearLayout params are read; any other params add nothing.
            if (objParams instanceof RelativeLayout.LayoutParams) {
                bottomMargin = ((RelativeLayout.LayoutParams) objParams).bottomMargin;
                topMargin = ((RelativeLayout.LayoutParams) objParams).topMargin;
            } else if (objParams instanceof LinearLayout.LayoutParams) {
                bottomMargin = ((LinearLayout.LayoutParams) objParams).bottomMargin;
                topMargin = ((LinearLayout.LayoutParams) objParams).topMargin;
            }

            if (dy < 0) {
                dy -= topMargin;
            } else if (dy > 0) {
                dy += bottomMargin;
            }
        } else {
            // A non-zero offset applies in both directions: dy -50 with offset 30 gives -80.
            if (dy < 0) {
                dy -= scrollOffset;
            } else if (dy > 0) {
                dy += scrollOffset;
            }
        }
        return dy;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
        }
        // Called on every scroll position change, not only on the first one.
        if (listener != null) {
            listener.onScrollStarted();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll runs as part of drawing, so while the scroller is finished,
        // onScrollFinished is sent on each such pass.
        if (scroller.isFinished()) {
            if (scrolling) {
                scrolling = false;
            }
            if (listener != null) {
                listener.onScrollFinished();
            }
        }
    }

    public void setScrollOffset(int offset) {
        // Stored as an absolute value, so -20 and 20 act the same.
        this.scrollOffset = Math.abs(offset);
    }

    public void setScroller(Context context) {
        scroller = new OverScroller(context);
        try {
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            //对访问权限进行检查，禁用此检查则很快
            field.set(SmoothScrollView.this, scroller);
        } catch (IllegalAccessException e) {
            Logger.debug(e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.debug(e.getMessage());
        }
    }

    //============================interface===========================//

    public interface OnScrollStateListener {
        void onScrollStarted();

        void onScrollFinished();
    }


    public void setOnScrollStateInterface(OnScrollStateListener listener) {
        this.listener = listener;
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    /**
     * 优化滚动速度
     * @param duration 滚动时长（毫秒）
     */
    public void setInterpolatorDuration(int duration)
    {
        // A non-positive duration leaves the current scroller in place.
        if (duration > 0) {
            Class viewClass = ScrollView.class;
            try {
                Field f = viewClass.getDeclaredField("mScroller");
                f.setAccessible(true);
                OverScroller s = new InterpolatedScroller(
                        getContext(),
                        new AccelerateDecelerateInterpolator(),
                        duration);
                f.set(this, s);
                // Keeps computeScroll polling the scroller that ScrollView actually uses.
                scroller = s;
            } catch (Exception e) {
                Logger.info(e.getMessage());
            }
        }
    }

    private class InterpolatedScroller extends OverScroller {
        private int defaultDuration = 500;
        /**
         * Starts at 500, but the constructor always overwrites it.
         */
        private int duration = defaultDuration;

        public InterpolatedScroller(Context context,
                                    Interpolator interpolator, int scrollDuration) {
            super(context, interpolator);
            duration = scrollDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Both startScroll overloads ignore the caller's duration, so every smooth scroll
            // takes the configured time whatever its distance. With 1000 ms from the constructor,
            // 50 px and 2000 px both take one second. fling is not overridden and keeps
            // OverScroller's behavior.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

    }
}
