/*
 * Login result holding the user token, the user secret and the user record.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.User;

/**
 * 用户登录
 */
public class UserLoginResponse {
    public String userToken;
    public String userSecret;
    public User user;
}
