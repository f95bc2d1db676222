/*
 * Drives the cart screen. loadCart fetches cart info from DataService, and this class, as its
 * callback, tells the view to show the content or the empty panel. It also listens on EventBus for
 * quantity changes, deletions and refresh requests. It registers with the count-down singleton so
 * that ticks reach the view's count-down text. Both registrations happen in the constructor and
 * must be undone by onReset. Checkout goes through extendCartTime with a PayCallback.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import android.content.Context;
import android.widget.TextView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.utils.callback.TextViewHolder;
import com.synerel.vstv.view.LoadingDialogHelper;

import de.greenrobot.event.EventBus;

public class ShoppingCartPresenterImpl implements APIUtils.APICallback, ShoppingCartPresenter,  TextViewHolder {

    private ShoppingCartView view;
    Context context;
    private boolean firstLoad = true;

    /**
     * Refreshes the shared cart counter first, then registers; EventBus delivers the
     * onEventMainThread calls until onReset unregisters.
     */
    public ShoppingCartPresenterImpl(Context context, ShoppingCartView view) {
        this.context = context;
        this.view = view;
        CartCounter.getInstance().refreshCount();
        CartCountDownManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 加载 购物车数据
     */
    @Override
    public void loadCart() {
        view.onReady();
        DataService.getShoppingCartInfo(context, this);
    }

    /**
     * 结帐，请求延长购物车保留时间
     */
    @Override
    public void checkout() {
        LoadingDialogHelper.show2(context);
        extendCartTime(new PayCallback(this));
    }

    /**
     * A null result counts as an empty cart; otherwise the content is shown before the suppliers
     * and totals are filled in.
     */
    @Override
    public void onSuccess(Object what) {
        view.onDone();
        ShoppingCartInfo info = (ShoppingCartInfo) what;
        if (null != info) {
            view.showCartContent();
            view.showSuppliers(info.supplierList);
            view.showCartInfo(info.cartInfo);
        } else {
            view.showEmptyCart();
        }
    }

    /**
     * Records a page entry using the view's entry source, with the cart count text under
     * productNum.
     */
    public void trackCartNum(String cartNum) {
        TrackingHelper.enterPageWithOriginAndProperty(
                "page_viptv_shoppingbag",
                view.getEntrySource(),
                JsonBuilder.create()
                        .addString("productNum", cartNum)
                        .toJsonString());
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        view.onDone();
        view.showEmptyCart();
    }

    /**
     * The first onReady comes from the activity's first onStart, which follows the initial load
     * request, so only later starts are tracked.
     */
    @Override
    public void onReady() {
        if (firstLoad) {
            // 首次调用时只清除标记，不统计
            firstLoad = false;
        } else {
            trackCartNum(CartCounter.getInstance().getCountText());
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * 在界面退出时候进行一些必要的处理
     */
    @Override
    public void onReset() {
        CartCountDownManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    ///######### Event Bus ##########///

    /**
     * 购物车更改 商品数目
     */
    public void onEventMainThread(Event.UpdateCartProductNumSuccess event) {
        CartCounter.getInstance().refreshCount();
        // A null info means the change emptied the cart; otherwise the adapter updates the row,
        // and the totals and count-down are refreshed.
        if (event.info == null) {
            view.showEmptyCart();
        } else {
            view.onUpdateProductNumSuccess(event);
            view.showCartInfo(event.info.cartInfo);
        }
    }

    /**
     * 购物车删除商品
     */
    public void onEventMainThread(Event.DeleteCartProductSuccess event) {
        CartCounter.getInstance().refreshCount();
        if (event.info == null) {
            view.showEmptyCart();
        } else {
            view.onDeleteProductSuccess(event);
            view.showCartInfo(event.info.cartInfo);
        }
    }

    /**
     * 购物车信息为空
     */
    public void onEventMainThread(Event.ShoppingCartInfoEmpty event) {
        CartCounter.getInstance().refreshCount();
        view.showEmptyCart();
    }

    public void onEventMainThread(Event.LoadShoppingInfo event) {
        view.hideCartContent();
        view.hideEmptyCart();
        loadCart();
    }

    /**
     * Hides both panels before reloading, so neither stale content nor the empty panel shows while
     * the load runs.
     */
    public void onEventMainThread(Event.RefreshCartInfo event) {
        view.getPayButton().requestFocus();
        view.getRecyclerView().requestLayout();
        view.hideEmptyCart();
        view.hideCartContent();
        loadCart();
    }

    /**
     * 购物车延时
     */
    void extendCartTime(APIUtils.APICallback callback) {
        DataService.extendCartTime(context, callback);
    }

    /**
     * Called by the count-down manager when its timer reports no time left; switches the screen to
     * the empty cart.
     */
    @Override
    public void clear() {
        view.showEmptyCart();
    }

    @Override
    public TextView getTextView() {
        return view.getCountDownText();
    }

    /**
     * Called by the count-down manager for failure code 11008; it also shows the empty cart.
     */
    @Override
    public void update() {
        view.showEmptyCart();
    }

}
