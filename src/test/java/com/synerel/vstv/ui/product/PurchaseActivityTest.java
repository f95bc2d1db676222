/*
 * Tests PurchaseActivity as reached from the detail page of product 2001, and the conversion of a
 * category product's detail. purchaseOfATShirt opens the detail from home with a signed-out user
 * and an empty cart, then presses into the purchase page. The signed-in flow scans the login QR
 * code and opens it through ProductScreens.open, which pumps the app while the request runs, and
 * reads the cart back from the server. The phone-order flow scans the purchase QR code and waits
 * for the order detail.
 */
package com.synerel.vstv.ui.product;

import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.model.BaseProductDetail;
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.ui.shoppingcart.ShoppingCartActivity;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.synerel.vstv.ui.product.ProductScreens.SERVER;
import static com.synerel.vstv.ui.product.ProductScreens.open;
import static com.synerel.vstv.ui.product.ProductScreens.scan;
import static com.synerel.vstv.ui.product.ProductScreens.startAtHome;
import static com.synerel.vstv.ui.product.ProductScreens.text;
import static com.synerel.vstv.ui.product.ProductScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase page over a product detail: sizes, amount, add to cart, login first. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /** Opens the detail of 纯棉圆领短袖T恤 (sizes S M L, XL sold out) from home and buys from its image. */
    private static Driver purchaseOfATShirt() {
        Driver d = startAtHome();
        // Opens product 2001 with plate 302 as the app does, through ProductNavigator.
        ProductNavigator.openProductDetail(d.front(), "2001", true, 302, false);
        d.waitFor(NormalProductDetailActivity.class, 10000);
        // The buy button's text shows that the detail has loaded.
        until(d, "the buy button", 10000, () -> "立即抢购".equals(text(d, R.id.btn_instantly_have)));
        // Starting from an empty cart lets the later count of 2 be credited to this test's add.
        until(d, "an empty cart", 5000, () -> "0".equals(text(d, R.id.txt_shopping_cart_count)));
        d.keys("DPAD_CENTER,DPAD_CENTER"); // OK on the image opens the image viewer, OK there buys
        d.waitFor(PurchaseActivity.class, 10000);
        // find returning non-null means the button is shown.
        until(d, "the add-to-cart button", 10000, () -> d.find(R.id.add_to_shopping_cart) != null);
        return d;
    }

    @Test
    public void addingSignedOutShowsTheQrLoginAndOnceSignedInOnThePhoneAddsTheChosenSizeAndAmount() throws Exception {
        Driver d = purchaseOfATShirt();
        assertEquals("纯棉圆领短袖T恤", text(d, R.id.txt_product_name));
        assertEquals("59", text(d, R.id.txt_product_price));
        // XL is still listed although sold out.
        assertTrue(d.texts().containsAll(java.util.Arrays.asList("S", "M", "L", "XL")));

        // size M, amount 2, add to cart
        d.keys("DPAD_UP,DPAD_UP,DPAD_RIGHT,DPAD_CENTER,DPAD_DOWN,DPAD_RIGHT");
        // content_txt holds the chosen amount, raised from 1 to 2 by the right key.
        assertEquals("2", text(d, R.id.content_txt));
        // Down to the add button and centre. Because no one is signed in, the login dialog appears
        // instead of an add.
        d.keys("DPAD_DOWN,DPAD_CENTER");
        until(d, "the QR login", 10000, () -> "微信扫码登录".equals(text(d, R.id.tv_dialog_layout_title)));
        String login = scan((ImageView) d.find(R.id.content_qr_img));
        // The QR code must point at this server's login page with a key.
        assertTrue(login, login.startsWith(SERVER + "/m/login?k="));

        // open() runs on another thread while the driver pumps, so the app can notice the sign-in
        // and finish the add.
        assertTrue(open(d, login).startsWith("200"));
        until(d, "the added popup", 15000, () -> d.find(R.id.btn_go_to_cart) != null);
        String cart = open(d, SERVER + "/api/cart/info?userToken=" + AppConfig.userToken);
        // The cart is read with the token the app now holds: size M with amount 2, and no S.
        assertTrue(cart, cart.contains("\"sizeName\":\"M\",\"num\":\"2\""));
        assertTrue(cart, !cart.contains("\"sizeName\":\"S\""));

        d.keys("DPAD_CENTER"); // go to the cart
        d.waitFor(ShoppingCartActivity.class, 10000);

        d.keys("BACK,BACK,BACK"); // the cart, the purchase page, the image viewer
        d.waitFor(NormalProductDetailActivity.class, 5000);
        // Back on the detail page, the cart count shows the 2 items added.
        until(d, "the cart count", 5000, () -> "2".equals(text(d, R.id.txt_shopping_cart_count)));
    }

    @Test
    public void orderingByPhoneShowsThePurchaseQrAndFollowsTheOrderMadeOnThePhone() throws Exception {
        Driver d = purchaseOfATShirt();
        // willNotDraw being false means the blurred background view draws.
        assertFalse("the blurred background draws", d.find(R.id.empty_container).willNotDraw());
        d.keys("DPAD_RIGHT,DPAD_CENTER"); // 手机扫码下单
        until(d, "the purchase QR", 10000, () -> d.find(R.id.img_qr) != null);
        String buy = scan((ImageView) d.find(R.id.img_qr));
        // The URL carries the size count 1, src=TV and the warehouse VIP_SH stored by startAtHome.
        assertTrue(buy, buy.startsWith(SERVER + "/m/buy?sid=") && buy.contains("&sizeNum=1&src=TV&wh=VIP_SH"));

        // Opening the URL on the phone places the order.
        assertTrue(open(d, buy).contains("订单已提交"));
        // The app follows the order placed on the phone by opening its detail.
        d.waitFor(UserOrderDetailActivity.class, 15000);
    }

    @Test
    public void aCategoryProductsDetailConvertsForThePurchasePageAsANormalOne() {
        CategoryProductDetail.SaleProperties sale = new CategoryProductDetail.SaleProperties();
        sale.mid = "2001";
        sale.vipshop_price = "59";
        CategoryProductDetail detail = new CategoryProductDetail();
        detail.sale_props = new CategoryProductDetail.SaleProperties[] {sale};
        detail.product_name = "纯棉圆领短袖T恤";
        detail.QRUrl = SERVER + "/m/buy?sid=2001";
        // The first sale property's mid and vipshop_price become the goods id and price, and QRUrl
        // carries over as it is.
        BaseProductDetail base = BaseProductDetail.getProductDetail(detail);
        assertEquals("2001", base.sGoodsId);
        assertEquals("59", base.sProductPrice);
        assertEquals(detail.QRUrl, base.sQRUrl);
        // The converted detail keeps a flag saying it came from a category product.
        assertTrue(base.bIsCategoryProduct);
    }
}
