/*
 * Wraps a full-screen, focusable PopupWindow around a supplied content view and shows it at the
 * anchor view's origin. init must run before show, because show calls the window directly; only
 * isShowing and dismiss check for a missing window.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹出显示框Helper
 * 
 */
public class PopupHelper {
	private Context context;
	private PopupWindow popup;
	private View contentView;
	private View anchorView;
	/**
	 * Zero keeps the window's default animation; createPopup applies any other value.
	 */
	private int animationStyle = 0;
	public PopupHelper(Context context, View anchorView, View contentView) {
		this.context = context;
		this.contentView = contentView;
		this.anchorView = anchorView;
	}

	public void init() {
		createPopup();
	}

	private void createPopup() {
		popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setFocusable(true);

		if( this.animationStyle != 0 )
		    popup.setAnimationStyle(this.animationStyle);
	}

	public boolean isShowing(){
		return popup == null ? false : popup.isShowing();
	}
	
	public void dismiss(){
		if( popup != null )
			popup.dismiss();
	}

	/**
	 * Ignored while the popup is already visible.
	 */
	public void show() {
		if ( !isShowing() ) {
			popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
		}
	}
}
