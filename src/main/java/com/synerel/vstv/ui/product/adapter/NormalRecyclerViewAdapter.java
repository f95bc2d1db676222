/*
 * Builds the rows of a product-detail list: an optional price header, an optional looping video,
 * one tile per product image, and a final "more" tile that shows the first thumbnail. setData
 * flattens its inputs into the ImageItem list, and each item's type picks both the layout in
 * onCreateViewHolder and the binding branch in onBindViewHolder. Image URLs and thumbnails are
 * also handed to the ImgViewerPopup and prefetched. Video rows are wired again each time their
 * view attaches to the window, and stopped on detach if playing. The view bound at position 1 is
 * captured so requestItemFocus can scroll to it and focus it.
 */
package com.synerel.vstv.ui.product.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.ui.product.view.ImgViewerPopup;
import com.synerel.vstv.utils.DrawableUtils;
import com.synerel.vstv.utils.ImageLoader;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.ScaleAnimationListener;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.VideoUrlUtils;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.TVImageView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NormalRecyclerViewAdapter extends BaseRecycleViewAdapter {
    /**
     * Set when the adapter is attached and cleared when it is detached; requestItemFocus and the
     * EventBus handler do nothing while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Rows in display order. Each item's type (0 header, 3 video, 1 image, 2 more) is also its
     * view type. Its data holds an AdapterItem for type 0 and a URL string for the other types.
     */
    private List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Captured on the first bind of position 1: the video parent if that row is a video, otherwise
     * its image view. After that first capture it is not replaced, including by later binds or
     * setData calls.
     */
    View focusTargetView = null;
    /**
     * Position requestItemFocus scrolls to; it matches the position whose view is captured in
     * focusTargetView.
     */
    int focusPosition = 1;
    boolean hasVideo = false;
    /**
     * Receives every image and thumbnail URL passed to setData; its listener is the activity.
     */
    public ImgViewerPopup infoView;

    ScaleAnimationListener callback;
    /**
     * Last non-null header passed to setData.
     */
    AdapterItem headerItem;
    NormalProductDetailActivity activity;

    public NormalRecyclerViewAdapter(Context context, NormalProductDetailActivity activity) {
        super(context);
        // Registration happens at construction, so events can arrive before the adapter is
        // attached; the matching unregister is in onDetachedFromRecyclerView.
        EventBus.getDefault().register(this);
        infoView = new ImgViewerPopup(context);
        infoView.setListener(activity);
        this.activity =  activity;
    }

    public void setScaleAnimationListener(ScaleAnimationListener callback) {
        this.callback = callback;
    }

    /**
     * Price header payload. Non-empty, non-zero price strings must parse as BigDecimal, because
     * onBindViewHolder converts them.
     */
    public static class AdapterItem {
        public String vipPrice;
        public String marketPrice;

        public String freightText;
        public String agioText;

        public String data;
        public boolean flag;
        public String type;

    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 inflate the same image layout and differ only in binding. Any other type
        // leaves convertView null, and the null is passed to the holder as is.
        View convertView = null;
        // 0: price info, 3: video, 1: image, 2: "more" image
        if (viewType == 0) {
            convertView = inflater.inflate(R.layout.category_recycler_view_item_tag, parent, false);
        } else if (viewType == 3) {
            convertView = inflater.inflate(R.layout.category_recycler_view_video_item, parent, false);
        } else if (viewType == 1) {
            convertView = inflater.inflate(R.layout.category_recycler_view_item_image, parent, false);
        } else if (viewType == 2) {
            convertView = inflater.inflate(R.layout.category_recycler_view_item_image, parent, false);
        }
        return new RecycleViewHolder(convertView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, int position) {
        final View itemView = holder.itemView;
        // The EventBus handler reads this tag back to index items.
        itemView.setTag(position);
        ImageItem item = items.get(position);
        int type = item.type;
        String dataStr = null;
        // Half the configured spacing goes on each inner side, so two neighbours together leave
        // the full gap. For example, a 20px space gives 10px on each facing edge.
        int spaceWidth = (int) context.getResources().getDimension(R.dimen.category_product_detail_rv_item_space) / 2;// 间距
        int topPadding = (int) context.getResources().getDimension(R.dimen.category_product_detail_rv_item_margin_top);// 上下间距
        int leftPadding = (int) context.getResources().getDimension(R.dimen.app_safe_margin_left_right);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // The last-row check comes first, so a single-item list gets the last-row margins and
        // never the safe left margin. Otherwise the first row uses the safe left margin and the
        // last row doubles the right spacing.
        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = spaceWidth * 2;
            layoutParams.setMargins(spaceWidth, topPadding, spaceWidth * 2, topPadding);
        } else if (position == 0) {
            layoutParams.setMargins(leftPadding, topPadding, spaceWidth, topPadding);
        } else {
            layoutParams.setMargins(spaceWidth, topPadding, spaceWidth, topPadding);
        }

        // Only the first bind of position 1 captures the target; a video row exposes its focusable
        // parent, and other rows expose their image view.
        if (position == 1 && focusTargetView == null) {
            if (type == 3) {
                focusTargetView = holder.getView(R.id.video_view_parent);
            } else {
                focusTargetView = holder.getView(R.id.image_view);
            }
        }


        switch (type) {
            case 3: // video
                bindVideoItem(holder);
                break;
            case 1: // image
                dataStr = (String) item.data;
                TVImageView imgView = (TVImageView) holder.getView(R.id.image_view);

                TextView normalMoreTextView = (TextView) holder.getView(R.id.tip_ok_control);
                // The tip text belongs to the layout shared with the "more" tile; only that tile
                // shows it.
                normalMoreTextView.setVisibility(View.GONE);

                imgView.setTag(position);
                //设置缩放类型
                imgView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);

                imgView.setFocusable(true);
                imgView.setClickable(true);

                // The request is sized to the item width and height dimensions. An empty or zero
                // URL skips loading entirely.
                if (!StringUtils.isEmptyOrZero(dataStr)) {
                    imgView.loadImage(dataStr, R.drawable.place_holder_product,
                            context.getResources().getDimensionPixelSize(R.dimen.category_recycler_view_item_width),
                            context.getResources().getDimensionPixelSize(R.dimen.category_recycler_view_item_height),
                            null);
                }

                imgView.setFocusable(true);
                imgView.setOnClickListener(new SizeButtonClickListener(this, position, itemView));
                imgView.setOnFocusChangeListener(new ItemZoomFocusListener(this, position, imgView, itemView));
                break;
            case 0: // price info
                AdapterItem adp = (AdapterItem) item.data;

                LinearLayout container = (LinearLayout) holder.getView(R.id.focus_container);
                TextView vipPrice = (TextView) holder.getView(R.id.txt_vip_price);
                TextView marketPrice = (TextView) holder.getView(R.id.txt_market_price);
                TextView freightChargeTxt = (TextView) holder.getView(R.id.txt_free_freight_charge);
                TextView agioTxt = (TextView) holder.getView(R.id.txt_aigo);
                TextView zpTv = (TextView) holder.getView(R.id.zp_text);
                TextView qtTv = (TextView) holder.getView(R.id.qt_text);
                TextView thTv = (TextView) holder.getView(R.id.th_text);

                // Icon size comes from the height of the measured sample text. For example, text
                // 20px tall gives delta 30, so each of the three compound drawables is 30x30.
                Rect bounds = TextViewUtils.measureText("七天无理由退货", zpTv.getPaint());
                int delta = (int) (bounds.height() * 1.5);
                TextView spcialView = (TextView) holder.getView(R.id.category_product_tag_item_dollar_symbol);
                View line = holder.getView(R.id.dash_line_view);
                line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                Drawable d1 = context.getResources().getDrawable(R.drawable.zp_img);
                Drawable d2 = context.getResources().getDrawable(R.drawable.qt_img);
                Drawable d3 = context.getResources().getDrawable(R.drawable.th_img);
                d1.setBounds(0, 0, delta, delta);
                d2.setBounds(0, 0, delta, delta);
                d3.setBounds(0, 0, delta, delta);
                zpTv.setCompoundDrawables(d1, null, null, null);
                qtTv.setCompoundDrawables(d2, null, null, null);
                thTv.setCompoundDrawables(d3, null, null, null);

                String vipPriceStr = adp.vipPrice;
                String marketPriceStr = adp.marketPrice;
                String freightChargeStr = adp.freightText;
                String agioStr = adp.agioText;

                // The discount label is decided only when both prices exist and their strings
                // differ. The comparison uses integer parts, so "99.5" vs "99.9" both become 99,
                // take the else branch and hide the label. If either price is missing or the
                // strings match, the label's visibility is left as it was.
                if (!StringUtils.isEmptyOrZero(marketPriceStr) && !StringUtils.isEmptyOrZero(vipPriceStr) && !marketPriceStr.equals(vipPriceStr)) {
                    if (new BigDecimal(vipPriceStr).intValue() < new BigDecimal(marketPriceStr).intValue() && !StringUtils.isEmptyOrZero(agioStr)) {
                        agioTxt.setText(agioStr);
                        agioTxt.setVisibility(View.VISIBLE);
                        // Shifts the label down by 1.5 times the agio radius dimension.
                        agioTxt.setTranslationY((int) (context.getResources().getDimensionPixelSize(R.dimen.category_product_tag_item_agio_radius) * 1.5));
                    } else {
                        agioTxt.setVisibility(View.GONE);
                    }
                }

                // Only the integer part is shown, so "128.90" displays as "128"; the literal "0.0"
                // is skipped as well. The symbol view gets its text only in this branch.
                if (!StringUtils.isEmptyOrZero(vipPriceStr) && !vipPriceStr.equals("0.0")) {
                    BigDecimal sp = new BigDecimal(vipPriceStr);
                    vipPriceStr = sp.intValue() + "";
                    if (vipPriceStr.length() > 4) {
                    }
                    spcialView.setText("\uffe5");
                    vipPrice.setText(vipPriceStr);
                }
                if (!StringUtils.isEmptyOrZero(marketPriceStr) && !marketPriceStr.equals("0.0")) {
                    BigDecimal mp = new BigDecimal(marketPriceStr);
                    if ((mp.intValue() + "").length() > 3) {
                    }
                    // The market price is struck through and formatted from the full string by
                    // StringUtils2.formatPrice, not from its integer part.
                    marketPrice.getPaint().setAntiAlias(true);
                    marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    marketPrice.setText(StringUtils2.formatPrice(marketPriceStr));
                }
                // INVISIBLE keeps the freight text's space in the layout, whereas GONE would let
                // neighbours shift.
                if (StringUtils.isEmptyOrZero(freightChargeStr)) {
                    freightChargeTxt.setVisibility(View.INVISIBLE);
                } else {
                    freightChargeTxt.setText(freightChargeStr);
                    freightChargeTxt.setVisibility(View.VISIBLE);
                }
                container.setOnFocusChangeListener(new ItemFocusListener(this, position));
                break;
            case 2: // "more" image
                dataStr = (String) item.data;
                TVImageView moreImageView = (TVImageView) holder.getView(R.id.image_view);
                TextView moreTextView = (TextView) holder.getView(R.id.tip_ok_control);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText(Html.fromHtml("按<font color='#00d2ff'> OK键 </font>查看更多细节"));

                moreImageView.setTag(position);
                moreImageView.setFocusable(true);
                moreImageView.setClickable(true);
                //设置缩放类型
                moreImageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FOCUS_CROP);

                // A fresh point goes to ImageLoadListener along with the view, which uses
                // FOCUS_CROP scaling set above.
                final PointF focusPoint = new PointF();
                if (!StringUtils.isEmptyOrZero(dataStr)) {
                    moreImageView.loadImage(dataStr, R.drawable.place_holder_product, new ImageLoadListener(this, moreImageView, focusPoint));
                }

                // The "more" tile uses the NormalItem listeners, while plain image tiles use
                // SizeButtonClickListener and ItemZoomFocusListener.
                moreImageView.setOnClickListener(new NormalItemClickListener(this, position, itemView));
                moreImageView.setOnFocusChangeListener(new NormalItemFocusListener(this, position, moreImageView, itemView));
                break;
            default:
                break;
        }
    }

    /**
     * Looks the row up by the holder's adapter position rather than a passed index, so
     * onHolderAttached can call it with only the holder. It starts the loading animation, sets the
     * path and looping, and attaches the error, prepared, info and completion listeners. Clicking
     * the parent toggles playback. The prepared and info listeners receive the loading and control
     * icons.
     */
    private void bindVideoItem(final RecycleViewHolder holder) {
        int position = holder.getAdapterPosition();
        ImageItem item = items.get(position);
        String videoPath = (String) item.data;

        final LinearLayout videoViewParent = (LinearLayout) holder.getView(R.id.video_view_parent);
        final FullScreenVideoView videoView = (FullScreenVideoView) holder.getView(R.id.video_view);
        final ImageView videoControlView = (ImageView) holder.getView(R.id.category_product_video_control_icon);
        final ImageView loadingDrawabeView1 = (ImageView) holder.getView(R.id.loading_video);

        LinearLayout videoPlayTip = (LinearLayout) holder.getView(R.id.video_play_tip);

        DrawableUtils.playFrameAnimation(context, loadingDrawabeView1, R.drawable.loading_animation1);

        videoViewParent.setFocusable(true);
        videoViewParent.setFocusableInTouchMode(true);
        videoViewParent.setClickable(true);
        // The path is set on every bind and every reattach, so the video is loaded again each time
        // its row returns to the window.
        videoView.setVideoPath(videoPath);
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setLooping(true);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView, loadingDrawabeView1, videoControlView));
        videoView.setOnInfoListener(new VideoInfoListener(this, loadingDrawabeView1, videoControlView));
        videoView.setOnCompletionListener(new VideoCompletionListener(this, videoView));
        videoViewParent.setOnClickListener(new VideoPlayToggleListener(this, videoView, videoControlView));
        videoViewParent.setOnFocusChangeListener(new VideoFocusListener(this, position, videoViewParent, videoView, videoControlView));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list report type 2.
        int type = position >= items.size() ? 2 : items.get(position).type;
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Does nothing until the adapter is attached and position 1 has been bound. The scroll is
     * smooth, and focus is requested at once on the captured view.
     */
    public void requestItemFocus() {
        if (recyclerView != null && focusTargetView != null) {
            recyclerView.smoothScrollToPosition(focusPosition);
            focusTargetView.requestFocus();
        }
    }

    /**
     * Rows are added in this order: header, video, images, more. For example, a header, a valid
     * video, 3 images and 2 thumbs give 6 rows: 0 header, 1 video, 2 to 4 images, 5 more, so the
     * video becomes the focus target. Without the header, position 1 would be the first image.
     */
    public void setData(AdapterItem headerItem, String videoPath, String[] imageUrls, String[] thumbs) {
        items.clear();
        if (headerItem != null) {
            this.headerItem = headerItem;
            ImageItem headerItemData = new ImageItem(0);
            headerItemData.data = headerItem;
            items.add(headerItemData);
        }

        // The video row is added only when the path is non-empty and VideoUrlUtils accepts it.
        if (!StringUtils.isEmptyOrZero(videoPath) && VideoUrlUtils.isValidVideoUrl(videoPath)) {
            ImageItem item1 = new ImageItem(3);
            item1.data = videoPath;
            hasVideo = true;
            items.add(item1);
        }

        if (imageUrls != null && imageUrls.length > 0) {
            for (String url : imageUrls) {
                ImageItem item = new ImageItem(1);
                item.data = url;

                infoView.imageUrls.add(url);
                ImageLoader.prefetch(url);
                items.add(item);
            }
        }

        // Every thumbnail is prefetched and handed to the popup, but only one "more" row is added,
        // showing the first thumbnail.
        if (thumbs != null && thumbs.length > 0) {
            for (String thumb : thumbs) {
                infoView.thumbUrls.add(thumb);
                ImageLoader.prefetch(thumb);
            }

            ImageItem moreItem = new ImageItem(2);
            moreItem.data = thumbs[0];
            items.add(moreItem);
        }

        notifyDataSetChanged();
    }

    /**
     * Runs on the main thread via EventBus. It walks the visible children and maps each one back
     * to its item through the position tag set in onBindViewHolder.
     */
    public void onEventMainThread(Event.VideoResumeChange videoResume) {
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View targetView = recyclerView.getChildAt(i);
                if (targetView == null) {
                    return;
                }
                final RecycleViewHolder holder =
                        (RecycleViewHolder) recyclerView.getChildViewHolder(targetView);
                int position = (Integer) targetView.getTag();
                ImageItem item = items.get(position);
            }
        }
    }

    /**
     * 方法在view重用的时候调用
     *
     * @param holder
     */
    public void onHolderAttached(RecycleViewHolder holder) {
        // Video rows are set up again through bindVideoItem each time their view attaches; other
        // types need nothing here.
        super.onViewAttachedToWindow(holder);
        switch (holder.getItemViewType()) {
            case 3:
                bindVideoItem(holder);
                break;
            default:
                break;
        }
    }

    public void onHolderDetached(RecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        if (type == 3) {
            FullScreenVideoView videoView = (FullScreenVideoView) holder.getView(R.id.video_view);
            // Only a playing video is stopped when its row leaves the window.
            if (videoView.isPlaying()) {
                videoView.stopVideo();
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the view reference and ends the EventBus registration made in the constructor.
        this.recyclerView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewAttachedToWindow(RecycleViewHolder viewHolder) {
        // Both window callbacks forward to the holder methods above.
        onHolderAttached((RecycleViewHolder)viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecycleViewHolder viewHolder) {
        onHolderDetached((RecycleViewHolder)viewHolder);
    }
}
