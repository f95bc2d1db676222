/*
 * Downloads ad images into the ad cache directory through one shared instance, and lets callers
 * test for a cached image or decode it. Each method derives the file name from the trimmed URL
 * with the same call, which is how isCached and loadBitmap find the file that download wrote. The
 * static methods read the directory path themselves; only download needs the instance, for the
 * cacheDir set up by the constructor.
 */
package com.synerel.vstv.ui.common.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.common.APIUtils.APICallback;
import com.synerel.vstv.data.model.AdInfo;
import com.synerel.vstv.utils.CacheDirUtils;
import com.synerel.vstv.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageCache {
	
	private static volatile ImageCache instance;
	private Context context;
	private String cacheDir;
	
	private Executor executor = Executors.newCachedThreadPool();
	
	public static ImageCache getInstance(Context context) {
		// Double-checked locking on the volatile field creates the instance once. The constructor
		// overwrites the context argument with AppInstance.appContext, so the argument has no
		// effect.
		if(instance == null) {
			synchronized(ImageCache.class) {
				if(instance == null) {
					instance = new ImageCache(context);
				}
			}
		}
		return instance;
	}
	
	private ImageCache(Context context) {
		this.context = context;
		this.context = AppInstance.appContext;
		try {
			String dir = CacheDirUtils.getAdCacheDir(AppInstance.appContext);
			File download = new File(dir);
			if(!download.exists()) {
				download.mkdirs();
			}
			// The first creation in a process deletes every file left in the directory. If listing
			// fails, the exception is logged and cacheDir stays null, so every later download call
			// returns false.
			File[] files = download.listFiles();
			for(File file : files) {
				file.delete();
			}
			this.cacheDir = download.getPath();
		} catch(Exception e) {
			Logger.debug(e.getMessage());
		}
	}
	
	/**
	 * Returns true once the download is handed off, before it completes. The callback may be null,
	 * which is what AdManager passes.
	 */
	public boolean download(String url, final APICallback callback) {
		if(StringUtils.isEmptyOrZero(cacheDir) || StringUtils.isEmptyOrZero(url)) {
			return false;
		}
		url = url.trim();

		String fileName = com.tencent.mm.sdk.platformtools.c.a(url);

        File cachedFile = new File(cacheDir, fileName);
		new com.a.a_2().a(url, cachedFile, new ImageDownloadCallback(this, callback));
		
		return true;
	}
	
	public static boolean isCached(String url) {
		if(StringUtils.isEmptyOrZero(url)) {
			return false;
		}
		url = url.trim();
		
		String fileName = com.tencent.mm.sdk.platformtools.c.a(url);
		String dir = CacheDirUtils.getAdCacheDir(AppInstance.appContext);
		File file = new File(new File(dir), fileName);
		if(file.exists() && file.isFile()) {
			return true;
		}
		
		return false;
	}
	
	public static Bitmap loadBitmap(String imageUrl) {
		
		if (!StringUtils.isEmptyOrZero(imageUrl)) {
			String key = com.tencent.mm.sdk.platformtools.c.a(imageUrl.trim());
			String dir = CacheDirUtils.getAdCacheDir(AppInstance.appContext);
			String path = dir + key;
			
			Bitmap bitmap = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
				// The result is null when the file is missing or its content cannot be decoded as
				// a bitmap.
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
				Logger.debug(e.getMessage());
				
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						Logger.debug(e.getMessage());
					}
				}
			}
			
			return bitmap;
			
		}
		return null;
	}
	
	/**
	 * An empty list, or any ad with an empty recommendValue or no cached file, makes the whole set
	 * count as not cached.
	 */
	public static boolean allCached(AdInfo[] ads) {
		if(ads == null || ads.length == 0) {
			return false;
		}
		for(AdInfo ad: ads) {
			if(StringUtils.isEmptyOrZero(ad.recommendValue) || !isCached(ad.recommendValue)) {
				return false;
			}
		}
		return true;
	}
	
}
