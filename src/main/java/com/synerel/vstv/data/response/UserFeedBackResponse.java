/*
 * Feedback types as key and value entries, plus a QR code URL.
 */
package com.synerel.vstv.data.response;

/**
 * 意见反馈类型
 */
public class UserFeedBackResponse {

    public String qrUrl;
    public FeedBack[] typeList;

    public static class FeedBack {

        public int typeKey;
        public String typeValue;
    }
}
