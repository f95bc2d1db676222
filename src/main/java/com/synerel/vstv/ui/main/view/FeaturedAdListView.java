/*
 * Shows featured ads as a three-column grid centred on a TV screen. initViews inflates a
 * TVRecyclerView, gives it a shortened focus border, sizes and centres it from dimension
 * resources, and attaches a TVGridLayoutManager whose span lookup lets the top row fill all three
 * columns. The inner adapter maps the ad array onto grid positions: position 0 holds the first two
 * ads as large banners, and each later position p shows ad p + 1 as a one-column brand tile.
 * Listeners are created afresh each time an image is bound.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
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
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

public class FeaturedAdListView extends FeaturedAdLayout {


    private int contentWidth;       // 总宽度  由 品牌图标宽度 + 内容间距决定
    /**
     * Gap kept on each side of every tile; it also sets the recycler's side padding and enters
     * every width sum below.
     */
    private int itemHorizontalSpace;
    private int itemVerticalSpace;

    /** 每个品牌图片评宽度 和ｉｔｅｍ高度 */
    private int brandWidth;
    private int brandHeight;


    /** 顶部大banner 高度　及宽度　*/
    int bigBrandHeight;
    int bigBrandWidth;


    int spaceWidth;
    /**
     * Also stored as contentView; AdItemFocusListener reaches it through the adapter to report
     * focused positions.
     */
    TVRecyclerView recyclerView;
    /**
     * FeaturedAdSpanSizeLookup reads this field on every span query, so it must be set before the
     * grid lays out.
     */
    FeaturedAdAdapter adapter;

    private TVGridLayoutManager gridLayoutManager;


    public FeaturedAdListView(Context context) {
        super(context);
        // Runs in the constructor, so the adapter and recycler exist before any data can be set.
        initViews();
    }

    @Override
    public void setAdImageInfoArray(FeaturedAdItemInfo[] adImageInfoArray) {
        super.setAdImageInfoArray(adImageInfoArray);
        // Hands the array the superclass just stored to the adapter, which ignores null or empty
        // arrays and keeps showing its previous data.
        adapter.setInfos(adInfos);
    }

    public void initViews() {
        // Inflated against this frame layout without attaching, so its layout params are
        // FrameLayout.LayoutParams and can be adjusted before addView.
        recyclerView = (TVRecyclerView) inflater.inflate(R.layout.featured_ad_novideo_noactivity_1, this, false);

        contentView = recyclerView;
        focusBorder = new TVListFocusBorder(context, recyclerView);
        focusBorder.setBorderVisible( true);

        Rect rect = focusBorder.getBorderRect();
        // Keeps left, top and right and cuts the bottom to two thirds in integer maths: a bottom
        // of 300 becomes 200.
        focusBorder.setBorderRect(rect.left, rect.top, rect.right, rect.bottom * 2 / 3);
        recyclerView.setFocusBorder(focusBorder);
        addView(recyclerView);

        bigBrandWidth = resources.getDimensionPixelSize(R.dimen.featured_ad_layout_big_brand_width);
        bigBrandHeight = resources.getDimensionPixelSize(R.dimen.featured_ad_layout_big_brand_height);
        spaceWidth = resources.getDimensionPixelSize(R.dimen.space_20);

        brandWidth = resources.getDimensionPixelSize(R.dimen.app_base_brand_width);
        brandHeight = resources.getDimensionPixelSize(R.dimen.app_base_brand_height);
        itemHorizontalSpace = resources.getDimensionPixelSize(R.dimen.featured_ad_layout_rv_item_horizontal_space);
        itemVerticalSpace = resources.getDimensionPixelSize(R.dimen.featured_ad_layout_rv_item_vertical_space);
        // Three tiles plus two gaps per tile, since each tile carries a margin on both sides: 300
        // px tiles and 10 px gaps give 900 + 60 = 960.
        contentWidth = brandWidth * 3 + 6 * itemHorizontalSpace;
        int screenWidth = ScreenUtils.getScreenWidth();

        // 将流式布局放于中间
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // Adds the side padding set below to both ends: 960 + 20 = 980 in that example.
        lp.width = contentWidth + 2 * itemHorizontalSpace;
        // Centres contentWidth rather than the padded width: on a 1920 px screen (1920 - 960) / 2
        // = 480.
        lp.leftMargin = (screenWidth - contentWidth) / 2;
        // One vertical gap is taken off the configured top margin to offset the gap each row
        // carries above its image.
        lp.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top) - itemVerticalSpace;
        recyclerView.setPadding(itemHorizontalSpace, 0, itemHorizontalSpace, 0);

        recyclerView.setLayoutParams(lp);
        adapter = new FeaturedAdAdapter(context);
        gridLayoutManager = new TVGridLayoutManager(context, 3, GridLayoutManager.VERTICAL,
                false);

        gridLayoutManager.setRecyclerView(recyclerView);
        gridLayoutManager.setSpanSizeLookup(new FeaturedAdSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(true);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    class FeaturedAdAdapter extends BaseRecycleViewAdapter {
        /**
         * These values must stay in step with the literal 2 that FeaturedAdSpanSizeLookup tests;
         * if normal rows used another value they would each span the whole row.
         */
        private static final int VIEW_TYPE_TOP = 1;
        private static final int VIEW_TYPE_NORMAL = 2;

        final FeaturedAdListView listView = FeaturedAdListView.this;

        /**
         * Null until setInfos gets a non-empty array; getItemCount reports zero rows then, so
         * binding never reads it while null.
         */
        private FeaturedAdItemInfo[] infos;
        View focusedView = null; // 当前获取焦点的View

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        public FeaturedAdAdapter(Context context) {
            super(context);
        }
        public RecycleViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            RecycleViewHolder holder = null;
            View view = null;
            switch (viewType) {
                case VIEW_TYPE_TOP:
                    view = inflater.inflate(R.layout.featured_ad_novideo_noactivity_top_item, parent, false);
                    break;
                case VIEW_TYPE_NORMAL:
                    view = inflater.inflate(R.layout.featured_ad_normal_brand_item, parent, false);
                    break;
            }

            if (view != null) {
                holder = new RecycleViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            FeaturedAdItemInfo info = null;
            TVImageView imageView = null;
            // One listener per bound position, shared by both top-row banners, so either banner
            // reports position 0 to the recycler.
            OnFocusChangeListener focusListener = new AdItemFocusListener(this, position);
            OnClickListener clickListener = null;
            switch (viewType) {
                case VIEW_TYPE_TOP:
                    // Halves the width left after the side gaps and two banners, and each half
                    // becomes the inner margin of one banner: with contentWidth 960, gap 10 and
                    // banner 400, (960 - 20 - 800) / 2 = 70, leaving 140 px between them.
                    int spaceWidth = (contentWidth - 2 * itemHorizontalSpace - 2 * bigBrandWidth) / 2;
                    TVImageView imageView2 = null;
                    // The item's RecyclerView params, despite the name; the row is forced to the
                    // full content width and to banner height plus one gap above and one below.
                    RecyclerView.LayoutParams rootView = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    // The tag is the adapter position, 0 here, while normal rows tag the index of
                    // the ad they show.
                    holder.itemView.setTag(position);
                    rootView.width = contentWidth;
                    rootView.height = bigBrandHeight + 2 * itemVerticalSpace;
                    holder.itemView.setLayoutParams(rootView);
                    imageView = (TVImageView) holder.findView(R.id.image1);
                    imageView2 = (TVImageView) holder.findView(R.id.image2);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
                    lp.rightMargin = spaceWidth;
                    lp2.leftMargin = spaceWidth;
                    imageView.setLayoutParams(lp);
                    imageView2.setLayoutParams(lp2);

                    // infos[0] is read without a null check, so the first entry must be present
                    // whenever the array is set.
                    info = infos[position];
                    String url = info.ad_image;
                    // A URL that is empty or zero gets the placeholder as background instead of a
                    // load.
                    if (!StringUtils.isEmptyOrZero(url)) {
                        imageView.loadImage(url, R.drawable.placeholder_list_brand);
                    } else {
                        imageView.setBackgroundResource(R.drawable.placeholder_list_brand);
                    }
                    imageView.setOnFocusChangeListener(focusListener);
                    imageView.setOnClickListener(new AdItemClickListener(this, info));

                    // The second banner is bound whenever infos has at least 2 entries. A null
                    // infos[1] hides it.
                    if(infos.length > 1) {
                        // position is 0 in this branch, so this is infos[1].
                        info = infos[position + 1];
                        if (info != null) {
                            url = info.ad_image;
                            if (!StringUtils.isEmptyOrZero(url)) {
                                imageView2.loadImage(url, R.drawable.placeholder_list_brand);
                            } else {
                                imageView2.setBackgroundResource(R.drawable.placeholder_list_brand);
                            }
                        }else {
                            imageView2.setVisibility(GONE);
                        }

                        imageView2.setOnFocusChangeListener(focusListener);
                        imageView2.setOnClickListener(new ImageAdItemClickListener(this, info));
                    }
                    break;
                case VIEW_TYPE_NORMAL:
                    // Offset by one because the top row took two entries: position 1 shows
                    // infos[2], and with 5 entries the last position, 3, shows infos[4]; that
                    // entry's ad_image is read with no null check.
                    info = infos[position+ 1];
                    imageView = (TVImageView) holder.findView(R.id.img_for_content);
                    RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    holder.itemView.setTag(position +1);
                    contentLp.width = brandWidth;
                    contentLp.height = brandHeight;
                    // Margins on all four sides make each tile span brandWidth plus two gaps,
                    // matching the six gaps counted in contentWidth.
                    contentLp.setMargins(itemHorizontalSpace, itemVerticalSpace,
                            itemHorizontalSpace, itemVerticalSpace);
                    imageView.setLayoutParams(contentLp);
                    url = info.ad_image;
                    if (!StringUtils.isEmptyOrZero(url)) {
                        imageView.loadImage(url, R.drawable.placeholder_list_brand);
                    } else {
                        imageView.setBackgroundResource(R.drawable.placeholder_list_brand);
                    }

                    imageView.setOnFocusChangeListener(focusListener);
                    clickListener = new ImageAdItemClickListenerAlt(this, info);
                    imageView.setOnClickListener(clickListener);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // No entries give no rows; one or two entries give a single row. Otherwise the count is
            // length - 1, because two entries share the top row: 5 entries give 4 rows.
            int length = infos == null ? 0 : infos.length;
            if (length == 1 || length == 2) {
                length = 1;
            }else if (length > 0) {
                //需要扣除banner
                length -= 1;
            }

            return length;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the banner row; the span lookup turns it into a three-span row.
            return position == 0 ? VIEW_TYPE_TOP : VIEW_TYPE_NORMAL;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public void setInfos(FeaturedAdItemInfo[] infos) {
            // Null or empty input is ignored: the earlier array stays and no refresh happens.
            if (infos == null || infos.length == 0) {
                return;
            }
            this.infos = infos;
            // Rebinds every row, so each image gets fresh focus and click listeners.
            notifyDataSetChanged();
        }
    }
}
