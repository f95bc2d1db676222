/*
 * Routes a tap on a plate item or featured ad to the matching screen. openPlateItem first checks
 * the item's end time against server time, then sends product items to openProductDetail. Brand
 * items go either straight to the normal brand list or through a DataService list request answered
 * by ProductListCallback. openProductDetail opens the normal detail activity without data; for
 * other products it shows a loading dialog and fetches the detail, and ProductDetailCallback opens
 * the screen. openFeaturedAd picks the screen from the ad's content type string.
 */
package com.synerel.vstv.shop;

import android.content.Context;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.ui.common.WebViewActivity;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;
import com.synerel.vstv.ui.product.NormalProductListActivity;
import com.synerel.vstv.ui.product.PlateBrandListActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

public class ProductNavigator {

    public static void openPlateItem(Context context, int plateId, PlateItemInfo item, int plateItemPosition) {

        Logger.debug("open " + item.getName());

        // Item times are in seconds, so the server time in milliseconds is divided by 1000 to
        // compare them.
        long beginTime = TimeUtils.parseLongOrZero(item.start_time);
        long endTime = TimeUtils.parseLongOrZero(item.end_time);
        long nowTime = TimeUtils.getServerTimeMillis() / 1000;

        Logger.debug(String.format("(%d-%d), now=%d", beginTime, endTime, nowTime));

        // An end time that parses to 0 is treated as open-ended. Example: end 1000 with now 1200
        // takes the else branch, showing the brand-off dialog when brand_id is non-zero and the
        // product-off dialog otherwise.
        if (nowTime <= endTime || endTime == 0) {
            // A positive product id wins over a brand id. When neither is positive, a toast
            // reports a bad product id.
            if (item.product_id > 0) {
                if (item.isNormal) {
                    openProductDetail(context, "" + item.product_id, true, plateId, item.sale_out != 0);
                } else {
                    // Without goodInfo the sold-out state cannot be read, so false is passed.
                    if (item.goodInfo == null) {
                        openProductDetail(context, "" + item.product_id, false, plateId, false);
                    } else {
                        openProductDetail(context, "" + item.product_id, false, plateId, item.goodInfo.saleOut);
                    }
                }
            } else if (item.brand_id > 0) {
                Logger.info("open ProductListPage id = " + item.brand_id);
                if (item.isNormal) {
                    NormalProductListActivity.startBrandList(context, item.brand_id, StringUtils2.unescapeHtml(item.getName()), plateItemPosition, plateId);
                } else {
                    LoadingDialogHelper.show2(context);
                    ProductListCallback productMenuCallback = new ProductListCallback(context, item);
                    DataService.getProductList(context, item.brand_id, productMenuCallback);
                }
            } else {
                ToastUtils.show(R.string.fail_error_product_id);
            }
        } else {
            if (item.brand_id != 0) {
                DialogUtils.showCloseDialog(context, R.string.fail_bandd_off2);
            } else {
                DialogUtils.showCloseDialog(context, R.string.fail_product_off);
            }
        }
    }

    public static void openProductDetail(Context context, String productId, boolean isNormal, int plateId, boolean isSaleOut) {
        Logger.info("open ProductDetail id = " + productId + ", isNormal = " + isNormal);
        // Normal products get null detail data here, so the detail activity receives only the id,
        // plate id and sold-out flag.
        if (isNormal) {
            NormalProductDetailActivity.launchDetail(context, productId, null, plateId, isSaleOut);
        } else {
            LoadingDialogHelper.show2(context);
            ProductDetailCallback productMenuCallback = new ProductDetailCallback(isNormal, context, productId, plateId, isSaleOut);
            if (isNormal) {
                DataService.getNormalProductDetail(context, 2, productId, productMenuCallback);
            } else {
                DataService.getProductDetail(context, productId, productMenuCallback);
            }
        }
    }

    public static void openFeaturedAd(Context context, FeaturedAdItemInfo item, int plateId) {

        if (item == null)
            return;

        String type = item.content_type;
        String id = item.ad_content_id;
        // An ad is ignored when StringUtils.isEmptyOrZero accepts its type or its content id.
        if (StringUtils.isEmptyOrZero(type) || StringUtils.isEmptyOrZero(id)) {
            return;
        }
        // For types "1", "2" and "4", ad_content_id must be a decimal integer, since
        // Integer.valueOf throws NumberFormatException otherwise. Any type outside "1" to "4" does
        // nothing.
        switch (type) {
            case "1":
                NormalProductListActivity.startAdList(context, item.title, Integer.valueOf(item.ad_content_id), 113);
                break;
            case "2":
                PlateBrandListActivity.start(context, 1, item.title, Integer.valueOf(item.ad_content_id), true);
                break;
            case "3":
                // Type "3" opens a web page only when the ad carries an activity_url.
                if (!StringUtils.isEmptyOrZero(item.activity_url)) {
                    WebViewActivity.launch(113, context, item.title, item.activity_url, null);
                }
                break;
            case "4":
                NormalProductDetailActivity.launchFromAd(context, Integer.valueOf(item.ad_content_id), 113);
                break;
        }
    }

}
