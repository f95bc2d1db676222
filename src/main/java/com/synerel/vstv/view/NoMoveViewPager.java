/*
 * Pager whose executeKeyEvent reports every key event as unhandled without acting on it.
 * Construction is passed unchanged to SmoothViewPager.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class NoMoveViewPager extends SmoothViewPager {

    public NoMoveViewPager(Context context) {
        super(context);
    }

    public NoMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
