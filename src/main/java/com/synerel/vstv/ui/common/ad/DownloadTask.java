/*
 * Runs on a VideoFileDownloader's executor: it sends a GET request for the owner's URL, streams
 * the body into the owner's file, and posts the outcome to the shared static resultHandler. The
 * code is the HTTP status, or 100 with the exception message if anything throws. Any outcome other
 * than 200 deletes the file.
 */
package com.synerel.vstv.ui.common.ad;

import android.os.Message;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils.APICallback;
import com.synerel.vstv.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	final VideoFileDownloader owner;
	final APICallback callback;

	DownloadTask(VideoFileDownloader videoFileDownloader, APICallback callback) {
		owner = videoFileDownloader;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		
		Message msg = new Message();
		// DownloadResult is an inner class of VideoFileDownloader, so it has to be created through
		// the owner instance.
		VideoFileDownloader.DownloadResult result = owner.new DownloadResult();
		msg.obj = result;
		result.callback = callback;
		try {
			URL url = new URL(owner.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(true);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			
			// Only 200 counts as success. Any other code, such as 206 or 304, is reported as
			// failed.
			if(code == 200) {//此处只处理200返回，其他暂不处理status看
				is = conn.getInputStream();
				fos = new FileOutputStream(owner.file);
				byte[] buffer = new byte[2048];
				// 已下载的字节数
				long total = 0;
				int len;
				while((len = is.read(buffer)) != -1) {
					total += len;
					fos.write(buffer, 0, len);
				}
				
				result.response = new ParamEntry(code, "success");
			} else {
				result.response = new ParamEntry(code, "failed");
				owner.file.delete();
				fos = null;
			}
		} catch (Exception e) {
			owner.file.delete();
			result.response = new ParamEntry(100, e.getMessage());
		} finally {
			// Sending from finally means each run posts exactly one message, whichever branch ran
			// or exception occurred.
			VideoFileDownloader.resultHandler.sendMessage(msg);
			try {
				if(conn != null) {
					conn.disconnect();
				}
				if(is != null) {
					is.close();
				}
				if(fos != null) {
					fos.close();
				}
			} catch(IOException e) {
				Logger.debug(e.getMessage());
			}
		}
	}
}
