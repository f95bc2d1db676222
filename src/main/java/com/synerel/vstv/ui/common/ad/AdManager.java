/*
 * Fetches the startup ad list, decides whether it differs from the cache, and stores it. Image ads
 * are downloaded through ImageCache and a single video ad through VideoFileDownloader; saveAdData
 * then writes the raw JSON to ACache as "cache_ad". These methods share the "ad_type" preference,
 * where "AD_TYPE_UNKNOW" marks the cache as unusable. checkAdValidity wipes both cache directories
 * when the first ad's time window or the downloaded files fail its check.
 */
package com.synerel.vstv.ui.common.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils.APICallback;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.data.model.AdInfo;
import com.synerel.vstv.utils.ACache;
import com.synerel.vstv.utils.CacheDirUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;

import java.io.File;
import java.lang.reflect.Type;

public class AdManager {

	/**
	 * 获得启动广告
	 * @param context
	 */
	public static void fetchStartUpAds(Context context, final APICallback callback) {
		DataService.getStartUpAdInfo(context, new StartUpAdCallback(callback));
	}
	
	
	/**
	 * 处理返回的广告数据
	 * @param data
	 * @param callback
	 */
	static void handleAdData(String data, final APICallback callback) {
		// The type is marked unknown before any download starts. Until an image or video path
		// calls saveAdData, the cache counts as invalid and the next fetch counts as changed.
		Prefs.putString(AppInstance.appContext, "ad_type", "AD_TYPE_UNKNOW");
		AdInfo[] ads = parseAds(data);
		cacheAds(ads, data);
		if(callback != null) {
			callback.onSuccess(ads);
		}
	}

	/**
	 * 下载并缓存广告
	 * @param ads
	 * @param adData 原始数据
	 */
	private static void cacheAds(AdInfo[] ads, Object adData) {
		if(ads == null || ads.length < 1) {
			return;
		}
		// Only a list of exactly one ad with recommendType 2 takes the video branch. For example,
		// [1, 1] caches images, while [1, 2] breaks out at the 2 and saves nothing.
		int type = ads[0].recommendType;

		//只允许有一种类型的广告
		if ((!(ads.length==1&&type==2))){			
			boolean needCacheAdData = false;
			for (AdInfo adInfo : ads) {
				type = adInfo.recommendType;
				if (type == 1) {
					String imgUrl = adInfo.recommendValue;
					if(!StringUtils.isEmptyOrZero(imgUrl)){
						// The flag holds the result of the last image download call, which reports
						// that the download was handed off, not that it finished. An ad with an
						// empty URL keeps the previous value.
						needCacheAdData = ImageCache.getInstance(AppInstance.appContext).download(imgUrl, null);
					}
				}else if (type == 2) {
					needCacheAdData = false;
					break;
				}			
			}						
			if(needCacheAdData)
				saveAdData("AD_TYPE_IMAGE", adData);			
		}else{			
			cacheVideoAd(ads[0], adData);		
		}
			
		
	}
	
	
	/**
	 * 下载并缓存视频广告
	 * @param ad
	 * @param adData 广告数据
	 */
	private static boolean cacheVideoAd(AdInfo ad, final Object adData){
		// Returns whether a download was started. The JSON is saved later by
		// VideoAdSuccessCallback, and videoId is the key that getCachedFilePath uses to find the
		// same file.
		boolean started = false;
		if(!StringUtils.isEmptyOrZero(ad.recommendValue)) {
			VideoFileDownloader downloader = VideoFileDownloader.create(AppInstance.appContext, ad.recommendValue, ad.videoId);
			if(downloader != null) {
				downloader.download(new VideoAdSuccessCallback(adData));
				started = true;
			}
		}
		return started;
	}

	
	/**
	 * 根据广告类型保存到prefs，并将广告数据保存到ACache暂存文件
	 * @param type
	 * @param adData
	 */
	static void saveAdData(String type, Object adData){
		Prefs.putString(AppInstance.appContext, "ad_type", type);
		ACache acache = ACache.getInstance(AppInstance.appContext);
		try {
			acache.put("cache_ad", (String)adData);
		} catch (Exception e) {
			Logger.info(e.getMessage());
		}
	}

	/**
	 * 获得上一次返回的广告数据列表信息
	 * @return
	 */
	public static AdInfo[] loadCachedAds() {
		AdInfo[] ads = null;
		try {
			String adData = ACache.getInstance(AppInstance.appContext).getAsString("cache_ad");
			if(!StringUtils.isEmptyOrZero(adData)) {
				ads = parseAds(adData);				
			}
		} catch (Exception e) {
			Logger.debug(e.getMessage());
		}
		return ads;
	}

	/**
	 * 解析json数据
	 * @param adData
	 * @return
	 */
	public static AdInfo[] parseAds(String adData) {
		AdInfo[] ads = null;
		if(!StringUtils.isEmptyOrZero(adData)) {
			Type type = new AdInfoListTypeToken().getType();
			Gson gson = new Gson();
			// Malformed JSON makes fromJson throw rather than return null, and only loadCachedAds
			// catches it. A code other than 200 yields null, the same as empty input.
			ParseClass<AdInfo[]> pc = gson.fromJson(adData, type);
			if(pc.code == 200) {
				ads = pc.data;
			}
		}
		return ads;
	}
	
	
	/**
	 * 比较两次得到的广告数据是否一致
	 * @param newJson
	 * @return
	 */
	public static boolean isAdDataChanged(String newJson) {
		String type = Prefs.getString(AppInstance.appContext, "ad_type");
		
		if(type == null || type.equals("AD_TYPE_UNKNOW")) {
			return true;
		}
		
		// An empty new response, or one that parses to nothing, counts as unchanged, so the
		// existing cache is kept.
		if(StringUtils.isEmptyOrZero(newJson)) {
			return false;
		}
		
		AdInfo[] oldAds = AdManager.loadCachedAds();
		if(oldAds == null) {
			return true;
		}
		
		AdInfo[] newAds = AdManager.parseAds(newJson);
		if(newAds == null) {
			return false;
		}
		if(oldAds.length != newAds.length) {
			return true;
		}
		
		// Ads are matched by id and compared by updateTime, regardless of order. Old {1,2} against
		// new {2,1} with equal times is unchanged, but old {1,2} against new {2,3} is changed
		// because ad 1 has no match.
		for(AdInfo oldAd : oldAds) {
			boolean identical = false;
			for(AdInfo newAd : newAds) {
				if(oldAd.id == newAd.id) {
					identical = true;
					if(oldAd.updateTime != newAd.updateTime) {
						return true;
					}
				}
			}
			if(!identical) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * 检查上次的广告是否是在有效期内
	 * 对于图片：检查图片是否全部缓存完成
	 */
	public static boolean checkAdValidity() {
		AdInfo[] ads = AdManager.loadCachedAds();
		String type = Prefs.getString(AppInstance.appContext, "ad_type");
		if(type == null || type.equals("AD_TYPE_UNKNOW") || ads == null || ads.length == 0) {
			return false;
		}
		
		boolean isValid = false;
		// Only the first ad's window is checked, against server time and inclusive at both ends.
		// With start 1000 and end 2000, a time of 2000 is still valid.
		long startTime = ads[0].startTime;
		long endTime = ads[0].endTime;
		long curTime = TimeUtils.getServerTimeMillis();
		if(curTime >= startTime && curTime <= endTime) {
			// A video ad needs the first ad's downloaded file. Any other type needs every ad's
			// image to be cached.
			if(type.equals("AD_TYPE_VIDEO")) {
				isValid = !StringUtils.isEmptyOrZero(VideoFileDownloader.getCachedFilePath(ads[0].videoId));
			} else {
				isValid = ImageCache.allCached(ads);
			}
		}
		if(!isValid) {
			Prefs.putString(AppInstance.appContext, "ad_type", "AD_TYPE_UNKNOW");
			clearAdCache();
		}
		
		return isValid;
	}
	
	
	public static void clearAdCache() {
		Prefs.putString(AppInstance.appContext, "ad_type", "AD_TYPE_UNKNOW");
		
		// Only files directly inside each directory are deleted. The "cache_ad" entry stays in
		// ACache, but checkAdValidity and isAdDataChanged disregard it while the type is unknown.
		String videoCacheDir = CacheDirUtils.getVideoCacheDir(AppInstance.appContext);
		File videoDownloadDir = new File(videoCacheDir);
		if(videoDownloadDir.exists()) {
			File[] files = videoDownloadDir.listFiles();
			for(File file : files) {
				file.delete();
			}
		}
		
		String adCacheDir = CacheDirUtils.getAdCacheDir(AppInstance.appContext);
		File adDownloadDir = new File(adCacheDir);
		if(adDownloadDir.exists()) {
			File[] files = adDownloadDir.listFiles();
			for(File file : files) {
				file.delete();
			}
		}
	}
}
