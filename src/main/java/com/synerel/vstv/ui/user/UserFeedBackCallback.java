/*
 * Loads the feedback screen's data. On success, the feedback types go to the adapter and the QR
 * template URL is kept on the activity before the loading dialog closes. On failure, the dialog
 * closes, the screen finishes and a toast is shown.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.UserFeedBackResponse;
import com.synerel.vstv.view.LoadingDialogHelper;

class UserFeedBackCallback implements APIUtils.APICallback {
	final UserFeedBackActivity feedBackActivity;

	UserFeedBackCallback(UserFeedBackActivity activity) {
		feedBackActivity = activity;
	}
	@Override
	public void onSuccess(Object result) {
		UserFeedBackResponse response = (UserFeedBackResponse) result;
		feedBackActivity.feedbackAdapter.setFeedBackTypes(response);
		feedBackActivity.qrTemplateUrl = response.qrUrl;
		LoadingDialogHelper.dismiss2();
	};
	@Override
	public void onFailed(ParamEntry error) {
		LoadingDialogHelper.dismiss2();
		feedBackActivity.finish();
		ToastUtils.show("加载失败");
	};
}
