/*
 * Holds the user's addresses as an array of address records.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.UserAddressInfo;

/**
 * 获取用户地址
 */
public class GetUserAddressResponse {

    public UserAddressInfo[] userAddressInfoArray;
}
