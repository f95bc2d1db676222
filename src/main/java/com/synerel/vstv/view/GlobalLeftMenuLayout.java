/*
 * Builds a side menu of home, user center, favorite brand, favorite product and shopping cart
 * entries inside the layout provided by BaseLeftMenuLayout. init inflates the menu, looks up its
 * views and registers this layout as the focus and click listener on the five entries. Focus
 * highlights an icon with a white filter and shows its tip. A click records an analytics event
 * chosen by curViewIn and opens the matching screen. While the layout is attached it listens to
 * the CartCounter singleton and writes each count it receives into the cart badge.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.shoppingcart.ShoppingCartActivity;
import com.synerel.vstv.ui.user.MyFavoriteActivity;
import com.synerel.vstv.ui.user.UserCenterActivity;
import com.synerel.vstv.utils.callback.IndexListener;

public class GlobalLeftMenuLayout extends BaseLeftMenuLayout implements IndexListener {

    /**
     * SRC_IN with opaque white keeps each icon's alpha shape but paints all its visible pixels
     * white; one filter instance is shared by every icon.
     */
    private PorterDuffColorFilter whiteColorFilter;

    private TextView cartTitle;
    private RoundTextView cartCountView;

    private View homeIconContainer;
    private View userCentralIconContainer;
    private View favoriteBrandIconContainer;
    private View favoriteProductIconContainer;

    private ImageView homeIcon;
    private ImageView userCentralIcon;
    private ImageView favoriteBrandIcon;
    private ImageView favoriteProductIcon;
    private View homeContainer;
    private View userCentralItem;
    private View favoriteBrandItem;
    private View favoriteProductItem;
    private View shoppingCartItem;
    private View menuView;

    private View homeTipContainer;
    private View userCentralTipContainer;
    private View favoriteBrandTipContainer;
    private View favoriteProductTipContainer;

    /**
     * Identifies the screen hosting the menu; values 1, 2 and 3 select analytics events and origin
     * codes, while any other value, including the default -1, sends no event and yields -1
     * origins.
     */
    int curViewIn = -1;

    private ImageView shoppingCartIcon;

    public GlobalLeftMenuLayout(Context context) {
        super(context);
    }

    public GlobalLeftMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalLeftMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GlobalLeftMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // A cart count refresh is started on every init; the badge text itself is set only in
        // onSelect.
        CartCounter.getInstance().refreshCount();

        whiteColorFilter = new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Inflated with attachToRoot false so the explicit WRAP_CONTENT by MATCH_PARENT params
        // passed to addView are the ones that apply.
        menuView = inflater.inflate(R.layout.global_left_menu_layout, this, false);
        addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        /**
         * get all views by id
         */
        shoppingCartItem = menuView.findViewById(R.id.go_to_shopping_cart);
        homeContainer = menuView.findViewById(R.id.go_to_home_container);
        userCentralItem = menuView.findViewById(R.id.go_to_user_central_container);
        favoriteBrandItem = menuView.findViewById(R.id.go_to_favorite_brand_container);
        favoriteProductItem = menuView.findViewById(R.id.go_to_favorite_product_container);

        homeIconContainer = menuView.findViewById(R.id.home_icon_container);
        userCentralIconContainer = menuView.findViewById(R.id.user_central_icon_container);
        favoriteBrandIconContainer = menuView.findViewById(R.id.favorite_brand_icon_container);
        favoriteProductIconContainer = menuView.findViewById(R.id.favorite_product_icon_container);

        homeTipContainer = menuView.findViewById(R.id.txt_tip_go_home_container);
        userCentralTipContainer = menuView.findViewById(R.id.txt_tip_user_central_container);
        favoriteBrandTipContainer = menuView.findViewById(R.id.txt_tip_favorite_brand_container);
        favoriteProductTipContainer = menuView.findViewById(R.id.txt_tip_favorite_product_container);

        shoppingCartIcon = (ImageView) menuView.findViewById(R.id.icon_shopping_cart);
        homeIcon = (ImageView) menuView.findViewById(R.id.icon_home);
        userCentralIcon = (ImageView) menuView.findViewById(R.id.icon_user_central);
        favoriteBrandIcon = (ImageView) menuView.findViewById(R.id.icon_favorite_brand);
        favoriteProductIcon = (ImageView) menuView.findViewById(R.id.icon_favorite_product);

        // shopping cart
        cartTitle = (TextView) menuView.findViewById(R.id.cart_title);
        cartCountView = (RoundTextView) menuView.findViewById(R.id.txt_shopping_cart_count);

        /**
         * set on focus change listener
         */
        homeIconContainer.setOnFocusChangeListener(this);
        userCentralIconContainer.setOnFocusChangeListener(this);
        favoriteBrandIconContainer.setOnFocusChangeListener(this);
        favoriteProductIconContainer.setOnFocusChangeListener(this);
        // The cart uses its whole item as the focus and click target, while the other entries use
        // their icon containers; onFocusChange and onClick switch on these same ids.
        shoppingCartItem.setOnFocusChangeListener(this);

        /**
         * add on click listener
         */
        homeIconContainer.setOnClickListener(this);
        userCentralIconContainer.setOnClickListener(this);
        favoriteBrandIconContainer.setOnClickListener(this);
        favoriteProductIconContainer.setOnClickListener(this);
        shoppingCartItem.setOnClickListener(this);

        // cart count badge color
        cartCountView.setCustomBackgroundColor(R.color.color_f10180);
    }


    @Override
    public void onSelect(int index) {
        // The number delivered as index is shown as the cart badge text.
        cartCountView.setText(String.valueOf(index));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached and removing on detach keeps the singleton from holding
        // this view after it leaves the window.
        CartCounter.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CartCounter.getInstance().removeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each entry toggles independently on its own focus events; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.go_to_shopping_cart:
                if (hasFocus) {
                    // On focus the badge colors invert to a white background with the accent text
                    // color, and the title turns white.
                    cartCountView.setCustomBackgroundColor(R.color.white);
                    cartCountView.setTextColor(resources.getColor(R.color.color_f10180));
                    cartTitle.setTextColor(resources.getColor(R.color.white));
                    setColorFilter(shoppingCartIcon);
                } else {
                    cartCountView.setCustomBackgroundColor(R.color.color_f10180);
                    cartCountView.setTextColor(resources.getColor(R.color.white));
                    cartTitle.setTextColor(resources.getColor(R.color.color_E0E0E0));
                    clearColorFilter(shoppingCartIcon);
                }
                break;
            case R.id.home_icon_container:
                if (hasFocus) {
                    // Tips are set INVISIBLE rather than GONE on blur, so their space stays
                    // reserved in the layout.
                    homeTipContainer.setVisibility(VISIBLE);
                    setColorFilter(homeIcon);
                } else {
                    homeTipContainer.setVisibility(INVISIBLE);
                    clearColorFilter(homeIcon);
                }
                break;
            case R.id.user_central_icon_container:
                if (hasFocus) {
                    setColorFilter(userCentralIcon);
                    userCentralTipContainer.setVisibility(VISIBLE);
                } else {
                    userCentralTipContainer.setVisibility(INVISIBLE);
                    clearColorFilter(userCentralIcon);
                }
                break;
            case R.id.favorite_brand_icon_container:
                if (hasFocus) {
                    setColorFilter(favoriteBrandIcon);
                    favoriteBrandTipContainer.setVisibility(VISIBLE);
                } else {
                    favoriteBrandTipContainer.setVisibility(INVISIBLE);
                    clearColorFilter(favoriteBrandIcon);
                }
                break;
            case R.id.favorite_product_icon_container:
                if (hasFocus) {
                    setColorFilter(favoriteProductIcon);
                    favoriteProductTipContainer.setVisibility(VISIBLE);
                } else {
                    favoriteProductTipContainer.setVisibility(INVISIBLE);
                    clearColorFilter(favoriteProductIcon);
                }
                break;
            default:
                break;
        }
    }

    public void setColorFilter(ImageView imageView) {
        // Only the background drawable is tinted, so an icon without a background is left
        // unchanged.
        if (imageView.getBackground() != null)
            imageView.getBackground().setColorFilter(whiteColorFilter);
    }

    public void clearColorFilter(ImageView imageView) {
        // Passing null removes the filter and restores the drawable's own colors.
        if (imageView.getBackground() != null)
            imageView.getBackground().setColorFilter(null);
    }

    /**
     * LEFT MENU BTNS CLICK METHODS
     * @param v the view to be clicked
     */

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.go_to_shopping_cart:
                // The event is recorded before the login check, so it fires whether or not the
                // cart opens.
                trackShoppingBagEvent();
                // A logged-in user goes straight to the cart with an origin code from curViewIn;
                // otherwise login is required first, with a ShoppingCartCallback given this layout
                // and a login origin code.
                if (UserManager.getInstance().isLoggedIn()) {
                    ShoppingCartActivity.start(context, getEnterShoppingCartOrigin());
                    // When curViewIn is 3, the current activity is finished after the cart starts;
                    // the cast requires the context to be a BaseActivity.
                    if (curViewIn == 3) {
                        ((BaseActivity)context).finish();
                    }
                } else {
                    UserManager.getInstance().requireLogin(context, new ShoppingCartCallback(this),getLoginOrigin());
                }
                break;

            case R.id.home_icon_container:
                trackMainPageEvent();
                MainActivity.start(context);
                break;

            case R.id.user_central_icon_container:
                trackMyAccountEvent();
                UserCenterActivity.startUserCenter(context);
                break;

            // Both icons open the favorites screen, which lists the favorite products and brands.
            case R.id.favorite_brand_icon_container:
            case R.id.favorite_product_icon_container:
                // No analytics event is recorded for the favorites entries.
                context.startActivity(new Intent(context, MyFavoriteActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The hosting screen calls this; the value changes both the events fired and the origin codes
     * passed on.
     */
    public void setCurViewInValue(int curViewIn){
        this.curViewIn = curViewIn;
    }

    public void trackMainPageEvent() {
        // For example, curViewIn 2 fires the productdetail variant; any value other than 1, 2 or 3
        // sends no event, and the other two tracking methods follow the same pattern.
        switch (curViewIn) {
            case 1:
                CpEvent.trig("active_viptv_mainpage_leftbar_productlist");
                break;
            case 2:
                CpEvent.trig("active_viptv_mainpage_leftbar_productdetail");
                break;
            case 3:
                CpEvent.trig("active_viptv_mainpage_leftbar_shoppingbag_add_on");
                break;
        }
    }

    public void trackMyAccountEvent() {
        switch (curViewIn) {
            case 1:
                CpEvent.trig("active_viptv_myaccount_leftbar_productlist");
                break;
            case 2:
                CpEvent.trig("active_viptv_myaccount_leftbar_productdetail");
                break;
            case 3:
                CpEvent.trig("active_viptv_myaccount_leftbar_shoppingbag_add_on");
                break;
        }
    }


    public void trackShoppingBagEvent() {
        switch (curViewIn) {
            case 1:
                CpEvent.trig("active_viptv_shoppingbag_leftbar_productlist");
                break;
            case 2:
                CpEvent.trig("active_viptv_shoppingbag_leftbar_productdetail");
                break;
            case 3:
                CpEvent.trig("active_viptv_shoppingbag_leftbar_shoppingbag_add_on");
                break;
        }
    }

    public int getEnterShoppingCartOrigin(){
        int origin = -1;
        // For example, curViewIn 2 gives 180 and an unset value gives -1; the result is passed to
        // ShoppingCartActivity.start.
        switch (curViewIn){
            case 1:
                origin = 160;
                break;
            case 2:
                origin = 180;
                break;
            case 3:
                origin = 310;
                break;
            default:
                break;
        }
        return origin;
    }

    public int getLoginOrigin(){
        int origin = -1;
        // The login flow uses the same pattern: 1, 2 and 3 give 4, 5 and 6, and anything else
        // gives -1.
        switch (curViewIn){
            case 1:
                origin = 4;
                break;
            case 2:
                origin = 5;
                break;
            case 3:
                origin = 6;
                break;
            default:
                break;
        }
        return origin;
    }
}
