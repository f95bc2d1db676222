/*
 * Shows the order confirmation screen: loads the saved addresses into a horizontal list, fetches
 * the checkout amount for the selected address's area, and submits the order with the selected
 * address id. When no address exists, it shows a QR code built from a SyncController sync key;
 * scan and address-change results come back through onResult, which fills the adapter and reloads
 * the amount. Address selection changes arrive as EventBus events, and the cart countdown manager
 * reaches this activity through the TextViewHolder methods. The EventBus and countdown
 * registrations made in onCreate are undone in onDestroy, which also stops any running address
 * sync.
 */
package com.synerel.vstv.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.shop.AddressInfoCache;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.pay.adapter.OrderCreateRecyclerViewAdapter;
import com.synerel.vstv.ui.shoppingcart.presenter.CartCountDownManager;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.callback.TextViewHolder;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFocusView;

import java.util.Date;

import de.greenrobot.event.EventBus;

public class OrderCreateActivity extends BaseActivity implements View.OnClickListener, SyncController.SyncResultCallback, TextViewHolder {

    TextView freightText;
    /**
     * Area of the currently selected address, sent to getCheckoutAmount; it stays null until an
     * address is loaded or selected, so onAddressEmpty can request the amount with a null area.
     */
    private String areaId;
    private TextView titleText;
    TextView productTotalPrice,totalOrderPrice;
    TextView tipText;
    private LinearLayout haveScanLayout;
    /**
     * Created lazily by createSessionToken only when the address QR is shown; onDestroy nulls it,
     * and onResult then ignores late results.
     */
    private SyncController addressService;
    private View totalAmountContainer;
    /**
     * True until the first onPause. The first page view is reported on that pause, and every later
     * onStart reports another one.
     */
    boolean pendingTrack = true;
    private RecyclerView recyclerView;
    private RelativeLayout addressQrContainer;
    /**
     * Set when an AddressSelected event arrives; nothing in this class resets it.
     */
    boolean addressSelected = false;
    private TextView countDownText;
    FocusFindButton commitButton;
    OrderCreateRecyclerViewAdapter adapter;
    TVFocusView focusView;
    private int originId;

    /**
     * The origin id travels as an extra and is read back with a default of 1; it is only used for
     * page tracking.
     */
    public static void start(Context context, int originId) {
        Intent intent = new Intent(context, OrderCreateActivity.class);
        intent.putExtra("originId", originId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_create_activity);
        // Registration enables onEventMainThread to receive AddressSelected events; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Lets the countdown manager write into countDownText and call clear and update on this
        // activity.
        CartCountDownManager.getInstance().addListener(this);
        originId = getIntent().getIntExtra("originId", 1);
        tipText = (TextView) findViewById(R.id.tip_for_scan_qr);
        haveScanLayout = (LinearLayout) findViewById(R.id.have_scan_layout);
        commitButton = (FocusFindButton) findViewById(R.id.order_create_commit_B);
        freightText = (TextView) findViewById(R.id.order_create_freight_content);
        titleText = (TextView) findViewById(R.id.order_create_title_TV);
        productTotalPrice = (TextView) findViewById(R.id.order_create_product_total_price);
        totalAmountContainer = findViewById(R.id.total_amount_container);
        totalOrderPrice = (TextView) findViewById(R.id.order_create_total_order_price_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addressQrContainer = (RelativeLayout) findViewById(R.id.img_for_add_address_qr_container);
        focusView = (TVFocusView) findViewById(R.id.main_focusView);
        countDownText = (TextView) findViewById(R.id.txt_count_down);
        // Pushes the total-amount row down by 40% of the price text size; for example, a 50px size
        // moves it by 20px.
        totalAmountContainer.setTranslationY((int) (getResources().getDimensionPixelSize(R.dimen.order_create_price_size) * 0.4));

        // The title icon is a square whose side is 1.1 times the measured title text height; for
        // example, 40px text gives a 44px icon.
        int pixelHeight = (int) (TextViewUtils.measureText(getString(R.string.order_create_activity), titleText).height() * 1.1);
        Drawable titleIcon = getResources().getDrawable(R.drawable.create_order_title_icon);
        titleIcon.setBounds(0, 0, pixelHeight, pixelHeight);
        titleText.setCompoundDrawables(titleIcon, null, null, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        // Left margin is the safe margin minus the item spacing, so the first item's own spacing
        // lands on the safe margin; for example, 80 - 20 gives 60. The right margin mirrors it.
        param.leftMargin = (int)(getResources().getDimension(R.dimen.app_safe_margin_left_right) - getResources().getDimension(R.dimen.order_create_address_list_item_horizontal_space));
        param.rightMargin = param.leftMargin;
        recyclerView.setLayoutParams(param);
        adapter = new OrderCreateRecyclerViewAdapter(this, recyclerView);
        adapter.setFocusView2(focusView);
        recyclerView.setAdapter(adapter);

        commitButton.setOnClickListener(this);
        commitButton.setFocusFindInterface(new OrderViewSelector(OrderCreateActivity.this));
        // set the focus listener for the confirm button
        commitButton.setOnFocusChangeListener(new ButtonFocusListener(this));
        // The commit button starts gray and unfocusable, so D-pad focus cannot land on it before
        // addresses are loaded.
        setCommitEnabled(false);

        // Starts the load chain: the address refresh comes first, and the checkout amount request
        // follows it.
        loadAddressList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first start pendingTrack is still true, so nothing is reported here. For example,
        // opening, leaving and returning gives one report from onPause and one from this onStart.
        if (!pendingTrack) {
            trackConfirmPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (pendingTrack) {
            trackConfirmPage();
            pendingTrack = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CartCountDownManager.getInstance().removeListener(this);
        // Stops the address pull and nulls the reference, so any onResult that arrives afterwards
        // returns early.
        if (addressService != null) {
            addressService.stop();
            addressService = null;
        }
    }

    void trackConfirmPage() {
        JsonBuilder builder = JsonBuilder.create();
        // The address count is read from the cache at the moment of tracking, so it reflects the
        // last refresh.
        builder.addInt("addressNum", AddressInfoCache.getInstance().getAddressCount());
        TrackingHelper.enterPageWithOriginAndProperty("page_viptv_placeorder_confirm", originId, builder.toJsonString());
    }

    void loadAddressList() {
        // Reload path used at creation and after the address editor returns. It shows a loading
        // dialog and keeps commit disabled while the cache refreshes into AddressLoadCallback.
        LoadingDialogHelper.showDefault(this);
        setCommitEnabled(false);
        AddressInfoCache.getInstance().refresh(false, new AddressLoadCallback(this));
    }

    /**
     * Callers must set areaId first, because the request always uses the field's current value.
     */
    final void loadCheckoutAmount() {
        LoadingDialogHelper.showDefault(this);
        DataService.getCheckoutAmount(areaId, new CheckoutAmountCallback(this));
    }

    /**
     * 更新提交按钮状态
     *
     * @param enabled            true使能按钮，false禁用按钮
     */
    public void setCommitEnabled(boolean enabled) {
        // Passes true for shouldActiveButton, so enabling through this method also moves focus
        // onto the button.
        updateCommitButton(enabled, true);
    }

    /**
     * 更新提交按钮状态
     *
     * @param enabled            true使能按钮，false禁用按钮
     * @param shouldActiveButton 是否将提交按钮设置为获取焦点的状态
     */
    public void updateCommitButton(boolean enabled, boolean shouldActiveButton) {
        // The disabled branch also drops focusability, not just the colour, so the remote cannot
        // select a gray button.
        if (enabled) {
            commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_main_color));
            commitButton.setFocusable(true);
            if (shouldActiveButton) {
                commitButton.requestFocus();
            }
        } else {
            commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
            commitButton.setFocusable(false);
        }
    }

    /**
     * With no address, commit stays disabled and the QR for adding one is shown. The amount is
     * still requested with whatever areaId currently holds.
     */
    public void onAddressEmpty() {
        setCommitEnabled(false);
        showAddressQr(true);
        loadCheckoutAmount();
    }

    /**
     * Assumes the adapter already has a selected address, as it does after setAddresses with a
     * non-empty array; the QR is hidden before areaId is read.
     */
    public void onAddressLoaded() {
        showAddressQr(false);
        areaId = adapter.getSelectedAddress().areaId;
        loadCheckoutAmount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_create_commit_B:
                LoadingDialogHelper.showDefault(this);
                // A missing selection ends here with a toast and sends no create request.
                if (adapter.getSelectedAddress() == null) {
                    ToastUtils.show("创建订单异常，请稍后重试");
                    return;
                }
                // The order is created from the selected address id, and CreateOrderCallback
                // receives the result.
                DataService.orderCreateDirect(adapter.getSelectedAddress().addressId, new CreateOrderCallback(this));
                ApiStats.reportEvent(this, "提交订单");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 returning RESULT_OK reloads the addresses; any other result is
        // ignored.
        if (requestCode == 102
                && resultCode == RESULT_OK) {
            loadAddressList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The list gets first chance at key events, so D-pad presses move within the horizontal
        // address list before the activity's default handling.
        if (recyclerView.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResult(SyncController.ResponseType type, Object tag) {
        // The controller is null both before the QR was ever shown and after onDestroy, so results
        // in either state are dropped.
        if (addressService == null)
            return;

        switch (type) {
            case RESPONSE_WEIXIN_SCAN:
                haveScanLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.INVISIBLE);
                // This event always sends origin_id "2", not the originId field.
                CpEvent.trig("active_viptv_address_scan","{" + "\"origin_id\":\"" + "2" + "\"" + "}");
                break;
            case RESPONSE_ADDRESS_MODIFICATION_SUCCESS:
                AddressInfo[] addressList = (AddressInfo[]) tag;
                // A null or empty address array is ignored, which leaves the QR screen up.
                if (addressList != null && addressList.length > 0) {
                    adapter.setAddresses(addressList);
                    onAddressLoaded();
                }
                break;
        }
    }

    /**
     * Creates the controller once, then restarts a PULL_ADDRESS_MODIFY pull with this activity as
     * callback on every call. It returns the sync key that the QR URL embeds.
     */
    private String createSessionToken() {
        if (addressService == null) {
            addressService = new SyncController();
        }
        addressService.start(SyncController.PullType.PULL_ADDRESS_MODIFY, this);
        return addressService.getSyncKey();
    }

    public void showAddressQr(boolean show) {
        if (show) {
            addressQrContainer.setVisibility(View.VISIBLE);
            ImageView imgQR = (ImageView) findViewById(R.id.img_for_add_address_qr);
            tipText.setText(Html.fromHtml("你还没有填写收货地址，请使用<font color=\"#00c500\">微信</font>扫描二维码进行填写吧~"));
            Bitmap logoDefault = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_logo);
            // Fills the URL template: {K} with the sync key, {T} with the current time in
            // milliseconds and {CPSCH} with the channel name.
            String changeUrl = Domains.USER_ADDRESS_MODIFY_JUMP.replace("{K}",
                    createSessionToken()).replace("{T}", "" + new Date().getTime()).replace("{CPSCH}", AppConfig.getChannelName());
            try {
                imgQR.setImageBitmap(QrCodeUtils.createQrCode(changeUrl, logoDefault));
            } catch (WriterException e) {
                // If QR encoding fails, the error is logged and the image view keeps its previous
                // content.
                Logger.info(e.getMessage());
            }
        } else {
            // Hiding also resets the scan state, so the next time the QR is shown it starts with
            // the tip visible and the scanned layout hidden.
            addressQrContainer.setVisibility(View.GONE);
            haveScanLayout.setVisibility(View.INVISIBLE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread. The area is re-read from the adapter's current
     * selection before the amount is reloaded.
     */
    public void onEventMainThread(Event.AddressSelected event) {
        addressSelected = true;
        areaId = adapter.getSelectedAddress().areaId;
        loadCheckoutAmount();
    }

    /**
     * Puts the commit button in the same gray, unfocusable state that updateCommitButton(false,
     * ...) produces.
     */
    @Override
    public void clear() {
        commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
        commitButton.setFocusable(false);
    }

    @Override
    public TextView getTextView() {
        // The countdown manager writes its remaining-time text into this view.
        return countDownText;
    }

    @Override
    public void update() {
        commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
        commitButton.setFocusable(false);
    }
}
