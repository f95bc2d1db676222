/*
 * Wraps an array of product sizes in a field named data.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.ProductSize;

public class GetProductSizeListResponse {

    public ProductSize[] data;

}
