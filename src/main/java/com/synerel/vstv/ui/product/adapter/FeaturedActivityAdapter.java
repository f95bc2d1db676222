/*
 * Feeds a RecyclerView with either brand cards or product cards, never a mix. setItems accepts a
 * type code (1 brand, 2 product) only when the array's runtime class matches, and every position
 * then reports that one view type. Each bind sizes the card from dimension resources, fills its
 * text and image, and attaches click and focus listener objects built with this adapter.
 * requestSelectedFocus scrolls to focusPosition and focuses that row. The adapter is registered
 * with the default EventBus from construction until it is detached from its RecyclerView.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedBrandInfo;
import com.synerel.vstv.data.model.FeaturedProductInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.MarqueeTextView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;

import de.greenrobot.event.EventBus;

public class FeaturedActivityAdapter extends BaseRecycleViewAdapter {
    public Object[] items = null;//品牌和商品的列表信息

    TVRecyclerView recyclerView;
    /**
     * -1 until setItems accepts an array, then 1 or 2; clearItems leaves it unchanged.
     */
    private int itemType = -1;
    int focusPosition = 0;//当前焦点位置
    boolean focusEnabled = false;
    public FeaturedActivityAdapter(Context context, TVRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        EventBus.getDefault().register(this);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecycleViewHolder holder = null;
        // getItemViewType ignores its argument and returns itemType, so this switches on the
        // current type; any other value leaves holder null.
        switch (getItemViewType(viewType)) {
        case 1:
            View brandItemView = inflater.inflate(R.layout.featured_video_linked_brand_list_item, parent, false);
            holder = new RecycleViewHolder(brandItemView);
            break;
        case 2:
            View productItemView = inflater.inflate(R.layout.featured_video_linked_product_list_item, parent, false);
            holder = new RecycleViewHolder(productItemView);
            break;

        default:
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // Set on every bind so each bound row can take focus and clicks whatever its layout
        // declares.
        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusableInTouchMode(true);
        int type = getItemViewType(position);
        int padding = resources.getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_item_space14);
        int height = resources.getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_item_height);
        int recyclerViewHeight = resources.getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_rv_height);
        int width = resources.getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_item_width);
        // Centres the card vertically in the list: a 300 px list with 240 px cards gives 30 px
        // above and below; integer division drops an odd pixel.
        int margin = (recyclerViewHeight - height) / 2;
        // The cast holds because the view was inflated with parent, which gives it
        // RecyclerView.LayoutParams.
        android.support.v7.widget.RecyclerView.LayoutParams lp = (android.support.v7.widget.RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.setMargins(padding, margin, padding, margin);
        lp.height = height;
        lp.width = width;
        holder.itemView.setLayoutParams(lp);
        switch (type) {
        case 1:
            FeaturedBrandInfo featuredBrandData = (FeaturedBrandInfo) items[position];
            TVImageView imgView = ((TVImageView) holder.getView(R.id.brand_img));
            MarqueeTextView brandNameTextview = (MarqueeTextView) holder.getView(R.id.list_item_brand_name);
            TextView productAgioTextview = (TextView) holder.getView(R.id.list_item_brand_agio);
            TextView control_tip_txt = (TextView) holder.getView(R.id.text_control_tip);
            // The tip is rebuilt and hidden on every bind, so a recycled row never shows a tip
            // left over from another position.
            control_tip_txt.setText(Html.fromHtml("按<font color='#00d2ff'> OK键 </font>查看"));
            control_tip_txt.setVisibility(View.INVISIBLE);
            String image = featuredBrandData.image;
            String brand_name = featuredBrandData.brand_name;
            String brand_agio = featuredBrandData.brand_agio;
            // The image is tagged with the same position that is handed to its load callback.
            imgView.setTag(position);
            imgView.loadImage(image, R.drawable.place_holder_brand, new FeaturedActivityImageCallback(this, imgView, position));
            brandNameTextview.setText(brand_name, 100);
            // Each field is blanked in its else branch because recycled views would otherwise keep
            // the previous item's text.
            if (!StringUtils.isEmptyOrZero(brand_agio)) {
                StringUtils2.setHtmlText(context, productAgioTextview, brand_agio);
            } else {
                productAgioTextview.setText("");
            }
            holder.itemView.setOnClickListener(new FeaturedBrandClickListener(this, featuredBrandData, brand_name));
            holder.itemView.setOnFocusChangeListener(new FeaturedActivityFocusListener(this, control_tip_txt, position, brandNameTextview));
            break;

        case 2:
            FeaturedProductInfo feaProData = (FeaturedProductInfo) items[position];
            TVImageView img2View = ((TVImageView) holder.getView(R.id.product_img));
            TextView productNameTextview = (TextView) holder.getView(R.id.product_name);
            TextView brandStoreNameTextview = (TextView) holder.getView(R.id.brand_name);
            TextView vipPriceTextview = (TextView) holder.getView(R.id.vip_price);
            TextView marketPriceTextview = (TextView) holder.getView(R.id.market_price);
            TextView control_tip_txt2 = (TextView) holder.getView(R.id.text_control_tip);
            control_tip_txt2.setText(Html.fromHtml("按<font color='#00d2ff'> OK键 </font>查看"));
            control_tip_txt2.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmptyOrZero(feaProData.product_name)) {
                productNameTextview.setText(feaProData.product_name);
            } else {
                productNameTextview.setText("");
            }
            if (!StringUtils.isEmptyOrZero(feaProData.brand_store_name)) {
                brandStoreNameTextview.setText(feaProData.brand_store_name);
            } else {
                brandStoreNameTextview.setText("");
            }
            if (!StringUtils.isEmptyOrZero(feaProData.vipshop_price)) {
                vipPriceTextview.setText(StringUtils2.formatPrice(feaProData.vipshop_price));
            } else {
                vipPriceTextview.setText("");
            }
            if (!StringUtils.isEmptyOrZero(feaProData.market_price)) {
                marketPriceTextview.setText(StringUtils2.formatPrice(feaProData.market_price));
                // setFlags replaces all paint flags with strike-through plus anti-aliasing, which
                // crosses out the market price.
                marketPriceTextview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                marketPriceTextview.setText("");
            }
            img2View.setTag(position);
            img2View.loadImage(feaProData.image, R.drawable.place_holder_product, new FeaturedProductImageCallback(this, img2View, position));
            holder.itemView.setOnClickListener(new FeaturedProductClickListener(this, feaProData));
            holder.itemView.setOnFocusChangeListener(new FeaturedProductFocusListener(this, control_tip_txt2, position));
            break;

        default:
            break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, which is why only one array type is accepted at a
        // time.
        return itemType;
    }
    
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清除数据
     */
    public void clearItems() {
        // Notifies only when there was data; itemType and focusPosition are left as they were.
        if (items != null) {
            items = null;
            notifyDataSetChanged();
        }
    }
    
    View focusedView;
    public void clearItemFocus() {
        // Does nothing while focusedView is null.
        if (focusedView != null) {
            focusedView.clearFocus();
        }
    }

    public void setItems(int type, Object[] items) {
        // Null or empty input is ignored and keeps the current items.
        if (items == null || items.length == 0) {
            return;
        }

        switch (type) {
        case 1:
            // instanceof tests the array's runtime class, so an Object[] holding FeaturedBrandInfo
            // objects is rejected, and setItems(1, aProductArray) returns without any change.
            if (items instanceof FeaturedBrandInfo[]) {
            } else {
                return;
            }
            break;

        case 2:
            if (items instanceof FeaturedProductInfo[]) {
            } else {
                return;
            }
            break;

        default:
            return;
        }
        // Only a fully accepted array reaches here, so focus restarts at the first row of the new
        // data.
        focusPosition = 0;
        this.itemType = type;
        this.items = items;
        notifyDataSetChanged();
    }

    public void requestSelectedFocus() {
        recyclerView.scrollToPosition(focusPosition);
        // If the row is not laid out yet after the scroll request, this lookup returns null and no
        // focus is requested.
        RecycleViewHolder holder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(focusPosition);
        if (holder != null) {
            if (holder.itemView.requestFocus()) {
            }
        }
    }
    
    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }
    
    /**
     * The name follows the EventBus convention for main-thread delivery, so Event.OnSelectPosEvent
     * posts arrive here on the UI thread while the adapter is registered.
     */
    public void onEventMainThread(Event.OnSelectPosEvent event) {
        if (items != null && items.length >= 0) {
            switch (event.type) {
            default:
                break;
            }
            
        }
    }
}
