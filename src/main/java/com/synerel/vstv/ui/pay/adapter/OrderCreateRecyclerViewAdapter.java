/*
 * Adapts the address picker for order creation to a RecyclerView, with type 0 address rows
 * followed by one type 1 manage row. setAddresses rebuilds the rows with the default address first
 * and resets focus and selection. Binding attaches listeners that read and write this adapter's
 * package-private fields: focused position and view, selected position and address, and the focus
 * frame. They repaint rows through setItemBackground. Callers read the choice through
 * getSelectedAddress and restore focus with requestSelectedFocus. setFocusView2 has to be called
 * before any row gains focus, because the focus listeners use focusView2 without a check.
 */
package com.synerel.vstv.ui.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.TVFocusView;

import java.util.ArrayList;
import java.util.List;

public class OrderCreateRecyclerViewAdapter extends BaseRecycleViewAdapter {
    /**
     * Shared focus frame moved by both focus listeners; null until setFocusView2 is called.
     */
    TVFocusView focusView2;
    /**
     * Index of the selected address row. setAddresses resets it to 0, which matches the address it
     * picks, since the default address, or else the first one, is placed at index 0.
     */
    int selectedPosition3 = 0;
    /**
     * Value returned by getSelectedAddress; null until setAddresses receives a non-empty array.
     */
    AddressInfo selectedAddress;
    private List<ImageItem> items = new ArrayList<ImageItem>();
    RecyclerView recyclerView;
    /**
     * Last row view to gain focus, or row 0's view when that row is first bound;
     * requestSelectedFocus returns focus here.
     */
    View focusedView;

    /**
     * The int argument is the view type from getItemViewType, not a position, and it is passed on
     * as such.
     */
    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createItemViewHolder(viewGroup, position);
    }

    public OrderCreateRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }


    public void setFocusView2(TVFocusView focusView2) {
        this.focusView2 = focusView2;
    }

    /**
     * Type 0 gets the address row layout and type 1 the manage row layout; setAddresses only
     * builds items of these two types.
     */
    public RecycleViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.address_list_order_create_layout, viewGroup, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.address_list_manager_order_create_layout, viewGroup, false);
        }
        RecycleViewHolder holder = new RecycleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int dataPosition) {
        holder.itemView.setTag(dataPosition);
        final ImageItem item = items.get(dataPosition);
        int type = item.type;
        if (type == 0) {
            final AddressInfo curAddressInfo = (AddressInfo) item.data;
            TextView textNameView = (TextView) holder.getView(R.id.address_item_name);
            TextView telephoneView = (TextView) holder.getView(R.id.address_item_telephone);
            TextView addressDetailView = (TextView) holder.getView(R.id.address_item_title);
            TextView addressDetialTitleView = (TextView) holder.getView(R.id.address_item_time);
            final RelativeLayout layout = (RelativeLayout) holder.getView(R.id.item_container);
            textNameView.setText(StringUtils2.ellipsize(curAddressInfo.consignee));
            telephoneView.setText(curAddressInfo.mobile);
            addressDetialTitleView.setText(curAddressInfo.getTransportDayCN());
            // 拼接地区名和详细地址
            String areaName = curAddressInfo.areaName;
            // The area name is split on literal dots and the parts are rejoined with no separator
            // before the street address is appended, e.g. "A.B.C" with address "D" shows "ABCD".
            String[] areas = areaName.split("\\.");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < areas.length; i++) {
                builder.append(areas[i]);
            }
            builder.append(curAddressInfo.address);
            addressDetailView.setText(builder.toString());

            //初始化第一个
            if (dataPosition == 0 && focusedView == null) {
                focusedPosition = 0;
                focusedView = holder.itemView;
            }
            //当上次选中的是当前的位置的时候，设置为选中状态
            if (selectedPosition3 == dataPosition) {
                setItemBackground(layout, false, true);
            } else {
                setItemBackground(layout, false, false);
            }
            // New listeners on each bind carry this row's position and address, not those of the
            // row the view showed before.
            holder.itemView.setOnClickListener(new AddressSelectListener(this, dataPosition, curAddressInfo, layout));

            holder.itemView.setOnFocusChangeListener(new AddressFocusListener(this, dataPosition, layout));
        } else if (1 == type) {

            final LinearLayout layout = (LinearLayout) holder.getView(R.id.item_container);
            TextView managerDetailTxt = (TextView) holder.getView(R.id.txt_manager_address);
            // The icon is a square 1.1 times the measured height of the manage hint text, e.g. 20
            // px text gives 22 px after the int cast.
            int iconWidth = (int) (TextViewUtils.measureText(context.getResources().getString(R.string.tip_for_manager_shipping_address), managerDetailTxt).height() * 1.1);

            Drawable drawable = context.getResources().getDrawable(R.drawable.user_feedback_img);
            drawable.setBounds(0, 0, iconWidth, iconWidth);
            managerDetailTxt.setCompoundDrawables(drawable, null, null, null);
            setItemBackground(layout, false, false);
            holder.itemView.setOnClickListener(new ManagerAddressClickListener(this));

            holder.itemView.setOnFocusChangeListener(new ManagerFocusListener(this, dataPosition, layout));
        }
    }

    /**
     * Chooses a background from two flags. When isDefault is true, the selected back is used
     * whether or not the row is focused. Otherwise the row is transparent while focused and uses
     * the plain back when it is not. Callers pass the row's selection state as isDefault.
     */
    final void setItemBackground(View layout, boolean focused, boolean isDefault) {
        if (focused) {
            if (isDefault)
                layout.setBackgroundResource(R.drawable.address_item_default_select_back);
            else
                layout.setBackgroundResource(R.color.transparent);
        } else {
            if (isDefault) {
                layout.setBackgroundResource(R.drawable.address_item_default_select_back);
            } else {
                layout.setBackgroundResource(R.drawable.address_item_default_back);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView != null) {
            this.recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public AddressInfo getSelectedAddress() {
        return selectedAddress;
    }

    public View getFocusedView(){
        return focusedView;
    }

    /**
     * Only the exact text "true" counts once surrounding whitespace is trimmed; the match is case
     * sensitive, so "TRUE" does not count.
     */
    public boolean isDefaultAddress(AddressInfo addressInfo) {
        return "true".equals(addressInfo.isDefault.trim());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void requestSelectedFocus() {
        // Does nothing until a row has been bound or focused; otherwise it scrolls toward the
        // remembered position and asks the remembered view for focus.
        if (this.recyclerView != null && focusedView != null) {
            this.recyclerView.smoothScrollToPosition(focusedPosition);
            focusedView.requestFocus();
        }
    }

    /**
     * No change notification is sent, so the visible rows update only on a later notify, such as
     * the one in setAddresses.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void setAddresses(AddressInfo[] addresses) {
        // A null or empty array leaves the previous rows, selection and focus untouched.
        if (addresses == null || addresses.length == 0) {
            return;
        }
        // reset state
        if(focusedView != null){
            focusedView.clearFocus();
            focusedView = null;
        }
        focusedPosition = 0;
        selectedPosition3 = 0;
        selectedAddress = null;
        items.clear();
        //先设置默认的
        for (AddressInfo address : addresses) {
            if (isDefaultAddress(address)) {
                selectedAddress = address;
                ImageItem imageItem = new ImageItem(0);
                imageItem.data = address;
                items.add(imageItem);
                break;
            }
        }
        //再设置非默认的
        for (AddressInfo address : addresses) {
            if (!isDefaultAddress(address)) {
                if (selectedAddress == null) {
                    selectedAddress = address;
                }
                ImageItem imageItem = new ImageItem(0);
                imageItem.data = address;
                items.add(imageItem);
            }
        }
        // A type 1 manage row always ends the list; onBindViewHolder never reads its data.
        ImageItem managerItem = new ImageItem(1);
        managerItem.data = "ssss";
        items.add(managerItem);
        notifyDataSetChanged();
    }
}
