/*
 * Static helpers that set a view's X and Y scale to one value together, or back to 1.0 for its
 * normal size. Each returns without effect when the view is null.
 */
package com.synerel.vstv.utils;

import android.view.View;

public class ViewScaleUtils
{
    public static void setScale(View view, float scale) {
		if (null==view) {
			return;
		}
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static void resetScale(View view) {
		if (null==view) {
			return;
		}
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    public static void setScaleWithDuration(View view, float scale, int duration) {
		if (null==view) {
			return;
		}
        setScale(view, scale);
    }

    public static void animateScale(View view, float scale) {
		if (null==view) {
			return;
		}
        setScaleWithDuration(view, scale, 500);
    }

}
