/*
 * Static view helpers for product tiles. One picks the heart icon by size and liked state; the
 * other shows or hides a price view from a state code and a start time given in seconds.
 */
package com.synerel.vstv.shop;

import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.TimeUtils;

public class LikeViewHelper {

    /**
     * The big variant always stays visible, pink or grey. The small variant shows the pink heart
     * only when liked and is set to GONE otherwise. The root view is then asked to lay out again,
     * because GONE changes the space the icon takes.
     */
    public static void setLikeIcon(ImageView iconView, boolean bigView, boolean isLike) {
        if (bigView) {
            if (isLike) {
                iconView.setImageResource(R.drawable.heartpink_big);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setImageResource(R.drawable.heartgrey_big);
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLike) {
                iconView.setImageResource(R.drawable.heartpink);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setImageResource(R.drawable.heartgrey);
                iconView.setVisibility(View.GONE);
            }
        }
        iconView.getRootView().requestLayout();
    }

    public static void updateTimeVisibility(int state, View normalPriceView, String displayTime) {
        // Only state 2 can show the view; every other state hides it. Example: displayTime "1000"
        // with a server time of 1500000 ms (1500 s) gives 1000 <= 1500, so the view becomes
        // visible. A time that parses to 0 also counts as started.
        if (state == 2) {
            long beginTime = TimeUtils.parseLongOrZero(displayTime);
            long nowTime = TimeUtils.getServerTimeMillis() / 1000;
            if (beginTime <= nowTime) {
                normalPriceView.setVisibility(View.VISIBLE);
            } else {
                normalPriceView.setVisibility(View.GONE);
            }
        } else {
            normalPriceView.setVisibility(View.GONE);
        }
    }

}
