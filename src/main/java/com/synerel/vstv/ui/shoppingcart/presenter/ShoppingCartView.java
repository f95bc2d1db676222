/*
 * Screen operations the presenter calls to show the loading state, the cart content, the empty
 * panel and updates after edits. The getters expose the pay button, the list and the count-down
 * text, and report how the screen was entered so the visit can be tracked.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import android.widget.Button;
import android.widget.TextView;

import com.synerel.vstv.countdown.callback.StateCallback;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.List;

public interface ShoppingCartView extends StateCallback {
    void onDeleteProductSuccess(Event.DeleteCartProductSuccess event);
    void onUpdateProductNumSuccess(Event.UpdateCartProductNumSuccess event);
    void showCartInfo(ShoppingCartInfo.CartInfo cartInfo);
    void showSuppliers(List<ShoppingCartInfo.SupplierInfo> skuSupplier);
    void showEmptyCart();
    void hideEmptyCart();
    void hideCartContent();
    void showCartContent();
    TVRecyclerView getRecyclerView();
    Button getPayButton();

    TextView getCountDownText();

    int getEntrySource();
}
