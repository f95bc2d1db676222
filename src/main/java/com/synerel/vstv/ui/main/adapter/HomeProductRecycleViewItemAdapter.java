/*
 * Binds one horizontal row of product tiles on the home screen and pads the row up to a whole
 * number of columns, so each grid slot exists even when the last column is short. The parent
 * adapter calls setItems and then setTotalCount; onBindViewHolder then fills each real tile with
 * margins, name, prices, a sale-out or time tag, a favorite icon, and an image with a reflection
 * callback. When the plate holds more products than were delivered, the last real tile becomes a
 * "more" tile that shows the total and gets its own key listener. Padding slots are bound as
 * invisible views. The host RecyclerView is kept only while the adapter is attached.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.product.NormalProductListActivity;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.HorizontalNumberMoveRecyclerView;
import com.synerel.vstv.view.MarqueeTextView;
import com.synerel.vstv.view.TVImageView;

public class HomeProductRecycleViewItemAdapter extends BaseRecycleViewAdapter{

    /**
     * Plate items for this row; stays null until setItems receives a non-empty array, and
     * getItemCount reports 0 while it is null.
     */
    private PlateItemInfo[] items;
    /**
     * Number of products the plate holds overall. When it exceeds items.length, the last real tile
     * is drawn as the "more" tile.
     */
    private int totalCount = 0;
    /**
     * Set on attach and cleared on detach, so it is null whenever the adapter is not attached.
     */
    HorizontalNumberMoveRecyclerView recyclerView;
    HomeRecycleViewAdapter parentAdapter;
    /**
     * Taken from the first item's isNormal in setItems. Only while it is true does binding show or
     * hide the 360 flag.
     */
    boolean normalStyle = true;
    /**
     * Row index of this plate in the parent adapter. It is shadowed by the position parameter of
     * onBindViewHolder.
     */
    int position;
    /**
     * Column count used to round getItemCount up to a full grid.
     */
    int spanCount;
    /**
     * Channel mode passed by the parent: mode 0 can show the sale-out tag and mode 1 shows the
     * favorite icon.
     */
    int mode;

    public HomeProductRecycleViewItemAdapter(Context context, int position, int spanCount, HomeRecycleViewAdapter parent) {
        super(context);
        this.position = position;
        this.parentAdapter = parent;
        this.spanCount = spanCount;
    }

    public RecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.home_product_recycle_item, parent, false);
        // Made focusable so remote-control focus can land on each tile.
        view.setFocusable(true);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {
        // 有些位置需要填充view
        if (position <= items.length - 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            final PlateItemInfo info = items[position];
            info.fixSelf();
            int item_space = (int)context.getResources().getDimension(R.dimen.listview_item_space);
            int item_margin = (int)context.getResources().getDimension(R.dimen.main_list_top_margin);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = (int)context.getResources().getDimension(R.dimen.main_list_item_small_width);
            // The edge margin goes on the outer side of the first slot and of the last slot. The
            // last slot is only a real item when there is no padding: with 7 items and 5 columns
            // the count is 10, so item 6 keeps inner margins.
            if (position == 0) {
                lp.setMargins((int)context.getResources().getDimension(R.dimen.main_list_edge_margin), item_margin, item_space, item_margin);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(item_space, item_margin, (int)context.getResources().getDimension(R.dimen.main_list_edge_margin), item_margin);
            } else {
                lp.setMargins(item_space, item_margin, item_space, item_margin);
            }
            holder.itemView.setTag(position);

            // Only the last real item can become the "more" tile. For example, 10 items with a
            // total of 25 turns position 9 into a tile that reads "25+".
            final boolean showMore = position == items.length - 1 && totalCount > items.length;
            if (normalStyle) {
                if (info.is_360 == 1) {
                    holder.getView(R.id.img_360_flag).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.img_360_flag).setVisibility(View.GONE);
                }
            }

            final TVImageView imageView = (TVImageView) holder.getView(R.id.list_item_product_image);
            final MarqueeTextView tv_name = (MarqueeTextView) holder.getView(R.id.list_item_product_name);
            final TextView tv_agio = (TextView) holder.getView(R.id.list_item_product_agio);
            final TextView tv_price = (TextView) holder.getView(R.id.list_item_product_price);
            String name = StringUtils2.defaultIfEmpty(info.getName(), info.slogan);
            final View more_parent = holder.getView(R.id.home_product_show_more_parent);
            final View more_icon = holder.getView(R.id.more_product_tip);
            // Holders are recycled between normal and "more" tiles, so every view the "more"
            // branch hid is made visible again here.
            if (!showMore) {
                tv_name.setVisibility(View.VISIBLE);
                tv_agio.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                more_parent.setVisibility(View.GONE);
                more_icon.setVisibility(View.GONE);
                tv_name.setMarqueeText(name, 6);
                if (info.getVipPrice() != null && info.getVipPrice().length() > 0) {
                    tv_price.setText(StringUtils2.buildDiscountPriceSpan(context, info.getVipPrice()));
                    tv_price.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the price line's space, so tiles stay
                    // aligned.
                    tv_price.setVisibility(View.INVISIBLE);
                }

                tv_agio.setText(StringUtils2.formatPrice(info.market_price));
                // setFlags replaces all paint flags, so anti-aliasing is set again next to the
                // strike-through.
                tv_agio.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                LikeViewHelper.updateTimeVisibility(mode, holder.getView(R.id.list_item_online), info.start_time);
                // This reuses the list_item_online view that updateTimeVisibility just set, so in
                // mode 0 the sale-out state overrides it.
                if (mode == 0 && info.goodInfo != null) {
                    ImageView saleout = (ImageView) holder.getView(R.id.list_item_online);
                    if (info.goodInfo.saleOut) {
                        saleout.setVisibility(View.VISIBLE);
                        saleout.setImageDrawable(context.getResources().getDrawable(R.drawable.product_saleout_tag));
                    } else {
                        saleout.setVisibility(View.GONE);
                    }
                }
            } else {
                // The tile contents are hidden with INVISIBLE so the "more" tile keeps the same
                // size as its neighbours.
                tv_name.setVisibility(View.INVISIBLE);
                tv_agio.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                more_parent.setVisibility(View.VISIBLE);
                more_icon.setVisibility(View.VISIBLE);
                TextView num = (TextView)holder.getView(R.id.home_product_show_more_TV);
                num.setText(totalCount + "+");
                holder.getView(R.id.list_item_online).setVisibility(View.GONE);
            }

            // 加载商品图片
            ProductReflectionLoadCallback callback = new ProductReflectionLoadCallback(HomeProductRecycleViewItemAdapter.this, imageView, position, holder, info);
            final ImageView reflectionImage = (ImageView) holder.itemView.findViewById(R.id.list_item_product_iamge_reflection_IV);
            // The reflection of the previous bind is cleared first, so a recycled holder never
            // shows an old reflection while the new image loads.
            reflectionImage.setImageDrawable(null);
            if (showMore) {
                reflectionImage.setVisibility(View.INVISIBLE);
            } else {
                reflectionImage.setVisibility(View.VISIBLE);
            }
            imageView.setTag(position);
            // The callback receives this adapter, the holder, the position and the item, so it can
            // act on this tile once the high-resolution image arrives.
            imageView.loadImage(ImageUrlUtils.toHighResUrl(info.image), R.drawable.place_holder_product,callback);

            // 加载喜欢标识
            final ImageView favoriteImage = (ImageView) holder.itemView.findViewById(R.id.list_item_favorite);
            final int product_id = info.product_id;
            // In mode 1 the icon reflects whether DatabaseHelper has a stored product with this
            // id.
            if (mode == 1) {
                LikeViewHelper.setLikeIcon(favoriteImage,false,DatabaseHelper.getInstance().getProduct(product_id) != null);
            } else {
                favoriteImage.setVisibility(View.GONE);
            }

            // Click and focus listeners are rebuilt on every bind, because the holder may now show
            // a different item or a "more" tile.
            holder.itemView.setOnClickListener(new ProductFavoriteClickListener(this, showMore, info, product_id, name, favoriteImage));

            holder.itemView.setOnFocusChangeListener(new ProductItemFocusListener(this, position, reflectionImage, showMore, favoriteImage, product_id, tv_name));

            // Only the "more" tile gets a key listener. It is cleared on other tiles so a recycled
            // holder does not keep it.
            if (showMore) {
                holder.itemView.setOnKeyListener(new ProductItemKeyListener(this, info));
            } else {
                holder.itemView.setOnKeyListener(null);
            }

        } else {
            // A padding slot stays INVISIBLE rather than GONE, so it still takes up its grid cell.
            holder.itemView.setVisibility(View.INVISIBLE);
            Logger.debug("don't create virtual item = " + position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        // Assumes the host list is a HorizontalNumberMoveRecyclerView; any other RecyclerView
        // throws ClassCastException here.
        recyclerView = (HorizontalNumberMoveRecyclerView) recyclerView2;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView2) {
        super.onDetachedFromRecyclerView(recyclerView2);
        recyclerView = null;
    }

    /**
     * Opens the full list from the item's brand_name and plate_id, which the parent copies onto
     * the last item when the plate has more products. The show_more argument is not used.
     */
    public void openPlate(PlateItemInfo info, boolean show_more) {
        NormalProductListActivity.startAllProductList(context, info.brand_name, info.plate_id);
    }

    @Override
    public int getItemCount() {
        // Rounds up to a whole number of columns: 7 items and 5 columns give (7+4)/5*5 = 10 slots.
        return items == null ? 0 : (items.length + spanCount - 1) / spanCount * spanCount;
    }

    public void setItems(PlateItemInfo[] data, int mode) {
        // Null or empty data is ignored, so the previous items and mode stay in place.
        if (data == null || data.length == 0) return;

        this.mode = mode;
        normalStyle = data[0].isNormal;
        this.items = data;
        // The base class receives the count of real items, not the padded count, before the
        // refresh.
        dispatchSelection(items.length);
        notifyDataSetChanged();
    }

    /**
     * Does not notify by itself. The parent sets the total in the same bind as setItems, so it
     * takes effect when the row's tiles are bound.
     */
    public void setTotalCount(int total) {
        totalCount = total;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

}
