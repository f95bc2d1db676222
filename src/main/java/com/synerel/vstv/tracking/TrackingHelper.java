/*
 * Thin wrappers that report page entries through CpPage, optionally with a property and an origin,
 * and report wishlist events through CpEvent with a hand-built JSON payload. Each page wrapper
 * creates a CpPage, sets its extras, and only then calls enter.
 */
package com.synerel.vstv.tracking;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.model.PlateItemInfo;

public class TrackingHelper {

    public static void enterPage(String page) {
        CpPage.enter(new CpPage(page));
    }

    public static void enterPageWithProperty(String page, String property) {
        CpPage page2 = new CpPage(page);
        CpPage.property(page2, property);
        CpPage.enter(page2);
    }

    /**
     * Delegates with a null property.
     */
    public static void enterPageWithOrigin(String page, int originValue) {
        enterPageWithOriginAndProperty(page, originValue, null);
    }

    public static void enterPageWithOriginAndProperty(String page, int originValue, String property) {
        CpPage page2 = new CpPage(page);
        CpPage.property(page2, property);
        // The origin is passed as its decimal string.
        CpPage.setOrigin(originValue + "", page2);
        CpPage.enter(page2);
    }

    // Reports a wishlist add or cancel event for the given item
    public static void trackWishlist(boolean fav, PlateItemInfo info) {
        String page = fav ? "active_viptv_wishlist_add" : "active_viptv_wishlist_cancel";

        // The payload carries cat_id from AppInstance.catId and a brand_id, plus goods_id only
        // when the product id is nonzero.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"cat_id\":\"").append(AppInstance.catId).append("\",");
        sb.append("\"brand_id\":\"");
        // brand_id prefers vip_brand_id, falls back to goodInfo.brandId, and is "" when neither is
        // present; e.g. vip_brand_id 12 gives "brand_id":"12". info must be non-null.
        if (info.vip_brand_id != 0) {
            sb.append(info.vip_brand_id).append("\"");
        } else if (null != info.goodInfo && null != info.goodInfo.brandId) {
            sb.append(info.goodInfo.brandId).append("\"");
        } else {
            sb.append("\"");
        }
        if (info.vip_product_id != 0) {
            sb.append(",\"goods_id\":\"").append(info.vip_product_id).append("\"");
        }
        sb.append("}");
        CpEvent.trig(page, sb.toString());
    }
}
