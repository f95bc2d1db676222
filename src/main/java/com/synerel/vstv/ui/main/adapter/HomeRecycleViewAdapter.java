/*
 * Builds the home screen as a vertical list of rows: banner, product plates, brand plates, section
 * titles, a spacer and a back-to-top row, each held as a RowInfo with a type and data.
 * setChannelData and setComingData rebuild all rows, appendPlates inserts before the last row, and
 * addBottomRow retypes that last row. For plate rows, onBindViewHolder creates a nested horizontal
 * adapter. viewStates, keyed by row position, keeps each row's scroll position and weak references
 * to its inner list and title. dispatchKey, findFirstView and onRowFocus use these references to
 * route remote keys, find a first focus target and animate titles.
 */
package com.synerel.vstv.ui.main.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.data.response.ChannelCommingResponse;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.main.view.HorizontalArrowViewPager;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.HorizontalNumberMoveRecyclerView;
import com.synerel.vstv.view.ShowcaseRecyclerView;
import com.synerel.vstv.view.TVListFocusBorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class HomeRecycleViewAdapter extends BaseRecycleViewAdapter{

    /**
     * Display order of the rows; a row's index is its adapter position and also its key in
     * viewStates.
     */
    private ArrayList<RowInfo> rows = new ArrayList<RowInfo>();

    /**
     * Last row that gained focus, or -1. It keeps AppInstance.channel from being rewritten while
     * focus moves within one row.
     */
    private int focusedRow = -1;
    /**
     * While true, appendPlates refuses to add rows.
     */
    private boolean singleChannel = false;
    ShowcaseRecyclerView recyclerView;
    /**
     * Per-row state keyed by adapter position. It is cleared whenever the rows are rebuilt,
     * because positions then refer to different plates.
     */
    private SparseArray<ViewState> viewStates = new SparseArray<ViewState>();
    Fragment fragment;
    /**
     * Passed to each nested adapter as its mode; setComingData forces it to 1.
     */
    int channelMode = 0;
    /**
     * True exactly when row 0 is a banner; dispatchKey and findFirstView branch on it.
     */
    public boolean hasBanner = false;

    @Override
    public int getItemViewType(int position) {
        // A row's type doubles as its view type, so createItemHolder switches on the RowInfo
        // constants.
        return rows.get(position).type;
    }

    public HomeRecycleViewAdapter(Context context, Fragment fragment, ShowcaseRecyclerView recyclerView) {
        super(context);
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        // The scroll listener is added once, here, and lives as long as the outer list.
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case RowInfo.TYPE_BANNER: {
                v = inflater.inflate(R.layout.home_banner_layout, parent, false);
                break;
            }
            case RowInfo.TYPE_BRANDS: {
                v = inflater.inflate(R.layout.home_recycle_item, parent, false);
                // Brand and product rows share one layout and differ only in height.
                v.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.main_list_brands_height);
                break;
            }
            case RowInfo.TYPE_PRODUCTS: {
                v = inflater.inflate(R.layout.home_recycle_item, parent, false);
                v.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.main_list_products_height);
                break;
            }
            case RowInfo.TYPE_BOTTOM: {
                v = inflater.inflate(R.layout.app_main_bottom_layout, parent, false);
                break;
            }
            case RowInfo.TYPE_TITLE: {
                v = inflater.inflate(R.layout.list_item_coming_title, parent, false);
                break;
            }
            case RowInfo.TYPE_FULL_SPACE: {
                v = new LinearLayout(context);
                // The spacer is an empty layout twice the top screen padding tall.
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.screen_keep_padding_top) * 2));
                break;
            }
        }
        return new RecycleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {
        final RowInfo row = rows.get(position);
        holder.itemView.setTag(position);
        if (row.type == RowInfo.TYPE_BRANDS || row.type == RowInfo.TYPE_PRODUCTS) {
            int columnCount = 3;
            final PlateInfo plate = (PlateInfo) row.data;
            final TextView txt_title = (TextView) holder.getView(R.id.txt_chanel_title);
            HorizontalNumberMoveRecyclerView itemRecycler = (HorizontalNumberMoveRecyclerView) holder.getView(R.id.item_recycle_view);
            // Each bind creates and attaches a new focus border for the inner list.
            TVListFocusBorder focusBorder = new TVListFocusBorder(context, itemRecycler);
            focusBorder.attach();
            itemRecycler.setFocusBorder(focusBorder);
            // Plate type 1 is a product row with 5 columns; type 2 is a brand row with 3 columns.
            if (plate.type == 1) {
                columnCount = 5;
                HomeProductRecycleViewItemAdapter adapter = new HomeProductRecycleViewItemAdapter(context, position, columnCount, this);
                adapter.setFocusView(focusView);
                itemRecycler.setAdapter(adapter);
                // The adapter is set on the list before setItems runs. An empty list is ignored by
                // setItems, so the row keeps zero items.
                adapter.setItems(plate.list, channelMode);
                adapter.setTotalCount(plate.total);
                itemRecycler.setGridInfo(columnCount, plate.list == null ? 0 : plate.list.length, (int) context.getResources().getDimension(R.dimen.main_list_edge_margin));
                // Copies the plate's id and name onto the last item when the plate holds more than
                // was sent, so that item's "more" tile can open the plate. For example, total 30
                // with 10 items tags item 9.
                if (plate.list != null && plate.total > plate.list.length) {
                    final PlateItemInfo last = plate.list[plate.list.length - 1];
                    last.plate_id = plate.plate_id;
                    last.brand_name = plate.plate_name;
                }
            } else if (plate.type == 2) {
                columnCount = 3;
                HomeBrandRecycleViewItemAdapter adapter = new HomeBrandRecycleViewItemAdapter(context, position, columnCount, this);
                adapter.setFocusView(focusView);
                itemRecycler.setAdapter(adapter);
                // The brand adapter takes an ArrayList, so the array is copied, and a null list
                // becomes an empty one.
                ArrayList<PlateItemInfo> list = new ArrayList<PlateItemInfo>();
                if (plate.list != null) {
                    Collections.addAll(list, plate.list);
                }
                adapter.setData(plate.total, list, plate.plate_id, channelMode);
                adapter.setPlateInfo(plate);
                itemRecycler.setGridInfo(columnCount, plate.list == null ? 0 : plate.list.length, (int) context.getResources().getDimension(R.dimen.main_list_edge_margin));
            } else {
                Logger.error("unexpected plate type = " + plate.type);
                columnCount = 5;
            }

            // The inner list is not focusable, so focus lands on its tiles rather than on the
            // list.
            itemRecycler.setFocusable(false);

            ViewState state = null;

            // 保留item的滚动停留位置
            if (viewStates.indexOfKey(position) < 0) {
                state = new ViewState();
                state.scrollPosition = 0;
                viewStates.put(position, state);
            } else {
                state = viewStates.get(position);
                if (state.scrollState != RecyclerView.SCROLL_STATE_IDLE || state.scrollPosition != 0) {
                    itemRecycler.getManager().scrollToPositionWithOffset(state.scrollPosition, 0);
                }
            }
            // The references are weak so the state does not keep recycled views alive, and they
            // are refreshed on every bind because the holder may be new.
            state.recycler = new WeakReference<RecyclerView>(itemRecycler);
            state.titleView = new WeakReference<View>(txt_title);
            state.rowType = row.type;

            // The listener receives this row's state, column count and position.
            itemRecycler.setOnScrollDownListener(new HomeLayoutChangeListener(this, state, columnCount, position));

            //判断标题是否为空，为空设为""，否则加载标题
            if (StringUtils.isEmptyOrZero(plate.plate_name)) {
                txt_title.setText("");
            } else {
                txt_title.setText(plate.plate_name);
            }
        } else if (row.type == RowInfo.TYPE_BANNER) {
            HorizontalArrowViewPager mViewPage = (HorizontalArrowViewPager) holder.getView(R.id.home_banner_viewPager);
            // Uses the fragment's child manager when hosted in a fragment; otherwise the context
            // must be a FragmentActivity or this cast fails.
            mViewPage.setAdapter(fragment != null ? fragment.getChildFragmentManager() : ((FragmentActivity) context).getSupportFragmentManager());
            mViewPage.setPlate((PlateInfo) row.data, recyclerView);
            mViewPage.setBannerViews((ViewStub)holder.getView(R.id.home_banner_video_parent), holder.itemView);
            mViewPage.rotateHideLines(holder.getView(R.id.banner_line1), holder.getView(R.id.banner_line2), holder.getView(R.id.banner_line3), holder.getView(R.id.banner_line4));
        } else if (row.type == RowInfo.TYPE_BOTTOM) {
            final Button bottomView = (Button) holder.getView(R.id.btn_to_top);
            holder.itemView.setOnClickListener(new HomeBackTopClickListener(this));
            holder.itemView.setOnFocusChangeListener(new HomeButtonFocusListener(this, bottomView));
            ((FocusFindRelative) holder.itemView).setFocusFindInterface(new HomeFocusFinder(this));
        } else if (row.type == RowInfo.TYPE_TITLE) {
            TextView title = (TextView) holder.getView(R.id.list_item_comming_title);
            title.setText((String) row.data);
            View hint = holder.getView(R.id.list_item_comming_hint);
            // The hint is shown only on the very first row.
            if (position == 0) {
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.GONE);
            }
        }else {
            Logger.error("unset type = " + row.type);
        }
    }

    /**
     * On a focus gain to a different row, the plate name is published to AppInstance.channel. With
     * grabFocus, a product row's title slides from y 0 to the move dimension on focus and back on
     * blur. The outer list is then always scrolled to the row, whatever the flags.
     */
    public void onRowFocus(int row, int column, boolean grabFocus, boolean hasFocus) {
        if (hasFocus && focusedRow != row) {
            focusedRow = row;
            RowInfo r = rows.get(row);
            if (r.type == RowInfo.TYPE_PRODUCTS || r.type == RowInfo.TYPE_BRANDS) {
                if (r.data instanceof PlateInfo) {
                    AppInstance.channel = ((PlateInfo) r.data).plate_name;
                }
            }
        }
        if (grabFocus) {
            RowInfo r = rows.get(row);
            if (r.type == RowInfo.TYPE_PRODUCTS) {
                // Only rows already bound have a state here. A missing state or a collected title
                // skips the animation.
                ViewState state = viewStates.get(row);
                if (state != null && state.titleView.get() != null) {
                    View titleView = state.titleView.get();
                    int startY = 0;
                    int stopY = 0;
                    int duration = 0;
                    if (r.type == RowInfo.TYPE_PRODUCTS) {
                        stopY = (int) context.getResources().getDimension(R.dimen.main_list_list_product_title_move);
                        duration = 200;
                    } else {
                        stopY = (int) context.getResources().getDimension(R.dimen.main_list_list_brand_title_move);
                        duration = 150;
                    }
                    // On focus loss the endpoints swap, so the title animates back from the moved
                    // offset to 0.
                    if (!hasFocus) {
                        int tempY = startY;
                        startY = stopY;
                        stopY = tempY;
                    }
                    // Animates the view's absolute y property over 200 ms for product rows.
                    ObjectAnimator.ofFloat(titleView, "y", new float[]{startY, stopY}).setDuration(duration).start();
                }
            }
        }

        recyclerView.scrollToLine(row,hasFocus);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Rebuilds every row: the banner only if it has items, then one row per plate (type 1
     * products, anything else brands), then a spacer. For example, a banner and 3 plates give 5
     * rows, with the banner at 0 and the spacer at 4.
     */
    public void setChannelData(int mode, PlateInfo banner, ArrayList<PlateInfo> data) {
        channelMode = mode;
        viewStates.clear();
        rows.clear();
        hasBanner = false;

        if (banner != null && banner.list != null && banner.list.length > 0) {
            RowInfo bannerRow = new RowInfo(RowInfo.TYPE_BANNER);
            bannerRow.data = banner;
            rows.add(bannerRow);
            hasBanner = true;
        }

        if (data != null) {
            for(PlateInfo plate:data) {
                RowInfo row = new RowInfo(plate.type == 1 ? RowInfo.TYPE_PRODUCTS : RowInfo.TYPE_BRANDS);
                row.data = plate;
                rows.add(row);
            }
        }

        if (rows.size() > 0){
            RowInfo row = new RowInfo(RowInfo.TYPE_FULL_SPACE);
            rows.add(row);
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts each plate just before the last row (the spacer or bottom row), so that row stays
     * last. It needs non-null data and at least one row. For example, 5 rows plus 2 plates insert
     * at 4 and 5 and move the old last row to 6.
     */
    public void appendPlates(ArrayList<PlateInfo> data) {
        if (singleChannel) {
            Logger.error("can't append data in single channel mode.");
            return;
        }
        int start = rows.size();
        for(PlateInfo plate:data) {
            RowInfo row = new RowInfo(plate.type == 1 ? RowInfo.TYPE_PRODUCTS : RowInfo.TYPE_BRANDS);
            row.data = plate;
            rows.add(rows.size() - 1, row);
        }
        // start-1 is where the first new plate went, because every insertion happens before the
        // old last row.
        notifyItemRangeInserted(start-1, data.size());
    }

    /**
     * Retypes the existing last row instead of adding one, so the spacer becomes the back-to-top
     * row. Calling it again changes nothing, and it needs at least one row.
     */
    public void addBottomRow() {
        int lastRow = rows.size();
        if (RowInfo.TYPE_BOTTOM != getItemViewType(lastRow - 1)) {
            rows.get(lastRow - 1).type = RowInfo.TYPE_BOTTOM;
            notifyItemChanged(lastRow - 1);
        }
    }

    /**
     * Walks indices 0 to 6. Each index with at least one plate gets a title row, then its product
     * row, then its brand row. The title text comes from the product plate's title and is replaced
     * by the brand plate's when that title is non-empty. No spacer row is added.
     */
    public void setComingData(ChannelCommingResponse procucts, ChannelCommingResponse brands) {
        channelMode = 1;
        viewStates.clear();
        rows.clear();
        hasBanner = false;
        for (int i=0; i<7; ++i) {
            final PlateInfo productPlate = ChannelCommingResponse.getPlateInfo(procucts, i);
            final PlateInfo brandsPlate = ChannelCommingResponse.getPlateInfo(brands, i);
            if (productPlate == null && brandsPlate == null) {
                continue;
            }
            RowInfo row = new RowInfo(RowInfo.TYPE_TITLE);
            rows.add(row);
            if (productPlate != null) {
                // The label and type are forced so onBindViewHolder picks the product adapter for
                // this row.
                productPlate.plate_name = "商品";
                productPlate.type = 1;
                if (productPlate.title != null && productPlate.title.length() > 0) {
                    row.data = productPlate.title;
                }
                RowInfo plateRow = new RowInfo(RowInfo.TYPE_PRODUCTS);
                plateRow.data = productPlate;
                if (productPlate.list != null) {
                    for (PlateItemInfo item : productPlate.list){
                        // Marks the items as not normal; the product adapter reads isNormal of the
                        // first item to set its style.
                        item.isNormal = false;
                    }
                }
                rows.add(plateRow);
            }
            if (brandsPlate != null) {
                brandsPlate.plate_name = "品牌";
                // Type 2 routes binding to the brand adapter.
                brandsPlate.type = 2;
                if (brandsPlate.title != null && brandsPlate.title.length() > 0) {
                    row.data = brandsPlate.title;
                }
                RowInfo plateRow = new RowInfo(RowInfo.TYPE_BRANDS);
                plateRow.data = brandsPlate;
                rows.add(plateRow);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Forwards a remote key to the inner list of the current line. It returns false on the banner
     * line, on rows without a state (title, spacer, bottom), and when the list view was collected.
     */
    public boolean dispatchKey(int keyCode, KeyEvent event) {
        //banner条目不处理按键事件
        int currentLine = recyclerView.getCurLine();
        if(hasBanner && currentLine < 1) return false;
        if (viewStates.indexOfKey(currentLine) >= 0) {
            ViewState state = viewStates.get(currentLine);
            if (state.recycler != null && state.recycler.get() != null) {
                HorizontalNumberMoveRecyclerView row = (HorizontalNumberMoveRecyclerView) state.recycler.get();
                return row.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    /**
     * With a banner, returns the second child of the first laid-out row view. Otherwise it returns
     * the first laid-out tile of the first plate row whose inner list is still referenced, or null
     * when none is found.
     */
    public View findFirstView() {
        if(hasBanner){
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager.getChildCount() > 0) {
                ViewGroup view = (ViewGroup) manager.getChildAt(0);
                if(view != null && view.getChildCount() > 1){
                    return view.getChildAt(1);
                }
            }
        }

        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            int type = getItemViewType(i);
            if (type == RowInfo.TYPE_PRODUCTS || type == RowInfo.TYPE_BRANDS) {
                ViewState state = viewStates.get(i);
                if (state != null && state.recycler != null && state.recycler.get() != null) {
                    HorizontalNumberMoveRecyclerView row = (HorizontalNumberMoveRecyclerView) state.recycler.get();
                    if (row.getManager().getChildCount() > 0) {
                        return row.getManager().getChildAt(0);
                    }
                }
            }
        }

        return null;


    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The type constants are also the adapter's view types.
     */
    private static class RowInfo {

        public static final int TYPE_BANNER = 0;
        public static final int TYPE_BRANDS = 1;
        public static final int TYPE_PRODUCTS = 2;
        public static final int TYPE_BOTTOM = 3;
        public static final int TYPE_TITLE = 4;
        public static final int TYPE_FULL_SPACE = 5;

        /**
         * Mutable so addBottomRow can turn the last row into the bottom row.
         */
        int type = 0;
        /**
         * A PlateInfo for banner, product and brand rows, a String for a titled TYPE_TITLE row,
         * and null otherwise.
         */
        Object data;

        RowInfo(int type) {
            this.type = type;
        }
    }

    static class ViewState {
        /**
         * Inner-list position to restore on the next bind; it starts at 0.
         */
        int scrollPosition;
        /**
         * Compared with SCROLL_STATE_IDLE to decide whether a rebind must restore the scroll.
         */
        int scrollState;
        int rowType;
        /**
         * Weak references to the inner list and title from the latest bind; get() returns null
         * once those views are collected.
         */
        WeakReference<RecyclerView> recycler;
        WeakReference<View> titleView;

        private ViewState() {}
    }
}
