package com.synerel.vstv.ui.pay;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.shoppingcart.CartFlow;
import com.synerel.vstv.ui.user.UserOrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order creation (OrderCreateActivity) from the cart's pay, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest {
    private CartFlow flow;

    @After
    public void close() {
        if (flow != null) {
            flow.close();
        }
    }

    /** The cart's pay, then the order screen once it has loaded its amount. */
    static OrderCreateActivity orderScreen(CartFlow flow) {
        flow.openCart();
        return payFromCart(flow);
    }

    /** Pay pressed on the open cart (where pay has focus): the order screen once it has its amount. */
    static OrderCreateActivity payFromCart(CartFlow flow) {
        flow.driver.keys("DPAD_CENTER");
        OrderCreateActivity order = flow.driver.waitFor(OrderCreateActivity.class, 5000);
        flow.until(() -> !flow.text(R.id.order_create_total_order_price_content).isEmpty(), 5000);
        return order;
    }

    @Test
    public void orderScreenTakesAnAddressFromThePhoneShowsTheAmountAndCommitsToPay() throws Exception {
        flow = new CartFlow().signedIn().add(20011, 1).add(20091, 2);
        OrderCreateActivity order = orderScreen(flow);
        assertEquals("437", flow.text(R.id.order_create_product_total_price));
        View commit = order.findViewById(R.id.order_create_commit_B);
        assertTrue(!commit.isFocusable());

        // No address yet: the phone adds one through the QR code's page.
        String url = flow.qrText(R.id.img_for_add_address_qr);
        assertTrue(url, url.startsWith(CartFlow.server("/m/address?k=")));
        CartFlow.open(url);
        flow.until(() -> flow.driver.find(R.id.address_item_name) != null && commit.isFocused(), 5000);
        assertNull(flow.driver.find(R.id.img_for_add_address_qr));
        assertEquals("测试用户", flow.text(R.id.address_item_name));
        assertEquals("管理收货地址", flow.text(R.id.txt_manager_address));
        assertEquals("￥0", flow.text(R.id.order_create_freight_content));
        assertEquals("437", flow.text(R.id.order_create_total_order_price_content));

        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(PayActivity.class, 5000);
        flow.until(() -> flow.driver.find(R.id.pay_activity_buttons_parent) != null, 5000);
        assertEquals("￥437", flow.text(R.id.pay_activity_price));
    }

    @Test
    public void commitWithGoodsOfTwoSuppliersMakesTwoOrdersAndOpensTheOrderList() throws Exception {
        flow = new CartFlow().signedIn().withAddress().add(20011, 1).add(20251, 1);
        // The cart groups its lines by supplier.
        flow.openCart();
        assertEquals(Arrays.asList("示例自营", "海外直邮"), flow.texts(R.id.supplier_title));
        assertEquals(Arrays.asList("再购229元 即可免运费", "运费按重量及送达地区收取"), flow.texts(R.id.supplier_title_tip));
        OrderCreateActivity order = payFromCart(flow);
        // Each supplier charges its own shipping: 10 below the own supplier's 288, 15 from abroad.
        assertEquals("958", flow.text(R.id.order_create_product_total_price));
        assertEquals("￥25", flow.text(R.id.order_create_freight_content));
        assertEquals("983", flow.text(R.id.order_create_total_order_price_content));

        // Clicked, and the looper run by hand: the order list itself is another screen's business.
        order.findViewById(R.id.order_create_commit_B).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!order.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(order.isFinishing());
        Intent next = shadowOf(order).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserOrderListActivity.class.getName(), next.getComponent().getClassName());
        // The cart became the orders.
        assertEquals("", flow.call(cb -> DataService.getShoppingCartInfo(order, cb)));
    }

    @Test
    public void theAddressChosenInTheListIsTheOneTheOrderGoesTo() throws Exception {
        // Each address is saved as the default: the last one is the default.
        flow = new CartFlow().signedIn().withAddress("世纪大道1号").withAddress("南京东路2号").add(20011, 1);
        OrderCreateActivity order = orderScreen(flow);
        View commit = order.findViewById(R.id.order_create_commit_B);
        flow.until(commit::isFocused, 5000);
        // The default address comes first and is the chosen one.
        assertEquals(Arrays.asList("上海市上海市浦东新区南京东路2号", "上海市上海市浦东新区世纪大道1号"),
                flow.texts(R.id.address_item_title));
        // Up to the first address, right to the second, chosen; the amount is asked again and commit
        // takes focus back.
        flow.driver.keys("DPAD_UP,DPAD_RIGHT,DPAD_CENTER");
        flow.until(commit::isFocused, 5000);
        flow.driver.keys("DPAD_CENTER");
        PayActivity pay = flow.driver.waitFor(PayActivity.class, 5000);
        String orderSn = ((OrderInfo) pay.getIntent().getSerializableExtra("OrderInfo")).orderSn;
        OrderInfo[] made = (OrderInfo[]) flow.call(cb -> DataService.getOrderDetail(pay, orderSn, cb));
        assertEquals("世纪大道1号", made[0].userAddress.address);
    }
}
