/*
 * GridLayoutManager whose smooth scrolls go through one reused LinearSmoothScroller capped at 500
 * ms. smoothScrollToPosition first lets the base class start its own scroll, then retargets the
 * held scroller and starts it, which replaces the scroll the base class began.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayoutManager中实现平滑滚动
 * 通过重写smoothScrollToPosition方法，使用自定义的LinearSmoothScroller实现平滑滚动
 */
public class SmoothGridLayoutManager extends GridLayoutManager {


    Context context;
    /**
     * Created once per manager and reused for every smoothScrollToPosition call.
     */
    SmoothGridScroller scroller;

    public SmoothGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initScroller(context);
    }

    public SmoothGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.context = context;
        scroller = new SmoothGridScroller(this, context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        scroller.setTargetPosition(position); // 通过重写LinearSmoothScroller实现平滑滚动。
        // startSmoothScroll stops a different running scroller, so this one takes over from the
        // scroll super started.
        startSmoothScroll(scroller);
    }



    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    @Override
    public View onInterceptFocusSearch(View focusedChild, int focusDirection) {
        return super.onInterceptFocusSearch(focusedChild, focusDirection);
    }

    class SmoothGridScroller extends LinearSmoothScroller {
        private LinearLayoutManager layoutManager;
        public SmoothGridScroller(LinearLayoutManager layoutManager,Context context) {
            super(context);
            this.layoutManager = layoutManager;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // 滚动耗时最多500毫秒
            final int MAX_PIXELS_MS = 500;
            // The base time grows with distance, so the cap makes long scrolls faster: a base of
            // 800 ms becomes 500, while 200 ms stays 200.
            return Math.min(MAX_PIXELS_MS, super.calculateTimeForScrolling(dx));
        }



        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Takes the direction toward the target from the layout manager, which
            // LinearSmoothScroller uses while the target is not laid out.
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }
    }
}
