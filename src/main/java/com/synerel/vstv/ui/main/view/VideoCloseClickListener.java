/*
 * Leaves the error state: it clears the selected index's load mark, hides the error panel, makes
 * the left panel a single focus target again and replays the selected video.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;
import android.view.ViewGroup;

class VideoCloseClickListener implements View.OnClickListener {
    final FeaturedVideoAdModeLayout layout;

    VideoCloseClickListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.markUnloaded(layout.selectedIndex);
        layout.retryButton.clearFocus();
        layout.errorLayout.setVisibility(View.GONE);
        layout.leftLayout.setFocusable(true);
        layout.leftLayout.setClickable(true);
        // Blocking descendants reverses the FOCUS_AFTER_DESCENDANTS set by the error handlers, so
        // the panel takes focus itself and not the retry button.
        layout.leftLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.leftLayout.requestFocus();
        layout.playVideoAt(layout.selectedIndex);
    }
}
