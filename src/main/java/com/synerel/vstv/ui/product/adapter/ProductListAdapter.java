/*
 * Binds an array of ProductInfo into product cards. Each card shows a name that falls back to the
 * slogan, a price taken from the product or its goodInfo, a sold-out badge, discount text, and an
 * image loaded through ProductImageCallback. setProducts replaces the array, reports its length
 * through dispatchSelection and refreshes. Focus and click listeners receive the adapter, with the
 * position and image view for focus and the product for clicks.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.TVImageView;

public class ProductListAdapter extends BaseRecycleViewAdapter {
    ProductInfo[] products;

    public ProductListAdapter(Context context) {
        super(context);
    }

    /**
     * Requires a non-null array, because its length is read before the refresh.
     */
    public void setProducts(ProductInfo[] products) {
        this.products = products;
        dispatchSelection(this.products.length);
        notifyDataSetChanged();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.list_item_product_list_layout, parent, false);
        return new RecycleViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.itemView.setTag(position);
        int margin = (int) context.getResources().getDimension(R.dimen.listview_item_space);// ListView每一项之间的间距
        int topPadding = (int) context.getResources().getDimension(R.dimen.main_list_top_margin);// 上下间距

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Every card gets the same width from the small-item dimension.
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.main_list_item_small_width);
        // The first card gets the edge margin on its left and the last on its right. A one-item
        // list takes the first branch, so its right side gets the normal item spacing rather than
        // the edge margin.
        if (position == 0) {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.list_edge_margin), topPadding, margin, topPadding);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(margin, topPadding, (int) context.getResources().getDimension(R.dimen.list_edge_margin), topPadding);
        } else {
            layoutParams.setMargins(margin, topPadding, margin, topPadding);
        }
        ProductInfo product = products[position];
        TextView nameTV = (TextView) holder.getView(R.id.product_list_item_product_name);
        nameTV.setText(StringUtils2.defaultIfEmpty(product.name, product.slogan));
        TextView priceTV = (TextView) holder.getView(R.id.product_list_item_product_price);
        // Price comes from product.vipshopPrice, then goodInfo.vipshopPrice; if neither exists,
        // the text is set to null.
        String priceStr = (product.vipshopPrice != null ? product.vipshopPrice : (product.goodInfo != null ? product.goodInfo.vipshopPrice : null));
        priceTV.setText(priceStr);

        View saleOutView = holder.getView(R.id.product_list_item_saleout);
        // The badge is shown only when goodInfo exists and saleOut is true.
        if (product.goodInfo == null || !product.goodInfo.saleOut) {
            // 如果没有此属性。那么它没有saleout标志
            saleOutView.setVisibility(View.GONE);
        } else {
            saleOutView.setVisibility(View.VISIBLE);
        }

        TextView marketPriceTV = (TextView) holder.getView(R.id.product_list_item_product_market_price);
        // This view shows goodInfo.agio, and only when goodInfo and agio are both present.
        if (product.goodInfo != null && product.goodInfo.agio != null) {
            marketPriceTV.setText(product.goodInfo.agio);
            marketPriceTV.setVisibility(View.VISIBLE);
        } else {
            marketPriceTV.setVisibility(View.GONE);
        }

        TVImageView image_view = (TVImageView) holder.getView(R.id.product_list_item_product_image);
        ProductImageCallback callback = new ProductImageCallback(this, holder, product);
        ImageView imageReflection = (ImageView) holder.itemView.findViewById(R.id.product_list_item_product_image_reflection_IV);
        // The reflection is hidden before each load; the callback receives the holder and the
        // product it was bound for.
        imageReflection.setVisibility(View.INVISIBLE);
        image_view.loadImage(product.image, R.drawable.placeholder_list_product_small, callback);

        holder.itemView.setOnFocusChangeListener(new ProductListFocusListener(this, position, image_view));
        holder.itemView.setOnClickListener(new ProductListClickListener(this, product));
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.length;
    }
}
