/*
 * Binds product detail sections to the bottom navigation list of ChoiceProductDetailActivity, one
 * item per section with an image, a name and a duration. Each bind files the item's image and
 * container by position in two SparseArrays and attaches fresh focus and click handlers. Those
 * handlers, setSelectedPosition and restoreFocus then reach the views by adapter position.
 * focusPosition marks the highlighted item, drawn with a transparent filter while the others take
 * the dim nav tint. setSelectedPosition moves it and can move real focus, and restoreFocus puts
 * focus back on it.
 */
package com.synerel.vstv.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.ui.product.ChoiceProductDetailActivity;
import com.synerel.vstv.utils.ImageLoader;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVImageView;

import java.lang.ref.WeakReference;

public class ProductDetailRecyclerAdapter extends BaseRecycleViewAdapter {

    public int selectedIndex = 0;
    /**
     * Starts at 0 from selectedIndex; the two fields are not linked afterwards.
     */
    public int focusPosition = selectedIndex;

    /**
     * Maps from position to view for bound items; an entry is dropped when its view is rebound to
     * another position.
     */
    SparseArray<TVImageView> imageViews = new SparseArray<>();
    SparseArray<FrameLayout> containers = new SparseArray<>();
    WeakReference<ChoiceProductDetailActivity> activityRef;

    ProductDetail.Section[] sections;

    public ProductDetailRecyclerAdapter(Context context) {
        super(context);
        // The context must be a ChoiceProductDetailActivity or this cast throws
        // ClassCastException; holding it weakly keeps the adapter from keeping the activity alive.
        activityRef = new WeakReference<>((ChoiceProductDetailActivity) context);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    public RecycleViewHolder createItemView(ViewGroup parent,
                                            int type) {

        View itemView = inflater.inflate(
                R.layout.product_detail_activity_bottom_nav_item, parent, false);
        return new RecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, final int position) {
        FrameLayout container = (FrameLayout) holder.getView(R.id.img_container);
        TVImageView img = (TVImageView) holder.getView(R.id.img_detail);
        TextView name = (TextView) holder.getView(R.id.txt_item_name);
        TextView duration = (TextView) holder.getView(R.id.video_time);

        // A recycled holder brings views still filed under their old position, and removing that
        // entry keeps one position per view; for example, an image bound at 3 and reused for 11 is
        // removed from key 3 and filed under 11.
        int staleImg = imageViews.indexOfValue(img);
        if (staleImg >= 0) {
            imageViews.removeAt(staleImg);
        }
        int staleContainer = containers.indexOfValue(container);
        if (staleContainer >= 0) {
            containers.removeAt(staleContainer);
        }
        imageViews.append(position, img);
        containers.append(position, container);

        if (focusPosition == position) {
            imageViews.get(position).setColorFilter(context.getResources().getColor(R.color.transparent));
        } else {
            imageViews.get(position).setColorFilter(context.getResources().getColor(R.color.bottom_nav_item_fore_color));
        }

        containers.get(position).setOnFocusChangeListener(new FocusChangeHandler(this, position));

        // Only URLs ending in .gif are prefetched, the same check FocusChangeHandler makes before
        // playing them.
        if (!StringUtils.isNullString(sections[position].gif) && sections[position].gif.endsWith(".gif")) {
            ImageLoader.prefetch(sections[position].gif);
        }

        containers.get(position).setOnClickListener(new ItemClickHandler(this, position));

        // The still image is shown first; the GIF plays only once the item gains focus.
        img.loadImage(sections[position].section_image, R.drawable.placeholder_detailpage_thumb);

        if (StringUtils.isEmpty(sections[position].name)) {
            name.setText("");
        } else {
            name.setText(sections[position].name);
        }

        if (StringUtils.isEmpty(sections[position].duration)) {
            duration.setText("");
        } else {
            duration.setText(sections[position].duration);
        }

    }

    @Override
    public int getItemCount() {
        // Null sections give 0, so no bind runs before setSections supplies data.
        return sections == null ? 0 : sections.length;
    }

    public void setSections(ProductDetail.Section[] sections) {
        // Null or empty input is ignored, and the previous sections stay shown.
        if (sections == null || sections.length == 0) {
            return;
        }
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position, boolean resetFocus) {
        Logger.debug("forePos=" + focusPosition + ";pos=" + position);

        if (activityRef != null) {
            // Receives the newly selected position.
            activityRef.get().getBottomNavList().smoothScrollToPosition(position);
        }

        // Set before focus moves below, so the FocusChangeHandler of the item losing focus sees
        // the new position and dims that item.
        focusPosition = position;

        int itemCount = getItemCount();
        int len = itemCount;
        // Positions with no bound view are skipped; they get the right tint when bound, because
        // onBindViewHolder compares against focusPosition.
        for (int i = 0; i < len; i++) {
            TVImageView view = imageViews.get(i);
            if (view != null) {
                if (position == i) {
                    view.setColorFilter(context.getResources().getColor(R.color.transparent));
                } else {
                    view.setColorFilter(context.getResources().getColor(R.color.bottom_nav_item_fore_color));
                }
            }
        }

        // Requesting focus on the chosen container fires its FocusChangeHandler, which starts any
        // GIF.
        if (resetFocus) {
            for (int i = 0; i < len; i++) {
                FrameLayout view = containers.get(i);
                if (view != null) {
                    if (i == position) {
                        view.requestFocus();
                    } else {
                        view.clearFocus();
                    }
                }
            }
        }
    }

    /**
     * Refocuses the container at focusPosition if it has a bound view, then scrolls the list to
     * that position.
     */
    public void restoreFocus() {
        FrameLayout view = containers.get(focusPosition);
        if (view != null) {
            view.requestFocus();
        }
        if (activityRef != null) {
            activityRef.get().getBottomNavList().smoothScrollToPosition(focusPosition);
        }
    }
}
