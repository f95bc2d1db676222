/*
 * Product list page with a brand and products, plus sale window and discount values kept in a
 * private nested holder. Outside code reads those values through getSellTimeFrom, getSellTimeTo
 * and getAgio, which return an empty string when brandFromGoodApi is null.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.BrandInfo;
import com.synerel.vstv.data.model.ProductInfo;

import java.io.Serializable;

public class ProductListResponse implements Serializable {
    private static class InnerBrandInfo implements Serializable {
        public String sellTimeFrom;
        public String sellTimeTo;
        public String agio;
    }

    public BrandInfo brand;
    public ProductInfo[] list;

    InnerBrandInfo brandFromGoodApi;

    /**
     * The holder's field is returned as it is, so a present holder with a null sellTimeTo still
     * yields null; only a missing holder gives "".
     */
    public String getSellTimeTo() {
        if (brandFromGoodApi == null)
            return "";
        else
            return brandFromGoodApi.sellTimeTo;
    }

    public String getSellTimeFrom() {
        if (brandFromGoodApi == null)
            return "";
        else
            return brandFromGoodApi.sellTimeFrom;
    }

    public String getAgio() {
        if (brandFromGoodApi == null)
            return "";
        else
            return brandFromGoodApi.agio;
    }
}
