/*
 * Drives a TV-style focus highlight on address rows. Non-default rows show a "set default" panel
 * while focused and hide it on blur. The default row only gets the shared focus frame. Every path
 * ends in FocusView.updateFocus at scale 1.0.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FocusView;

/**
 * 焦点变化事件监听
 */
class AddressFocusListener implements View.OnFocusChangeListener {
    final AddressListAdapter adapter;
    final int position;
    final LinearLayout becomeDefaultView;
    final ImageView defaultTagView;
    final TextView defaultTextView;

    AddressFocusListener(AddressListAdapter addressListAdapter, int i, LinearLayout linearLayout, TextView textView, ImageView imageView) {
        adapter = addressListAdapter;
        position = i;
        becomeDefaultView = linearLayout;
        defaultTextView = textView;
        defaultTagView = imageView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        // The default row is checked on every focus change, so after the default moves, the panel
        // behaviour follows the new default.
        boolean isDefaultPos = adapter.isDefaultAddress(position);
        if (isDefaultPos) {
            FocusView.updateFocus(v, hasFocus, 1.0F);
            return;
        }
        // On focus, each attribute of the panel is set again because these views may have been
        // styled for another row.
        if (hasFocus) {
            becomeDefaultView.setVisibility(View.VISIBLE);
            becomeDefaultView.setBackgroundResource(R.color.app_main);
            defaultTextView.setText(R.string.set_default_text);
            defaultTextView.setTextColor(adapter.context.getResources().getColor(R.color.white));
            defaultTagView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the panel's space, so the row layout does not jump
            // as focus moves.
            becomeDefaultView.setVisibility(View.INVISIBLE);
        }
        FocusView.updateFocus(v, hasFocus, 1.0F);
    }
}
