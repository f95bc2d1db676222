/*
 * Single-method callback that receives a key code with its KeyEvent and returns a boolean.
 */
package com.synerel.vstv.ui.adapter;

import android.view.KeyEvent;

public interface KeyHandler {
    public boolean onKey(int keyCode, KeyEvent event);
}
