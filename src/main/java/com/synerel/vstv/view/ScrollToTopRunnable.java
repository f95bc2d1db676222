package com.synerel.vstv.view;

/**
 * Wraps the single call scrollToPosition(0) on the given view as a Runnable.
 */
class ScrollToTopRunnable implements Runnable {
    final VerticalRecyclerView recyclerView;

    ScrollToTopRunnable(VerticalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.scrollToPosition(0);
    }
}
