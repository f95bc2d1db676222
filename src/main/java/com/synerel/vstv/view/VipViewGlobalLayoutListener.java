/*
 * After a layout pass, places the slogan and the three VIP images by screen size, then unregisters
 * itself so later layouts keep these margins. The slogan gets 110% of its measured text width and
 * a top margin at 55% of the screen height. The name, TV and buy images share a top margin at 32%
 * of the screen height. The name image's left margin centers the combined width of all three
 * images.
 */
package com.synerel.vstv.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.TextViewUtils;

class VipViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StartUpVipView vipView;
    final View rootView;

    VipViewGlobalLayoutListener(StartUpVipView vipView, View rootView) {
        this.vipView = vipView;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        Rect rect = TextViewUtils.measureText(vipView.slogan, vipView.sloganText);
        RelativeLayout.LayoutParams sloganTextLP = (RelativeLayout.LayoutParams) vipView.sloganText.getLayoutParams();
        // For example, measured text 400 px wide gives a width of 440.
        sloganTextLP.width = (int) (rect.width() * 1.1);
        // For example, on a screen 1080 high the slogan's top margin is 594.
        sloganTextLP.setMargins(sloganTextLP.leftMargin, (int) (screenHeight * 0.55), sloganTextLP.rightMargin, sloganTextLP.bottomMargin);
        vipView.sloganText.setLayoutParams(sloganTextLP);

        Resources res = vipView.getResources();
        int vipTvWidth = res.getDimensionPixelSize(R.dimen.start_up_img_vip_name_width)
                + res.getDimensionPixelSize(R.dimen.start_up_img_vip_tv_width)
                + res.getDimensionPixelSize(R.dimen.start_up_img_vip_tv_buy_width);

        RelativeLayout.LayoutParams vipNameLP = (RelativeLayout.LayoutParams) vipView.vipNameImage.getLayoutParams();
        int topMargin = (int) (screenHeight * 0.32);
        // For example, with a screen 1920 wide and widths of 300+400+200 = 900, the left margin is
        // 960-450 = 510. With a height of 1080 the top margin is 345.
        vipNameLP.setMargins(screenWidth / 2 - vipTvWidth / 2, topMargin, vipNameLP.rightMargin, vipNameLP.bottomMargin);
        vipView.vipNameImage.setLayoutParams(vipNameLP);

        RelativeLayout.LayoutParams vipTvLP = (RelativeLayout.LayoutParams) vipView.vipTvImage.getLayoutParams();
        // Only the top margin changes here; the left and right margins stay as they were.
        vipTvLP.setMargins(vipTvLP.leftMargin, topMargin, vipTvLP.rightMargin, vipTvLP.bottomMargin);
        vipView.vipTvImage.setLayoutParams(vipTvLP);

        RelativeLayout.LayoutParams vipHuiLP = (RelativeLayout.LayoutParams) vipView.vipBuyImage.getLayoutParams();
        vipHuiLP.setMargins(vipHuiLP.leftMargin, topMargin, vipHuiLP.rightMargin, vipHuiLP.bottomMargin);
        vipView.vipBuyImage.setLayoutParams(vipHuiLP);

        // removeOnGlobalLayoutListener exists from API 16 on; older versions need
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
