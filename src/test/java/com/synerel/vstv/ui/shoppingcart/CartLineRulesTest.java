package com.synerel.vstv.ui.shoppingcart;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.product.PoolProductListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The rules of a cart line's + and − and of its supplier's free-shipping tip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartLineRulesTest {
    private CartFlow flow;

    @After
    public void close() {
        if (flow != null) {
            flow.close();
        }
    }

    private String cartCount() {
        ShoppingCartInfo info = (ShoppingCartInfo) flow.call(cb -> DataService.getShoppingCartInfo(flow.driver.front(), cb));
        return info.cartInfo.skuCount;
    }

    @Test
    public void plusStopsAtTheMostOnePersonMayBuyAndMinusAtOne() throws Exception {
        // A bag from abroad: at most 2 a person.
        flow = new CartFlow().signedIn().add(20251, 2);
        flow.openCart();
        assertEquals("1798", flow.text(R.id.txt_total_price));

        // From pay down to the line's +: at the most already, nothing is asked of the server.
        flow.driver.keys("DPAD_DOWN,DPAD_CENTER");
        assertEquals("最大购买数量为2", ShadowToast.getTextOfLatestToast());
        assertEquals("1798", flow.text(R.id.txt_total_price));
        assertEquals("2", cartCount());

        // Its −: one fewer.
        flow.driver.keys("DPAD_LEFT,DPAD_CENTER");
        flow.until(() -> "899".equals(flow.text(R.id.txt_total_price)), 5000);
        assertEquals("1", flow.text(R.id.product_amount));
        assertEquals("1", cartCount());

        // − again, at one: nothing changes.
        flow.driver.keys("DPAD_DOWN,DPAD_LEFT,DPAD_CENTER");
        assertEquals("最小购买数量为1", ShadowToast.getTextOfLatestToast());
        assertEquals("899", flow.text(R.id.txt_total_price));
        assertEquals("1", cartCount());
    }

    @Test
    public void freeShippingTipNamesTheMissingAmountAndOpensTheAddOnListForIt() throws Exception {
        flow = new CartFlow().signedIn().add(20011, 1);
        flow.openCart();
        // The own supplier ships free from 288: 59 leaves 229 to go.
        assertEquals("再购229元 即可免运费", flow.text(R.id.supplier_title_tip));
        flow.driver.keys("DPAD_DOWN,DPAD_CENTER");
        PoolProductListActivity pool = flow.driver.waitFor(PoolProductListActivity.class, 5000);
        assertEquals("229", pool.getIntent().getStringExtra("ExtraPrice"));
    }
}
