/*
 * A horizontal list for TV that scrolls by whole rows when the left and right D-pad keys move
 * focus across a row boundary. onKeyDown passes left and right to moveFocus, which reads the
 * focused item's position from its tag and checks it against rowSize and endIndex. When focus
 * leaves a row, moveToRow sets isMoving and posts a ScrollToFocusRunnable, which scrolls the newly
 * focused child into place and clears isMoving. setConfig should run before navigation, because
 * the defaults (rowSize 3, endIndex -1) make every right key count as the right end.
 */
package com.synerel.vstv.ui.user.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.TVRecyclerView;

/**
 *         左右滚动的RecyclerView，左右键按行移动焦点时滚动到焦点所在位置
 */
public class FocusRecyclerView extends TVRecyclerView {
    private Context context;
    private LinearLayoutManager layoutManager;
    private OnLastPosListener lastPosListener;
    /**
     * Guards against attaching a second FocusScrollListener when setLayoutManager is called again.
     */
    boolean listenerAdded = false;
    /**
     * Items per row; focus leaving index 2, 5, 8… to the right, or 3, 6… to the left, triggers a
     * scroll. Must be non-zero, since moveFocus takes index modulo this.
     */
    int rowSize = 3;
    int totalCount = 0;
    /**
     * Right boundary: right keys at index >= endIndex - 1 are consumed. With the default -1, that
     * test holds for every index.
     */
    int endIndex = -1;
    /**
     * Pixel gap ScrollToFocusRunnable keeps between the focused item and the screen edge.
     */
    int leftOffset = 0;
    /**
     * Set by moveToRow and cleared by ScrollToFocusRunnable; while true, every left/right key is
     * swallowed.
     */
    boolean isMoving = false;

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayoutManager manager=new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast means any layout manager other than a LinearLayoutManager throws
        // ClassCastException here.
        layoutManager = (LinearLayoutManager) layout;
        if (!listenerAdded) {
            addOnScrollListener(new FocusScrollListener(this));
            listenerAdded = true;
        }
    }
    public void setConfig(int rowSize,int totalCount,int endIndex,int offset) {
        this.rowSize = rowSize;
        this.endIndex=endIndex;
        this.leftOffset=offset;
        this.totalCount=totalCount;
    }

    public LinearLayoutManager getManager() {
        return layoutManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right first go to moveFocus; a true result consumes the key, otherwise the key
        // falls through to TVRecyclerView's own handling, as every other key does.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (moveFocus(true)) {
                    //dispatched by move focus.
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveFocus(false)) {
                    return handled;
                }
                break;
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * @param isLeftDirection 是否向左
     * @return true 表示事件已在此处理，不再交给父类
     */
    public boolean moveFocus(boolean isLeftDirection) {
        // Keys arriving during a pending move or an unfinished scroll are consumed, so focus does
        // not jump while the list is still moving.
        if (isMoving) {
            return true;
        }
        if(getScrollState()!=SCROLL_STATE_IDLE){
            return true;
        }
        View view = getFocusChild();
        // With no focused child, the key is left to the superclass.
        if(view==null){
            return false;
        }
        int index = -1;
        try {
            // A missing tag throws NullPointerException and a non-numeric one throws
            // NumberFormatException; both are caught, leaving index at -1, so no row logic runs
            // and false is returned.
            index = Integer.parseInt(view.getTag().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //向右到达最后一项时通知listener
        if (!isLeftDirection&&index==totalCount-1) {
            if(lastPosListener!=null){
                lastPosListener.onLastPosition();
            }
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (index != -1) {
            if (isLeftDirection) {
                if (index == 0) {//at leftEnd, mayUnLock
                    Logger.debug("at left end");
                    return true;
                } else if (index % rowSize == 0) {
                    int toPos = index - rowSize;
                    Logger.info("toPos="+toPos);
                    // Returns false afterwards so the superclass still moves focus; the posted
                    // runnable then runs against the newly focused item.
                    moveToRow(toPos<0?0:toPos, false);
                }
            } else {
                // For example, with endIndex 10, right keys at index 9 or higher are consumed.
                if (index >= endIndex - 1) {
                    Logger.debug("at right end");
                    return true;
                } else if (index % rowSize == rowSize - 1) {
                    //逢几移动
                    int toPos = index + 1;
                    moveToRow(toPos, true);
                }
            }
        }
        return false;
    }



    /**
     * The zero-delay post queues the scroll until after the current key event, when focus has
     * already moved.
     */
    void moveToRow(int position, boolean isToRight) {
        isMoving=true;
        Logger.info("move to row "+position+"");
        postDelayed(new ScrollToFocusRunnable(this,isToRight),0);
    }

    /**
     * Returns the direct child that is focused or holds a focused direct child. Focus deeper than
     * one level is not found, giving null.
     */
    View getFocusChild() {
        int count = getChildCount();
        View view = null;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                view = getChildAt(i);
                if (hasFocusedChild(view)) {
                    return view;
                }
            }
        }
        return null;
    }


    private boolean hasFocusedChild(View view) {
        if (view.isFocused()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if(child.isFocused()){
                    return true;
                }
            }
        } else if (view.isFocused()) {
            return true;
        }
        return false;
    }

    public void setLastPosListener(OnLastPosListener lastPosListener) {
        this.lastPosListener = lastPosListener;
    }

    public interface OnLastPosListener {
        void onLastPosition();
    }
}
