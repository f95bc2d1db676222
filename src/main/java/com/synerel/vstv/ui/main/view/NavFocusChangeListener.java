/*
 * Updates the shared nav focus view and help popups as focus moves between the four nav icons,
 * dispatching on view id. On gain each icon refreshes the channel list's selected item, puts its
 * own focused image on the focus view and shows a tip; on loss it restores a common background and
 * dismisses the tip. Every branch then calls FocusViewDynamic.updateFocus with scale 1. The focus
 * view must be set on the bar before any icon takes focus, since it is used without a null check.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FocusViewDynamic;

class NavFocusChangeListener implements View.OnFocusChangeListener {

    final NavBarView navBar;

    NavFocusChangeListener(NavBarView navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.nav_search_icon:
                if (hasFocus) {
                    navBar.adapter.refreshSelectedItem();
                    navBar.focusView.setBackgroundResource(R.drawable
                            .main_page_search_focus_icon);
                    // The search tip keeps the text it was built with; the other three icons share
                    // userCenterTip and pass their text each time.
                    navBar.searchTip.showAt(v);
                } else {
                    // button_bg_press2 is the common background all four icons restore when they
                    // lose focus.
                    navBar.focusView.setBackgroundResource(R.drawable
                            .button_bg_press2);
                    navBar.searchTip.dismiss();
                }
                FocusViewDynamic.updateFocus(v, hasFocus, 1F);
                break;
            case R.id.nav_user_center_icon:
                if (hasFocus) {
                    navBar.adapter.refreshSelectedItem();
                    navBar.focusView.setBackgroundResource(R.drawable
                            .main_page_user_central_focus_icon);
                    navBar.userCenterTip.showWithText(v, navBar.userCenterText);
                } else {
                    navBar.focusView.setBackgroundResource(R.drawable
                            .button_bg_press2);
                    navBar.userCenterTip.dismiss();
                }
                FocusViewDynamic.updateFocus(v, hasFocus, 1F);
                break;
            case R.id.nav_category_brand_icon:
                if (hasFocus) {
                    navBar.adapter.refreshSelectedItem();
                    navBar.focusView.setBackgroundResource(R.drawable
                            .main_page_category_brand_focus_icon);
                    // Reuses userCenterTip with the brand sort text, so the user-centre, brand and
                    // product tips are one popup and only one can show.
                    navBar.userCenterTip.showWithText(v, navBar.brandSortText);
                } else {
                    navBar.focusView.setBackgroundResource(R.drawable
                            .button_bg_press2);
                    // Dismisses the shared popup, the same one the user-centre and product icons
                    // use.
                    navBar.userCenterTip.dismiss();
                }
                FocusViewDynamic.updateFocus(v, hasFocus, 1F);
                break;
            case R.id.nav_category_product_icon:
                if (hasFocus) {
                    navBar.adapter.refreshSelectedItem();
                    navBar.focusView.setBackgroundResource(R.drawable
                            .main_page_category_product_focus_icon
                    );
                    navBar.userCenterTip.showWithText(v, navBar.productSortText);
                } else {
                    navBar.focusView.setBackgroundResource(R.drawable
                            .button_bg_press2);
                    navBar.userCenterTip.dismiss();
                }
                FocusViewDynamic.updateFocus(v, hasFocus, 1F);
                break;
        }
    }
}
