/*
 * Prepares the target file for one video ad and runs its download on the instance's own cached
 * thread pool, sending results back through the static resultHandler. The constructor deletes
 * every file in the video cache directory and creates an empty file named from the given key. So
 * only one video is ever kept, and a new downloader removes an earlier one's file.
 * getCachedFilePath derives the name from the same key to find the finished file.
 */
package com.synerel.vstv.ui.common.ad;

import android.content.Context;
import android.os.Handler;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.common.APIUtils.APICallback;
import com.synerel.vstv.utils.CacheDirUtils;
import com.synerel.vstv.utils.Logger;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VideoFileDownloader {
	private Executor executor = Executors.newCachedThreadPool();
	String url;
	File file;
	private String fileName;
	private Context context;
	
	//最终结果处理端，将下载结果返回给调用者
	static Handler resultHandler = new DownloadResultHandler();

	public static VideoFileDownloader create(Context context, String url, String fileName) {
		VideoFileDownloader downloader = new VideoFileDownloader(context, url, fileName);
		return downloader;
	}
	
	private VideoFileDownloader(Context context, String url, String fileName) {
		this.context = context;
		this.context = AppInstance.appContext;
		this.fileName = com.tencent.mm.sdk.platformtools.c.a(fileName);
		this.url = url;
		// If any step throws, the error is only logged. file may then be null, in which case
		// download returns without calling back.
		try {
			String dir = CacheDirUtils.getVideoCacheDir(AppInstance.appContext);
			File download = new File(dir);
			if(!download.exists()) {
				download.mkdirs();
			}
			File[] files = download.listFiles();
			for(File file : files) {
				file.delete();
			}
			this.file = new File(download.getPath(), this.fileName);
			if(!file.exists()) {
				file.createNewFile();
			}
		} catch(Exception e) {
			Logger.debug(e.getMessage());
		}
	}
	
	public void download(final APICallback callback) {
		if(file == null || callback == null) {
			return;
		}
		executor.execute(new DownloadTask(this, callback));
	}
	
	public static String getCachedFilePath(String fileName) {
		String path = null;
		if(!StringUtils.isEmptyOrZero(fileName)) {//首先判空
			String key = com.tencent.mm.sdk.platformtools.c.a(fileName);
			File file = new File(new File(CacheDirUtils.getVideoCacheDir(AppInstance.appContext)), key);
			// The constructor creates the file empty, so its existence alone does not prove a
			// finished download. AdManager also requires ad_type "AD_TYPE_VIDEO", which is set
			// only after a successful download, and a failed download deletes the file.
			if(file.exists()) {//进而判断文件是否存在
				path = file.getAbsolutePath();
			}
		}
		return path;
	}
	
	public class DownloadResult {
		APICallback callback;
		ParamEntry response;
	}
	
}
