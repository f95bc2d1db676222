/*
 * Handles the reply to one poll request issued by SyncController. Replies for a key that is no
 * longer current are ignored. Otherwise the JSON is parsed with a TypeToken chosen by the extra
 * flag or the pull type, and the status code decides the outcome. A 200 maps the data type tag to
 * a ResponseType, a 302 reports a scan and polls again, a 400 polls again until the timeout, and
 * any other code reports an error. A network failure schedules the same request again through
 * RetrySyncRunnable after twenty seconds.
 */
package com.synerel.vstv.service;

import android.os.Handler;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.SyncResponse;
import com.synerel.vstv.data.response.UserLoginResponse;
import com.synerel.vstv.service.SyncController.PullType;
import com.synerel.vstv.service.SyncController.ResponseType;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;

final class SyncResponseCallback implements APIUtils.APICallback {
	final SyncController owner;
	final String syncKey;
	final boolean extra;
	final int connectionKey;

	SyncResponseCallback(SyncController owner, String syncKey,
			boolean extra, int connectionKey) {
		this.owner = owner;
		this.syncKey = syncKey;
		this.extra = extra;
		this.connectionKey = connectionKey;
	}

	public void onSuccess(Object object) {
		if (owner.isStaleKey(syncKey, extra)) {
			return;
		}

		String string = (String) object;
		Logger.info("object " + string);

		com.google.gson.Gson gson = new com.google.gson.Gson();
		SyncResponse<?> syncResponse;
		// The extra channel polls the "L1" key, so its reply is parsed as a login response
		// whatever the pull type is.
		if (extra) {
			syncResponse = gson.fromJson(string, new LoginSyncTypeToken(this).getType());
		} else if (owner.pullType == PullType.PULL_ORDER_CREATE) {
			syncResponse = gson.fromJson(string, new OrderSyncTypeToken(this).getType());
		} else if (owner.pullType == PullType.PULL_ADDRESS_MODIFY) {
			syncResponse = gson.fromJson(string, new AddressSyncTypeToken(this).getType());
		} else if (owner.pullType == PullType.PULL_PAY) {
			syncResponse = gson.fromJson(string, new PaySyncTypeToken(this).getType());
		} else if (owner.pullType == PullType.PULL_USER_FEEDBACK) {
			syncResponse = gson.fromJson(string, new FeedbackSyncTypeToken(this).getType());
		} else {
			Logger.error("unexpected error");
			owner.deliverResult(ResponseType.RESPONSE_ERROR, null);
			return;
		}

		switch (syncResponse.code) {
		case 200:
			SyncResponse.SyncData syncData = syncResponse.data;
			if (syncData == null) {
				owner.deliverResult(ResponseType.RESPONSE_ERROR, null);
				break;
			}

			// A login result also updates the stored user, token and secret before the caller is
			// told.
			if ("L1".equals(syncData.type)) {
				UserLoginResponse response = (UserLoginResponse) syncData.result;
				UserManager.getInstance().updateUser(response.user,
						response.userToken, response.userSecret);
				owner.deliverResult(ResponseType.RESPONSE_LOGIN_SUCCESS,
						syncData.result);
			} else if ("ORDER".equals(syncData.type)) {
				owner.deliverResult(ResponseType.RESPONSE_ORDER_CREATE_SUCCESS,
						syncData.result);
			} else if ("ADDRESS".equals(syncData.type)) {
				owner.deliverResult(
						ResponseType.RESPONSE_ADDRESS_MODIFICATION_SUCCESS,
						syncData.result);
			} else if ("FEEDBACK".equals(syncData.type)) {
				owner.deliverResult(ResponseType.RESPONSE_USER_FEEDBACK,
						syncData.result);
			} else if ("PAY".equals(syncData.type)) {
				owner.deliverResult(ResponseType.REPONSE_PAY_SUCCESS,
						syncData.result);
			} else {
				owner.deliverResult(ResponseType.RESPONSE_ERROR, null);
			}
			break;

		// A 302 reports a scan to the caller but keeps polling the same key for the final result.
		case 302:
			owner.deliverResult(ResponseType.RESPONSE_WEIXIN_SCAN, null);
			owner.doSync(connectionKey, extra);
			break;

		case 400:
			// For example, if polling started at 100 s with timeoutSeconds 60, a 400 at 150 s
			// polls again because 50 <= 60, while one at 170 s stops. With -1 it never stops.
			long passSeconds = TimeUtils.getServerTimeMillis() / 1000
					- owner.startTime;
			if (owner.timeoutSeconds == -1
					|| passSeconds <= owner.timeoutSeconds) {
				owner.doSync(connectionKey, extra);
				Logger.debug("syn >> %s pass = %d/%d",
						extra ? "(extra)" : "", passSeconds,
						owner.timeoutSeconds);
			} else {
				Logger.debug("syn >> %s timeout, %d/%d", extra ? "(extra)"
						: "", passSeconds, owner.timeoutSeconds);
				// On timeout, only the login pull or the main channel reports RESPONSE_TIME_OVER,
				// so the extra login chain of an order pull ends without a second report.
				if (owner.pullType == PullType.PULL_LOGIN || !extra) {
					owner.deliverResult(ResponseType.RESPONSE_TIME_OVER, null);
				}
			}
			break;

		default:
			owner.deliverResult(ResponseType.RESPONSE_ERROR, null);
			break;
		}
	}

	public void onFailed(ParamEntry paramEntry) {
		// Failures for a stale key are dropped, so no retry is scheduled for a stopped or
		// restarted controller.
		if (owner.isStaleKey(syncKey, extra)) {
			return;
		}

		Logger.info("statusCode " + paramEntry.getCode() + ", msg = "
				+ DialogUtils.resolveErrorMessage(paramEntry, null));

		// retry the same request after 20 seconds
		new Handler().postDelayed(new RetrySyncRunnable(this), 20000L);
	}
}
