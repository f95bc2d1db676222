/*
 * Captures the generic type ParseClass<AdInfo[]> at runtime so that Gson can deserialize the ad
 * response in AdManager.parseAds.
 */
package com.synerel.vstv.ui.common.ad;

import com.google.gson.reflect.TypeToken;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.data.model.AdInfo;

final class AdInfoListTypeToken extends TypeToken<ParseClass<AdInfo[]>> {
}
