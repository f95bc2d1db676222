/*
 * Handles the first product list response for NormalProductListActivity. After closing the loading
 * dialog, it fills either the featured-ad header or the brand info and logo, then passes the total
 * and products to showProducts. On failure it offers a retry dialog.
 */
package com.synerel.vstv.ui.product;

import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.NormalProductListResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class NormalProductListCallback implements APIUtils.APICallback {

    final NormalProductListActivity activity;

    NormalProductListCallback(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LoadingDialogHelper.dismiss();
        if (!activity.isFinishing()) {
            NormalProductListResponse response = (NormalProductListResponse) data;

            // Mode 5 without ad_info falls through to the brand branch.
            if(activity.mode == 5 && response.ad_info != null){
                String adTitle = response.ad_info.adTitle;
                String adDes = response.ad_info.adDes;
                String adBackgroundImageUrl = response.ad_info.adBackgroundImageUrl;
                // A background image accepted by isEmptyOrZero replaces the text header. Otherwise
                // the header container is shown, and a title or description rejected by the same
                // check is set to empty text.
                if(!StringUtils.isEmptyOrZero(adBackgroundImageUrl)){
                    activity.backImage.setVisibility(View.VISIBLE);
                    activity.backImage.setImageUrl(adBackgroundImageUrl);
                }else{
                    activity.featuredHeaderContainer.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmptyOrZero(adTitle)){
                        activity.featuredHeaderTitle.setText(adTitle);
                    }else{
                        activity.featuredHeaderTitle.setText("");
                    }
                    if(!StringUtils.isEmptyOrZero(adDes)){
                        activity.featuredHeaderDes.setText(adDes);
                    }else{
                        activity.featuredHeaderDes.setText("");
                    }
                }
            }else {
                activity.brandInfo = response.brand;
                // With no brand_store, showBrandLogo and the logo view keep their current state.
                // An empty logo clears the flag but does not hide the view.
                if (response.brand_store != null) {
                    String logo = response.brand_store.logo;
                    if (logo != null && logo.length() > 0) {
                        activity.showBrandLogo = true;
                        activity.brandLogo.setVisibility(ImageView.VISIBLE);
                        activity.brandLogo.setImageUrl(logo);
                    } else {
                        activity.showBrandLogo = false;
                    }
                }
            }

            activity.showProducts(response.total, response.products);
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
        LoadingDialogHelper.dismiss();
        if (!activity.isFinishing()) {
            // ErrorRetryDialogListener reloads on a positive result and finishes the activity
            // otherwise.
            DialogUtils.showRetryDialog(activity.activityContext, "获取商品信息失败", e, new ErrorRetryDialogListener(this));
        }
    }
}
