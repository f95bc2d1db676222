/*
 * Pairs a product detail record with a brand record in one response.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.BrandInfo;
import com.synerel.vstv.data.model.ProductDetail;

/**
 * 商品详情
 */
public class GetProductDetailResponse {

    public ProductDetail product;
    public BrandInfo brand;
}
