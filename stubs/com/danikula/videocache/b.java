// Stand-in for com.danikula.videocache.b of the video cache library that is not served (its proxy
// cache server): a plain stand-in that serves no cache and hands back the original URL.
package com.danikula.videocache;

import java.io.File;

public class b {

    /**
     * Maps a URL to the file it would be cached in.
     */
    protected final CacheFiles a = new CacheFiles(
            new File(System.getProperty("java.io.tmpdir"), "video-cache"));

    /**
     * Hands back url, as nothing is cached through a local proxy.
     */
    public String getProxyUrl(String id, String url) {
        return url;
    }

    /**
     * Hands back url.
     */
    public String a(String url, String defaultPath) {
        return url;
    }

    public static class CacheFiles {

        private final File root;

        CacheFiles(File root) {
            this.root = root;
        }

        /**
         * The file named by the MD5 of url in the cache directory; it may not exist.
         */
        public File a(String url) {
            return new File(root, com.tencent.mm.sdk.platformtools.c.a(url));
        }
    }
}
