/*
 * Forwards a dialog's key-down events to a VerticalRecyclerView and returns its onKeyDown result
 * as the consumed flag. Other key actions return false, so the dialog handles them itself.
 */
package com.synerel.vstv.ui.product;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.synerel.vstv.view.VerticalRecyclerView;

class ViewKeyListener implements DialogInterface.OnKeyListener {

    final NormalProductListActivity activity;
	final VerticalRecyclerView view;

    ViewKeyListener(NormalProductListActivity activity, VerticalRecyclerView view) {
        this.activity = activity;
		this.view = view;
    }

	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		return view.onKeyDown(keyCode, event);
	}

}
