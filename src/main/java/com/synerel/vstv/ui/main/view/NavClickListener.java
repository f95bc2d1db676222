/*
 * Opens the screen matching the clicked nav icon by view id: search, user centre, or the category
 * screen with last argument 0 for the brand icon and 1 for the product icon. Clicks on any other
 * view are ignored.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.main.SearchActivity;
import com.synerel.vstv.ui.product.CategoryActivity;
import com.synerel.vstv.ui.user.UserCenterActivity;

class NavClickListener implements View.OnClickListener {

    final NavBarView navBar;

    NavClickListener(NavBarView navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_search_icon:
                SearchActivity.start(navBar.getContext());
                break;
            case R.id.nav_user_center_icon:
                UserCenterActivity.startUserCenter(navBar.getContext());
                break;
            case R.id.nav_category_brand_icon:
                CategoryActivity.start(navBar.context, 0,0);
                break;
            case R.id.nav_category_product_icon:
                CategoryActivity.start(navBar.context, 0,1);
                break;
        }
    }
}
