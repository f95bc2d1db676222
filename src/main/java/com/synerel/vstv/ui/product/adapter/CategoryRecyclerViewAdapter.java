/*
 * Turns the product data passed to setData into a flat list of ProductDetailItem rows and binds
 * each row by its type: the header with prices (0), an optional video (3), one row per gallery
 * image (1), and a single row for the detail images (2). onCreateViewHolder picks a layout by
 * type, and onBindViewHolder fills it and attaches focus and click listeners for TV D-pad use,
 * scaling a focused row up. The adapter-wide flags videoPlaying and videoReady are read and
 * written by the video row's listeners and reset in onViewRecycled. The image rows' focus
 * listeners update focusView and focusPosition, which restoreFocus uses to scroll back and
 * refocus. The constructor registers with EventBus and onDetachedFromRecyclerView unregisters it.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.product.CategoryProductDetailActivity;
import com.synerel.vstv.ui.product.model.ProductDetailItem;
import com.synerel.vstv.ui.product.view.ProductImagesView;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.utils.HintUtils;
import com.synerel.vstv.utils.ImagePreloader;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.TextMeasureUtils;
import com.synerel.vstv.utils.UrlUtils;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.IImageView;
import com.synerel.vstv.view.TVImageView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页 RecycleViewAdapter
 *
 */
public class CategoryRecyclerViewAdapter extends BaseRecycleViewAdapter {

    /**
     * Receives the activity and every gallery and detail image URL that setData is given.
     */
    public ProductImagesView productTags;
    /**
     * Holds the last non-null header passed to setData; a later call with a null header leaves it
     * unchanged.
     */
    ProductHeader header;
    /**
     * Row order is always header, video, gallery images, then one detail-image row; any of these
     * may be absent.
     */
    private List<ProductDetailItem> items = new ArrayList<>();
    private FocusRecyclerView recyclerView;
    /**
     * Set once during binding to the image or video view of position 1; image rows then replace it
     * with their whole item view when they gain focus.
     */
    View focusView = null;
    /**
     * Starts at 1 to match the first value of focusView, which is the row right after the header
     * when a header exists.
     */
    int focusPosition = 1;
    private CategoryProductDetailActivity activity;

    /**
     * When context or recyclerView is null this returns before registering on EventBus or creating
     * productTags, and restoreFocus then does nothing because recyclerView stays null.
     */
    public CategoryRecyclerViewAdapter(Context context, FocusRecyclerView recyclerView, CategoryProductDetailActivity activity) {
        super(context);
        if (context==null||recyclerView==null){
            return;
        }
        EventBus.getDefault().register(this);
        this.recyclerView = recyclerView;
        productTags = new ProductImagesView(context);
        productTags.setActivity(activity);
        this.activity = activity;
    }

    /**
     * These flags belong to the adapter, not to a holder, so every bound video row shares them;
     * videoPlaying records the user's play or pause choice and videoReady becomes true once the
     * player is prepared.
     */
    boolean videoPlaying = false;
    boolean videoReady = false;
    boolean hasVideo = false;

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Type 0 gets the header layout and type 3 the video layout; types 1, 2 and any other
        // value get the same image layout.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.category_recycler_view_item_tag, parent, false);
        } else if(viewType == 3){
            itemView = inflater.inflate(R.layout.category_recycler_view_video_item, parent, false);
        } else {
            if (viewType == 1) {
                itemView = inflater.inflate(R.layout.category_recycler_view_item_image, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.category_recycler_view_item_image, parent, false);
            }
        }
        RecycleViewHolder rvh = new RecycleViewHolder(itemView);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {

        final View itemView = holder.itemView;
        // The tag stores the adapter position so onEventMainThread can map an attached child back
        // to its item.
        itemView.setTag(position);


        ProductDetailItem item = items.get(position);
        int type = item.type;
        final int margin = (int) context.getResources().getDimension(R.dimen.category_product_detail_rv_item_space);
        final int vMargin = (int) context.getResources().getDimension(R.dimen.category_product_detail_rv_item_margin_top);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Only the last row also gets a right margin; for the other rows the gap between
        // neighbours comes from the left margin alone, so each gap is one margin wide, not two.
        if (position == getDataCount() - 1){
            layoutParams.setMargins(margin, vMargin, margin, vMargin);
        } else{
            layoutParams.setMargins(margin, vMargin, 0, vMargin);
        }
        // Captured only while focusView is still null, so rebinding position 1 later does not
        // overwrite a view chosen by a focus change.
        if (position == 1&&focusView==null){
            if(type == 3){
                focusView = holder.getView(R.id.video_view_parent);
            }else {
                focusView = holder.getView(R.id.image_view);
            }
        }
        switch (type) {
            case 3:
                String url = (String) item.data;
                final LinearLayout videoLayout = (LinearLayout) holder.getView(R.id.video_view_parent);
                final FullScreenVideoView videoView = (FullScreenVideoView) holder.getView(R.id.video_view);
                final ImageView imgView360 = (ImageView) holder.getView(R.id.img_360_flag);
                final ImageView icon = (ImageView) holder.getView(R.id.category_product_video_control_icon);
                final ImageView loadingAnimation = (ImageView) holder.getView(R.id.loading_video);
                final LinearLayout playTips =(LinearLayout) holder.getView(R.id.video_play_tip);
                // The loading frames are set and restarted on every bind, and stay visible until
                // onPrepared hides them.
                loadingAnimation.setImageResource(R.drawable.loading_animation1);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimation.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                imgView360.setVisibility(View.VISIBLE);
                videoLayout.setFocusable(true);
                videoLayout.setClickable(true);
                videoView.setVideoPath(url);
                // Playback starts at once so the player prepares; onPrepared then pauses it unless
                // the user has already switched playback on.
                videoView.start();
                // Returning false marks the error as unhandled, which under the MediaPlayer
                // contract leads on to the completion listener, here empty.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoReady = true;
                        playTips.setVisibility(View.GONE);
                        loadingAnimation.setVisibility(View.GONE);
                        icon.setVisibility(View.INVISIBLE);
                        // Clearing the background reveals the video; onViewRecycled puts the
                        // placeholder back.
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        if (!videoPlaying){
                            videoView.pause();
                            icon.setImageResource(R.drawable.player);
                        }
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                // Clicks before preparation are ignored, so videoPlaying cannot flip while the
                // video is still loading.
                videoLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(videoReady){
                            videoPlaying = !videoPlaying;
                            if (videoPlaying) {
                                videoView.start();
                                icon.setVisibility(View.INVISIBLE);
                            } else {
                                videoView.pause();
                                icon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Focus gain resumes playback only if the user left it playing; focus loss pauses
                // the player but keeps videoPlaying, so returning focus resumes it. The 360 badge
                // is scaled along with the row and hidden while the row has focus.
                videoLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        setViewScale(v, hasFocus ? 1.18f : 1);
                        setViewScale(imgView360, hasFocus ? 1.18f : 1);
                        if (hasFocus && itemView != null) {
                            if (videoPlaying){
                                videoView.start();
                                icon.setVisibility(View.INVISIBLE);
                                icon.setImageResource(R.drawable.pause);
                            } else{
                                icon.setVisibility(View.VISIBLE);
                                icon.setImageResource(R.drawable.player);
                            }
                        } else{
                            videoView.pause();
                            icon.setImageResource(R.drawable.player);
                            icon.setVisibility(View.VISIBLE);
                        }
                        imgView360.setVisibility(hasFocus?View.INVISIBLE:View.VISIBLE);
                    }
                });
                break;
            case 0:
                // The header row is not focusable, so D-pad navigation skips it.
                itemView.setFocusable(false);
                ProductHeader header = (ProductHeader) item.data;
                TextView vipPrice = (TextView) holder.getView(R.id.txt_vip_price);
                TextView marketPrice = (TextView) holder.getView(R.id.txt_market_price);
                TextView freightPrice = (TextView) holder.getView(R.id.txt_free_freight_charge);
                TextView agio = (TextView) holder.getView(R.id.txt_aigo);
                TextView zpPrice = (TextView) holder.getView(R.id.zp_text);
                TextView qtPrice = (TextView) holder.getView(R.id.qt_text);
                TextView thPrice = (TextView) holder.getView(R.id.th_text);
                // Icon size is 1.5 times the height of the sample text's bounds in the label
                // paint, e.g. 20 px text gives 30 px square icons.
                final int size = (int) (1.5 * TextMeasureUtils.getTextBounds("七天无理由退货", zpPrice.getPaint()).height());
                final TextView $dollar = (TextView) holder.getView(R.id.category_product_tag_item_dollar_symbol);
                View dashView = holder.getView(R.id.dash_line_view);

                dashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                Drawable zpDrawable = context.getResources().getDrawable(R.drawable.zp_img);
                Drawable qtDrawable = context.getResources().getDrawable(R.drawable.qt_img);
                Drawable thDrawable = context.getResources().getDrawable(R.drawable.th_img);
                // setCompoundDrawables uses each drawable's bounds as they stand, so the bounds
                // must be set first or the icons draw with empty bounds.
                zpDrawable.setBounds(0, 0, size, size);
                qtDrawable.setBounds(0, 0, size, size);
                thDrawable.setBounds(0, 0, size, size);
                zpPrice.setCompoundDrawables(zpDrawable, null, null, null);
                qtPrice.setCompoundDrawables(qtDrawable, null, null, null);
                thPrice.setCompoundDrawables(thDrawable, null, null, null);

                String priceStr = header.vipPrice;
                String marketPriceStr = header.marketPrice;
                String freightText = header.freightText;
                String agioStr = header.agioText;

                // 折扣
                if (!StringUtils.isEmpty(marketPriceStr) &&
                        !StringUtils.isEmpty(priceStr) && !marketPriceStr.equals(priceStr)) {
                    // The discount label is shown only when both prices are present, their whole
                    // parts differ and agioStr is non-empty. Either price must parse as a BigDecimal,
                    // or this throws NumberFormatException.
                    if (new BigDecimal(marketPriceStr).intValue() == new BigDecimal(priceStr).intValue()
                            || StringUtils.isEmpty(agioStr)) {
                        agio.setVisibility(View.GONE);
                    } else {
                        agio.setText(agioStr);
                        agio.setVisibility(View.VISIBLE);
                        // The label moves down by 1.5 times the agio radius dimension, e.g. a 10
                        // px radius shifts it 15 px.
                        int translation = (int) (1.5 * context.getResources()
                                .getDimensionPixelSize(R.dimen.category_product_tag_item_agio_radius));
                        agio.setTranslationY(translation);
                    }
                }

                // 实售
                if (!StringUtils.isEmpty(priceStr) && !priceStr.equals("0.0")) {
                    // BigDecimal.intValue drops the fraction, so "199.90" is shown as "199". Only
                    // the exact string "0.0" counts as no price; any non-empty price must parse as
                    // a BigDecimal.
                    String priceStr_ = new BigDecimal(priceStr).intValue() + "";
                    $dollar.setText("￥");
                    vipPrice.setText(priceStr_);
                }
                // 市场价
                if (!StringUtils.isEmpty(marketPriceStr) && !marketPriceStr.equals("0.0")) {
                    String marketPriceStr_ = new BigDecimal(marketPriceStr).intValue() + "";
                    int rest = marketPriceStr_.length();
                    if(rest > 3){
                    }
                    marketPrice.getPaint().setAntiAlias(true);// 抗锯齿
                    // setFlags replaces the paint's whole flag set with anti-aliasing plus
                    // strike-through, which marks the market price as the crossed-out original.
                    marketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    marketPrice.setText(HintUtils.formatPrice(marketPriceStr));
                }

                if (StringUtils.isEmpty(freightText)) {
                    // INVISIBLE rather than GONE keeps the freight text's space, so the rest of
                    // the header layout does not shift when there is no freight text.
                    freightPrice.setVisibility(View.INVISIBLE);
                } else {
                    freightPrice.setText(freightText);
                    freightPrice.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                final String imageUrl = (String) item.data;
                final TVImageView imageView = (TVImageView) holder.getView(R.id.image_view);

                imageView.setTag(position);

                // Gallery images get rounded corners and center crop, and are loaded at the fixed
                // item width and height dimensions.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(context.getResources().getDimensionPixelSize(R.dimen.image_rounded_corner_radius));
                imageView.getHierarchy().setRoundingParams(roundingParams);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                imageView.setFocusable(true);
                imageView.setClickable(true);

                if (!StringUtils.isEmpty(imageUrl)) {
                    imageView.loadImage(imageUrl, 0, context.getResources().getDimensionPixelSize(R.dimen.category_recycler_view_item_width), context.getResources().getDimensionPixelSize(R.dimen.category_recycler_view_item_height), null);
                }

                imageView.setFocusable(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        setViewScale(imageView, hasFocus ? 1.18f : 1);
                        if (hasFocus && itemView != null) {
                            // The whole item view and its position are stored, so restoreFocus can
                            // scroll to this row and refocus it later.
                            focusView = itemView;
                            focusPosition = position;
                        }
                    }
                });
                break;

            case 2:
                final String url1 = (String) item.data;
                final TVImageView imgView = (TVImageView) holder.getView(R.id.image_view);
                imgView.setTag(position);
                imgView.setFocusable(true);
                imgView.setClickable(true);
                // The detail row uses focus-crop scaling; the focus point is applied only after a
                // successful load and only when both its coordinates are non-zero.
                imgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                final PointF focusPoint = new PointF();
                if (!StringUtils.isEmpty(url1)) {
                    imgView.loadImage(url1, 0, new IImageView.OnImageLoadListener() {
                        @Override
                        public void onImageFinished(String url, View imageView, boolean success) {
                            if (success) {
                                if (focusPoint.x != 0 && focusPoint.y != 0) {
                                    imgView.getHierarchy().setActualImageFocusPoint(focusPoint);
                                }
                            }
                        }
                    });
                }
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                imgView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Same focus handling as the gallery rows: scale up and record this row as
                        // the one to restore.
                        if (hasFocus) {
                            setViewScale(imgView, 1.18f);
                            if (itemView != null) {
                                focusView = itemView;
                                focusPosition = position;
                            }
                        } else {
                            setViewScale(imgView, 1);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same count as getItemCount; onBindViewHolder uses it to find the last row for its right
     * margin.
     */
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list reports type 2, so it maps to the image layout.
        return position >= items.size() ? 2 : items.get(position).type;
    }

    /**
     * Scrolling first brings the stored row back into the laid-out range before focus is requested
     * on its view.
     */
    public void restoreFocus() {
        if (recyclerView!=null&&focusView != null) {
            recyclerView.scrollToPosition(focusPosition);
            focusView.requestFocus();
        }
    }

    /**
     * Plain header data; when non-empty, vipPrice and marketPrice must be decimal strings that
     * BigDecimal can parse, since the header binding converts them.
     */
    public static class ProductHeader {
        public String title;
        public String imageUrl;
        public String vipPrice;
        public String marketPrice;
        public boolean freeFreight;
        public String freightText;
        public String agioText;
    }

    /**
     * Rebuilds the rows from scratch. For example, a header, a valid video URL, three images and
     * five detail images give six rows: header at 0, video at 1, images at 2 to 4, and one detail
     * row at 5 showing the first detail image. The video row is added only for a non-empty URL
     * that passes UrlUtils.isValidUrl. Every gallery and detail URL is preloaded and handed to
     * productTags.
     */
    public void setData(ProductHeader header, String videoUrl, String[] images, String[] detailImages) {
        items.clear();

        if (header != null) {
            this.header = header;
            ProductDetailItem headInfo = new ProductDetailItem(0);
            headInfo.data = header;
            items.add(headInfo);
        }
        if(!StringUtils.isEmpty(videoUrl) && UrlUtils.isValidUrl(videoUrl)){
            ProductDetailItem videoInfo = new ProductDetailItem(3);
            videoInfo.data = videoUrl;
            hasVideo = true;
            items.add(videoInfo);
        }
        if (images != null && images.length > 0) {
            for (String url : images) {
                ProductDetailItem i = new ProductDetailItem(1);
                i.data = url;
                productTags.imageUrls.add(url);
                ImagePreloader.preload(url);
                items.add(i);
            }
        }
        if (detailImages != null && detailImages.length > 0) {
            for (String url : detailImages) {
                productTags.detailImageUrls.add(url);
                ImagePreloader.preload(url);
            }
            // All detail images share a single row, so detailImages[0] is the only one displayed
            // here.
            ProductDetailItem tag = new ProductDetailItem(2);
            tag.data = detailImages[0];
            items.add(tag);
        }
        // A full refresh, because the row count and types may all change.
        notifyDataSetChanged();
    }

    /**
     * Invoked by EventBus on the main thread for each posted VideoResumeChange. It walks the
     * attached children, reading each one's tag to find its item, and stops at the first null
     * child.
     */
    public void onEventMainThread(Event.VideoResumeChange change){
        if(recyclerView != null){
            int children = recyclerView.getChildCount();
            for(int i = 0; i < children; i++){
                View child = recyclerView.getChildAt(i);
                if(child == null){
                    return;
                }
                RecycleViewHolder holder = (RecycleViewHolder)recyclerView.getChildViewHolder(child);
                int position = (Integer)child.getTag();
                ProductDetailItem item = items.get(position);
            }

        }
    }


    @Override
    public void onViewRecycled(RecycleViewHolder holder) {
        super.onViewRecycled(holder);
        // Only video rows need cleanup: the placeholder background hides the last frame, and
        // resetting the shared flags makes a rebound video start paused and ignore clicks until it
        // is prepared again.
        if(holder.getItemViewType() == 3){
            FullScreenVideoView videoView = (FullScreenVideoView) holder.getView(R.id.video_view);
            videoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.placeholder_channel));
            videoPlaying = false;
            videoReady = false;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the registration in the constructor, so the adapter gets no events after it
        // leaves the RecyclerView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scales both axes equally around the view's pivot, which defaults to its centre, so the
     * focused row grows in place; 1.18 enlarges it by 18% and 1 restores it.
     */
    public void setViewScale(View view, final float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
