/*
 * Serializable delivery address record with string fields apart from the integer addressId and
 * status. The length limits and required fields in the comments are not checked here, so whatever
 * fills the object must keep them.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class UserAddressInfo implements Serializable {
    public String transportDay;        //最大值16，配送日期
    public String idcard;              //最大值18，证件号码
    public String postCode;            //最大值10，邮编
    public int addressId;              //0或缺失是新增，其他为修改
    /** 0|1|2; 0是正常，1是删除 */
    public int status;
    public String mobile;              //最大值15，手机（必选）
    public String address;             //最大值100，详细地址（必选）
    public String userId;              //最大值15，mapi会自带
    public String areaId;              //最大值4，缺省0，区（必选）
    public String areaName;            //最大值30
    public String countryId;           //目前缺省0
    public String consignee;           //最大值5，收货人姓名（必选）
    public String isDefault;           //1为默认，0为非默认（必选）
    public String telephone;           //最大值15，备选电话
    public String remark;
}
