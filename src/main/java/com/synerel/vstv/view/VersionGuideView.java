package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Overlay that shows what a new version brings, over the start-up screen. While it shows it takes
 * every key: centre, enter or back closes it.
 */
public class VersionGuideView extends FrameLayout {

    public VersionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getVisibility() != VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(GONE);
        }
        return true;
    }
}
