/*
 * Tests the signed-in user's order screens. ordersOf places orders through the flow, records their
 * order numbers newest first in flow.orderSns and opens the order list. Order state is then
 * changed on the server, either by opening its stub URLs or by calling DataService directly. Each
 * test checks that the list, the detail screen and the logistics screen show that state as the
 * keys move between them. The pay countdown is tested twice: idling the main looper must change
 * the time shown, and moving the clock past the 30-minute window must make the detail screen fetch
 * the order again.
 */
package com.synerel.vstv.user;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;
import com.synerel.vstv.ui.user.UserOrderListActivity;
import com.synerel.vstv.ui.user.UserOrderLogisticsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's orders: the list, an order's detail, cancelling it, its logistics, the pay countdown. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Fails with the view's id when the TextView is absent, rather than with a
     * NullPointerException on getText.
     */
    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertNotNull("no view " + id, view);
        return view.getText().toString();
    }

    /** Signs in, makes one order per size (oldest first) and opens the order list from the user centre. */
    private static UserFlow ordersOf(int... sizeIds) throws Exception {
        UserFlow flow = new UserFlow();
        flow.signedInUserCenter();
        for (int sizeId : sizeIds) {
            // Inserting each new order number at index 0 keeps orderSns newest first: for sizes
            // 20011 then 20031, get(0) is the 20031 order and get(1) is the 20011 order.
            flow.orderSns.add(0, flow.order(sizeId)[0].orderSn);
        }
        // After the login the focus is on "my orders".
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(UserOrderListActivity.class, 5000);
        // The list fills in only after its request returns, so the test waits for the first
        // product block.
        flow.pumpUntil(() -> flow.driver.find(R.id.product_info_container) != null, 5000);
        return flow;
    }

    private static String status(UserFlow flow, String orderSn) {
        // Reads the status name from the server itself, independent of what any screen shows.
        OrderInfo[] order = (OrderInfo[]) flow.call(cb -> DataService.getOrderDetail(flow.driver.front(), orderSn, cb));
        return order[0].statusName;
    }

    @Test
    public void listOpensAnOrdersDetailAndAShippedOrdersLogistics() throws Exception {
        UserFlow flow = ordersOf(20011, 20031);
        String older = flow.orderSns.get(1);
        String newer = flow.orderSns.get(0);
        // The stub URLs pay and ship the newer order on the server only, and the list already open
        // is not updated by them.
        UserFlow.open(UserFlow.SERVER + "/stub/pay?order_sn=" + newer);
        UserFlow.open(UserFlow.SERVER + "/stub/ship?order_sn=" + newer);
        // Going back to the user centre and pressing CENTER again reopens the list, which then
        // loads the new state.
        flow.driver.keys("BACK,DPAD_CENTER");
        flow.driver.waitFor(UserOrderListActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.find(R.id.product_info_container) != null, 5000);

        // Newest first, 1 of 2; the unpaid one counts down its pay window.
        View list = flow.driver.front().getWindow().getDecorView();
        assertEquals("2", text(list, R.id.total_amount));
        // total_amount is the number of orders, and now_select_pos counts from 1.
        assertEquals("1", text(list, R.id.now_select_pos));
        List<String> texts = flow.driver.texts();
        // The newer order's product has to appear before the older one's.
        assertTrue(texts.toString(), texts.indexOf("雪纺碎花连衣裙") < texts.indexOf("纯棉圆领短袖T恤"));
        assertTrue(texts.toString(), texts.contains("已发货"));
        assertTrue(texts.toString(), texts.contains("待支付"));
        // Only the unpaid order counts down, and a window just opened shows twenty-some minutes,
        // which the pattern 2\d accepts.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("2\\d分 \\d\\d秒 ")));

        flow.driver.keys("DPAD_CENTER");
        UserOrderDetailActivity detail = flow.driver.waitFor(UserOrderDetailActivity.class, 5000);
        View screen = detail.getWindow().getDecorView();
        assertEquals(newer, text(screen, R.id.order_detail_sn));
        assertEquals("已发货", text(screen, R.id.order_detail_status));
        assertEquals("张三  13900000000", text(screen, R.id.order_detail_consignee));
        assertEquals("￥169", text(screen, R.id.order_detail_pay_total));
        // With the order shipped, focus starts on the logistics button.
        assertNull("a shipped order is no longer cancelled or paid", flow.driver.find(R.id.btn_cancel_order));
        assertTrue(flow.driver.find(R.id.btn_to_order_logistics).isFocused());

        flow.driver.keys("DPAD_CENTER");
        UserOrderLogisticsInfoActivity track = flow.driver.waitFor(UserOrderLogisticsInfoActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.find(R.id.logistics_sn) != null, 5000);
        View logistics = track.getWindow().getDecorView();
        assertEquals("物流包裹（1）", text(logistics, R.id.track_num));
        // The expected tracking number is the order number prefixed with TV.
        assertEquals("TV" + newer, text(logistics, R.id.logistics_sn));
        texts = flow.driver.texts();
        // The newest step on top.
        assertTrue(texts.toString(), texts.indexOf("商品已出库，运单号 TV" + newer) < texts.indexOf("您的订单已提交，等待支付"));

        // The unpaid one has a pay button and a cancel button, and no logistics yet.
        flow.driver.keys("BACK,BACK,DPAD_RIGHT,DPAD_CENTER");
        flow.driver.waitFor(UserOrderDetailActivity.class, 5000);
        assertEquals(older, text(flow.driver.front().getWindow().getDecorView(), R.id.order_detail_sn));
        // On an unpaid order, focus starts on the pay button.
        assertTrue(flow.driver.find(R.id.btn_to_pay).isFocused());
        assertNotNull(flow.driver.find(R.id.btn_cancel_order));
        assertNull(flow.driver.find(R.id.btn_to_order_logistics));
    }

    @Test
    public void cancellingAnUnpaidOrderAsksFirstAndTheListShowsItCancelled() throws Exception {
        UserFlow flow = ordersOf(20011, 20031);
        String newer = flow.orderSns.get(0);
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(UserOrderDetailActivity.class, 5000);

        // RIGHT from pay reaches cancel. In the dialog, RIGHT then moves to its own cancel button,
        // which keeps the order.
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertEquals("确定要取消该订单吗？", text(flow.driver.root(), R.id.tvdialog_content_text));
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertTrue("the dialog's cancel keeps the order", flow.driver.front() instanceof UserOrderDetailActivity);
        assertEquals("待支付", status(flow, newer));

        // This time CENTER reopens the dialog and CENTER confirms, and the detail screen returns
        // to the list.
        flow.driver.keys("DPAD_CENTER,DPAD_CENTER");
        flow.driver.waitFor(UserOrderListActivity.class, 5000);
        assertEquals("订单已取消", status(flow, newer));
        flow.pumpUntil(() -> flow.driver.texts().contains("订单已取消"), 5000);
        List<String> texts = flow.driver.texts();
        // Fails if a pay button appears anywhere before the cancelled status text, which would
        // mean the newer, cancelled order at the top still offers payment.
        assertFalse(texts.toString(), texts.contains("立即支付") && texts.indexOf("立即支付") < texts.indexOf("订单已取消"));

        // The unpaid order after the cancelled one keeps counting down.
        String before = texts.stream().filter(t -> t.matches("\\d\\d分 \\d\\d秒 ")).findFirst().orElse(null);
        assertNotNull(texts.toString(), before);
        // Idling the looper for 2 seconds runs the countdown's pending ticks, so the earlier text
        // must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        flow.driver.pump(100);
        assertFalse(before + " still shown", flow.driver.texts().contains(before));
    }

    @Test
    public void anExpiredPayCountdownFetchesTheOrderAgain() throws Exception {
        UserFlow flow = ordersOf(20011);
        String sn = flow.orderSns.get(0);
        flow.driver.keys("DPAD_CENTER");
        UserOrderDetailActivity detail = flow.driver.waitFor(UserOrderDetailActivity.class, 5000);
        assertNotNull(flow.driver.find(R.id.btn_to_pay));

        // Meanwhile the server has closed the order (as it does when the window passes).
        flow.call(cb -> DataService.cancelOrder(detail, sn, 5, cb));
        assertEquals("待支付", text(detail.getWindow().getDecorView(), R.id.order_detail_status));

        // The 30 minutes of the pay window pass on the TV's clock.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        flow.pumpUntil(() -> flow.driver.find(R.id.order_detail_cancelled_status) != null, 5000);
        assertEquals("订单已取消", text(detail.getWindow().getDecorView(), R.id.order_detail_status));
        assertNull(flow.driver.find(R.id.btn_to_pay));

        // The list was told too and shows the order's new state.
        flow.driver.keys("BACK");
        flow.driver.waitFor(UserOrderListActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.texts().contains("订单已取消"), 5000);
        // The list row for the cancelled order no longer offers payment.
        assertNull(flow.driver.find(R.id.btn_instantly_pay));
    }
}
