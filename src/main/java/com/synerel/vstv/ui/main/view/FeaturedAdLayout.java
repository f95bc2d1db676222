/*
 * Base frame layout for a featured recommendation page. The constructor caches the context,
 * inflater and resources and reads the left/right and top/bottom app margins; a subclass such as
 * FeaturedAdListView builds the content and overrides setAdImageInfoArray to use the stored ads.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVListFocusBorder;

/**
 * 基础 特色推荐 业类
 */

public class FeaturedAdLayout extends FrameLayout {

    /**
     * Pixel sizes of the app margins, read once in the constructor from dimension resources.
     */
    protected int  horizontalMargin;
    protected int  verticalMargin;

    protected TVFocusView focusView;

    protected Context      context;
    protected View         contentView;
    protected Resources    resources;
    protected LayoutInflater inflater;
    protected TVListFocusBorder              focusBorder;

    /**
     * Stored by reference, not copied, so later changes to the caller's array show through;
     * subclasses call the super setter first and then read this.
     */
    protected FeaturedAdItemInfo[] adInfos;

    public FeaturedAdLayout(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        resources = context.getResources();
        horizontalMargin = resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right);
        verticalMargin = resources.getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom);
    }


    public void setAdImageInfoArray(FeaturedAdItemInfo[] adImageInfoArray) {
        this.adInfos = adImageInfoArray;
    }

    public void setTVFocusView(TVFocusView focusView) {
        this.focusView = focusView;
    }
}
