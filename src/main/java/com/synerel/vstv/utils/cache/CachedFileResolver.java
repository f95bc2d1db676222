/*
 * Maps a URL to a local file path by checking whether the File that a.a gives for that URL exists
 * as a regular file.
 */
package com.synerel.vstv.utils.cache;

import java.io.File;

public class CachedFileResolver extends com.danikula.videocache.b {

    public String getCachedFilePath(String url) {
        File file = a.a(url);
        if(file.exists() && file.isFile()){
            return file.getAbsolutePath();
        }else{
            // Null covers both a missing path and a path that is a directory.
            return null;
        }
    }
    /**
     * Runs the same check as getCachedFilePath, but falls back to the superclass's a with the same
     * arguments instead of returning null.
     */
    @Override
    public String a(String url, String defaultPath) {
        File file = a.a(url);
        if(file.exists() && file.isFile()){
            return file.getAbsolutePath();
        }else {
            return super.a(url, defaultPath);
        }
    }
}
