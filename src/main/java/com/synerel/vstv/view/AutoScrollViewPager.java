package com.synerel.vstv.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.synerel.vstv.ui.product.CloseAutoScrollListener;

/**
 * ViewPager that turns its pages by itself every interval, toward the set direction. Without cycle
 * the auto scroll closes at the last page in that direction, and the close listener is told.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private static final int MSG_SCROLL = 0;

    public interface OnAutoScrollListener {
        boolean onAutoScroll(int from, int to);
    }

    /**
     * Told, with the page shown and action 0, when the auto scroll closes at the last page.
     */
    public interface OnAdClickListener {
        boolean onAdClick(int position, int actionType);
    }

    private long interval = 3000;
    private int direction = RIGHT;
    private boolean cycle = false;
    /**
     * Whether going round from the last page to the first (or back) is animated.
     */
    private boolean borderAnimation = true;
    private boolean autoScrolling = false;
    private OnAdClickListener adCloseListener;
    private CloseAutoScrollListener closeListener;
    private final Handler handler;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SCROLL && autoScrolling) {
                    autoScrollOnce();
                }
            }
        };
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * LEFT (0) or RIGHT (1).
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setCloseAutoScrollListener(OnAdClickListener listener) {
        adCloseListener = listener;
    }

    public void setCloseAutoScrollListener(CloseAutoScrollListener listener) {
        closeListener = listener;
    }

    /**
     * The first page turn comes after delayMs, the next ones every interval.
     */
    public void startAutoScroll(int delayMs) {
        autoScrolling = true;
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delayMs);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * Turns one page toward the direction; at the last page only with cycle, round to the other end.
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
        if (next < 0) {
            if (cycle) {
                setCurrentItem(count - 1, borderAnimation);
            }
        } else if (next >= count) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    private void autoScrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
        if (!cycle && (next < 0 || next >= count)) {
            stopAutoScroll();
            if (adCloseListener != null) {
                adCloseListener.onAdClick(getCurrentItem(), 0);
            }
            if (closeListener != null) {
                closeListener.closeAutoCroll();
            }
            return;
        }
        scrollOnce();
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A page left on screen no more turns, nor closes, by itself.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
