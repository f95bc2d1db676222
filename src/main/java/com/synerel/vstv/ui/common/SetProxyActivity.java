/*
 * Screen for entering a proxy host. It shows the stored PROXY_IP, and its save and clean buttons
 * go through SaveProxyClickListener and CleanProxyClickListener to ProxySettings. Saving uses the
 * fixed port in proxyPort because the port field is hidden.
 */
package com.synerel.vstv.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.shop.ProxySettings;
import com.synerel.vstv.utils.ACache;
import com.synerel.vstv.utils.Logger;

public class SetProxyActivity extends Activity {

    EditText ipInput, portInput;
    View saveButton, cleanButton;
    /**
     * Port used by every save; the hidden port input is never read.
     */
    int proxyPort = 8888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_proxy_activity);

        ipInput = (EditText) findViewById(R.id.set_proxy_ip);
        portInput = (EditText) findViewById(R.id.set_proxy_port);
        portInput.setVisibility(View.GONE);
        ipInput.setText(Prefs.getString(this, "PROXY_IP"));
        saveButton = findViewById(R.id.set_proxy_save);
        cleanButton = findViewById(R.id.clean_proxy);
        saveButton.setOnClickListener(new SaveProxyClickListener(this));
        cleanButton.setOnClickListener(new CleanProxyClickListener(this));

    }

    /**
     * Starts this screen from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetProxyActivity.class);
        context.startActivity(intent);
    }


    /**
     * The toast only reports whether ProxySettings.isValidProxy accepts the pair. The trimmed host
     * and port are saved either way, then the whole ACache store is cleared and the screen closes.
     */
    void saveProxy() {
        String ip = ipInput.getText().toString().trim();
        int port = proxyPort;
        if (!ProxySettings.isValidProxy(ip, port)) {
            ToastUtils.showLong("clean proxy setting");
        } else {
            ToastUtils.show("set proxy setting = " + ip + " : " + port);
        }
        ProxySettings.saveProxy(this, ip, port);
        ACache.getInstance(AppInstance.appContext).clear();
        Logger.warn("clean all cache API");

        finish();
    }

}
