/*
 * Makes a clicked address row the single selected address. The previously selected row is
 * repainted as unselected if it is still laid out. The adapter's selected position and address are
 * then replaced and the clicked row is painted as selected. Last, an AddressSelected event
 * carrying the position and address is posted on the default EventBus.
 */
package com.synerel.vstv.ui.pay.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.utils.RecycleViewHolder;

import de.greenrobot.event.EventBus;

class AddressSelectListener implements View.OnClickListener {
    final OrderCreateRecyclerViewAdapter adapter;
    final int position;
    final AddressInfo address;
    final RelativeLayout layout;

    AddressSelectListener(OrderCreateRecyclerViewAdapter adapter, int position, AddressInfo address, RelativeLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.address = address;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Clicking the row that is already selected does nothing, so no repeated event is posted.
        if (adapter.selectedPosition3 != position) {
            // This lookup yields null when the old row is off screen; that row is repainted from
            // selectedPosition3 the next time it is bound.
            RecycleViewHolder holder = (RecycleViewHolder) adapter.recyclerView.findViewHolderForLayoutPosition(adapter.selectedPosition3);
            if (holder != null) {
                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.item_container);
                adapter.setItemBackground(layout, false, false);
            }
            adapter.selectedPosition3 = position;
            adapter.selectedAddress = address;
            adapter.setItemBackground(AddressSelectListener.this.layout, true, true);
            EventBus.getDefault().post(new Event.AddressSelected(position, adapter.selectedAddress));
        }

    }
}
