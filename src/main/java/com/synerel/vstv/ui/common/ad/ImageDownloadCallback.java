/*
 * Passes the result of the download started in ImageCache.download on to an optional APICallback,
 * after the base class has handled it. A non-null file reports success with the URL. A null file
 * reports failure with a ParamEntry built from response.g() and response.h().
 */
package com.synerel.vstv.ui.common.ad;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils.APICallback;

import java.io.File;

class ImageDownloadCallback extends com.a.b.d {
	final ImageCache owner;
	final APICallback callback;

	ImageDownloadCallback(ImageCache imageCache, APICallback callback) {
		owner = imageCache;
		this.callback = callback;
	}

	@Override
	public void a(String url, Object file, com.a.b.e response) {
		onDownloaded(url, (File)file, response);
	}
	
	public void onDownloaded(String url, File file, com.a.b.e response) {
		super.a(url, file, response);
		if(file != null) {
			if(callback != null) {
				callback.onSuccess(url);
			}
		} else {
			if(callback != null) {
				callback.onFailed(new ParamEntry(response.g(), response.h()));
			}
		}
	}
}
