/*
 * Vertical list that scrolls row by row. Each row's child view carries its line number as an
 * Integer tag, and scrollToLine moves the tagged row to a fixed distance from the window top.
 * curLine keeps the last line scrolled to, and the listener hears each change. Once
 * enableLineOffset is called, curLine is one less than the tag and than what getCurLine returns.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.Logger;

/**************************************************************
 *
 ██ 功能描述：按行滚动的纵向列表
 *
**************************************************************/
public class ShowcaseRecyclerView extends RecyclerView {

    int topMargin;
    /**
     * Starts at -1, before any line has been scrolled to.
     */
    int curLine = -1;
    boolean focused = false;
    private LinearLayoutManager layoutManager;
    OnLineMoveListener lineMoveListener;
    boolean lineOffsetEnabled = false;

    public ShowcaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private Context context;

    public ShowcaseRecyclerView(Context context) {
        this(context, null);
    }

    public void setOnLineMoveListener(OnLineMoveListener listener) {
        this.lineMoveListener = listener;
    }


    void initLayout() {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        // Target distance, in pixels, from the window top to a row after it is scrolled.
        topMargin = context.getResources().getDimensionPixelSize(R.dimen.vertical_recycler_view_normal_top);
        setOnScrollListener(new ShowcaseScrollListener(this));
        // The list itself is not a focus target.
        setFocusable(false);
    }

    //适用于加入其他模块使line初始值与recyclerview子view index对齐
    public void enableLineOffset() {
        lineOffsetEnabled = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获得焦点时滚动到指定行，行号变化时通知监听器
     *
     * @param line    行号
     * @param focused 是否获得焦点
     */
    public void scrollToLine(int line, boolean focused) {
        this.focused = focused;
        if (focused) {
            if (lineOffsetEnabled) {
                // In offset mode the stored line is one less than the caller's; scrollToLineView
                // adds the one back before matching tags, and getCurLine adds it back when read.
                // E.g. scrollToLine(3, true) stores 2, scrolls to the row tagged 3, and the
                // listener receives 2.
                line--;
            }

            // Repeating the current line does nothing; a new line is recorded and reported even
            // when no matching row is found.
            if (line != curLine) {
                scrollToLineView(line, focused);
                curLine = line;

                if (lineMoveListener != null) {
                    lineMoveListener.onLineChanged(curLine);
                }
            }
        }
    }


    void scrollToLineView(int line, boolean smooth) {
        View curLineView = null;
        int childViewsCount = getChildCount();
        if (childViewsCount == 0) {
            return;
        }
        if (lineOffsetEnabled) {
            line++;
        }
        // Only attached children are searched, so a row that is not laid out is not found and no
        // scroll happens.
        for (int i = 0; i < childViewsCount; i++) {
            View childView = getChildAt(i);
            try {
                // A missing or non-Integer tag throws; the exception is printed and that child is
                // skipped.
                if (((Integer) childView.getTag()) == line) {
                    curLineView = childView;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (curLineView == null) {
            Logger.warn("curLineView = null");
            return;
        }
        stopScroll();
        int loc[] = new int[2];
        curLineView.getLocationInWindow(loc);
        // Scrolls by the row's window y minus topMargin: a row at 620 with topMargin 120 scrolls
        // 500 px and lands at 120.
        smoothScrollBy(0, loc[1] - topMargin);
    }

    /**
     * 行变化回调
     */
    public interface OnLineMoveListener {
        public void onLineChanged(int line);
    }

    public int getCurLine() {
        if (lineOffsetEnabled) {
            return curLine + 1;
        } else {
            return curLine;
        }
    }
}
