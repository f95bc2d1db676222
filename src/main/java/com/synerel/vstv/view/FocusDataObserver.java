/*
 * Adapter observer that holds a VerticalRecyclerView; on a change it only runs the base onChanged
 * and triggers nothing of its own.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.RecyclerView;

class FocusDataObserver extends RecyclerView.AdapterDataObserver {
    final VerticalRecyclerView recyclerView;

    FocusDataObserver(VerticalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    @Override
    public void onChanged() {
        super.onChanged();
    }
}
