/*
 * Forwards each focus change of a selectable address row to FocusView.updateFocus, passing the
 * view, its focus state and 1.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class AddressFocusChangeListener implements View.OnFocusChangeListener
{
	final AddressListAdapter adapter;

	AddressFocusChangeListener(AddressListAdapter adapter)
	{
		this.adapter=adapter;
	}

	@Override
	public void onFocusChange(View v,boolean hasFocus)
	{
		FocusView.updateFocus(v,hasFocus,1);
	}
}
