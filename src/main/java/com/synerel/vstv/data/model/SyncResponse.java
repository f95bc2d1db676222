package com.synerel.vstv.data.model;

/**
 * Sync tv events from phone.
 */
public class SyncResponse<T> {
    public int code;
    public String msg;
    public SyncData<T> data;

    public static class SyncData<T> {
        /** login
         * logout
         * paySuccess
         * payFailed
         * 除此之外，请添加注释
         */
        public String type;

        /**
         * The runtime class of result follows the type string, so callers choose T to match it.
         */
        public T result;
    }

}
