/*
 * Top navigation bar of the TV main page: a horizontal list of channels driven by
 * NavRecyclerViewAdapter, plus search, user-centre, brand and product icons with help popups.
 * Focus is managed together with the nav listener and runnable classes. Gaining focus lets
 * descendants take it and scrolls the list to the selected channel, while releaseFocus, or a down
 * key that leaves the list, blocks descendants and clears AppInstance.ready. Keys are passed on
 * only while AppInstance.ready is set and at least 300 ms after the last accepted key. The bar
 * listens on EventBus while attached and reveals its icons on a channel change event.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.ui.main.adapter.NavRecyclerViewAdapter;
import com.synerel.vstv.ui.main.adapter.OnPositionChangedListener;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.FocusViewDynamic;
import com.synerel.vstv.view.HelpPopup;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVLinearLayoutManager;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class NavBarView extends LinearLayout {

    RecyclerView recyclerView;

    NavRecyclerViewAdapter adapter;

    /* icons */
    ImageView searchIcon;
    ImageView userCenterIcon;

    ImageView brandIcon;
    ImageView productIcon;

    private TVImageView appLogo;
    private View navLayout;

    String searchText;
    String userCenterText;
    String brandSortText;
    String productSortText;

    /**
     * Two popups serve all four icons: the brand and product icons reuse userCenterTip with their
     * own text.
     */
    HelpPopup searchTip;
    HelpPopup userCenterTip;

    FocusViewDynamic focusView;  // nav focus view.

    /**
     * One instance of each listener serves every icon and dispatches on view id.
     */
    private OnFocusChangeListener focusListener = new NavFocusChangeListener(this);
    private OnClickListener clickListener = new NavClickListener(this);


    /**
     * Kept so the listener classes can reach it; NavClickListener passes it to the category
     * screen.
     */
    Context context;

    public NavBarView(Context context) {
        this(context, null);
    }

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The bar itself is focusable so it can hold focus while its children are blocked and hand
        // focus on in onFocusChanged.
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Inflating with this as root attaches nav_layout to the bar and returns the bar itself,
        // so navLayout is this view and setEnabled(false) applies to the whole bar.
        navLayout = LayoutInflater.from(context).inflate(R.layout.nav_layout, this);
        navLayout.setEnabled(false);
        recyclerView = (RecyclerView) navLayout.findViewById(R.id.nav_recycler_view);
        TVLinearLayoutManager layoutManager = new TVLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setRecyclerView(recyclerView);
        layoutManager.setScrollRatio(0.6f);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NavRecyclerViewAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        bindViews();
    }

    void bindViews() {
        searchText = context.getString(R.string.search);
        userCenterText = context.getString(R.string.user_central);
        brandSortText = context.getString(R.string.brand_sort);
        productSortText = context.getString(R.string.product_sort);
        userCenterTip = new HelpPopup(context, userCenterText);
        searchTip = new HelpPopup(context, searchText);
        searchIcon = (ImageView) findViewById(R.id.nav_search_icon);
        userCenterIcon = (ImageView) findViewById(R.id.nav_user_center_icon);

        brandIcon = (ImageView) findViewById(R.id.nav_category_brand_icon);
        productIcon = (ImageView) findViewById(R.id.nav_category_product_icon);

        appLogo = (TVImageView) findViewById(R.id.nav_app_logo);

        searchIcon.setOnFocusChangeListener(focusListener);
        searchIcon.setOnClickListener(clickListener);
        userCenterIcon.setOnFocusChangeListener(focusListener);
        userCenterIcon.setOnClickListener(clickListener);

        brandIcon.setOnFocusChangeListener(focusListener);
        productIcon.setOnFocusChangeListener(focusListener);
        productIcon.setOnClickListener(clickListener);
        brandIcon.setOnClickListener(clickListener);

        // All four icons start invisible but keep their place in the layout until showIcons runs.
        searchIcon.setVisibility(INVISIBLE);
        userCenterIcon.setVisibility(INVISIBLE);

        brandIcon.setVisibility(INVISIBLE);
        productIcon.setVisibility(INVISIBLE);
    }

    public void updateLogo() {
        // With no app source the logo is loaded from campaignId when it is set, else the bundled
        // image is used; with an app source the logo view is only made visible.
        if (StringUtils.isEmptyOrZero(AppInstance.appSource)) {
            if (!StringUtils.isEmptyOrZero(AppInstance.campaignId)) {
                appLogo.loadImage(AppInstance.campaignId, R.drawable.app_main_page_logo);
            } else {
                appLogo.setBackgroundResource(R.drawable.app_main_page_logo);
            }
        } else {
            appLogo.setVisibility(VISIBLE);
        }
    }

    public void showIcons() {
        // Only two icons are checked because visibility of all four is set together, here and in
        // bindViews.
        if(searchIcon.getVisibility() == VISIBLE && userCenterIcon.getVisibility() == VISIBLE){
            return;
        }
        searchIcon.setVisibility(VISIBLE);
        userCenterIcon.setVisibility(VISIBLE);

        brandIcon.setVisibility(VISIBLE);
        productIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Logger.debug("get focus " + gainFocus);
        if (gainFocus) {
            // Lets children take focus again, undoing the block set by releaseFocus or
            // NavLostFocusRunnable.
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // With no child laid out the selected item cannot be reached yet, so the scroll is
            // posted to the recycler's queue, with a second check 100 ms later.
            if(recyclerView.getChildCount() > 0) {
                adapter.scrollToSelected();
            }else {
                recyclerView.postDelayed(new NavRefocusRunnable(this), 0);

            }
            // onKeyDown passes keys on only while this flag is set.
            AppInstance.ready = true;
        }else {
            adapter.refreshSelectedItem();
        }
    }

    /**
     * Hands focus back to the bar itself: it becomes focusable, children are blocked and ready is
     * cleared, as NavLostFocusRunnable does when a down key leaves the list.
     */
    public void releaseFocus() {
        Logger.debug("nav list lost focus as focus on first item.");
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        AppInstance.ready = false;
        adapter.refreshSelectedItem();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Throttled keys are reported as handled so nothing else acts on them.
        if (isKeyThrottled()) {
            return true;
        }

        if (AppInstance.ready) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Dropping focusability lets focus move down out of the bar; the posted check
                // restores it only if no channel item kept focus.
                setFocusable(false);
                // check later whether the focus stayed inside the list
                postDelayed(new NavLostFocusRunnable(this), 0);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            // While not ready the key is reported as unhandled and is not passed to the list.
            return false;
        }
    }

    public void setData(ConfigInfo configInfo, ArrayList<ChannelInfo> data) {
        adapter.setItems(configInfo, data);
    }

    public void setNavBarItemSelectListener(OnPositionChangedListener listener) {
        adapter.setOnItemSelectedListener(listener);
    }

    /**
     * Scrolls to the adapter's selected item, whichever that is.
     */
    public void requestFirstItemFocus() {
       adapter.scrollToSelected();
    }

    public View getCurPosView() {
        return adapter.getSelectedView();
    }

    public void setFocusView(FocusViewDynamic focusView) {
        this.focusView = focusView;
    }

    public void showFocusTip() {
        // Only the search and user-centre tips are handled; nothing happens when a category icon
        // has focus.
        if (searchIcon.isFocused()) {
            searchTip.showAt(searchIcon);
        } else if (userCenterIcon.isFocused()) {
            userCenterTip.showAt(userCenterIcon);
        }
    }

    public void hideFocusTip() {
        if (searchIcon.isFocused()) {
            searchTip.dismiss();
        } else if (userCenterIcon.isFocused()) {
            userCenterTip.dismiss();
        }
    }

    public void onEventMainThread(Event.NavBarChannelItemChange event) {
        showIcons();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so channel change events reach only a bar that
        // is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /* ===== prevent keys too quickly ===== */

    private static final long KEY_PRESS_THROTTLE = 300;  // 300ms

    /**
     * Time of the last key let through; 0 until the first key.
     */
    private long lastKeyTime;

    protected boolean isKeyThrottled() {
        // With lastKeyTime 1000, a key at 1250 is swallowed since 250 < 300 without moving
        // lastKeyTime, and one at 1300 passes and becomes the new reference; a negative gap, as
        // when the server clock moves back, always passes.
        final long now = TimeUtils.getServerTimeMillis();
        final long elapsed = now - lastKeyTime;
        if (elapsed >= 0 && elapsed < KEY_PRESS_THROTTLE) {
            return true;
        } else {
            lastKeyTime = now;
            return false;
        }
    }
}
