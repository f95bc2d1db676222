/*
 * Lays out a featured ad block of one or two large images beside a list of brand tiles, in one of
 * two modes fixed at construction. initViews inflates the layout, sizes the images and list from
 * dimension resources and attaches InnerAdapter. setAdImageInfoArray then splits the ad array: the
 * leading entries go to the large images with shared click and focus listeners, and the rest
 * become brand tiles.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVLinearLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.Arrays;

public class FeaturedImageAdModeLayout2 extends FeaturedAdLayout {
    // 1: two images followed by a single-column list; 2: one image followed by a two-row grid
    private int mode = -1;
    TVRecyclerView recyclerView;
    TVImageView imageView1;
    TVImageView imageView2;
    /**
     * Set by setAdImageInfoArray; secondaryInfo is filled only in mode 1 with at least two
     * entries, so in mode 2 image2 gets no image or listeners.
     */
    FeaturedAdItemInfo featuredInfo = null;
    FeaturedAdItemInfo secondaryInfo = null;

    private InnerAdapter innerAdapter;
    /**
     * Pixel sizes are read once in initViews; the list width and each tile's margins are derived
     * from them.
     */
    private int adWidth, adHeight, adSpace20, adSpace10;
    private int brandWidth, brandHeight;
    private int itemVerticalMargin, itemHorizontalMargin;

    public FeaturedImageAdModeLayout2(Context context, int mode) {
        super(context);
        // Mode is assigned before initViews because every sizing branch there reads it; the -1
        // field initializer has already run by this point.
        this.mode = mode;
        initViews();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setAdImageInfoArray(FeaturedAdItemInfo[] adInfoArray) {
        super.setAdImageInfoArray(adInfoArray);

        // Expects a non-empty array, since element 0 is read unconditionally. For example, an
        // array of five gives featuredInfo [0], secondaryInfo [1] and three tiles [2..4] in mode
        // 1, and gives [0] plus four tiles [1..4] in mode 2.
        featuredInfo = adInfoArray[0];
        if (mode == 1) {
            if (adInfoArray.length > 1) {
                secondaryInfo = adInfoArray[1];
            }
            if (adInfoArray.length > 2) {
                // With no trailing entries setData is skipped, so any earlier tiles stay.
                innerAdapter.setData(Arrays.copyOfRange(adInfoArray, 2, adInfoArray.length));
            }
        } else if (mode == 2) {
            if (adInfoArray.length > 1) {
                innerAdapter.setData(Arrays.copyOfRange(adInfoArray, 1, adInfoArray.length));
            }
        }

        // Both large images share one click listener and one focus listener, each built with this
        // layout.
        if (featuredInfo != null) {
            imageView1.loadImage(featuredInfo.ad_image, R.drawable.place_holder_activity);
            imageView1.setOnClickListener(clickListener);
            imageView1.setOnFocusChangeListener(focusListener);
        }
        if (secondaryInfo != null) {
            imageView2.loadImage(secondaryInfo.ad_image, R.drawable.place_holder_activity);
            imageView2.setOnClickListener(clickListener);
            imageView2.setOnFocusChangeListener(focusListener);
        }

    }

    public void initViews() {
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(ll);

        contentView = inflater.inflate(R.layout.featured_ad_novideo_activity_1, this, false);
        recyclerView = (TVRecyclerView) contentView.findViewById(R.id.recycler_view);
        imageView1 = (TVImageView) contentView.findViewById(R.id.image1);
        imageView2 = (TVImageView) contentView.findViewById(R.id.image2);

        focusBorder = new TVListFocusBorder(context, recyclerView);
        focusBorder.setBorderEnabled(true);
        Rect rect = focusBorder.getBorderRect();
        // Left, top and right stay as they are, but the bottom is scaled to two thirds with
        // integer math: 90 becomes 60 and 100 becomes 66.
        focusBorder.setBorderRect(rect.left, rect.top, rect.right, (rect.bottom) * 2 / 3);
        recyclerView.setFocusBorder(focusBorder);
        addView(contentView, ll);

        innerAdapter = new InnerAdapter(context);
        adWidth = resources.getDimensionPixelSize(R.dimen.featured_ad_activity_width);
        adHeight = resources.getDimensionPixelSize(R.dimen.featured_ad_activity_height);
        adSpace20 = resources.getDimensionPixelSize(R.dimen.featured_ad_activity_space20);
        adSpace10 = resources.getDimensionPixelSize(R.dimen.featured_ad_activity_space10);
        brandWidth = resources.getDimensionPixelSize(R.dimen.app_base_brand_width);
        brandHeight = resources.getDimensionPixelSize(R.dimen.app_base_brand_height);
        itemVerticalMargin = resources.getDimensionPixelSize(R.dimen.featured_ad_activity_rv_item_vertical);
        itemHorizontalMargin = adSpace20;


        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        LinearLayout.LayoutParams rvlp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();


        if (mode == 1) {
            // Mode 1 keeps both images: the first starts at the inherited horizontalMargin and
            // sits 10 from the second, which has 20 on each side.
            llp1.rightMargin = adSpace10;
            llp1.leftMargin = horizontalMargin;
            llp1.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top);
            llp2.rightMargin = adSpace20;
            llp2.leftMargin = adSpace20;
            llp2.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top);
            imageView1.setLayoutParams(llp1);
            imageView2.setLayoutParams(llp2);

            // Width fits one tile, its left and right margins, and the right padding: brandWidth
            // 200 and margin 20 give 200 + 60 = 260.
            rvlp.width = brandWidth + itemHorizontalMargin * 3;
            // Subtracting itemVerticalMargin offsets the first tile's own top margin, so the
            // tile's image top lines up with the large images at featured_content_margin_top.
            rvlp.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top) - itemVerticalMargin;
            recyclerView.setPadding(0,0,itemHorizontalMargin,0);
            recyclerView.setLayoutParams(rvlp);
            TVLinearLayoutManager linearLayoutManager = new TVLinearLayoutManager(context, 1, false);
            linearLayoutManager.setRecyclerView(recyclerView);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else if (mode == 2) {
            // Mode 2 hides the second image, so only the first receives an ad.
            imageView2.setVisibility(View.GONE);
            llp1.rightMargin = adSpace20;
            llp1.leftMargin = horizontalMargin;
            llp1.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top);
            imageView1.setLayoutParams(llp1);

            TVGridLayoutManager gridLayoutManager = new TVGridLayoutManager(context, 2, 1, false);
            gridLayoutManager.setRecyclerView(recyclerView);
            // Width fits two tiles with margins on both sides plus half a margin of padding: with
            // brandWidth 200 and margin 20 this is 400 + 80 + 10 = 490.
            rvlp.width = brandWidth * 2 + itemHorizontalMargin * 4 + itemHorizontalMargin / 2;
            rvlp.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top) - itemVerticalMargin;
            recyclerView.setLayoutParams(rvlp);
            recyclerView.setPadding(0,0,itemHorizontalMargin/2,0);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setAdapter(innerAdapter);
    }

    /**
     * These are field initializers, so they run before the constructor body and are ready before
     * setAdImageInfoArray uses them.
     */
    private View.OnFocusChangeListener focusListener = new ImageAdFocusListener(this);
    private View.OnClickListener clickListener = new ImageAdClickListener(this);

    /**
     * Binds the trailing ad entries as fixed-size brand tiles, reading brandWidth, brandHeight,
     * the margins and mode from the enclosing layout.
     */
    public class InnerAdapter extends BaseRecycleViewAdapter {
        final FeaturedImageAdModeLayout2 layout = FeaturedImageAdModeLayout2.this;
        private FeaturedAdItemInfo[] infos;
        View emptyView = null;

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        public InnerAdapter(Context context) {
            super(context);
        }

        public RecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.featured_ad_normal_brand_item, parent, false);
            RecycleViewHolder holder = new RecycleViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            FeaturedAdItemInfo itemInfo = infos[position];
            TVImageView img = (TVImageView) holder.getView(R.id.img_for_content);
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // Each bind resets size, margins, tag and listeners because the holder may have been
            // recycled from another position.
            img.setTag(position);
            llp.width = brandWidth;
            llp.height = brandHeight;
            if (mode == 1) {
                llp.setMargins(itemHorizontalMargin, itemVerticalMargin, itemHorizontalMargin, itemVerticalMargin);
            } else if (mode == 2) {
                llp.setMargins(itemHorizontalMargin, itemVerticalMargin, itemHorizontalMargin, itemVerticalMargin);
            }
            img.setLayoutParams(llp);
            // When StringUtils.isEmptyOrZero reports ad_image as empty, the placeholder is set as
            // the background instead of loading an image.
            if (!StringUtils.isEmptyOrZero(itemInfo.ad_image)) {
                img.loadImage(itemInfo.ad_image, R.drawable.placeholder_list_brand);
            } else {
                img.setBackgroundResource(R.drawable.placeholder_list_brand);
            }
            // New listeners on each bind capture this item and position, so a recycled view never
            // reports its previous entry.
            img.setOnClickListener(new InnerAdapterImageItemClickListener(this, itemInfo));
            img.setOnFocusChangeListener(new InnerAdapterImageFocusListener(this, position));
        }

        @Override
        public int getItemCount() {
            return infos == null ? 0 : infos.length;
        }

        public void setData(FeaturedAdItemInfo[] infos) {
            // Null or empty input is ignored and keeps the current tiles rather than clearing
            // them.
            if (infos == null || infos.length == 0) {
                return;
            }
            this.infos = infos;
            notifyDataSetChanged();
        }
    }
}
