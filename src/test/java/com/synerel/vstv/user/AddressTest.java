/*
 * Exercises the address screens through a UserFlow. The TV shows a QR code, and the test plays the
 * phone by opening a URL that carries the key from that code plus the fields to save; the TV
 * screen then reacts to the new address. The helpers read addresses straight from the server, and
 * read each list row's consignee and marker visibility from the RecyclerView. One test adds two
 * addresses and moves the default between them, and the other opens the list in select mode and
 * checks the result it hands back.
 */
package com.synerel.vstv.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.ui.user.AddressListActivity;
import com.synerel.vstv.ui.user.AddressModifyActivity;
import com.synerel.vstv.ui.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery addresses: added on the phone through the TV's QR code, listed, made the default, chosen. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static AddressInfo[] addresses(UserFlow flow) {
        // Blocks through flow.call until the server's address list returns; the assertions index
        // the array by position.
        return (AddressInfo[]) flow.call(cb -> DataService.getAddresss(flow.driver.front(), cb));
    }

    /** The list's rows, as consignee and whether the row shows the given view. */
    private static String rows(UserFlow flow, int marker) {
        // Only the RecyclerView's attached children are read, so a row scrolled out of view would
        // be missing from the result.
        ViewGroup list = (ViewGroup) flow.driver.find(R.id.address_list_RV);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its consignee, followed by * when the marker view is VISIBLE, so
            // INVISIBLE and GONE both count as unmarked. Two rows with only the first marked give
            // "王五* 赵六".
            sb.append(((TextView) row.findViewById(R.id.address_item_name)).getText())
                    .append(row.findViewById(marker).getVisibility() == View.VISIBLE ? "*" : "").append(' ');
        }
        // trim drops the space appended after the last row.
        return sb.toString().trim();
    }

    @Test
    public void addressesAreAddedOnThePhoneListedAndOneIsMadeTheDefault() throws Exception {
        UserFlow flow = new UserFlow();
        flow.signedInUserCenter();

        // "My addresses" is right of "my orders"; with none yet the list opens the add screen at once.
        String key = flow.showQr("DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
        flow.driver.waitFor(AddressModifyActivity.class, 5000);
        UserFlow.open(UserFlow.SERVER + "/m/address?k=" + key + "&consignee=" + java.net.URLEncoder.encode("王五", "UTF-8"));
        flow.driver.waitFor(AddressListActivity.class, 5000);
        // The heading count is polled because the list reloads only after the phone's save
        // arrives.
        flow.pumpUntil(() -> flow.driver.texts().contains("我的地址 (1)"), 5000);
        // The only address is the default one.
        assertEquals("王五*", rows(flow, R.id.shipping_address));

        // "Manage addresses" above the list adds another.
        key = flow.showQr("DPAD_UP,DPAD_CENTER");
        flow.driver.waitFor(AddressModifyActivity.class, 5000);
        UserFlow.open(UserFlow.SERVER + "/m/address?k=" + key + "&consignee=" + java.net.URLEncoder.encode("赵六", "UTF-8"));
        flow.driver.waitFor(AddressListActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.texts().contains("我的地址 (2)"), 5000);
        assertEquals("王五* 赵六", rows(flow, R.id.shipping_address));

        // The focus is back on the first address; the second is made the default.
        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        // Polls the server rather than the screen: the default flag comes back as the string
        // "true" or "false", and the first address loses it when the second gains it.
        flow.pumpUntil(() -> "true".equals(addresses(flow)[1].isDefault), 5000);
        assertEquals("false", addresses(flow)[0].isDefault);
        // The screen follows the server, so it is polled as well.
        flow.pumpUntil(() -> rows(flow, R.id.shipping_address).equals("王五 赵六*"), 5000);
        // The row that showed the "set as default" prompt now shows the default label.
        View second = ((ViewGroup) flow.driver.find(R.id.address_list_RV)).getChildAt(1);
        assertEquals("默认地址", ((TextView) second.findViewById(R.id.text_defaultaddress)).getText().toString());
    }

    @Test
    public void selectModeMarksTheCurrentAddressAndReturnsTheChosenOne() throws Exception {
        UserFlow flow = new UserFlow();
        UserCenterActivity center = flow.signedInUserCenter();
        // The signed-in user already has one address, whose row shows 张三 below.
        String first = flow.addressId();
        AddressInfo other = new AddressInfo();
        other.consignee = "钱七";
        other.mobile = "13900000001";
        other.areaId = "310115";
        other.areaName = "上海市.上海市.浦东新区";
        other.address = "张江路2号";
        other.transportDay = "WEEKENDS";
        other.isDefault = "false";
        // Saving an AddressInfo that has no addressId leaves a second entry on the server, and
        // that entry's id is read back from index 1.
        flow.call(cb -> DataService.updateAddress(center, other, cb));
        String second = addresses(flow)[1].addressId;

        // Select mode with curAddressId marks that address's row; request code 7 makes the list
        // return a result to the user centre.
        center.startActivityForResult(new Intent(center, AddressListActivity.class)
                .putExtra("selectmode", true).putExtra("curAddressId", first), 7);
        Activity list = flow.driver.waitFor(AddressListActivity.class, 5000);
        flow.pumpUntil(() -> flow.driver.find(R.id.address_item_name) != null, 5000);
        assertTrue(flow.driver.texts().contains("请选择收货地址"));
        // Here the marker is the selected indicator rather than the default label, and it follows
        // curAddressId.
        assertEquals("张三* 钱七", rows(flow, R.id.address_item_selected));

        flow.driver.keys("DPAD_RIGHT,DPAD_CENTER");
        flow.driver.waitFor(UserCenterActivity.class, 5000);
        // The finished list's shadow keeps its result code and intent, so they can still be read
        // after it has closed.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressInfo chosen = (AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("RESULT_SELECTED_ADDRESS_INFO");
        assertEquals(second, chosen.addressId);
        assertEquals("钱七", chosen.consignee);
    }
}
