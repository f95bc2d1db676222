/*
 * Click handler bound to one recommended item that opens its product detail screen. Concatenating
 * with an empty string passes the item's recommendIdInWh to launchDetail as a String, along with
 * the fixed arguments shown.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.data.model.RecommendItem;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;

class RecommendItemClickListener2 implements View.OnClickListener {
	final SearchActivity activity;
	final RecommendItem item;

	RecommendItemClickListener2(SearchActivity activity, RecommendItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NormalProductDetailActivity.launchDetail(activity.activityContext, "" + item.recommendIdInWh, null, 122, false);
	}
}
