/*
 * Shows a stack trace text on its own screen. show builds an intent that carries the text under
 * the "exception" extra, and onCreate reads that same key back into the text view, so both sides
 * must keep the key identical.
 */
package com.synerel.vstv.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;

/**
 * 应用出错页面
 */
public class AppExceptionActivity extends Activity {
    TextView contentText;

    public static void show(Context context, String stackTrace) {
        // Nothing is started for a null context or for text that StringUtils.isEmptyOrZero
        // rejects.
        if (context != null && !StringUtils.isEmptyOrZero(stackTrace)) {
            Intent i = new Intent(context, AppExceptionActivity.class);
            // NEW_TASK allows starting from a non-activity context such as the one CrashHandler
            // holds; CLEAR_TOP removes activities above an existing instance of this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("exception", stackTrace);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_exception_activity);
        contentText = (TextView) findViewById(R.id.text_content);
        String exception = getIntent().getStringExtra("exception");
        contentText.setText(exception);
    }
}
