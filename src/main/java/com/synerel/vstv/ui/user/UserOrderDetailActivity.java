package com.synerel.vstv.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.pay.PayActivity;
import com.synerel.vstv.ui.user.adapter.OrderDetailProductListAdapter;
import com.synerel.vstv.ui.user.order.OrderStatus;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.SmoothScrollView;

/**
 * Order detail. A fixed header shows the order state and its actions: pay (with the pay
 * countdown), cancel and logistics. Below it a scroll view holds the order information and the
 * product list; it rests either at the top (header tip shown) or at the bottom (products).
 */
public class UserOrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Statistics origin of this page, as the product detail also reports it when opened from here.
     */
    private static final int ORIGIN_ORDER_DETAIL = 220;

    OrderInfo orderInfo;
    /**
     * Row of the order in the list that opened this screen, or -1. Sent back in
     * OrderInfoUpdateChange so the list refreshes that row.
     */
    int orderPosition = -1;
    /**
     * Position sent with the update event when the pay countdown ends.
     */
    int changeTag = -1;
    /**
     * True once the pay countdown has been handled, or when the order has none.
     */
    boolean countDownDone = false;
    /**
     * Server refreshes asked for (OrderDetailScrollResetTask adds one). loadData fetches the order
     * while one is pending and otherwise only binds the product list.
     */
    int refreshCount = 0;
    /**
     * Focus task chosen by refreshViews, posted once the window has focus.
     */
    Runnable pendingTask;
    FocusHelper focusHelper;

    View focusView;
    View focusFrame;
    SmoothScrollView scrollView;
    View headerView;
    View headerTip;
    View goodsFocusView;
    View secondFocusView;
    View logisticsFocusView;
    View contentFocusView;
    TextView payTypeText;
    View cancelledStatusView;
    View cancelButton;
    View actionPanel;
    View tipPanel;
    View extraPanel;

    private TextView statusText;
    private TextView orderSnText;
    private TextView addTimeText;
    private TextView consigneeText;
    private TextView addressText;
    private TextView goodsTotalText;
    private TextView freightText;
    private TextView payTotalText;
    private FocusFindButton payButton;
    private FocusFindButton logisticsButton;
    private FocusFindRelative infoPanel;
    private CountDownTextView countDownTextView;
    private FocusRecyclerView productListView;
    private OrderDetailProductListAdapter productAdapter;
    /**
     * Product array last given to the adapter, so loadData rebinds only new data.
     */
    private OrderInfo.OrderProductInfo[] boundProducts;
    /**
     * Set when PayActivity is opened; the order is fetched again when this screen comes back.
     */
    private boolean refreshOnReturn = false;

    /**
     * Opens the detail of an order already loaded. position is the order's row in the list, or -1.
     */
    public static void start(Context context, OrderInfo orderInfo, int position) {
        Intent intent = new Intent(context, UserOrderDetailActivity.class);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Loads the order first; UserOrderDetailCallback then opens the screen, or shows an error
     * dialog. Does nothing without a context or an order number.
     */
    public static void start(Context context, String orderSn, int position) {
        if (context != null && !StringUtils.isEmptyOrZero(orderSn)) {
            LoadingDialogHelper.show2(context);
            DataService.getOrderDetail(context, orderSn, new UserOrderDetailCallback(context, position));
        }
    }

    public static void startUserOrderDetail(Context context, String orderSn, int position) {
        start(context, orderSn, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order_detail_activity);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        orderPosition = getIntent().getIntExtra("position", -1);
        changeTag = orderPosition;
        if (orderInfo == null) {
            finish();
            return;
        }
        initViews();
        bindOrderInfo();
        refreshViews();
        loadData();
    }

    private void initViews() {
        focusView = FocusView.findFocusView(this, R.id.main_focusView);
        focusFrame = focusView;
        scrollView = (SmoothScrollView) findViewById(R.id.scroll_view);
        headerView = findViewById(R.id.order_detail_header);
        headerTip = findViewById(R.id.order_detail_header_tip);
        statusText = (TextView) findViewById(R.id.order_detail_status);
        cancelledStatusView = findViewById(R.id.order_detail_cancelled_status);
        actionPanel = findViewById(R.id.order_detail_pay_panel);
        tipPanel = findViewById(R.id.order_detail_pay_tip_panel);
        payButton = (FocusFindButton) findViewById(R.id.btn_to_pay);
        countDownTextView = (CountDownTextView) findViewById(R.id.order_detail_count_down);
        cancelButton = findViewById(R.id.btn_cancel_order);
        extraPanel = findViewById(R.id.order_detail_logistics_panel);
        logisticsFocusView = extraPanel;
        logisticsButton = (FocusFindButton) findViewById(R.id.btn_to_order_logistics);

        infoPanel = (FocusFindRelative) findViewById(R.id.order_detail_info_panel);
        secondFocusView = infoPanel;
        orderSnText = (TextView) findViewById(R.id.order_detail_sn);
        addTimeText = (TextView) findViewById(R.id.order_detail_add_time);
        payTypeText = (TextView) findViewById(R.id.order_detail_pay_type);
        consigneeText = (TextView) findViewById(R.id.order_detail_consignee);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        goodsTotalText = (TextView) findViewById(R.id.order_detail_goods_total);
        freightText = (TextView) findViewById(R.id.order_detail_freight);
        payTotalText = (TextView) findViewById(R.id.order_detail_pay_total);

        productListView = (FocusRecyclerView) findViewById(R.id.order_detail_product_list);
        goodsFocusView = productListView;
        contentFocusView = productListView;
        productAdapter = new OrderDetailProductListAdapter(this, orderInfo, productListView);
        productListView.setAdapter(productAdapter);

        // Down from the header buttons or the information panel goes to the product list.
        UserOrderDetailFocusSearchListener focusSearchListener = new UserOrderDetailFocusSearchListener(this);
        FocusFindButton cancel = (FocusFindButton) cancelButton;
        for (FocusFindButton button : new FocusFindButton[]{payButton, cancel, logisticsButton}) {
            button.setFocusFindInterface(focusSearchListener);
            button.setOnClickListener(this);
            button.setOnFocusChangeListener(this);
        }
        infoPanel.setFocusFindInterface(focusSearchListener);
        infoPanel.setOnFocusChangeListener(this);

        countDownTextView.setOnTimerFinishListener(new OrderDetailCountDownListener(this));

        focusHelper = new FocusHelper();
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusHelper);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new OrderDetailScrollListener(this));
    }

    /**
     * Fills the order texts. Empty values show "-".
     */
    void bindOrderInfo() {
        statusText.setText(StringUtils.isEmptyOrZero(orderInfo.statusName) ? "" : orderInfo.statusName);
        orderSnText.setText(orderInfo.orderSn);
        addTimeText.setText(StringUtils.isEmptyOrZero(orderInfo.addTime) ? "-"
                : TimeUtils.formatTimestamp(orderInfo.addTime, "yyyy-MM-dd HH:mm:ss"));
        payTypeText.setText(StringUtils.isEmptyOrZero(orderInfo.payTypeName) ? "-" : orderInfo.payTypeName);

        OrderInfo.UserAddress address = orderInfo.userAddress;
        if (address != null) {
            consigneeText.setText((address.consignee == null ? "" : address.consignee) + "  "
                    + (address.mobile == null ? "" : address.mobile));
            // areaName parts are separated by '.', joined without separator, then the street.
            StringBuilder area = new StringBuilder();
            if (address.areaName != null) {
                for (String s : address.areaName.split("\\.")) {
                    area.append(s);
                }
            }
            if (address.address != null) {
                area.append(address.address);
            }
            addressText.setText(area.toString());
        } else {
            consigneeText.setText("-");
            addressText.setText("-");
        }

        OrderInfo.Amounts amounts = orderInfo.amounts;
        goodsTotalText.setText(formatAmount(amounts == null ? null : amounts.goodsTotal));
        freightText.setText(formatAmount(amounts == null ? null : amounts.shippingFee));
        payTotalText.setText(formatAmount(amounts == null ? null : amounts.payTotal));
    }

    private static String formatAmount(String value) {
        return StringUtils.isEmptyOrZero(value) ? "-" : StringUtils2.formatPrice(value);
    }

    /**
     * Shows the actions the order allows: pay with its countdown while payable, cancel while
     * cancelable, logistics once shipped, the cancelled mark for a cancelled order. When nothing
     * visible holds focus, a focus task is chosen for the first action there is.
     */
    void refreshViews() {
        boolean payable = OrderStatus.isPayable(orderInfo);
        boolean cancelable = OrderStatus.isCancelable(orderInfo);
        boolean shipped = OrderStatus.isShipped(orderInfo.status);

        actionPanel.setVisibility(payable ? View.VISIBLE : View.GONE);
        tipPanel.setVisibility(payable ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        extraPanel.setVisibility(shipped ? View.VISIBLE : View.GONE);
        cancelledStatusView.setVisibility(orderInfo.canceledOrderFlag ? View.VISIBLE : View.GONE);

        if (payable) {
            countDownDone = false;
            countDownTextView.setCountDown(2, 0, OrderStatus.getPayCountdown(orderInfo));
            countDownTextView.startTimer();
        } else {
            countDownDone = true;
        }

        View current = getCurrentFocus();
        if (current == null || !current.isShown()) {
            if (payable || cancelable) {
                pendingTask = new OrderDetailHeaderFocusTask(this);
            } else if (shipped) {
                pendingTask = new OrderDetailLogisticsFocusTask(this);
            } else if (orderInfo.productList != null && orderInfo.productList.length > 0) {
                pendingTask = new OrderDetailFocusGoodsTask(this);
            } else {
                pendingTask = new OrderDetailSecondFocusTask(this);
            }
            if (hasWindowFocus()) {
                runPendingTask();
            }
        }
    }

    private void runPendingTask() {
        if (pendingTask != null) {
            scrollView.post(pendingTask);
            scrollView.post(new OrderDetailFocusTask(this));
            pendingTask = null;
        }
    }

    /**
     * With a refresh pending, fetches the order again (OrderDetailApiCallback binds it).
     * Otherwise binds the order's products to the list when they are new.
     */
    void loadData() {
        if (refreshCount > 0) {
            refreshCount--;
            LoadingDialogHelper.show2(this);
            DataService.getOrderDetail(this, orderInfo.orderSn, new OrderDetailApiCallback(this));
            return;
        }
        if (boundProducts != orderInfo.productList) {
            boundProducts = orderInfo.productList;
            productAdapter.setProducts(boundProducts);
            int count = productAdapter.getProductCount();
            // five products a page; the right end is the last real product
            productListView.setConfig(5, count, count, 0);
        }
    }

    /**
     * The pay window has expired: the pay action goes, and the order is fetched again for its new
     * state.
     */
    void onCountdownFinished() {
        actionPanel.setVisibility(View.GONE);
        tipPanel.setVisibility(View.GONE);
        scrollView.post(new OrderDetailScrollResetTask(this));
    }

    void cancelOrder() {
        LoadingDialogHelper.show2(this);
        // The confirm dialog offers no reason; 5 is the reason DataService also falls back to.
        DataService.cancelOrder(this, orderInfo.orderSn, 5, new UserOrderCancelCallback(this));
    }

    /**
     * Focus is moving down into the products: the content scrolls to its end and the header tip
     * goes.
     */
    void onContentFocused() {
        headerTip.setVisibility(View.INVISIBLE);
        View content = scrollView.getChildAt(0);
        if (content != null) {
            scrollView.scrollTo(0, content.getMeasuredHeight());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_pay:
                refreshOnReturn = true;
                PayActivity.start(this, orderInfo, orderPosition, ORIGIN_ORDER_DETAIL);
                break;
            case R.id.btn_cancel_order:
                DialogHelper.showConfirmDialog(this, getString(R.string.tip), getString(R.string.order_detail_cancel_confirm),
                        getString(R.string.determine), getString(R.string.cancel), true, new UserOrderDetailCancelListener(this));
                break;
            case R.id.btn_to_order_logistics:
                UserOrderLogisticsInfoActivity.start(this, orderInfo.orderSn);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a gain moves the frame; the view that takes focus next moves it on a loss.
        if (!hasFocus) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_to_pay:
            case R.id.btn_cancel_order:
                scrollView.post(new UserOrderDetailFocusRunnable1(this, v, hasFocus));
                break;
            case R.id.btn_to_order_logistics:
                scrollView.post(new UserOrderDetailFocusRunnable2(this, v, hasFocus));
                break;
            case R.id.order_detail_info_panel:
                scrollView.post(new UserOrderDetailFocusRunnable3(this, v, hasFocus));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The product list pages left and right itself while it holds focus.
        if (productListView != null && productListView.hasFocus() && productListView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            runPendingTask();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (orderInfo == null) {
            return;
        }
        FocusView.findFocusView(this, R.id.main_focusView);
        countDownTextView.setActivityStart(true);
        CpPage.enter(new CpPage("page_viptv_myorder_detail"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from paying: the order has a new state.
        if (refreshOnReturn) {
            refreshOnReturn = false;
            scrollView.post(new OrderDetailScrollResetTask(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTextView != null) {
            countDownTextView.setActivityStart(false);
        }
    }

    /**
     * Keeps the last focused view of this screen, to give focus back after the content scrolled
     * or was rebound, and focuses views by id.
     */
    class FocusHelper implements ViewTreeObserver.OnGlobalFocusChangeListener {
        View lastFocused;

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus != null) {
                lastFocused = newFocus;
            }
        }

        void focusById(int id) {
            View view = findViewById(id);
            if (view != null && view.isShown()) {
                view.requestFocus();
            }
        }

        void resetFocus() {
            if (lastFocused != null && lastFocused.isShown() && !lastFocused.isFocused()) {
                lastFocused.requestFocus();
            }
        }
    }
}
