/*
 * On a player error, records the selected index through markLoaded and then tries the next video,
 * or shows the error panel on firstIndex once every video has an entry in loadStates.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

class VideoErrorListener2 implements MediaPlayer.OnErrorListener {
    final FeaturedVideoAdModeLayout layout;

    VideoErrorListener2(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        layout.videoView.reset();
        layout.markLoaded(layout.selectedIndex);
        // With 3 videos, the third recorded index brings the size to 3, so the error panel is
        // shown and no further video is tried.
        if (layout.loadStates.size() == layout.videoInfos.length) {
            layout.selectedIndex = layout.firstIndex;
            layout.videoView.reset();
            layout.showVideoInfo(layout.videoInfos[layout.selectedIndex]);
            layout.errorLayout.setVisibility(View.VISIBLE);
            // Focus moves to the retry button only if the left panel held it; in both cases the
            // panel stops being focusable and lets its children take focus.
            if (layout.leftLayout.isFocused()) {
                layout.leftLayout.setFocusable(false);
                layout.leftLayout.setClickable(false);
                layout.leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                layout.retryButton.requestFocus();
            } else {
                layout.leftLayout.setFocusable(false);
                layout.leftLayout.setClickable(false);
                layout.leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        } else {
            layout.playVideoAt(layout.nextIndex(layout.selectedIndex));
        }
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called as well.
        return true;
    }
}
