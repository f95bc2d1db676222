/*
 * Focus handler for the user center. The login toggle moves the focus frame at scale 1, while the
 * menu items move it at 1.08 and also animate their own scale.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.ViewScaleUtils;

class UserCenterFocusChangeListener implements View.OnFocusChangeListener {
	final UserCenterActivity userCenterActivity;

	UserCenterFocusChangeListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		float scaleFactor = 1.08f;
		switch (view.getId()) {
		case R.id.btn_toggle_login:
			userCenterActivity.focusView.updateFocus(view, hasFocus, 1);
			break;
		case R.id.item_order:
		case R.id.item_shopping:
		case R.id.item_address:
		case R.id.item_favorite:
		case R.id.item_service:
		case R.id.item_feedback:
		case R.id.item_update:
			userCenterActivity.focusView.updateFocus(view, hasFocus, scaleFactor);
			// Losing focus animates the item back to scale 1, so only the focused item stays
			// enlarged. Ids not listed here are ignored.
			if (hasFocus) {
				ViewScaleUtils.animateScale(view, scaleFactor);
			} else {
				ViewScaleUtils.animateScale(view, 1);
			}
			break;
		default:
			break;
		}
	}
}
