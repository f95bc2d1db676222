/*
 * Handles a click on a selectable address row: it stores the row's position as the adapter's
 * selectedPosition, then posts an AddressSelected event carrying that position and address on the
 * default EventBus.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.AddressInfo;

import de.greenrobot.event.EventBus;

class AddressClickListener implements View.OnClickListener
{
	final AddressListAdapter adapter;
	final int position;
	final AddressInfo info;

	AddressClickListener(AddressListAdapter adapter,int position,AddressInfo info)
	{
		this.adapter=adapter;
		this.position=position;
		this.info=info;
	}

	@Override
	public void onClick(View v)
	{
		adapter.selectedPosition=position;
		EventBus.getDefault().post(new Event.AddressSelected(position,info));
	}
}
