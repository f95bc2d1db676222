/*
 * Warehouse lookup result giving a province and a city.
 */
package com.synerel.vstv.data.response;

/**
 * 获取仓库
 */
public class WarehouseResponse {

    public String province;
    public String city;
}
