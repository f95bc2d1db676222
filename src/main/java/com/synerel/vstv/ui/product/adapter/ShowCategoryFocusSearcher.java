/*
 * Focus search rule for the first-level category list. Left moves are always refused. Up and down
 * moves are allowed only onto views tagged ShowCategoryAdapter. Right moves keep the suggested
 * view.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class ShowCategoryFocusSearcher implements FocusFindListener {
    final ShowCategoryAdapter adapter;

    ShowCategoryFocusSearcher(ShowCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View find(View focused, View next, int direction) {
        // For example, moving up from the top row onto an untagged view returns null.
        View result = next;
        switch (direction) {
            case View.FOCUS_DOWN:
            case View.FOCUS_UP:
                //上下由ShowCategoryAdapter分支处理
                if (next == null || next.getTag() == null || !next.getTag().equals("ShowCategoryAdapter")) {
                    result = null;//当下一处焦点在其它地方时，不可越界
                }
                break;
            case View.FOCUS_LEFT:
                result = null;//已经是最左边，置为null表示越界
                break;
        }
        return result;
    }
}
