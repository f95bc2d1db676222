/*
 * Shows a web page in a JavaScript-enabled WebView and can open an exit screen on leaving. launch
 * puts the URL and exit class into the extras "weburl" and "exitactivity", and onCreate reads them
 * back. The Back key, or a URL that is not HTTP(S), finishes the screen after starting that exit
 * screen.
 */
package com.synerel.vstv.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;

public class WebViewActivity extends BaseActivity {

    private WebView webView;

    private String url;

    /**
     * Screen started when this one is left by Back or by a URL that is not HTTP(S); when it is
     * null, no screen is started.
     */
    private Class exitActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);


        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extra = getIntent().getExtras();
        if (extra.containsKey("weburl")) {
            url = extra.getString("weburl");
        }
        if (extra.containsKey("exitactivity")) {
            exitActivity = (Class) extra.getSerializable("exitactivity");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
                // The client is set after the first loadUrl call; links clicked later stay in this
                // WebView.
                webView.setWebViewClient(new LoadUrlWebViewClient(this));
            } else {
                if (exitActivity != null) {
                    startActivity(new Intent(WebViewActivity.this, exitActivity));
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(int origin, Context context, String title, String url, Class exitActivity) {
        TrackingHelper.enterPageWithOriginAndProperty("page_viptv_h5", origin,
                JsonBuilder.create().addString("page_title", title).toJsonString());
        Intent intent;
        // An empty or zero URL never opens this screen. The exit activity starts directly, after
        // the page entry has already been tracked.
        if (StringUtils.isEmptyOrZero(url)) {
            intent = new Intent(context, exitActivity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("weburl", url);
            if (exitActivity != null) {
                bundle.putSerializable("exitactivity", exitActivity);
            }
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen instead of stepping back through the WebView history,
        // opening the exit screen first when one was given.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitActivity != null) {
                startActivity(new Intent(WebViewActivity.this, exitActivity));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
