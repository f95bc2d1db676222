/*
 * When the outer supplier list gains focus, this listener hands focus back to the inner item row
 * at ShoppingCartAdapter.currentLine. That row's adapter then reselects and highlights its
 * remembered item.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVRecyclerView;

class SelectedLineFocusListener implements View.OnFocusChangeListener {

    final ShoppingCartAdapter adapter;

    SelectedLineFocusListener(ShoppingCartAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            RecycleViewHolder holder = (RecycleViewHolder) adapter.recyclerView.findViewHolderForLayoutPosition(ShoppingCartAdapter.currentLine);
            // The holder is null when the line at currentLine is not laid out. Focus then stays
            // where the framework placed it.
            if(holder != null){
                TVRecyclerView lineRecyclerView = (TVRecyclerView) holder.findViewById(R.id.tv_recycler_view);
                ((ShoppingCartLineAdapter)lineRecyclerView.getAdapter()).restoreFocus();
            }
        }
    }
}
