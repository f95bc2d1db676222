/*
 * After a login attempt, opens the shopping cart with the menu's entry origin if the login
 * succeeded, and finishes the current activity when the menu's curViewIn is 3. A failed login does
 * nothing.
 */
package com.synerel.vstv.view;

import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.shoppingcart.ShoppingCartActivity;

class ShoppingCartCallback implements UserManager.LoginCallback {
    final GlobalLeftMenuLayout menuLayout;

    ShoppingCartCallback(GlobalLeftMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    @Override
    public void onResult(boolean status) {
        if (status) {
            ShoppingCartActivity.start(this.menuLayout.context, this.menuLayout.getEnterShoppingCartOrigin());
            if (this.menuLayout.curViewIn == 3) {
                ((BaseActivity) this.menuLayout.context).finish();
            }
        }
    }
}
