/*
 * Restyles the favourite-brand entry of NormalProductListActivity when it gains or loses focus,
 * swapping background colour, icon and text colour together.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;

class FavoriteBrandFocusListener implements View.OnFocusChangeListener {

    final NormalProductListActivity activity;

    FavoriteBrandFocusListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The focused state uses the color_f10180 background, the white icon and white text.
            // Losing focus restores the white background, the normal icon and color_333333 text,
            // so the two branches must be kept in step.
            activity.favoriteBrandContainer.setCustomBackgroundColor(R.color.color_f10180);
            activity.favoriteBrandIcon.setBackgroundResource(R.drawable.favorite_brand_icon_white);
            activity.favoriteBrandText.setTextColor(activity.resources.getColor(R.color.white));
        } else {
            activity.favoriteBrandContainer.setCustomBackgroundColor(R.color.white);
            activity.favoriteBrandIcon.setBackgroundResource(R.drawable.favorite_brand_icon_normal);
            activity.favoriteBrandText.setTextColor(activity.resources.getColor(R.color.color_333333));
        }
    }
}
