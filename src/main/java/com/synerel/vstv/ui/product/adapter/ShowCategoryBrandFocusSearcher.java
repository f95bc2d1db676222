/*
 * Allows up and down focus moves from a brand tile only onto views tagged with the string
 * ShowCategoryBrandAdapter. Returning null refuses the move. Left and right keep the suggested
 * view.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class ShowCategoryBrandFocusSearcher implements FocusFindListener {
    final ShowCategoryBrandAdapter adapter;

    ShowCategoryBrandFocusSearcher(ShowCategoryBrandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View find(View focused, View next, int direction) {
        View result = next;
        switch (direction) {
            case View.FOCUS_DOWN:
            case View.FOCUS_UP:
                // For example, moving down onto an untagged view or onto no view returns null.
                if (next == null || next.getTag() == null || !next.getTag().equals("ShowCategoryBrandAdapter")) {
                    result = null;
                }
                break;
        }
        return result;
    }
}
