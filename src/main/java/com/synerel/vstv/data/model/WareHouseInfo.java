/*
 * Serializable warehouse and province entry; getProviceName chooses the label to show.
 */
package com.synerel.vstv.data.model;

import com.synerel.sdk.base.util.StringUtils;

import java.io.Serializable;

public class WareHouseInfo implements Serializable {

    public String area_name;
    public String province_name;
    public String pinyin;
    public String province_id;
    public int area_sort;
    public String warehouse;
    public String fourth_province_id;
    public String short_name;

    /**
     * Prefers short_name, falls back to province_name, and returns "" when
     * StringUtils.isEmptyOrZero rejects both, so a stored "0" counts as absent.
     */
    public String getProviceName() {
        if (!StringUtils.isEmptyOrZero(short_name)) {
            return short_name;
        } else if (!StringUtils.isEmptyOrZero(province_name)) {
            return province_name;
        } else {
            return "";
        }
    }
}
