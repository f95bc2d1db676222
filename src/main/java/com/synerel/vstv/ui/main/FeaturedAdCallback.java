/*
 * Handles the featured-ad API response for MainFeaturedFragment. On success it picks a layout
 * class from the response type, attaches it to the fragment's success container and hands it the
 * ad contents; on failure it forwards the error entry. Both paths dismiss the loading dialog.
 */
package com.synerel.vstv.ui.main;

import android.view.ViewGroup;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.AdProductListV1Response;
import com.synerel.vstv.ui.main.view.FeaturedAdLayout;
import com.synerel.vstv.ui.main.view.FeaturedAdListView;
import com.synerel.vstv.ui.main.view.FeaturedImageAdModeLayout2;
import com.synerel.vstv.ui.main.view.FeaturedVideoAdModeLayout;
import com.synerel.vstv.view.LoadingDialogHelper;

class FeaturedAdCallback implements APIUtils.APICallback {
	final MainFeaturedFragment fragment;

	FeaturedAdCallback(MainFeaturedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		// The fragment is marked loaded before the payload is checked, so a null response, empty
		// type or empty ad_contents ends with no layout and no failure report.
		fragment.onDataLoaded(true);
		LoadingDialogHelper.dismiss2();
		AdProductListV1Response data = (AdProductListV1Response) t;
		if (data != null && !StringUtils.isEmpty(data.type)) {
			FeaturedAdLayout layout = null;
			if (data.ad_contents != null && data.ad_contents.length > 0) {
				// Type "0" gives the video layout, "1" and "2" the image layout with that mode
				// number, and "3" the list view. Any other value leaves layout null and is
				// reported as a failure with code 404.
				switch (data.type) {
				case "0":
					layout = new FeaturedVideoAdModeLayout(fragment.context);
					break;
				case "1":
					layout = new FeaturedImageAdModeLayout2(fragment.context, 1);
					break;
				case "2":
					layout = new FeaturedImageAdModeLayout2(fragment.context, 2);
					break;
				case "3":
					layout = new FeaturedAdListView(fragment.context);
					break;
				}
				if (layout != null) {
					layout.setTVFocusView(fragment.focusView);
					fragment.successLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					layout.setAdImageInfoArray(data.ad_contents);
				} else {
					ParamEntry entry = new ParamEntry(404, "have layout error");
					fragment.onDataFailed(entry);
				}
			}
		}

	}

	@Override
	public void onFailed(ParamEntry entry) {
		LoadingDialogHelper.dismiss2();
		fragment.onDataFailed(entry);
	}
}
