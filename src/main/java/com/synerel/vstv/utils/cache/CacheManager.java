/*
 * Lazily builds one shared CacheManager through the holder-class idiom and hands out the single
 * CachedFileResolver that is created along with it.
 */
package com.synerel.vstv.utils.cache;

public class CacheManager {

    private CachedFileResolver proxy = new CachedFileResolver();

    private static class SingletonHolder{
        private static CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public CachedFileResolver getProxy() {
        return proxy;
    }
}
