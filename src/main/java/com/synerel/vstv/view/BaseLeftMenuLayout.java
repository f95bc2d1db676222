package com.synerel.vstv.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the side menus: every constructor calls init, where a subclass builds its menu (after
 * super.init has set context, inflater and resources). The subclass handles its items' focus
 * changes and clicks.
 */
public abstract class BaseLeftMenuLayout extends FrameLayout implements View.OnFocusChangeListener, View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected Resources resources;

    public BaseLeftMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLeftMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLeftMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }
}
