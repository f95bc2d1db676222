/*
 * Drives the user centre with remote keys through UserFlow, starting each test from a fresh home,
 * and reads the login state from the login button's label. Logging in works as a phone would:
 * showQr returns the key that the shown QR carries, and opening /m/login?k=key on the test server
 * signs that key in, which the TV picks up by polling. The tests cover the login gate on "my
 * orders", a cancelled login dialog, logout with its confirmation, and the version entry.
 */
package com.synerel.vstv.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.user.AboutUsActivity;
import com.synerel.vstv.ui.user.UserCenterActivity;
import com.synerel.vstv.ui.user.UserOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre: the QR login its entries ask for, the login state it shows, logout, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Fails with the driver's view dump when the id is not shown, so a failure shows what was on
     * screen; a view that is not a TextView fails the cast.
     */
    private static String text(UserFlow flow, int id) {
        TextView view = (TextView) flow.driver.find(id);
        assertNotNull("not shown: " + id + "\n" + flow.driver.dump(), view);
        return view.getText().toString();
    }

    @Test
    public void ordersAskForTheQrLoginAndOpenOnceThePhoneHasScannedIt() throws Exception {
        UserFlow flow = new UserFlow();
        flow.userCenter();
        // "登录" means nobody is signed in; once signed in the same button reads "退出登录".
        assertEquals("登录", text(flow, R.id.btn_toggle_login));

        // From the login button at the top right down to the first row, then left to "my orders".
        String key = flow.showQr("DPAD_DOWN,DPAD_LEFT,DPAD_LEFT,DPAD_LEFT,DPAD_CENTER");
        assertEquals("微信扫码登录", text(flow, R.id.tv_dialog_layout_title));
        assertNotNull(((ImageView) flow.driver.find(R.id.content_qr_img)).getDrawable());

        UserFlow.open(UserFlow.SERVER + "/m/login?k=" + key);
        // The TV only learns of the scan by polling, so the orders screen gets up to 15 s.
        flow.driver.waitFor(UserOrderListActivity.class, 15000);
        // Waiting for the no-order view makes sure the list request has finished before the test
        // goes back.
        flow.pumpUntil(() -> flow.driver.find(R.id.tip_no_order) != null, 5000);
        assertTrue(UserManager.getInstance().isLoggedIn());

        flow.driver.keys("BACK");
        flow.driver.waitFor(UserCenterActivity.class, 3000);
        assertEquals("退出登录", text(flow, R.id.btn_toggle_login));
        // The name is masked as its first 3 characters, four asterisks and everything from index 7
        // on, e.g. 13912345678 is shown as 139****5678; startsWith allows more text after it.
        String name = UserManager.getInstance().getUser().userName;
        // Phone-number names are shown masked.
        assertTrue(text(flow, R.id.txt_user_name),
                text(flow, R.id.txt_user_name).startsWith(name.substring(0, 3) + "****" + name.substring(7)));
    }

    @Test
    public void aCancelledLoginDialogStopsWaitingSoALaterScanSignsNobodyIn() throws Exception {
        UserFlow flow = new UserFlow();
        flow.userCenter();
        // Centre on the initial focus, the login button, opens the login dialog.
        String key = flow.showQr("DPAD_CENTER");

        flow.driver.keys("BACK");
        assertNull(flow.driver.find(R.id.content_qr_img));
        // The key is scanned only after the dialog has closed; 1500 ms of pumping gives any poll
        // left running the time to act, and the user must still be signed out.
        UserFlow.open(UserFlow.SERVER + "/m/login?k=" + key);
        flow.driver.pump(1500);

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("登录", text(flow, R.id.btn_toggle_login));
        assertTrue(flow.driver.front() instanceof UserCenterActivity);
    }

    @Test
    public void logoutAsksFirstAndThenSignsTheUserOut() throws Exception {
        UserFlow flow = new UserFlow();
        flow.signedInUserCenter();
        assertEquals("退出登录", text(flow, R.id.btn_toggle_login));

        // Focus went to "my orders" after the login; the login button is above the last column.
        flow.driver.keys("DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_UP,DPAD_CENTER");
        assertEquals("确定要退出示例商城？", text(flow, R.id.tvdialog_content_text));
        // Right then centre picks the second button of the confirmation, which cancels.
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        assertTrue("cancel keeps the user", UserManager.getInstance().isLoggedIn());

        // The first centre opens the confirmation again from the login button, and the second
        // confirms.
        flow.driver.keys("DPAD_CENTER,DPAD_CENTER");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("登录", text(flow, R.id.btn_toggle_login));
        // Once signed out, no user name view is found.
        assertNull(flow.driver.find(R.id.txt_user_name));
    }

    @Test
    public void updateEntryOpensTheAboutScreenWithTheVersion() throws Exception {
        UserFlow flow = new UserFlow();
        flow.userCenter();
        // Down twice from the login button reaches "version update" in the second row.
        flow.driver.keys("DPAD_DOWN,DPAD_DOWN");
        // Focus is checked before the press, so a changed layout fails here and not as a wrong
        // screen later.
        assertTrue(flow.driver.find(R.id.item_update).isFocused());
        flow.driver.keys("DPAD_CENTER");
        flow.driver.waitFor(AboutUsActivity.class, 3000);
        // The shown version V1.0 is the app version that UpdateTest's 1.0.0 and 1.1.0 offers are
        // compared with.
        assertEquals("当前版本\bV1.0", text(flow, R.id.current_version));
    }
}
