/*
 * One brand entry for a filter, with name, sn and logo address.
 */
package com.synerel.vstv.data.response;

public class FilterBrandResult {

    public String name;     // 品牌名
    public String sn;       // 品牌sn
    public String logo;     // logo地址
}
