package com.synerel.vstv.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager翻页时的缩放渐隐特效
 */
public class ScrollPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // position is the page's offset from centre in page widths. Only pages within [-1, 1] are
        // visible.
        if (position < -1) {
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) {
            // Modify the default slide transition to shrink the page as well
            //缩放
            float scaleFactor = MIN_SCALE > (1 - Math.abs(position)) ? MIN_SCALE : (1 - Math.abs(position));
            // Scale is max(MIN_SCALE, 1-|position|), and alpha maps scale 0.85..1 onto 0.5..1. For
            // example, position 0.1 gives scale 0.9 and alpha about 0.67.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The translation pulls the shrunken page back toward the centre, offsetting the gap
            // that scaling opens.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
