/*
 * Fallback for a GIF load started by FocusChangeHandler: when the load comes back empty, the item
 * shows its still section_image with the detail-page placeholder; a successful load needs no
 * action.
 */
package com.synerel.vstv.ui.adapter;

import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class ImageLoadCallback implements TVImageView.LoadCallback {
    final FocusChangeHandler focusHandler;

    ImageLoadCallback(FocusChangeHandler focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override
    public void onLoaded(Object object) {
        //do nothing
    }

    @Override
    public void onEmpty() {
        focusHandler.adapter.imageViews.get(focusHandler.position).loadImage(focusHandler.adapter.sections[focusHandler.position].section_image, R.drawable.placeholder_detailpage_thumb);
    }
}
