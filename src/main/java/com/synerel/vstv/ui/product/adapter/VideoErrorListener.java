/*
 * Reports every media player error as handled, so the player skips its default error handling and
 * does not go on to call a completion listener.
 */
package com.synerel.vstv.ui.product.adapter;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final NormalRecyclerViewAdapter adapter;
    VideoErrorListener(NormalRecyclerViewAdapter adapter) {
        this.adapter =adapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
