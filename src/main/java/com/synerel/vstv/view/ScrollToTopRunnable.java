package com.synerel.vstv.view;

/**
 * Wraps the single call l(0) on the given view as a Runnable.
 */
class ScrollToTopRunnable implements Runnable {
    final VerticalRecyclerView recyclerView;

    ScrollToTopRunnable(VerticalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.l(0);
    }
}
