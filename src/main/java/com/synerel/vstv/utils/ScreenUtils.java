/*
 * Caches the display size in static fields and converts dp to pixels. initScreenSize must run
 * before the getters, which return 0 until then. Once both values are positive, later calls change
 * nothing, so a rotation does not update them.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static void initScreenSize(Context context) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }
    
    public static int getScreenWidth() {
        return screenWidth;
    }
    
    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5
        // rather than 4.
        return (int) (dp * scale + 0.5f);
    } 
    
}
