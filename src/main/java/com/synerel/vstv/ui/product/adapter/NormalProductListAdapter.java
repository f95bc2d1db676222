/*
 * Shows a product list that can end with one extra back-to-top row. That row exists only while the
 * inherited locked flag is set and there are at least twice pageSize products. getItemCount adds
 * the row and clears locked when the list is shorter, getItemViewType marks the last position as
 * that row, and loadMore sets locked and announces the insertion. Product rows are filled from
 * ProductInfo and given image, focus and click listener objects built with this adapter.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.ArrayList;

public class NormalProductListAdapter extends BaseRecycleViewAdapter {
    /**
     * Replaced by the constructor and by setProducts; twice this value is the product count needed
     * before the extra row can appear.
     */
    int pageSize = 4;
    /**
     * -1 until setFocusedPosition stores a position.
     */
    int focusedPosition2 = -1;
    ArrayList<ProductInfo> products;
    private TVFocusView focusView3;//普通展示模块焦点视图

    TVRecyclerView recyclerView;
    public NormalProductListAdapter(Context context, int pageSize, TVRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;
    }

    public void setFocusedPosition(int focusedPostion) {
        this.focusedPosition2 = focusedPostion;
    }

    public void setFocusView3(TVFocusView focusView) {
        this.focusView3 = focusView;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType only yields these two types.
        switch (viewType) {
        case TYPE_RETRY:
            view = inflater.inflate(R.layout.app_main_bottom_layout, parent, false);
            break;
        case TYPE_DATA:
            view = inflater.inflate(R.layout.list_item_product_list_layout, parent, false);
            break;
        }

        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.itemView.setTag(position);
        int marginBordValue = (int) resources.getDimension(R.dimen.normal_product_list_margin_top);
        // Half the configured margin goes above and half below each row, so two neighbouring rows
        // add up to the full value: 20 px gives 10 + 10.
        int margin = marginBordValue / 2;
        int gap = (int) resources.getDimension(R.dimen.listview_item_space);
        int viewType = getItemViewType(position);
        android.support.v7.widget.RecyclerView.LayoutParams lp = (android.support.v7.widget.RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        if (viewType == TYPE_DATA) {
            final ProductInfo product = products.get(position);
            ((TextView) holder.getView(R.id.product_list_item_product_name)).setText(product.product_name);
            ((TextView) holder.getView(R.id.product_list_item_product_price)).setText(StringUtils2.buildDiscountPriceSpan(context, product.vipshop_price));
            TextView marketPrice = (TextView) holder.getView(R.id.product_list_item_product_market_price);
            marketPrice.setText(StringUtils2.formatPrice(product.market_price));
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Any non-zero sale_out counts as sold out.
            final boolean saleOut = product.sale_out == 0 ? false : true;
            View saleOutView = holder.getView(R.id.product_list_item_saleout);
            if (saleOut) {
                saleOutView.setVisibility(View.VISIBLE);
            } else {
                saleOutView.setVisibility(View.GONE);
            }
            ImageView flagView = (ImageView) holder.getView(R.id.img_360_flag);
            if (product.is_360 == 1) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
            TVImageView imageView = ((TVImageView)holder.getView(R.id.product_list_item_product_image));
            ImageView image_reflectionIV = (ImageView) holder.getView(R.id.product_list_item_product_image_reflection_IV);
            // Cleared before loading so a recycled row never shows the previous product's
            // reflection.
            image_reflectionIV.setImageDrawable(null);
            imageView.setTag(position);
            NormalProductImageCallback callback = new NormalProductImageCallback(this, imageView, position, holder, product);
            imageView.loadImage(ImageUrlUtils.toHighResUrl(product.image), R.drawable.place_holder_product, callback);
            holder.itemView.setOnFocusChangeListener(new NormalProductFocusListener(this, position, image_reflectionIV));
            holder.itemView.setOnClickListener(new NormalProductClickListener(this, product, saleOut));
        } else if (viewType == TYPE_RETRY) {
            // setMargins overrides the margins set above: the negative top margin cancels the
            // previous row's bottom margin, and the bottom margin becomes 0.
            lp.setMargins(0, -margin, 0, 0);
            Button button = (Button) holder.getView(R.id.btn_to_top);
            holder.itemView.setOnClickListener(new BackTopClickListener(this));
            holder.itemView.setOnFocusChangeListener(new BottomButtonFocusListener(this, button));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        int i = products == null ? 0 : products.size();
        // Reading the count can clear locked. With pageSize 4, 0 to 7 products return that count
        // and unlock, while 8 products return 9 if locked and 8 otherwise.
        if (i == 0) {
            locked = false;
        } else if (i < pageSize * 2) {
            locked = false;
        } else if (locked) {
            i += 1;
        }
        return i;
    }
    private static final int TYPE_RETRY = 3;
    private static final int TYPE_DATA = 4;

    @Override
    public int getItemViewType(int position) {
        // With 8 products locked the count is 9, so position 8, one past the last product index 7,
        // becomes the back-to-top row.
        return locked && (getItemCount() - 1) == position ? TYPE_RETRY : TYPE_DATA;
    }

    public void setProducts(ArrayList<ProductInfo> products, int pageSize) {
        // Replaces the list reference; locked is re-evaluated on the next getItemCount call.
        this.products = products;
        this.pageSize = pageSize;
        notifyDataSetChanged();
    }

    public void loadMore() {
        synchronized (this) {
            // Returns early when products is null or the extra row is already counted, since the
            // count then exceeds the list size.
            if (products == null || products.size() != this.getItemCount()) {
                return;
            }
            if (!locked) {
                locked = true;
            }
            // getItemCount clears locked again for short lists: with pageSize 4, 5 products keep a
            // count of 5 and insert nothing, while 8 products give 9 and insert at position 8.
            if (getItemCount() > products.size()) {
                notifyItemInserted(products.size());
            }
        }
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }
}
