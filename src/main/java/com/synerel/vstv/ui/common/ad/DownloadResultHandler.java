/*
 * Delivers each DownloadResult posted by DownloadTask to its callback on this handler's thread. It
 * calls onSuccess for code 200 and onFailed for anything else, including 100 for a thrown
 * exception.
 */
package com.synerel.vstv.ui.common.ad;

import android.os.Handler;
import android.os.Message;

/**
 * 将下载结果分发给对应的回调
 */
final class DownloadResultHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		VideoFileDownloader.DownloadResult entry = (VideoFileDownloader.DownloadResult)msg.obj;
		if(entry != null) {
			if(entry.response.getCode() == 200) {
				entry.callback.onSuccess(entry.response);
			} else {
				entry.callback.onFailed(entry.response);
			}
		}
	}
}
