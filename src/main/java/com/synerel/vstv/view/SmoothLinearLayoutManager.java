/*
 * LinearLayoutManager whose smoothScrollToPosition retargets one reused, time-capped scroller and
 * starts it after the base class's own scroll, so it replaces that scroll.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager中实现平滑滚动
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    Context context;
    SmoothLinearScroller scroller;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.context = context;
        scroller = new SmoothLinearScroller(this, context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        scroller.setTargetPosition(position); // 通过重写LinearSmoothScroller实现平滑滚动。
        // Started after super, so the base scroller that is running is stopped and replaced.
        startSmoothScroll(scroller);
    }

    class SmoothLinearScroller extends LinearSmoothScroller {
        private LinearLayoutManager layoutManager;

        public SmoothLinearScroller(LinearLayoutManager layoutManager,Context context) {
            super(context);
            this.layoutManager = layoutManager;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // 滚动耗时最多500毫秒
            final int MAX_PIXELS_MS = 500;
            // Takes the distance-based time from the base class and limits it to 500 ms: 900 ms
            // becomes 500, 300 stays 300.
            return Math.min(MAX_PIXELS_MS, super.calculateTimeForScrolling(dx));
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Supplies the scroll direction from this layout manager while the target is not laid
            // out.
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }
    }

}
