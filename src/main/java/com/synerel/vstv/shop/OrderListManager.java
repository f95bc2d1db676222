/*
 * Loads the order list for given order numbers through DataService, one request at a time.
 * loadOrderList sets requesting and returns at once while it is set; OrderListCallback clears it
 * when the answer arrives. page is changed only by resetPage, which UserManager calls when the
 * signed-in user changes.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.param.GetOrderListInfoParam;

public class OrderListManager {

    private static OrderListManager instance = null;
    public static OrderListManager getInstance() {
        String lock = "";
        synchronized (lock) {
            if (instance == null) {
                synchronized (OrderListManager.class) {
                    instance = new OrderListManager();
                }
            }
        }
        return instance;
    }

    private boolean loaded = false;
    private int page = 0;
    boolean requesting = false;

    public void resetPage() {
        this.page = 0;
    }

    public void loadOrderList(String orderSn, final APIUtils.APICallback callback) {
        // While a request is in flight, a second call is dropped and its callback is never called.
        if (requesting) {
            return;
        }
        requesting = true;
        GetOrderListInfoParam param = new GetOrderListInfoParam();
        param.ordersnList = orderSn;
        DataService.getOrderList(AppInstance.appContext, param, new OrderListCallback(this, callback));
    }
}
