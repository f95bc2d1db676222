/*
 * Holds brand and product plate grids as lists of item arrays.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PlateItemInfo;

import java.util.ArrayList;

public class ProductMultiListResponse {
    public ArrayList<PlateItemInfo[]> brandList;
    public ArrayList<PlateItemInfo[]> productList;
}
