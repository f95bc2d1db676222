package com.synerel.vstv.ui.pay;

import android.view.View;
import android.widget.PopupWindow;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.shoppingcart.CartFlow;
import com.synerel.vstv.ui.shoppingcart.ShoppingCartActivity;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order made from the cart (PayActivity, PaySuccessActivity), against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    private CartFlow flow;

    @After
    public void close() {
        if (flow != null) {
            flow.close();
        }
    }

    /** A T-shirt (59, plus 10 shipping) ordered from the cart to a saved address: the pay screen. */
    private PayActivity payScreen() throws Exception {
        flow = new CartFlow().signedIn().withAddress().add(20011, 1);
        CheckoutTest.orderScreen(flow);
        flow.until(() -> flow.driver.front().findViewById(R.id.order_create_commit_B).isFocused(), 5000);
        flow.driver.keys("DPAD_CENTER");
        PayActivity pay = flow.driver.waitFor(PayActivity.class, 5000);
        flow.until(() -> pay.findViewById(R.id.pay_activity_pay_weixin).isFocused(), 5000);
        return pay;
    }

    private OrderInfo order(String orderSn) {
        OrderInfo[] found = (OrderInfo[]) flow.call(cb -> DataService.getOrderDetail(flow.driver.front(), orderSn, cb));
        return found[0];
    }

    @Test
    public void cashOnDeliveryReachesTheSuccessScreenWhoseGoHomeOpensHome() throws Exception {
        PayActivity pay = payScreen();
        String orderSn = ((OrderInfo) pay.getIntent().getSerializableExtra("OrderInfo")).orderSn;
        assertEquals("￥69", flow.text(R.id.pay_activity_price));
        assertEquals(Arrays.asList("微信支付", "货到付款"), Arrays.asList(flow.text(R.id.pay_activity_pay_weixin),
                flow.text(R.id.pay_activity_pay_at_home_money)));

        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertEquals("你选择的是商品货到付款，请提前准备好现金。", flow.text(R.id.tvdialog_content_text));
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(PaySuccessActivity.class, 5000);
        assertEquals("订单提交成功，请在收货时支付￥69", flow.text(R.id.pay_success_title_TV));
        OrderInfo order = order(orderSn);
        assertEquals(8, order.payType);
        assertEquals(0, order.payStatus);

        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        flow.driver.waitFor(MainActivity.class, 5000);
    }

    @Test
    public void weChatQrPayStaysUnpaidUntilTheBillingStandInPaysAndCheckOrderOpensTheOrder() throws Exception {
        PayActivity pay = payScreen();
        String orderSn = ((OrderInfo) pay.getIntent().getSerializableExtra("OrderInfo")).orderSn;
        flow.driver.keys("DPAD_CENTER");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View qrView = popup.getContentView();

        // The phone scans the QR code: the billing stand-in's page answers unpaid.
        String url = CartFlow.qrText(qrView.findViewById(R.id.img_qr));
        assertTrue(url, url.startsWith(CartFlow.server("/m/pay?")));
        assertTrue(url, url.contains(orderSn));
        CartFlow.open(url);
        flow.until(() -> qrView.findViewById(R.id.have_scan_layout).isShown(), 5000);
        flow.driver.pump(1000);
        assertEquals(pay, flow.driver.front());
        assertEquals(0, order(orderSn).payStatus);

        // Only the test's own call of the billing stand-in pays; the TV's poll hears of it.
        CartFlow.open(CartFlow.server("/stub/pay?order_sn=" + orderSn));
        flow.driver.waitFor(PaySuccessActivity.class, 15000);
        assertEquals("订单已支付成功", flow.text(R.id.pay_success_title_TV));
        assertEquals(1, order(orderSn).payStatus);

        flow.driver.keys("DPAD_CENTER");
        UserOrderDetailActivity detail = flow.driver.waitFor(UserOrderDetailActivity.class, 5000);
        assertEquals(orderSn, ((OrderInfo) detail.getIntent().getSerializableExtra("OrderInfo")).orderSn);
    }

    @Test
    public void backOnThePayScreenFromOrderCreationAsksBeforeAbandoning() throws Exception {
        PayActivity pay = payScreen();
        flow.driver.keys("BACK");
        assertEquals("确认放弃支付吗？", flow.text(R.id.tv_dialog_layout_title));
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertFalse(pay.isFinishing());
        assertEquals(pay, flow.driver.front());

        flow.driver.keys("BACK,DPAD_CENTER");
        assertTrue(pay.isFinishing());
        // The order screen closed itself on commit: the cart, now empty, is in front again.
        ShoppingCartActivity cart = flow.driver.waitFor(ShoppingCartActivity.class, 5000);
        flow.until(() -> cart.findViewById(R.id.empty_container).isShown(), 5000);
    }
}
