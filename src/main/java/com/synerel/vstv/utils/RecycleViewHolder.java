/*
 * ViewHolder that finds child views by id and returns them cast to the type the caller expects.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder封装
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    public Context                context;
    private SparseArray<View>     views;
    private View                  rootView;

    public RecycleViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        views = new SparseArray<>();
    }

    /**
     * use as findView
     */
    public <T extends View> T getView (int id) {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller. An id that is not found returns null.
        View v = views.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
        }
        return (T)v;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public View findView(int id) { return getView(id); }
}
