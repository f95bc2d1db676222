/*
 * Horizontal inner list of one supplier's cart items, each shown as a card with image, name,
 * price, size, quantity arrows and delete and detail buttons. Each bind wires per-card focus,
 * focus-search and click listeners, with the delete and quantity callbacks holding that card's
 * item and position. Focus state is shown by LineItemHolder.highlight and unhighlight, which scale
 * the card and switch its texts and arrow tint between white and gray or black. restoreFocus,
 * updateSizeInfoAt and removeSizeInfoAt are driven from ShoppingCartAdapter and look holders up
 * through recyclerView. While attached, the adapter is registered with EventBus and receives
 * RefreshCartInfo on the main thread.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.ViewScaleUtils;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ShoppingCartLineAdapter extends BaseRecycleViewAdapter {

    private List<ShoppingCartInfo.SizeInfo> sizeInfoList;

    /**
     * Item index that restoreFocus reselects and the RefreshCartInfo handler scales back to rest.
     * It is reset to 0 after a removal. Being package-private, it can be written by other classes
     * in this package.
     */
    int focusPosition = 0;

    String supplierId = "";

    /**
     * Index of the supplier row in the outer list that this inner list belongs to.
     */
    int linePosition;

    public ShoppingCartLineAdapter(Context ctx, String supplierId, int pos) {
        super(ctx);
        this.supplierId = supplierId;
        this.linePosition = pos;
    }

    /**
     * Non-null only between attach and detach. The update, remove, restore and event methods all
     * read it.
     */
    private TVRecyclerView recyclerView;

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
       return createItemViewHolder(parent, pos);
    }

    public RecycleViewHolder createItemViewHolder(ViewGroup parent, int pos){
        View childView = inflater.inflate(R.layout.shopping_cart_line_item_layout, parent, false);
        return new LineItemHolder(childView);
    }

    /**
     * Holds the card's views. onBindViewHolder assigns the fields, and the adapter methods
     * reassign them before calling highlight or unhighlight, because both dereference them.
     */
    class LineItemHolder extends RecycleViewHolder {
        public TVImageView productImage;
        public FocusFindButton deleteButton;
        public FocusFindButton detailButton;
        public FocusFindRelative leftArrowLayout;
        public FocusFindRelative rightArrowLayout;
        public TextView vipPrice;
        public TextView productName;
        public TextView contentText;
        public TextView amount;
        public TextView sizeName;
        public TextView vipPriceTip;
        public FocusFindRelative actionLayout;
        public FocusFindRelative productInfoLayout;
        public FocusFindRelative rootContainer;
        public View bgView;

        public LineItemHolder(View itemView) {
            super(itemView);
        }

        ImageView leftArrow;

        ImageView rightArrow;

        /**
         * Stops highlight from repeating its work while the card is already highlighted.
         * unhighlight runs unconditionally and clears the flag.
         */
        public boolean highlighted = false;

        public void highlight(){
            if(highlighted){
                return;
            }
            highlighted = true;
            // The list's item scale and the card's own scale animation both target 1.08. The inner
            // action and info layouts are set to 0.9, so on screen they end up about 1.08 * 0.9 =
            // 0.97 of normal size.
            recyclerView.setItemScale(rootContainer, getAdapterPosition(), 1.08F);
            applyWhiteFilter(leftArrow);
            applyWhiteFilter(rightArrow);
            productName.setTextColor(resources.getColor(R.color.white));
            contentText.setTextColor(resources.getColor(R.color.white));
            amount.setTextColor(resources.getColor(R.color.white));
            vipPriceTip.setTextColor(resources.getColor(R.color.white));
            sizeName.setTextColor(resources.getColor(R.color.white));
            bgView.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            // Each highlight installs a new DefaultFocusSearchHandler on the action layout.
            actionLayout.setFocusFindInterface(new DefaultFocusSearchHandler(this));
            ViewScaleUtils.animateScale(rootContainer, 1.08F);
            ViewScaleUtils.setScale(actionLayout, 0.9f);
            ViewScaleUtils.setScale(productInfoLayout, 0.9f);
        }

        public void unhighlight(){
            highlighted = false;
            // Returns what highlight changed to its rest state: scale 1.0, gray text, black arrow
            // tint, and hidden background and actions.
            recyclerView.animateItemScale(rootContainer, getAdapterPosition(), 1.0F);
            applyBlackFilter(leftArrow);
            applyBlackFilter(rightArrow);
            productName.setTextColor(resources.getColor(R.color.gray));
            contentText.setTextColor(resources.getColor(R.color.gray));
            amount.setTextColor(resources.getColor(R.color.gray));
            vipPriceTip.setTextColor(resources.getColor(R.color.gray));
            sizeName.setTextColor(resources.getColor(R.color.gray));
            bgView.setVisibility(View.INVISIBLE);
            actionLayout.setVisibility(View.INVISIBLE);
            ViewScaleUtils.animateScale(rootContainer, 1.0F);
            ViewScaleUtils.setScale(actionLayout, 1.0F);
            ViewScaleUtils.setScale(productInfoLayout, 1.0F);
        }

        /**
         * Re-reads five views from the card before comparing, so the result does not depend on
         * earlier assignment. Returns true for the delete and detail buttons, both arrow layouts
         * and the root container.
         */
        public boolean isFocusTarget(View view){
            detailButton = (FocusFindButton) findViewById(R.id.btn_to_product_detail);
            deleteButton = (FocusFindButton) findViewById(R.id.btn_delete_product);
            leftArrowLayout = (FocusFindRelative) findViewById(R.id.left_arrow_layout);
            rightArrowLayout = (FocusFindRelative) findViewById(R.id.right_arrow_layout);
            rootContainer = (FocusFindRelative) findViewById(R.id.root_container);
            return view == deleteButton || view == detailButton || view == leftArrowLayout || rightArrowLayout == view || view == rootContainer;
        }
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder viewHolder, final int position) {
        // The item view itself is made focusable so it can hold focus and fire the shared focus
        // listener.
        viewHolder.itemView.setFocusable(true);
        viewHolder.itemView.setFocusableInTouchMode(true);
        // Each card is space_300 wide and space_560 tall, with space_25 left and right margins and
        // space_30 top and bottom margins.
        int spaceXML = resources.getDimensionPixelSize(R.dimen.space_25);
        int space30 = resources.getDimensionPixelSize(R.dimen.space_30);
        int space320 = resources.getDimensionPixelSize(R.dimen.space_560);
        int space400 = resources.getDimensionPixelSize(R.dimen.space_300);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.setMargins(spaceXML, space30, spaceXML, space30);
        params.height = space320;
        params.width = space400;
        viewHolder.itemView.setLayoutParams(params);


        final LineItemHolder holder = (LineItemHolder) viewHolder;
        // Every view is looked up again on each bind. These holder fields are what highlight and
        // unhighlight read later.
        holder.detailButton = (FocusFindButton) holder.findViewById(R.id.btn_to_product_detail);
        holder.deleteButton = (FocusFindButton) holder.findViewById(R.id.btn_delete_product);
        holder.leftArrowLayout = (FocusFindRelative) holder.findViewById(R.id.left_arrow_layout);
        holder.vipPrice = (TextView) holder.findViewById(R.id.product_vip_price);
        holder.leftArrow = (ImageView) holder.findViewById(R.id.left_arrow);
        holder.rightArrow = (ImageView) holder.findViewById(R.id.right_arrow);
        holder.productName = (TextView) holder.findViewById(R.id.product_name);
        holder.contentText = (TextView) holder.findViewById(R.id.content_txt);
        holder.amount = (TextView) holder.findViewById(R.id.product_amount);
        holder.sizeName = (TextView) holder.findViewById(R.id.product_size_name);
        holder.vipPriceTip = (TextView) holder.findViewById(R.id.product_vip_price_tip);
        holder.productImage = (TVImageView) holder.findViewById(R.id.tv_image_view);
        holder.actionLayout = (FocusFindRelative) holder.findViewById(R.id.action_layout);
        holder.rootContainer = (FocusFindRelative) holder.findViewById(R.id.root_container);
        holder.productInfoLayout = (FocusFindRelative) holder.findViewById(R.id.product_info_layout);
        holder.rightArrowLayout = (FocusFindRelative) holder.findViewById(R.id.right_arrow_layout);
        holder.bgView = holder.findViewById(R.id.bg_view);
        final ShoppingCartInfo.SizeInfo info = sizeInfoList.get(position);
        // One focus listener and one search handler per bind are shared by all focusable views of
        // the card. The two callbacks capture this item and position.
        ItemFocusChangeListener focusListener = new ItemFocusChangeListener(this, position, holder);
        ItemFocusSearchHandler searchHandler = new ItemFocusSearchHandler(this, holder);
        DeleteCartProductCallback deleteCartProductCallback = new DeleteCartProductCallback(this, info, position);
        UpdateCartProductNumCallback updateCartProductNumCallback = new UpdateCartProductNumCallback(this, info, position);

        holder.productImage.loadImage(info.getProductImage(), R.drawable.place_holder_product);
        holder.productName.setText(info.getProductName());
        holder.vipPrice.setText(resources.getString(R.string.dollar) + info.getVipPrice());
        holder.sizeName.setText(resources.getString(R.string.size) + ": " + info.getSizeName());
        holder.amount.setText(info.getAmounts());
        // The same amounts value fills both the amount label and the content text.
        holder.contentText.setText(info.getAmounts());

        holder.deleteButton.setOnFocusChangeListener(focusListener);
        holder.detailButton.setOnFocusChangeListener(focusListener);
        holder.leftArrowLayout.setOnFocusChangeListener(focusListener);
        holder.rightArrowLayout.setOnFocusChangeListener(focusListener);
        holder.itemView.setOnFocusChangeListener(focusListener);

        holder.deleteButton.setFocusFindInterface(searchHandler);
        holder.rootContainer.setFocusFindInterface(searchHandler);
        holder.detailButton.setFocusFindInterface(searchHandler);
        holder.leftArrowLayout.setFocusFindInterface(searchHandler);
        holder.rightArrowLayout.setFocusFindInterface(searchHandler);

        // The left and right arrow layouts get the decrease and increase click listeners, which
        // share one update callback.
        holder.leftArrowLayout.setOnClickListener(new DecreaseNumClickListener(this, info, updateCartProductNumCallback));
        holder.rightArrowLayout.setOnClickListener(new IncreaseNumClickListener(this, info, updateCartProductNumCallback));

        holder.deleteButton.setOnClickListener(new DeleteProductClickListener(this, info, deleteCartProductCallback));
        holder.detailButton.setOnClickListener(new ProductDetailClickListener(this, info));
    }

    @Override
    public int getItemCount() {
        return sizeInfoList == null ? 0 : sizeInfoList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = (TVRecyclerView) recyclerView;
        // Registering on attach and unregistering on detach ties event delivery to the time this
        // adapter is attached to a list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
        this.recyclerView = null;
        // The tint filters are created only when the adapter is constructed. After detach they
        // stay null for the rest of this instance's life.
        whiteFilter = null;
        blackFilter = null;
    }

    /**
     * Called through SelectedLineFocusListener. It reselects focusPosition in the TV list,
     * highlights that card and moves focus to its right arrow layout. It does nothing when
     * detached or when the card is not laid out.
     */
    public void restoreFocus(){
        if(recyclerView == null){
            return;
        }
        recyclerView.setSelectedPosition(focusPosition);
        LineItemHolder holder = (LineItemHolder) recyclerView.findViewHolderForLayoutPosition(focusPosition);
        if(holder != null){
            // highlight dereferences these fields, so they are refreshed from the card first.
            holder.productName = (TextView) holder.findViewById(R.id.product_name);
            holder.contentText = (TextView) holder.findViewById(R.id.content_txt);
            holder.amount = (TextView) holder.findViewById(R.id.product_amount);
            holder.sizeName = (TextView) holder.findViewById(R.id.product_size_name);
            holder.vipPriceTip = (TextView) holder.findViewById(R.id.product_vip_price_tip);
            holder.productImage = (TVImageView) holder.findViewById(R.id.tv_image_view);
            holder.actionLayout = (FocusFindRelative) holder.findViewById(R.id.action_layout);
            holder.rootContainer = (FocusFindRelative) holder.findViewById(R.id.root_container);
            holder.productInfoLayout = (FocusFindRelative) holder.findViewById(R.id.product_info_layout);
            holder.rightArrowLayout = (FocusFindRelative) holder.findViewById(R.id.right_arrow_layout);
            holder.highlight();
            holder.rightArrowLayout.requestFocus();
        }
    }

    public void setSizeInfoList(List<ShoppingCartInfo.SizeInfo> sizeInfoList) {
        // Null or empty lists are ignored, so the previous items stay on screen.
        if(sizeInfoList == null || sizeInfoList.size() == 0){
            return;
        }
        this.sizeInfoList = sizeInfoList;
        notifyDataSetChanged();
    }

    /**
     * Stores the fresh list. Then, only if position is inside it and that card is laid out, it
     * resets the card's highlight and rebinds that single item. For example, position 2 in a
     * 2-item list stores the list but refreshes nothing.
     */
    public void updateSizeInfoAt(List<ShoppingCartInfo.SizeInfo> sizeInfoList, int position){
        if(sizeInfoList == null || sizeInfoList.size() == 0){
            return;
        }
        if(this.sizeInfoList.size() == sizeInfoList.size()){
        }
        this.sizeInfoList = sizeInfoList;
        if(position < 0 || position >= sizeInfoList.size()){
            return;
        }
        LineItemHolder holder = (LineItemHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if(holder != null){
            holder.contentText = (TextView) holder.findViewById(R.id.content_txt);
            holder.amount = (TextView) holder.findViewById(R.id.product_amount);
            holder.sizeName = (TextView) holder.findViewById(R.id.product_size_name);
            holder.vipPriceTip = (TextView) holder.findViewById(R.id.product_vip_price_tip);
            holder.actionLayout = (FocusFindRelative) holder.findViewById(R.id.action_layout);
            holder.rootContainer = (FocusFindRelative) holder.findViewById(R.id.root_container);
            holder.productInfoLayout = (FocusFindRelative) holder.findViewById(R.id.product_info_layout);
            holder.bgView = holder.findViewById(R.id.bg_view);
            holder.productName = (TextView) holder.findViewById(R.id.product_name);
            holder.leftArrow = (ImageView) holder.findViewById(R.id.left_arrow);
            holder.rightArrow = (ImageView) holder.findViewById(R.id.right_arrow);
            // The card returns to rest scale and colors before notifyItemChanged rebinds it with
            // the new amounts.
            holder.unhighlight();
            notifyItemChanged(position);
        }
    }

    /**
     * Unlike updateSizeInfoAt, the position is not range-checked, and notifyItemRemoved runs even
     * when the card is not laid out. Afterwards focusPosition points at the first item.
     */
    public void removeSizeInfoAt(List<ShoppingCartInfo.SizeInfo> sizeInfoList, int position){
        if(sizeInfoList == null || sizeInfoList.size() == 0){
            return;
        }
        this.sizeInfoList = sizeInfoList;
        LineItemHolder holder = (LineItemHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if(holder != null){
            holder.contentText = (TextView) holder.findViewById(R.id.content_txt);
            holder.amount = (TextView) holder.findViewById(R.id.product_amount);
            holder.sizeName = (TextView) holder.findViewById(R.id.product_size_name);
            holder.vipPriceTip = (TextView) holder.findViewById(R.id.product_vip_price_tip);
            holder.actionLayout = (FocusFindRelative) holder.findViewById(R.id.action_layout);
            holder.rootContainer = (FocusFindRelative) holder.findViewById(R.id.root_container);
            holder.productInfoLayout = (FocusFindRelative) holder.findViewById(R.id.product_info_layout);
            holder.bgView = holder.findViewById(R.id.bg_view);
            holder.productName = (TextView) holder.findViewById(R.id.product_name);
            holder.leftArrow = (ImageView) holder.findViewById(R.id.left_arrow);
            holder.rightArrow = (ImageView) holder.findViewById(R.id.right_arrow);
            holder.unhighlight();
        }
        focusPosition = 0;
        notifyItemRemoved(position);
    }

    /**
     * SRC_IN keeps the drawable's alpha and replaces its color, so the arrow shape becomes solid
     * white or solid black.
     */
    private PorterDuffColorFilter whiteFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

    private PorterDuffColorFilter blackFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

    public void applyWhiteFilter(ImageView arrow){
        // Only the background drawable is tinted. An arrow without a background is left unchanged.
        if(arrow.getBackground() != null) {
            arrow.getBackground().setColorFilter(whiteFilter);
        }
    }

    public void applyBlackFilter(ImageView arrow){
        if(arrow.getBackground() != null) {
            arrow.getBackground().setColorFilter(blackFilter);
        }
    }

    /**
     * On RefreshCartInfo, animates the card at focusPosition back to scale 1.0 in the list. Its
     * colors and highlighted flag are not changed.
     */
    public void onEventMainThread(Event.RefreshCartInfo info){
        LineItemHolder holder  = (LineItemHolder) recyclerView.findViewHolderForLayoutPosition(focusPosition);
        if(holder != null){
            holder.rootContainer = (FocusFindRelative) holder.findViewById(R.id.root_container);
            recyclerView.animateItemScale(holder.rootContainer, focusPosition, 1.0F);
        }
    }
}
