/*
 * Plays a product's 360-degree video full screen. onCreate binds the views and calls loadVideo,
 * which reads the serialized CategoryProductDetail from the extras; if it is missing, a toast is
 * shown and the page finishes. Otherwise the page shows the trimmed product name and plays url_360
 * with caching enabled. D-pad center toggles pause and play, and Back closes the page. onDestroy
 * stops and releases the player, then posts VideoResumeChange(false) on the EventBus.
 */
package com.synerel.vstv.ui.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.view.FullScreenVideoView;

import de.greenrobot.event.EventBus;

public class DegreeVideoActivity extends Activity {


    private CategoryProductDetail productDetail;
    private String productName;
    String videoUrl;
    FullScreenVideoView videoView;
    private TextView productNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_degree_video);
        productNameText = (TextView) findViewById(R.id.product_name);
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        loadVideo();
    }

    public void loadVideo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(CategoryProductDetail.class.getSimpleName())) {
            productDetail = (CategoryProductDetail) extras.getSerializable(CategoryProductDetail.class.getSimpleName());
        }

        if (productDetail == null) {
            ToastUtils.show("");
            finish();
            return;
        }
        videoUrl = productDetail.url_360;
        productName = productDetail.product_name;
        if (!StringUtils.isEmpty(productName)) {
            productName = productName.trim();

            productNameText.setText(productName);
        }

        videoView.setVideoCacheEnable(true);
        videoView.setVideoPath(videoUrl);
        // Playback is started before the prepared, completion and error listeners are attached.
        videoView.start();
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back finishes the page and reports the key handled without passing it to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:

                    if (videoView.isPlaying()){
                        videoView.pause();
                    }else {
                        videoView.start();
                    }
                    break;
                default:
                    handled = super.onKeyDown(keyCode, event);
                    break;
            }
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses only when the view reports it can pause. The player is always released before the
        // event is posted.
        if (videoView.canPause()){
            videoView.pause();
        }
        videoView.release();
        EventBus.getDefault().post(new Event.VideoResumeChange(false));
    }
}
