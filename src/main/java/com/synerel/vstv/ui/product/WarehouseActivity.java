/*
 * Lets the user pick one of five warehouse codes or open the proxy settings page. A warehouse
 * button stores its code in AppInstance.warehouse, which CategoryProductDetailActivity writes into
 * the buy URL's {WH} placeholder. It then toasts the code, finishes, clears every cached API
 * response and reports the choice. The proxy button opens SetProxyActivity and finishes, returning
 * before the cache clearing and the report.
 */
package com.synerel.vstv.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.ReportUtils;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.common.SetProxyActivity;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.CacheManager;

public class WarehouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts the page without extras; all state comes from the buttons.
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, WarehouseActivity.class);
        activity.startActivity(intent);
    }

    Button vipNhButton;
    Button vipShButton;
    Button vipCdButton;
    Button vipBjButton;
    Button vipHzButton;
    Button setProxyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_layout);
        vipBjButton = (Button) findViewById(R.id.btn_vip_bj);
        vipNhButton = (Button) findViewById(R.id.btn_vip_nh);
        vipShButton = (Button) findViewById(R.id.btn_vip_sh);
        vipCdButton = (Button) findViewById(R.id.btn_vip_cd);
        vipHzButton = (Button) findViewById(R.id.btn_vip_hz);
        setProxyButton = (Button) findViewById(R.id.btn_set_proxy);

        vipBjButton.setOnClickListener(this);
        vipNhButton.setOnClickListener(this);
        vipShButton.setOnClickListener(this);
        vipCdButton.setOnClickListener(this);
        vipHzButton.setOnClickListener(this);
        setProxyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the fields set in onCreate. finish only
        // schedules closing, so the cache clearing and report below still run after a warehouse
        // choice.
        if (v == vipBjButton) {
            AppInstance.warehouse = "VIP_BJ";
            ToastUtils.show("VIP_BJ");
            finish();
        } else if (v == vipCdButton) {
            AppInstance.warehouse = "VIP_CD";
            ToastUtils.show("VIP_CD");
            finish();
        } else if (v == vipHzButton) {
            AppInstance.warehouse = "VIP_HZ";
            ToastUtils.show("VIP_HZ");
            finish();
        } else if (v == vipShButton) {
            AppInstance.warehouse = "VIP_SH";
            ToastUtils.show("VIP_SH");
            finish();
        } else if (v == vipNhButton) {
            AppInstance.warehouse = "VIP_NH";
            ToastUtils.show("VIP_NH");
            finish();
        } else if (v == setProxyButton) {
            startActivity(new Intent(this, SetProxyActivity.class));
            finish();
            return;
        }
        // Runs after any warehouse button and reports the newly stored code, e.g. VIP_SH after
        // tapping that button.
        CacheManager.getInstance(AppInstance.appContext).clearAll();
        Logger.info("clean all cache API");

        ReportUtils.report(this, "warehouse", AppInstance.warehouse);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
