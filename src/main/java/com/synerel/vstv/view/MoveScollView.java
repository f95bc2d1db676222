/*
 * A HorizontalScrollView whose key and scroll overrides only call the superclass, so it scrolls
 * exactly like its parent. OnEndScrollListener declares no methods, and setOnEndScrollListener
 * only stores the given instance.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

public class MoveScollView extends HorizontalScrollView {

	public interface OnEndScrollListener{}

	private OnEndScrollListener listener;

	/**
	 * Passing null clears the stored listener.
	 */
	public void setOnEndScrollListener(OnEndScrollListener listener) {
		this.listener = listener;
	}

	public MoveScollView(Context context) {
		super(context);
	}

	public MoveScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}


}
