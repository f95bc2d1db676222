/*
 * Scrolls an image viewer's recycler with the D-pad and hands every other key to the adapter's
 * callback. Up and down are always consumed, scrolling 100 pixels per press and ignoring releases,
 * so these keys never move focus out of the list.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.synerel.vstv.view.SmoothRecyclerView;

class ImgViewerKeyListener implements View.OnKeyListener     {
  final  CategoryImgViewerAdapter adapter;
  final SmoothRecyclerView recyclerView;

  ImgViewerKeyListener(CategoryImgViewerAdapter adapter, SmoothRecyclerView recyclerView)   {
      this.adapter = adapter;
      this.recyclerView = recyclerView;
  }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// A positive direction asks about downward scrolling, so down does nothing once the
			// list's end is reached, but the key is still consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN && recyclerView.canScrollVertically(130)) {
				recyclerView.scrollBy(0, 100);
			}
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				recyclerView.scrollBy(0, -100);
			}
			return true;
		}
		// Keys the callback rejects, or any key when no callback is set, return false so the view
		// system handles them.
		if(adapter.callback != null && adapter.callback.onKey(keyCode, event)) {
			return true;
		}
		return false;
    }
}
