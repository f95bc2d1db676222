/*
 * Shared base for the app's RecyclerView adapters. It holds the context, its resources, a layout
 * inflater for subclasses, an optional selection listener and focus view, and public position and
 * state flags for subclasses and callers to read and set. Clicks reach the listener through
 * dispatchSelection.
 */
package com.synerel.vstv.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVFocusView;

public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecycleViewHolder> {

    protected LayoutInflater inflater;
    public Context context;
    public Resources resources;

    public ItemSelectionListener selectionListener;
    public TVFocusView focusView;
    public int selectedPosition = -1;
    /**
     * Copies the initial -1 when the object is built; later changes to selectedPosition do not
     * carry over.
     */
    public int focusedPosition = selectedPosition;
    public boolean animating = false;
    public boolean locked = false;
    public boolean pendingUpdate = false;

    public BaseRecycleViewAdapter(Context context) {
        super();
        this.context = context;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void dispatchSelection(final int position) {
        // Without a listener the click is dropped.
        if (selectionListener != null) {
            selectionListener.onItemClicked(position);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setFocusView(TVFocusView focusView) {
        this.focusView = focusView;
    }

    public void setSelectionListener(ItemSelectionListener listener) {
        this.selectionListener = listener;
    }
}
