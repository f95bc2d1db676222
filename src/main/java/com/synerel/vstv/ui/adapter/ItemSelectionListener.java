/*
 * Callback for an item being focused or clicked, identified by adapter position.
 */
package com.synerel.vstv.ui.adapter;

public interface ItemSelectionListener {

    public void onItemFocused(int position);

    public void onItemClicked(int position);
}
