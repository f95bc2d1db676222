/*
 * Holds the shopping-cart item count for the whole app in an eagerly created singleton and pushes
 * changes to registered IndexListener objects through onSelect. refreshCount asks DataService for
 * the count, and CartCountCallback writes the answer into count and calls notifyListeners. reset
 * sets 0 and notifies directly.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.utils.callback.IndexListener;

import java.util.ArrayList;
import java.util.List;

public class CartCounter {

    private static CartCounter instance = new CartCounter();
    public static CartCounter getInstance() {
        return instance;
    }

    public int count;
    private List<IndexListener> listeners = new ArrayList<IndexListener>();

    private CartCounter() {

    }

    /**
     * A new listener is told the current count at once, so it need not wait for the next change.
     */
    public void addListener(IndexListener listener) {
        listeners.add(listener);
        if (listener != null) {
            listener.onSelect(count);
        }
    }

    public void removeListener(IndexListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    void notifyListeners(int count) {
        for (IndexListener listener : listeners) {
            listener.onSelect(count);
        }
    }

    public void refreshCount() {
        DataService.getShoppingCount(AppInstance.appContext, new CartCountCallback(this));
    };

    public void reset() {
        count = 0;
        notifyListeners(count);
    }

    public String getCountText() {
        return String.valueOf(count);
    }
};
