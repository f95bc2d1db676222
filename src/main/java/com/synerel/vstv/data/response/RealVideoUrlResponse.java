/*
 * Carries a resolved video url and vid, on top of the fields inherited from AppBaseParam.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.common.AppBaseParam;

public class RealVideoUrlResponse extends AppBaseParam {

    public String url;
    public String vid;
}
