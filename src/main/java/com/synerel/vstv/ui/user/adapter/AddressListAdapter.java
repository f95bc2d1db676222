/*
 * Binds an array of AddressInfo to RecyclerView rows in one of two modes fixed at construction. In
 * the non-selectable mode, the shipping-address strip shows only for the default address, and each
 * row gets a focus listener and a click listener built with its position. In the selectable mode
 * the strip is gone, a mark shows on the address whose id equals selectedAddressId, and clicks go
 * to AddressClickListener, which writes selectedPosition back. No rows appear until setAddresses
 * supplies an array, because getItemCount reports zero while it is null.
 */
package com.synerel.vstv.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;

public class AddressListAdapter extends BaseRecycleViewAdapter
{
	AddressInfo[] addresses;
	boolean selectable = false;
	/**
	 * Written by AddressClickListener when a row is clicked; -1 means no row has been clicked yet.
	 */
	int selectedPosition = -1;
	/**
	 * Compared with each row's addressId in selectable mode to decide which row shows the selected
	 * mark.
	 */
	String selectedAddressId;

	@Override public RecycleViewHolder onCreateViewHolder(ViewGroup parent,int position) {return inflateViewHolder(parent,position);}

	public AddressListAdapter(Context context,boolean selectable,String selectedAddressId)
	{
		super(context);
		this.selectable=selectable;
		this.selectedAddressId=selectedAddressId;
	}

	public void setAddresses(AddressInfo[] addresses)
	{
		this.addresses=addresses;
		notifyDataSetChanged();
	}

	public RecycleViewHolder inflateViewHolder(ViewGroup parent,int viewType)
	{
		View view = inflater.inflate(R.layout.list_item_address_list_layout,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position)
	{
		holder.itemView.setTag(position);

		final AddressInfo address = addresses[position];
		TextView name = (TextView) holder.getView(R.id.address_item_name);
		TextView telephone = (TextView) holder.getView(R.id.address_item_telephone);
		TextView title = (TextView) holder.getView(R.id.address_item_title);
		TextView time = (TextView) holder.getView(R.id.address_item_time);

		name.setText(StringUtils2.ellipsize(address.consignee));
		telephone.setText(address.mobile);
		time.setText(address.getTransportDayCN());
		// The area name is split on literal dots and the pieces are rejoined with no separator
		// before the street address is appended; e.g. areaName "A.B.C" with address "D" shows
		// "ABCD".
		String[] areas = address.areaName.split("\\.");
		StringBuilder stringBuilder = new StringBuilder();
		for(String s:areas)
		{
			stringBuilder.append(s);
		}
		title.setText(stringBuilder.append(address.address).toString());
		if(!selectable)
		{
			final LinearLayout shipAddress = (LinearLayout) holder.getView(R.id.shipping_address);
			final TextView defaultAddress = (TextView) holder.getView(R.id.text_defaultaddress);
			final ImageView choosedefaultAddress = (ImageView) holder.getView(R.id.img_choose_default_address);
			if(isDefaultAddress(position))
			{
				// A row shown before as another address may still hold the prompt that
				// AddressFocusListener sets on focus.
				shipAddress.setVisibility(View.VISIBLE);
				shipAddress.setBackgroundResource(0);
				defaultAddress.setText(R.string.default_address);
				defaultAddress.setTextColor(context.getResources().getColor(R.color.text_primary));
			} else
			{
				// INVISIBLE keeps the strip's space in the layout, unlike the GONE used in
				// selectable mode.
				shipAddress.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnFocusChangeListener(new AddressFocusListener(this,position,shipAddress,defaultAddress,choosedefaultAddress));
			holder.itemView.setOnClickListener(new AddressDefaultClickListener(this,position,address));
		} else
		{
			holder.getView(R.id.shipping_address).setVisibility(View.GONE);
			// A null addressId never matches, so such a row shows no mark.
			if(address.addressId!=null&&address.addressId.equals(selectedAddressId))
				holder.getView(R.id.address_item_selected).setVisibility(View.VISIBLE);
			else
				holder.getView(R.id.address_item_selected).setVisibility(View.GONE);

			holder.itemView.setOnFocusChangeListener(new AddressFocusChangeListener(this));
			holder.itemView.setOnClickListener(new AddressClickListener(this,position,address));
		}
	}

	public boolean isDefaultAddress(int position)
	{
		// Only the exact text "true", after trimming whitespace, counts as default; isDefault must
		// be non-null or this throws.
		return "true".equals(addresses[position].isDefault.trim());
	}

	@Override
	public int getItemCount()
	{
		return addresses==null?0:addresses.length;
	}
}
