/*
 * Computes even horizontal spacing for a fixed number of items per row. Screen width, minus the
 * safe margin on both sides and the total item width, is shared among the gaps.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.content.res.Resources;

import com.synerel.vstv.R;

public class ItemSpacingUtils {

    /**
     * 获取itemGap
     * @param spanCount         每行显示个数
     * @param itemWidthResId    item宽度
     */
    public static int getItemGap(Context context, int spanCount, int itemWidthResId) {
        Resources resources = context.getResources();

        int totalWidth = ScreenUtils.getScreenWidth();
        int safeMarginHorizontal = resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right) * 2;
        int goodsItemWidth = resources.getDimensionPixelSize(itemWidthResId) * spanCount;
        // Integer division. spanCount must be at least 2, since the divisor is spanCount - 1.
        // Example: width 1920, margins 48 each side (96), five items of 300 (1500) gives
        // (1920-96-1500)/4 = 81.
        int itemGap = (totalWidth - safeMarginHorizontal - goodsItemWidth) / (spanCount - 1);
        return itemGap;
    }

    // 获取第一个Item的左边距
    public static int getFirstItemOffset(Context context, int spanCount, int itemWidthResId) {
        Resources resources = context.getResources();

        // Safe margin minus one gap. With the numbers above, 48 - 81 = -33, so the offset can be
        // negative.
        return resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right)
                - getItemGap(context, spanCount, itemWidthResId);
    }
}
