/*
 * Request parameter carrying one goods id on top of AppBaseParam.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetCategoryProductDetail extends AppBaseParam {
    /** 米马号 */
    public String goods_id;
}
