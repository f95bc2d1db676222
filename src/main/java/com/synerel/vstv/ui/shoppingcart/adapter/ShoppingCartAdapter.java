/*
 * Outer vertical list of the shopping cart. Each row is one supplier, with a header and a nested
 * horizontal TVRecyclerView of that supplier's items driven by its own ShoppingCartLineAdapter.
 * setSupplierList loads the data and resets the selected line. onUpdateCartProductNum and
 * onDeleteCartProduct apply a returned cart snapshot to the single affected row in place rather
 * than rebinding every row. The static currentLine is written by ShoppingCartLineChangeListener
 * and read by SelectedLineFocusListener to decide which row gets focus back. The update handlers
 * query recyclerView for holders, so they depend on the adapter being attached.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.view.RoundTextView;
import com.synerel.vstv.view.TVLinearLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ShoppingCartAdapter extends BaseRecycleViewAdapter {

    /**
     * Null until setSupplierList receives a non-empty list, and again after clearSuppliers.
     * getItemCount treats null as zero rows.
     */
    private List<ShoppingCartInfo.SupplierInfo> supplierList;

    public ShoppingCartAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Static, so it is shared by every instance of this adapter. It is reset to 0 whenever a new
     * supplier list is set.
     */
    public static int currentLine = 0;

    /**
     * Set on attach and cleared on detach. The helper listeners in this package reach the outer
     * list through this field.
     */
    TVRecyclerView recyclerView;

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return createSupplierViewHolder(parent, pos);
    }

    /**
     * Every row uses the same layout, so the view type argument is not consulted.
     */
    public RecycleViewHolder createSupplierViewHolder(ViewGroup parent, int pos){
        View childView = inflater.inflate(R.layout.shopping_cart_line_layout, parent, false);
        return new RecycleViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder viewHolder, int position) {
        // Forces each supplier row to the full screen width, whatever width the inflated layout
        // declares.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        viewHolder.itemView.setLayoutParams(params);
        TextView titleTxt = (TextView) viewHolder.findViewById(R.id.supplier_title);
        TextView titleTip = (TextView) viewHolder.findViewById(R.id.supplier_title_tip);
        RoundTextView txtBuyItemMore = (RoundTextView)viewHolder.findViewById(R.id.txt_buy_more_product);
        View extraInfoLayout = viewHolder.findViewById(R.id.extra_info_layout);
        View divider = viewHolder.findViewById(R.id.supplier_title_divider);
        TVRecyclerView lineRecyclerView = (TVRecyclerView) viewHolder.findViewById(R.id.tv_recycler_view);
        divider.setTranslationY(2);
        ShoppingCartInfo.SupplierInfo info = supplierList.get(position);
        List<ShoppingCartInfo.SizeInfo> list = info.getSizeInfoList();
        // A zero change duration makes notifyItemChanged on the inner list redraw an item without
        // the change animation.
        RecyclerView.ItemAnimator itemAnimator = lineRecyclerView.getItemAnimator();
        if(itemAnimator != null){
            itemAnimator.setChangeDuration(0);
        }

        // A new focus border, layout manager and line adapter are built on every bind. A recycled
        // row therefore never keeps the previous supplier's items or scroll state.
        TVListFocusBorder drawableBorder = new TVListFocusBorder(context, lineRecyclerView);
        drawableBorder.setDrawable(R.drawable.focus_rect_white_border);
        drawableBorder.setOffset(resources.getDimensionPixelSize(R.dimen.space_20));
        drawableBorder.attach();
        // horizontal orientation
        TVLinearLayoutManager layoutManager = new TVLinearLayoutManager(context, 0, false);
        layoutManager.setRecyclerView(lineRecyclerView);
        // The row's adapter position is passed in as the inner adapter's line index.
        ShoppingCartLineAdapter adapter = new ShoppingCartLineAdapter(context, info.supplierId, position);

        // The inner list's height is one item plus padding above and below. For example, 560 and
        // 30 give 560 + 30 * 2 = 620.
        int itemHeight = resources.getDimensionPixelSize(R.dimen.space_560);
        int padding = resources.getDimensionPixelSize(R.dimen.space_30);
        int margin = resources.getDimensionPixelSize(R.dimen.space_25);
        // The left margin is the safe margin minus half of space_50. For example, 80 and 50 give
        // 80 - 25 = 55.
        int leftPadding = resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right) - resources.getDimensionPixelSize(R.dimen.space_50)/2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineRecyclerView.getLayoutParams();
        layoutParams.height = itemHeight + padding * 2;
        layoutParams.leftMargin = leftPadding;
        lineRecyclerView.setLayoutParams(layoutParams);
        lineRecyclerView.setFocusBorder(drawableBorder);
        lineRecyclerView.setLayoutManager(layoutManager);
        // Setting the adapter first attaches it, which stores its list reference and registers it
        // with EventBus before the items are loaded.
        lineRecyclerView.setAdapter(adapter);
        adapter.setSizeInfoList(list);
        bindSupplierHeader(info, viewHolder);

    }


    @Override
    public int getItemCount() {
        return supplierList == null ? 0 : supplierList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = (TVRecyclerView) recyclerView;
        // The line-change callback keeps currentLine in step with the row the TV list moves to.
        // The focus listener later reads currentLine to restore the inner selection.
        this.recyclerView.setLineChangeInterface(new ShoppingCartLineChangeListener(this));
        this.recyclerView.setOnFocusChangeListener(new SelectedLineFocusListener(this));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }


    public void setSupplierList(List<ShoppingCartInfo.SupplierInfo> supplierList) {
        // A null or empty list is ignored, leaving the current rows and currentLine untouched.
        // clearSuppliers is the way to show zero rows.
        if(supplierList == null || supplierList.size() == 0){
            return;
        }
        currentLine = 0;
        this.supplierList = supplierList;
        notifyDataSetChanged();
    }

    /**
     * Header binding has three cases. A VIP supplier with shipping info shows either a buy-more
     * tip with the button or a free-shipping note. A VIP supplier without info shows an empty tip.
     * Any other supplier shows its own name and a fixed shipping note.
     */
    private void bindSupplierHeader(ShoppingCartInfo.SupplierInfo info, RecycleViewHolder holder){
        TextView titleTxt = (TextView) holder.findViewById(R.id.supplier_title);
        TextView titleTip = (TextView) holder.findViewById(R.id.supplier_title_tip);
        RoundTextView txtBuyItemMore = (RoundTextView)holder.findViewById(R.id.txt_buy_more_product);
        if(info.isVipSupplier()){
            titleTxt.setText("示例自营");
            if(info.info != null){
                int needFreeShipping = info.info.getNeedNoShippingPrice();
                // Only remaining amounts strictly between 0 and 288 show the button. For example,
                // 50 shows the tip with 50 and opens the pool list with threshold 50, while 0 or
                // 288 fall through to the free-shipping text.
                if(needFreeShipping > 0 && needFreeShipping < 288){
                    titleTip.setText("再购" + needFreeShipping + "元 即可免运费");
                    txtBuyItemMore.setVisibility(View.VISIBLE);
                    // New listeners are created on each bind, so the click always carries the
                    // current amount.
                    txtBuyItemMore.setOnClickListener(new PoolProductClickListener(this, needFreeShipping));
                    txtBuyItemMore.setOnFocusChangeListener(new ShippingTipFocusListener(this, txtBuyItemMore));
                }
                else{
                    titleTip.setText("本组商品已免运费");
                    // INVISIBLE rather than GONE keeps the button's space reserved in the header.
                    txtBuyItemMore.setVisibility(View.INVISIBLE);
                }
            }else{
                titleTip.setText("");
                txtBuyItemMore.setVisibility(View.INVISIBLE);
            }
        }else{
            titleTxt.setText(info.supplierName);
            titleTip.setText("运费按重量及送达地区收取");
            txtBuyItemMore.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Applies a successful quantity change to one supplier row, using the full cart snapshot
     * carried by the event. An empty cart is reported through EventBus and no rows are touched.
     */
    public void onUpdateCartProductNum(Event.UpdateCartProductNumSuccess result) {
        int line = result.line;
        int position = result.position;
        String supplierId = result.supplierId;
        String sizeId = result.sizeId;
        ShoppingCartInfo cartInfo = result.info;
        if(cartInfo.supplierList == null || cartInfo.supplierList.size() == 0){
            EventBus.getDefault().post(new Event.ShoppingCartInfoEmpty());
            return;
        }
        // The supplier is matched by id in the new snapshot. If it is missing, or the row at line
        // is not laid out, nothing is updated and supplierList keeps the old data.
        ShoppingCartInfo.SupplierInfo info = cartInfo.getMatchSupplierInfo(supplierId);
        TVRecyclerView rv = null;
        RecycleViewHolder holder = (RecycleViewHolder) this.recyclerView.findViewHolderForLayoutPosition(line);
        if(holder != null) {
            rv = (TVRecyclerView) holder.findViewById(R.id.tv_recycler_view);
        }
        if(holder != null && info != null){
            // supplierList is replaced before the header is rebound, so later binds of any row
            // read the new snapshot.
            supplierList = cartInfo.supplierList;
            bindSupplierHeader(info, holder);
            ShoppingCartLineAdapter adapter = (ShoppingCartLineAdapter) rv.getAdapter();
            // position is the index of the item within this supplier's inner list.
            adapter.updateSizeInfoAt(info.getSizeInfoList(), position);
        }

    }

    /**
     * Follows the same flow as onUpdateCartProductNum, but removes the item from the inner list.
     * If the supplier no longer appears in the snapshot, the whole list is reloaded from it, which
     * also resets currentLine to 0.
     */
    public void onDeleteCartProduct(Event.DeleteCartProductSuccess result) {
        int line = result.line;
        int position = result.position;
        String supplierId = result.supplierId;
        String sizeId = result.sizeId;
        ShoppingCartInfo cartInfo = result.info;
        if(cartInfo.supplierList == null || cartInfo.supplierList.size() == 0){
            EventBus.getDefault().post(new Event.ShoppingCartInfoEmpty());
            return;
        }
        ShoppingCartInfo.SupplierInfo info = cartInfo.getMatchSupplierInfo(supplierId);
        TVRecyclerView rv = null;
        RecycleViewHolder holder = (RecycleViewHolder) this.recyclerView.findViewHolderForLayoutPosition(line);
        if(holder != null) {
            rv = (TVRecyclerView) holder.findViewById(R.id.tv_recycler_view);
        }
        if(holder != null && info != null){
            supplierList = cartInfo.supplierList;
            bindSupplierHeader(info, holder);
            ShoppingCartLineAdapter adapter = (ShoppingCartLineAdapter) rv.getAdapter();
            adapter.removeSizeInfoAt(info.getSizeInfoList(), position);
        }else if(info == null){
            setSupplierList(cartInfo.supplierList);
        }
    }

    /**
     * Empties the list even though setSupplierList ignores empty input. currentLine is left
     * unchanged.
     */
    public void clearSuppliers() {
        supplierList = null;
        notifyDataSetChanged();
    }
}
