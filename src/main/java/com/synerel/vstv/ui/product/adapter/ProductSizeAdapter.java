/*
 * Renders product sizes as fixed-size buttons and tracks one selected index. Sizes with too little
 * stock become unfocusable buttons with a disabled background and a sold-out click listener. Other
 * buttons show the selected background when their position matches the stored index. setSizes
 * ignores null or empty input, getSelectedSize returns the size at the stored index, and
 * resetItemBackground repaints one visible button to the unselected look.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.AmountSelectView;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.TVRecyclerView;

public class ProductSizeAdapter extends BaseRecycleViewAdapter {

    private ProductSize[] sizes;
    /**
     * -1 means nothing is selected; getSelectedSize then returns null.
     */
    int selectedPosition5 = -1;
    AmountSelectView amountView;
    TVRecyclerView recyclerView;

    public ProductSizeAdapter(Context context, AmountSelectView amountView) {
        super(context);
        this.amountView = amountView;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.product_size_item_layout, parent, false);
        return new RecycleViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        int itemSize = resources.getDimensionPixelSize(R.dimen.space_20);// 间距
        int itemHeight = resources.getDimensionPixelSize(R.dimen.app_base_button_small_height);
        int itemWidth = resources.getDimensionPixelSize(R.dimen.app_base_button_small_width);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Applies the space_20 margin on all four sides, then writes the params back so the change
        // takes effect.
        layoutParams.setMargins(itemSize, itemSize, itemSize, itemSize);
        holder.itemView.setLayoutParams(layoutParams);

        ProductSize size = sizes[position];
        FocusFindButton btn = (FocusFindButton) holder.getView(R.id.size_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        btn.setLayoutParams(params);
        // An empty or zero name shows a placeholder label. Otherwise the name is trimmed in place
        // on the ProductSize object itself.
        if(StringUtils.isEmptyOrZero(size.name)) {
            btn.setText("未知尺码");
        } else {
            size.name = size.name.trim();
            btn.setText(size.name);
        }
        // 可销售的要大于起订量才可销售
        if (size.leavings == 0 || size.leavings < size.buyNumMin) {
            btn.setFocusable(false);// 无法获得焦点
            btn.setFocusableInTouchMode(false);
            btn.setBackgroundResource(R.drawable.no_useful_button_back);
            btn.setOnClickListener(new ProductSizeSoldOutClickListener(this));
        } else {
            btn.setFocusable(true);// 可以获得焦点
            btn.setFocusableInTouchMode(true);
            if (position == selectedPosition5) {
                btn.setBackgroundResource(R.drawable.size_item_select_state);
            } else {
                btn.setBackgroundResource(R.drawable.rect_radius_app_main_back);
            }
            btn.setOnClickListener(new ProductSizeClickListener(this, position, size, btn));
        }
        // Both available and unavailable buttons get the focus listener.
        btn.setOnFocusChangeListener(new ProductSizeFocusListener(this, position));
    }

    @Override
    public int getItemCount() {
        return sizes == null ? 0 : sizes.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = (TVRecyclerView) recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Needs the adapter to be attached. A position that is not laid out has no holder, and then
     * nothing is repainted.
     */
    final void resetItemBackground(int position) {
        RecycleViewHolder holder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            FocusFindButton btn = (FocusFindButton) holder.getView(R.id.size_item);
            btn.setBackgroundResource(R.drawable.rect_radius_app_main_back);
        }
    }

    /**
     * Null or empty input returns early, keeping the previous sizes and selection without a
     * refresh.
     */
    public void setSizes(ProductSize[] sizes, int selectedPosition5) {
        if (sizes == null || sizes.length == 0) {
            return;
        }
        this.sizes = sizes;
        this.selectedPosition5 = selectedPosition5;
        notifyDataSetChanged();
    }

    /**
     * Assumes the stored index is within the sizes array; only -1 and a null array are checked.
     */
    public ProductSize getSelectedSize() {
        if (selectedPosition5 == -1 || sizes == null) {
            return null;
        }
        return sizes[selectedPosition5];
    }
}
