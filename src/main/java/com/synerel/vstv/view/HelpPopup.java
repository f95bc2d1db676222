/*
 * Shows a non-focusable popup holding a single text label, placed under an anchor view and centred
 * horizontally on it. The constructor builds the popup with the initial title. showAt and
 * showWithText compute the position from the anchor's screen location and measured size. The
 * content view is inflated once and reused, while the window itself can be rebuilt around it.
 */
package com.synerel.vstv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;

/**
 * 商品详情页 帮助提示 类
 * 
 * 
 */
public class HelpPopup {
	private Context context;
	private PopupWindow popup;
	private View contentView;
	private RoundTextView titleView;
	private String title;
	private int popupWidth;
	
	/**
	 * A reused buffer for the anchor's screen coordinates, filled by each show call.
	 */
	int[] location = new int[2];

	public HelpPopup(Context context, String text) {
		this.context = context;
		this.title = text;
		createView();

	}
	
	/**
	 * Inflates the content only on the first call; later calls wrap the same content in a new
	 * PopupWindow.
	 */
	public void createView(){
		
		if (contentView == null) {
			// The width comes from a dimension resource and is also used to centre the popup on
			// the anchor.
			popupWidth = context.getResources().getDimensionPixelSize(R.dimen.app_base_pop_title_width);
			
			contentView = LayoutInflater.from(context).inflate(R.layout.normal_product_detail_help_title, null, false);
			titleView = (RoundTextView)contentView.findViewById(R.id.help_title);
			titleView.setCustomBackgroundColor(R.color.color_white_30);
			// A title that StringUtils.isEmptyOrZero rejects leaves the label with the text from
			// its layout.
			if ( !StringUtils.isEmptyOrZero(title) ) {
				titleView.setText(title);
			}
		}

		popup = new PopupWindow(contentView, popupWidth, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(false);
		popup.setBackgroundDrawable(new ColorDrawable());
		
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAt(View v) {
        if (popup == null) {
            createView();
        }

        v.getLocationOnScreen(location);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // Centres the popup on the anchor: an anchor at x 100 with width 200 and a popup width of
        // 300 gives 100 - (300 - 200) / 2 = 50.
        int x = location[0] - (popupWidth - w) / 2;
        // Places the popup's top 1.3 anchor heights below the anchor's top: a height of 40 at y
        // 500 gives 552, which is 12 pixels below the anchor.
        int y = (int) (h * 1.3f) + location[1];

        // 水平居中，显示在控件下方
        popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

	@TargetApi(Build.VERSION_CODES.KITKAT)
    public void showWithText(View v, String text) {
		if (popup == null) {
		      createView();
		 }

		// Shows only when text is non-empty and has the same length as the initial title; a null
		// title matches no text.
		if (!StringUtils.isEmptyOrZero(text)) {
		     int size = title == null ? 0 : title.length();
		        if (text.length() == size) {
		            // Replaces the label text in place, and the popup keeps its fixed width.
		            titleView.setText(text);
		            v.getLocationOnScreen(location);
		            int w = v.getMeasuredWidth();
		            int h = v.getMeasuredHeight();
		            int x = location[0] - (popupWidth - w) / 2;
		            int y = (int) (h * 1.3f) + location[1];

		            // 水平居中，显示在控件下方
		            popup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
		        }
		    }
	}

	/**
	 * Closes the popup only while it is showing; the window is kept so it can be shown again.
	 */
	public void dismiss() {
		if (popup!=null && popup.isShowing()){
			popup.dismiss();
		}
	}
}
