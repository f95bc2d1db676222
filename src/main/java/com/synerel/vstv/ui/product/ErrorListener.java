package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;

/**
 * A video that cannot be played closes the page with a toast. Returning true marks the error
 * handled, so the completion listener does not restart it.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final DegreeVideoActivity activity;

    ErrorListener(DegreeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.show(R.string.can_not_play_video);
        activity.finish();
        return true;
    }
}
