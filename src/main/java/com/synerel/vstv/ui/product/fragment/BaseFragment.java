/*
 * Base for the product fragments. It stores the attaching activity as its context and holds a
 * focus view set from outside. It answers every key with false, so key handling passes on unless a
 * subclass overrides onKey.
 */
package com.synerel.vstv.ui.product.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.synerel.vstv.ui.adapter.KeyHandler;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.view.TVFocusView;

public class BaseFragment extends Fragment implements KeyHandler {
    public Context context;
    public TVFocusView focusView;
    protected ImageItem presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Filled only on attach, so context is null before then.
        context = activity;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    public void setFocusView(TVFocusView focusView) {
        this.focusView = focusView;
    }

}
