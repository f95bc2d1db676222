/*
 * Resolves and creates the cache folders used for ad images and video playback. Every path is
 * built under one root, which is the app's external cache directory when external storage is
 * mounted and its internal cache directory otherwise. The two folder getters create their folder
 * on first use. They return the path with a trailing separator, or null when the folder still
 * isn't a directory.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.os.Environment;

import com.synerel.sdk.base.util.StringUtils;

import java.io.File;

public class CacheDirUtils {
    public static String imgDirName = "img";

    public static String videoDirName = "video";

    //mount
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    //缓存父目录
    public static String getCacheRootPath(Context context) {
        if (isExternalStorageMounted()) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    public static String adDirName = "ad";

    public static String getAdCacheDir(Context context) {
        String root = getCacheRootPath(context);
        String cacheDir = root;

        if (!StringUtils.isEmptyOrZero(root)) {
            // Example: root "/x/cache" gives "/x/cache/ad/img/". When isEmptyOrZero reports true
            // for root, the unchanged root is returned and no folder is made.
            cacheDir = root + File.separator + adDirName + File.separator + imgDirName + File.separator;
            File dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Runs even after mkdirs, so a failed create, or a plain file already at that path,
            // yields null rather than an unusable path.
            if (!dirFile.isDirectory()) {
                cacheDir = null;
            }
        }

        return cacheDir;
    }

    //视频播放缓存文件夹
    public static String getVideoCacheDir(Context context) {
        String root = getCacheRootPath(context);
        String cacheDir = root;
        if (!StringUtils.isEmptyOrZero(root)) {
            // Same pattern as the ad image folder, but under "ad/video/", so both folders share
            // the "ad" parent.
            cacheDir = root + File.separator + adDirName + File.separator + videoDirName + File.separator;
            File dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!dirFile.isDirectory()) {
                cacheDir = null;
            }
        }

        return cacheDir;
    }
}
