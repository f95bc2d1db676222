/*
 * Response holder pairing an array of featured ad items with a type string.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;

public class AdProductListV1Response {
    public FeaturedAdItemInfo[] ad_contents;
    public String type;
}
