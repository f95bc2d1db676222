/*
 * Request parameters for API calls. Each construction copies the current warehouse, channel name,
 * user token, id and secret, app version and a server-synced timestamp. A parameter object keeps
 * the values from the moment it was built.
 */
package com.synerel.vstv.data.common;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.util.FieldAnnotation;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.utils.AppInitializer;
import com.synerel.vstv.utils.TimeUtils;

public class AppBaseParam extends BaseParam {
    public String warehouse;
    public String cpsch;
    
    public String userId;
    @FieldAnnotation
    public String userSecret;
    public String version;

    public AppBaseParam() {
        warehouse = AppInstance.warehouse;
        cpsch = AppConfig.getChannelName();
        userToken = AppConfig.userToken;
        userId = AppConfig.userId;
        userSecret = AppConfig.userSecret;
        // Seconds, from server-synced milliseconds, e.g. 1234567 ms becomes 1234.
        timestamp = TimeUtils.getServerTimeMillis() / 1000;
        version = AppInitializer.version;
    }
}
