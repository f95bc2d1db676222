/*
 * A horizontal list that turns left and right D-pad presses at the edge of a group of columnCount
 * items into a programmatic move to the neighbouring group. Each focused child must carry its
 * position as a tag; moveFocus parses it, detects a group boundary and hands the move to a posted
 * FocusScrollRunnable. While that move is pending, the moving flag blocks further presses.
 * Pressing right on the last item notifies a LastPositionListener instead.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.vstv.utils.Logger;

/**
 * 根据数字进行边界移动的RecyclerView
 * 本View功能只支持横向
 */
public class HorizontalNumberMoveRecyclerView extends TVRecyclerView {
    boolean layoutManagerSet = false;

    private Context context;
    private LinearLayoutManager linearLayoutManager;

    int columnCount = 5;//grid 列数
    /**
     * With the default -1 every position counts as the last, so setGridInfo must supply the total
     * before right presses can advance.
     */
    int totalCount = -1;//总记录数
    int extraOffset = 0;//移动偏移量

    boolean moving = false;

    public interface ScrollDownListener {
        void onScrollDown();
    }

    public interface LastPositionListener{
        void onLastPosition();
    }

    ScrollDownListener scrollDownListener;
    private LastPositionListener lastPosListener;

    public HorizontalNumberMoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(llm);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any layout manager passed here must be a LinearLayoutManager or the cast throws; the
        // scroll listener is added only on the first call.
        linearLayoutManager = (LinearLayoutManager) layout;
        if (!layoutManagerSet) {
            addOnScrollListener(new NumberMoveScrollListener(this));
            layoutManagerSet = true;
        }
    }

    // gridLayoutManager 行列等信息
    public void setGridInfo(int onceRequestCount, int totalCount, int extraOffset) {
        this.columnCount = onceRequestCount;
        this.totalCount = totalCount;
        this.extraOffset = extraOffset;
    }

    public void setOnScrollDownListener(ScrollDownListener listener) {
        scrollDownListener = listener;
    }

    public LinearLayoutManager getManager() {
        return linearLayoutManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (moveFocus(true)) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveFocus(false)) return true;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean moveFocus(boolean isScrollingUp) {
        // While a move is pending or the list is still scrolling, the key is consumed so focus
        // cannot jump ahead.
        if (moving)
            return true;
        if (getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        View child = getFocusChild();
        if (child != null) {
            int position = -1;
            if (child.isFocused()) {
                try {
                    // The tag must hold the decimal position; a missing or unparsable tag leaves
                    // position at -1, and the press falls through to default handling.
                    position = Integer.parseInt(child.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (position != -1) {
                if (isScrollingUp) {
                    if (position == 0) {
                        Logger.debug("at left end");
                        return true;
                    }
                    // With columnCount 5, left from position 5 targets 0 and from 10 targets 5,
                    // while from 3 nothing special happens; even after starting a move this method
                    // returns false, so the key still reaches super.onKeyDown.
                    if (position % columnCount == 0) {
                        int targetPosition = position - columnCount;
                        if (targetPosition < 0) {
                            targetPosition = 0;
                        }
                        moveToRow(targetPosition, false);
                    }
                } else {
                    // With totalCount 12, position 11 is the last one; the listener is told and
                    // the key is consumed.
                    if(position >= totalCount - 1) {
                        Logger.debug("at right end");
                        if(lastPosListener != null){
                            lastPosListener.onLastPosition();
                        }
                        return true;
                    }
                    // With columnCount 5, right from position 4 starts a move toward 5.
                    if (position % columnCount == columnCount - 1) {
                        int targetPosition = position + 1;
                        moveToRow(targetPosition, true);
                    }
                }
            }
        }
        return false;
    }

    void moveToRow(int position, boolean isScrollingDown) {
        moving = true;
        Logger.debug("move to row " + position);
        // Posting with zero delay runs the move on a later turn of the message queue, after this
        // key event finishes; only the direction reaches the runnable, and the position is just
        // logged.
        postDelayed(new FocusScrollRunnable(this, isScrollingDown), 0);
    }

    View getFocusChild() {
        // Returns the first directly attached child that itself holds focus; a focused view nested
        // deeper inside a child is not found.
        if (getChildCount() > 0) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child.isFocused()) {
                    return child;
                }
            }
        }
        return null;
    }

    public void setLastPosListener(LastPositionListener lastPosListener) {
        this.lastPosListener = lastPosListener;
    }
}
