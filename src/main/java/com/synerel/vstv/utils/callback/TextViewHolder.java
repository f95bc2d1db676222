/*
 * Contract for an object that owns a TextView it can clear or update.
 */
package com.synerel.vstv.utils.callback;

import android.widget.TextView;

public interface TextViewHolder {
    public void clear();

    public void update();

    public TextView getTextView();
}
