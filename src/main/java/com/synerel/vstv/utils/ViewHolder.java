/*
 * Caches views found under one root by id in a SparseArray, so repeated lookups skip findViewById.
 */
package com.synerel.vstv.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    private View rootView;
    private SparseArray<View> viewCache = new SparseArray<View>();

    public ViewHolder(View view) {
        rootView = view;
    }

    /**
     * Generic method, return view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View resultView = viewCache.get(id);
        if (resultView == null) {
            // A missing id is stored as null too, but get then returns null, so each later call
            // searches the root again.
            resultView = rootView.findViewById(id);
            viewCache.append(id, resultView);
        }
        // The cast is not checked. Asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) resultView;
    }
}
