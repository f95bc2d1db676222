/*
 * Serializable record of a user's id, names, avatar URL, and creation and update times, all as
 * strings.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class User implements Serializable {
    public String userId;
    public String userName;
    public String nickName;
    public String headImageUrl;
    public String createTime;
    public String updateTime;
}
