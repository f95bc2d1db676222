/*
 * Lists the user's addresses, either for management or, when the selectmode extra is true, to pick
 * one for an order. Loading goes through DataService with AddressListCallback behind a loading
 * dialog. The list reloads on AddressInfoUpdateChange events and on successful results for request
 * codes 102 and 103. In select mode an AddressSelected event sends the chosen info back and
 * finishes. The manage view is hidden once the list moves past its first line.
 */
package com.synerel.vstv.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.user.adapter.AddressListAdapter;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.VerticalRecyclerView;

import de.greenrobot.event.EventBus;

public class AddressListActivity extends BaseActivity implements VerticalRecyclerView.LineMoveListener {
    public static String ORDER_JUMP_KEY = "TV_ORDER_JUMP";
    public static String ADDRESS_MANAGE_KEY = "ADDRESS_MANAGE_FROM_MY_ADDRESS";

    VerticalRecyclerView recyclerView;
    AddressListAdapter addressAdapter;
    TextView titleText;
    View manageView;
    /**
     * Set from AddressInfoUpdateChange just before the reload; it defaults to 0.
     */
    int changedPosition = 0;
    boolean selectMode = false;

    boolean firstLoad = true;
    /**
     * onKeyDown compares this with 6 to decide whether the list gets key events before the
     * activity.
     */
    int itemCount = 0;
    int scrollOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);
        selectMode = getIntent().getBooleanExtra("selectmode", false);
        String curAddressId = getIntent().getStringExtra("curAddressId");
        recyclerView = (VerticalRecyclerView) findViewById(R.id.address_list_RV);
        // The adapter receives the mode and the current address id passed in the intent;
        // curAddressId is null when the extra is missing.
        addressAdapter = new AddressListAdapter(this, selectMode, curAddressId);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLineMoveListener(this);
        manageView = findViewById(R.id.address_list_manage);
        manageView.setOnClickListener(new AddressAddClickListener(this));
        titleText = (TextView) findViewById(R.id.address_list_title_TV);
        if (selectMode) {
            titleText.setText("请选择收货地址");
        }
        loadAddresses();
        EventBus.getDefault().register(this);
        if (selectMode) {
            ApiStats.reportEventWithValue(AddressListActivity.this, "查看我的地址", "电视下单");
        } else {
            ApiStats.reportEventWithValue(AddressListActivity.this, "查看我的地址", "我的账户");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                loadAddresses();
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                loadAddresses();
            } else {
                finish();
            }
        }
    }

    void loadAddresses() {
        LoadingDialogHelper.show2(this);
        DataService.getAddresss(this, new AddressListCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FocusView.findFocusView(this, R.id.main_focusView);
        if (selectMode) {
            CpPage.enter(new CpPage("page_viptv_placeorder_confirm_select_address"));
        } else{
            CpPage.enter(new CpPage("page_viptv_myaddress_list"));
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // && binds tighter than ||, so the list gets the key only when itemCount is above 6 and
        // the list exists. Otherwise, or when the list returns false, the key goes to super. For
        // example, with 7 items and an unhandled key, super.onKeyDown decides.
        return itemCount > 6 && recyclerView != null && recyclerView.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLineMove(int line, int direction) {
        if (line > 0) {
            manageView.setVisibility(View.INVISIBLE);
        } else {
            manageView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Event.AddressInfoUpdateChange event) {
        changedPosition = event.position;
        loadAddresses();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Event.AddressSelected event) {
        // The chosen info goes back under the key RESULT_SELECTED_ADDRESS_INFO with RESULT_OK
        // before the screen closes.
        Intent intent = new Intent();
        intent.putExtra("RESULT_SELECTED_ADDRESS_INFO", event.info);
        setResult(RESULT_OK, intent);
        finish();
    }
}
