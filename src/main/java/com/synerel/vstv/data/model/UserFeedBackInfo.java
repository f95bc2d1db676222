/*
 * Serializable feedback submission: the user's contact details, a numeric type and the text, plus
 * OS, brand, model and Android version of both TV and phone.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class UserFeedBackInfo  implements Serializable {
    public String userName;
    public String mobile;
    public int type; //1为意见，2为问题，3为咨询
    public String content;  //反馈内容
    public String tvOsVersion;
    public String tvBrand;
    public String tvDeviceModel;
    public String tvAndroidVersion;
    public String phoneOsVersion;
    public String phoneBrand;
    public String phoneDeviceModel;
}
