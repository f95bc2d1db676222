package com.synerel.vstv.ui.shoppingcart;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.pay.OrderCreateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shopping cart (ShoppingCartActivity and its presenter, adapters and countdown) against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingCartTest {
    private CartFlow flow;

    @After
    public void close() {
        if (flow != null) {
            flow.close();
        }
    }

    @Test
    public void cartShowsBothLinesRaisesACountDeletesALineAfterConfirmingAndPays() throws Exception {
        flow = new CartFlow().signedIn().add(20011, 1).add(20091, 2);
        flow.openCart();
        assertEquals(Arrays.asList("纯棉圆领短袖T恤", "男士商务长袖衬衫"), flow.texts(R.id.product_name));
        assertEquals(Arrays.asList("1", "2"), flow.texts(R.id.product_amount));
        assertEquals("437", flow.text(R.id.txt_total_price));
        assertEquals("（3）", flow.text(R.id.product_amounts));
        assertEquals("本组商品已免运费", flow.text(R.id.supplier_title_tip));

        // From pay down to the shirt's +, pressed once.
        flow.driver.keys("DPAD_DOWN,DPAD_CENTER");
        flow.until(() -> "626".equals(flow.text(R.id.txt_total_price)), 5000);
        assertEquals(Arrays.asList("1", "3"), flow.texts(R.id.product_amount));
        assertEquals("（4）", flow.text(R.id.product_amounts));

        // Over to the T-shirt's line, down to its delete, and confirm.
        flow.driver.keys("DPAD_DOWN,DPAD_LEFT,DPAD_LEFT,DPAD_DOWN,DPAD_CENTER");
        assertEquals("确定要从购物车删除该商品吗？", flow.text(R.id.tvdialog_content_text));
        flow.driver.keys("DPAD_CENTER");
        flow.until(() -> "567".equals(flow.text(R.id.txt_total_price)), 5000);
        assertEquals(Collections.singletonList("男士商务长袖衬衫"), flow.texts(R.id.product_name));
        ShoppingCartInfo left = (ShoppingCartInfo) flow.call(cb -> DataService.getShoppingCartInfo(flow.driver.front(), cb));
        assertEquals("3", left.cartInfo.skuCount);

        // Focus went back to pay with the deleted line.
        assertTrue(flow.driver.find(R.id.btn_pay).isFocused());
        flow.driver.keys("DPAD_CENTER");
        assertNotNull(flow.driver.waitFor(OrderCreateActivity.class, 5000));
    }

    @Test
    public void deletingTheLastLineShowsTheEmptyCartWhosePanicBuyGoesHome() throws Exception {
        flow = new CartFlow().signedIn().add(20011, 1);
        ShoppingCartActivity cart = flow.openCart();
        // Down past the free-shipping tip to the line, then its delete.
        flow.driver.keys("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER,DPAD_CENTER");
        flow.until(() -> cart.findViewById(R.id.empty_container).isShown(), 5000);
        assertFalse(cart.findViewById(R.id.recycler_view).isShown());
        assertFalse(cart.findViewById(R.id.btn_pay).isShown());
        assertTrue(cart.findViewById(R.id.btn_panic_buy).isFocused());

        flow.driver.keys("DPAD_CENTER");
        assertNotNull(flow.driver.waitFor(MainActivity.class, 5000));
    }

    @Test
    public void anExpiredCountdownEmptiesTheCartScreen() throws Exception {
        flow = new CartFlow().signedIn().add(20011, 1);
        ShoppingCartActivity cart = flow.openCart();
        assertTrue(flow.text(R.id.txt_count_down), flow.text(R.id.txt_count_down).matches("(19|20)分 \\d\\d秒 "));

        // The TV is left for the cart's 20 minutes; the next tick finds the time up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1200));
        flow.driver.pump(1200);
        assertTrue(cart.findViewById(R.id.empty_container).isShown());
        assertFalse(cart.findViewById(R.id.txt_count_down).isShown());
    }
}
