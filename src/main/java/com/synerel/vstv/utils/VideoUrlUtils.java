package com.synerel.vstv.utils;

public class VideoUrlUtils {
    public static boolean isValidVideoUrl(String url) {
        if (url != null && url.length() != 0) {
            // Only "http:" and "https:" URLs and paths starting with "/" pass; others are logged
            // and rejected.
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                return true;
            }
            Logger.warn("invalid video url = " + url);
            return false;
        } else {
            return false;
        }
    }
}
