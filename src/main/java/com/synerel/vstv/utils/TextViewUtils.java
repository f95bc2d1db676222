/*
 * Text layout helpers: a baseline that centers text in a box, text bounds for a TextView or Paint,
 * and a square drawable attached to the side of a TextView chosen by a flag.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * Side flags for applyDrawable: 0 top, 1 right, 2 bottom, 3 left.
     */
    private static final int LEFT = 3;
    private static final int TOP = 0;
    private static final int RIGHT = 1;
    private static final int BOTTOM = 2;
    public static FloatPoint computeTextPosition(Context context, String localName,
                    Paint textPaint, int width, int height) {
        FloatPoint pf = new FloatPoint();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // For example, with height 100, ascent -40 and descent 10: 50 - 10 + 25 = 65, so the
        // glyphs span 25–75 around the middle. Odd heights lose half a pixel to integer division.
        float textCenterVerticalBaselineY = height / 2 - fm.descent +
                        (fm.descent - fm.ascent) / 2;
        // The x is the box's middle, which centers the text when the paint is center-aligned.
        pf.coordX = width / 2.0F;
        pf.coordY = textCenterVerticalBaselineY;
        return pf;
    }

    /**
     * 返回string的rect，后续用作文字显示的计算
     */
    public static Rect measureText(String string, TextView tv) {
        // Null when the shared isEmptyOrZero check holds or the view is null. The bounds are
        // relative to the baseline origin, so top is usually negative.
        Rect textRect = null;
        if (!com.synerel.sdk.base.util.StringUtils.isEmptyOrZero(string) && null != tv) {
            textRect = new Rect();
            TextPaint textPaint = tv.getPaint();
            textPaint.getTextBounds(string, 0, string.length(), textRect);
        }
        return textRect;
    }

    public static Rect measureText(String string, Paint p) {
        Rect textRect = null;
        if (!com.synerel.sdk.base.util.StringUtils.isEmptyOrZero(string) && null != p) {
            textRect = new Rect();
            p.getTextBounds(string, 0, string.length(), textRect);
        }
        return textRect;
    }

    public static void setDrawable(Context context, int drawablePaddingId,int drawableSizeId, int drawableResId,int orientationFlag,
                                   TextView view) {
        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelSize(drawablePaddingId);
        int size = resources.getDimensionPixelSize(drawableSizeId);
        Drawable drawable = resources.getDrawable(drawableResId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a size ×
        // size square.
        drawable.setBounds(0,0,size,size);
        // Padding is applied even when the flag matches no side.
        view.setCompoundDrawablePadding(padding);
        applyDrawable(orientationFlag, drawable, view);
    }

    private static void applyDrawable(int orientationFlag, Drawable drawable, TextView view) {
        switch (orientationFlag) {
            case TOP:
                view.setCompoundDrawables(null,drawable,null,null);
                break;
            case BOTTOM:
                view.setCompoundDrawables(null,null,null,drawable);
                break;
            case LEFT:
                view.setCompoundDrawables(drawable,null,null,null);
                break;
            case RIGHT:
                view.setCompoundDrawables(null,null,drawable,null);
                break;
            // Any other flag leaves the current drawables as they are.
            default:
                break;
        }
    }
}
