/*
 * Base screen that sends the user to LoadingActivity when AppInstance.ensureMainHandler fails, and
 * otherwise registers itself with the shared activity manager until it is destroyed. It also
 * offers a double-click check timed by server time.
 */
package com.synerel.vstv.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.utils.TimeUtils;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends FragmentActivity {

    public Context activityContext;

    private long lastClickTime;

    public Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        activityContext = this;
        // Subclasses still run the rest of their own onCreate after this returns, even when this
        // branch has finished the activity.
        if (!AppInstance.ensureMainHandler()) {
            startActivity(new Intent(this, LoadingActivity.class));
            BaseActivity.this.finish();
        } else {
            AppInstance.activityManager.addActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.xiaomi.mistatistic.sdk.c.a(this, getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.xiaomi.mistatistic.sdk.c.a();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppInstance.activityManager.removeActivity(this);
    }


    /**
     * Returns true for a call less than 300 ms after the last accepted one, without moving that
     * mark. For example, with the last click at 1000, a call at 1250 gives true, and a call at
     * 1310 gives false and stores 1310.
     */
    protected boolean isDoubleClick() {
        long current = TimeUtils.getServerTimeMillis();
        if (current - lastClickTime < 300) {
            return true;
        }
        lastClickTime = current;
        return false;
    }
}
