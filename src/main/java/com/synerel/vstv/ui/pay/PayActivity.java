/*
 * Shows payment for an existing order. It starts a countdown from the order's remaining pay time,
 * capped at 30 minutes, shows the payable total, loads the order's pay types and reveals a button
 * for each supported one: "72" appears on the WeChat button and "8" on the cash-on-delivery
 * button. WeChat opens a full-screen popup whose QR code embeds a PULL_PAY sync key; scan and
 * payment results come back to the popup's onResult and end in finishPayment. Cash on delivery
 * goes through a confirm dialog and then updatePayType. payTypes must be filled by the pay-type
 * request before showPayButtons or findPayMethod run.
 */
package com.synerel.vstv.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.data.model.PayTypeInfo;
import com.synerel.vstv.data.response.PayResponse;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.user.order.OrderStatus;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVButton;

import java.util.Date;

import de.greenrobot.event.EventBus;

public class PayActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Created on the first WeChat click and reused for later clicks.
     */
    private PayActivity.WeixinQrPopup weixinQrPopup;
    /**
     * Filled from the pay-type request; showPayButtons and findPayMethod iterate it, so it must be
     * non-null by then.
     */
    PayTypeInfo[] payTypes;
    /**
     * Index 0 records that pay type "72" (WeChat) was offered, and index 1 records "8" (cash on
     * delivery).
     */
    boolean[] payTypeAvailable = new boolean[3];
    OrderInfo orderInfo;
    /**
     * A value of -1 makes a successful payment open PaySuccessActivity; any other value closes
     * this screen instead.
     */
    int position;
    private CountDownTextView countDownView;
    private View buttonsParent;
    private int originId;
    private boolean fromOrderCreate = false;

    public static void start(Context context, OrderInfo orderInfo, int position, int originId) {
        // True only when launched from OrderCreateActivity, and that is what makes Back ask before
        // abandoning payment.
        boolean fromOrderCreate = context instanceof OrderCreateActivity;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("position", position);
        intent.putExtra("isFromOrderCreate", fromOrderCreate);
        intent.putExtra("originId", originId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        position = getIntent().getIntExtra("position", 0);
        fromOrderCreate = getIntent().getBooleanExtra("isFromOrderCreate", false);
        originId = getIntent().getIntExtra("originId", 1);

        buttonsParent = findViewById(R.id.pay_activity_buttons_parent);
        // hide button group before loading pay type of the order
        buttonsParent.setVisibility(View.GONE);

        // A negative remaining time means payment has expired: a toast is shown, the activity
        // finishes and returns before the countdown view is assigned.
        long timeLeft = OrderStatus.getPayCountdown(orderInfo);

        if (timeLeft < 0) {
            Logger.error("fix timeleft %d to be 0", timeLeft);
            ToastUtils.show("支付已超时，请重新购买");
            finish();
            return;
        }

        // Caps the countdown at 1,800,000 ms, which is 30 minutes. For example, 45 minutes left
        // shows 30 minutes, and 10 minutes left shows 10 minutes.
        long millisUntilFinished = timeLeft <= 1800000L ? timeLeft : 1800000L;

        final CountDownTextView countdownView = (CountDownTextView) findViewById(R.id.pay_activity_rapidproducttext);
        countDownView = countdownView;
        countDownView.setCountDown(2, 0, millisUntilFinished);
        countdownView.setOnTimerFinishListener(new CountDownTimeoutListener(this));
        countdownView.startTimer();

        TextView priceView = (TextView) findViewById(R.id.pay_activity_price);
        // A missing amounts object, or an empty or zero total, hides the price view instead of
        // showing a formatted price.
        String payTotal = orderInfo.amounts == null ? null : orderInfo.amounts.payTotal;
        if (!StringUtils.isEmptyOrZero(payTotal)) {
            priceView.setText(StringUtils2.formatPrice(payTotal));
        } else {
            priceView.setVisibility(View.GONE);
        }

        loadPayTypes();
    }

    void loadPayTypes() {
        // Shows a loading dialog and requests the pay types for orderSn; PayTypeCallback receives
        // the result.
        LoadingDialogHelper.show2(PayActivity.this);
        DataService.getOrderPayType(this, orderInfo.orderSn, new PayTypeCallback(this));
    }

    void onPayTypesLoaded() {
        showPayButtons();
    }

    void showPayButtons() {
        // Counts pay types this screen can show. Types other than "8" and "72" are skipped and
        // never counted.
        int shown = 0;
        for (PayTypeInfo payType : payTypes) {
            shown = resolvePayType(shown, payType);
        }

        // If no supported type is offered, a confirm-only dialog is shown and
        // FinishOnDialogCallback handles it. The button group stays hidden.
        if (shown == 0) {
            DialogHelper.showConfirmDialog(PayActivity.this, "提示", "该订单不支持TV支付",
                    getResources().getString(R.string.determine), null, false, new FinishOnDialogCallback(this));
        } else {
            buttonsParent.setVisibility(View.VISIBLE);
            int[] ids = {R.id.pay_activity_pay_weixin, R.id.pay_activity_pay_at_home_money};
            for (int id : ids) {
                final View button = findViewById(id);
                // A button whose type was not offered is hidden; otherwise it gets focus and click
                // handling. For example, a list with only "8" hides WeChat and wires only the cash
                // button.
                if (id == R.id.pay_activity_pay_at_home_money && !payTypeAvailable[1]) {
                    button.setVisibility(View.GONE);
                } else if (id == R.id.pay_activity_pay_weixin && !payTypeAvailable[0]) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setOnFocusChangeListener(this);
                    button.setFocusable(true);
                    button.setOnClickListener(this);
                }
            }

            // Initial focus is placed by FocusPayMethodRunnable 100 ms later rather than
            // immediately.
            buttonsParent.postDelayed(new FocusPayMethodRunnable(this), 100);
        }
    }

    /**
     * Returns shown plus one for each recognised type. A duplicate of the same type counts again
     * and overwrites the button text with the later name.
     */
    private int resolvePayType(int shown, PayTypeInfo payType) {
        if ("8".equals(payType.payType)) {
            shown++;
            payTypeAvailable[1] = true;
            final TVButton button = (TVButton) findViewById(R.id.pay_activity_pay_at_home_money);
            button.setVisibility(View.VISIBLE);
            button.setText(payType.payName);
        } else if ("72".equals(payType.payType)) {
            shown++;
            payTypeAvailable[0] = true;
            final TVButton button = (TVButton) findViewById(R.id.pay_activity_pay_weixin);
            button.setVisibility(View.VISIBLE);
            button.setText(payType.payName);
        }
        return shown;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the countdown view whether the activity is visible; it is switched back on in
        // onStart.
        countDownView.setActivityStart(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the page view on every start, including returns from other screens.
        TrackingHelper.enterPageWithOrigin("page_viptv_order_pay", originId);
        countDownView.setActivityStart(true);
    }

    @Override
    protected void onDestroy() {
        // Closes a showing QR popup before the activity is destroyed, which also runs its dismiss
        // listener.
        if (weixinQrPopup != null && weixinQrPopup.popupWindow.isShowing()) {
            weixinQrPopup.popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus reports. The WeChat button fires both a CpEvent and ApiStats, while
        // the cash button reports only to ApiStats.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.pay_activity_pay_weixin:
                    trackEvent("active_viptv_order_pay_wechat");
                    ApiStats.reportEventWithValue(PayActivity.this, "查看待支付页面", "微信支付");
                    break;
                case R.id.pay_activity_pay_at_home_money:
                    ApiStats.reportEventWithValue(PayActivity.this, "查看待支付页面", "货到付款");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_activity_pay_weixin:
                if (weixinQrPopup == null) {
                    weixinQrPopup = new PayActivity.WeixinQrPopup(this);
                }
                // show does nothing if the popup is already visible, so repeated clicks do not
                // create a new sync or QR.
                weixinQrPopup.show(getWindow().getDecorView());
                break;
            case R.id.pay_activity_pay_at_home_money:
                trackEvent("active_viptv_order_pay_cash");
                // Cash on delivery needs a confirmation; ConfirmDialogCallback handles the answer.
                DialogHelper.showConfirmDialog(PayActivity.this, "货到付款", "你选择的是商品货到付款，请提前准备好现金。", "确认", "取消", true,
                        new ConfirmDialogCallback(this));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only when the screen was opened from order creation, and a confirm
        // dialog appears instead. Otherwise Back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromOrderCreate) {
            confirmAbandonPay();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void trackEvent(String eventName) {
        // Builds a one-field JSON payload of the form {"order_id":"<orderId>"}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"order_id\":\"");
        sb.append(orderInfo.orderId).append("\"");
        sb.append("}");
        CpEvent.trig(eventName, sb.toString());
    }

    /**
     * An inner class, so it can read orderInfo and originId and call finishPayment on the
     * enclosing activity.
     */
    public class WeixinQrPopup implements SyncController.SyncResultCallback {

        private Context context;

        private PopupWindow popupWindow;

        private TextView titleText;

        private ImageView qrImage;

        private LinearLayout scanLayout;

        /**
         * A new controller is created on each show; before the first show it is null, so
         * fetchToken returns "" and onResult ignores results.
         */
        SyncController payService;

        public WeixinQrPopup(Context context) {
            this.context = context;
            initView();
        }

        private void initView() {
            View popView = LayoutInflater.from(context).inflate(R.layout.pay_qr_view_layout, null, false);
            titleText = (TextView) popView.findViewById(R.id.title);
            qrImage = (ImageView) popView.findViewById(R.id.img_qr);
            scanLayout = (LinearLayout) popView.findViewById(R.id.have_scan_layout);

            // 设置文字
            titleText.setText(Html.fromHtml("请使用<font color='#00c500'>微信</font> “扫一扫” 进行支付"));

            // The popup is full screen and focusable, so it takes key input while it is shown.
            popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopWindowCenterAnim);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }

        public void show(View root) {
            // A second show while visible is ignored, so the running pay sync is not replaced.
            if (popupWindow.isShowing()) {
                return;
            }

            // The controller must exist before loadQrCode runs, because fetchToken starts the pull
            // on it and returns its key.
            payService = new SyncController();
            loadQrCode(qrImage);
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        }

        @Override
        public void onResult(SyncController.ResponseType type, Object tag) {
            if (payService == null)
                return;

            switch (type) {
                case RESPONSE_WEIXIN_SCAN:
                    titleText.setVisibility(View.GONE);
                    scanLayout.setVisibility(View.VISIBLE);
                    // Unlike the address scan event, this one sends the real originId.
                    CpEvent.trig("active_viptv_pay_scan", "{" + "\"origin_id\":\"" + originId + "\"" + "}");
                    break;
                case REPONSE_PAY_SUCCESS:
                    PayResponse payResponse = (PayResponse) tag;
                    // Pay type "1" finishes without a refresh, and any other non-empty value
                    // finishes with one. A null response or empty type is ignored.
                    if (null != payResponse && !StringUtils.isEmpty(payResponse.paytype)) {
                        if (payResponse.paytype.equals("1")) {
                            finishPayment(false);
                        } else {
                            finishPayment(true);
                        }
                    }
                    break;
            }
        }

        /**
         * Returns an empty key when no controller exists. Otherwise it starts a PULL_PAY pull with
         * this popup as callback and returns the sync key.
         */
        private String fetchToken() {
            if (payService == null) {
                return "";
            }

            payService.start(SyncController.PullType.PULL_PAY, this);
            return payService.getSyncKey();
        }

        public void loadQrCode(ImageView imgQR) {
            Bitmap logoDefault = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_logo);
            // Fills the URL template: {K} with the sync key, {T} with the current time in
            // milliseconds, {CPSCH} with the channel name, {ORDERSN} with the order number and
            // {WAREHOUSE} with the app's warehouse value.
            String changeUrl = Domains.USER_ORDER_PAY_JUMP.replace("{K}", fetchToken()).replace("{T}", "" + new Date
                    ().getTime()).replace("{CPSCH}", AppConfig.getChannelName()).replace("{ORDERSN}", orderInfo.orderSn)
                    .replace("{WAREHOUSE}", AppInstance.warehouse);
            try {
                imgQR.setImageBitmap(QrCodeUtils.createQrCode(changeUrl, logoDefault));
            } catch (WriterException e) {
                Logger.info(e.getMessage());
            }
        }
    }

    void confirmAbandonPay() {
        // The warning mentions the 30-minute limit; ExitDialogCallback handles whether the user
        // abandons or continues.
        DialogHelper.showConfirmDialog(PayActivity.this, "确认放弃支付吗？", "您的订单需在30分钟内完成支付，否则会自动取消订单，你确认放弃支付吗？", "放弃", "继续支付", true,
                new ExitDialogCallback(this));
    }

    void submitCashPayment() {
        trackEvent("active_viptv_order_pay_cash_confirm");

        // Proceeds only if the offered pay types include "8"; otherwise it returns silently and
        // sends no request.
        final PayTypeInfo payTypeInfo = findPayMethod("8");

        if (payTypeInfo == null) {
            return;
        }

        final String payName = payTypeInfo.payName;
        LoadingDialogHelper.show2(PayActivity.this);
        // Sends the chosen payId and payType for orderSn; UpdatePayTypeCallback receives the
        // result.
        DataService.updatePayType(this, orderInfo.orderSn, payTypeInfo.payId, payTypeInfo.payType, new UpdatePayTypeCallback(this));
    }

    private PayTypeInfo findPayMethod(String payType) {
        // The first entry whose payType matches wins, and null is returned when none match.
        for (PayTypeInfo payTypeInfo : payTypes) {
            if (payType.equals(payTypeInfo.payType)) {
                return payTypeInfo;
            }
        }
        return null;
    }

    public void finishPayment(boolean needRefresh) {
        // Position -1 opens the success screen and always posts the update event. Any other
        // position finishes and posts only when needRefresh is true; for example, position 3 with
        // paytype "1" finishes without an event.
        if (position == -1) {
            PaySuccessActivity.start(this, orderInfo, needRefresh, 1);
            EventBus.getDefault().post(new Event.OrderInfoUpdateChange(orderInfo.orderSn, position));
        } else {
            finish();
            if (needRefresh) {
                EventBus.getDefault().post(new Event.OrderInfoUpdateChange(orderInfo.orderSn, position));
            }
        }
    }
}
