/*
 * Rewrites image URLs by suffix, leaving anything that does not match unchanged.
 */
package com.synerel.vstv.utils;

//图片URL处理工具类。
//以_1.jpg或_1.png结尾的URL改为以_1280x720.jpg或_1280x720.png结尾
public class ImageUrlUtils
{
    private static String[] suffixes = {".jpg", ".png"};

    public static String toHighResUrl(String url)
    {
        if (url == null || url.length() < 5)
            return url;

        for (String s : suffixes)
        {
            if (url.endsWith("_1" + s))
            {
                // The cut length is the suffix plus two characters for "_1", 6 for ".jpg". So
                // .../x_1.jpg becomes .../x_1280x720.jpg.
                return url.substring(0, url.length() - (s.length()+2)) + "_1280x720" + s;
            }
        }
        return url;
    }
}
