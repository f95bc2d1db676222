/*
 * Turns a click on a filter button into a request for that filter's options. The button picks the
 * filter type, the activity's mode picks which DataService query runs, and FilterDataCallback
 * later opens the popup with the result.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.view.LoadingDialogHelper;

class FilterClickListener implements View.OnClickListener {

    final NormalProductListActivity activity;

    FilterClickListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Classify maps to 2, size to 1, and any other button id to 0. The same type is carried to
        // FilterDataCallback and then to showFilterPopup.
        int filterType = 0;
        if (v.getId() == R.id.product_list_filter_classify) {
            filterType = 2;
        } else if (v.getId() == R.id.product_list_filter_size) {
            filterType = 1;
        }

        FilterDataCallback callback = new FilterDataCallback(this, filterType);

        // The loading dialog is shown before the request; FilterDataCallback dismisses it on both
        // success and failure.
        LoadingDialogHelper.show(this.activity.activityContext);

        if (activity.mode == 2) {
            DataService.getProductListFilterFromSearch(filterType, activity.keyword, activity.searchType,
                    activity.filterBrand, activity.filterSize, activity.filterClassify, callback);
        } else if (activity.mode == 4) {//二级分类
            // Mode 4 passes no third-level id and puts brandStoreSn in the slot where mode 3
            // passes filterBrand.
            DataService.getProductListFilterFromCategory(filterType, true, activity.cateId1, null,
                    activity.brandStoreSn, activity.filterSize, activity.filterClassify, callback);
        } else if (activity.mode == 3) {//三级分类
            DataService.getProductListFilterFromCategory(filterType, false, activity.cateId1, activity.cateId3,
                    activity.filterBrand, activity.filterSize, activity.filterClassify, callback);
        } else if(activity.mode == 5){
            DataService.getProductListFilterFromFeaturedAD(filterType,activity.adId,
                    activity.filterBrand, activity.filterSize, activity.filterClassify, callback);
        } else {
            // All remaining modes query by plate. queryId is always sent as a string, and brandId
            // only in mode 0 (for example 7 becomes "7"); other modes send null.
            DataService.getProductListFilterFromPlate(filterType, activity.queryId + "",
                    activity.mode == 0 ? activity.brandId + "" : null, activity.filterBrand, activity.filterSize, activity.filterClassify, callback);
        }
    }
}
