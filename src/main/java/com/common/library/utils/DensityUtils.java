/*
 * Converts dp to pixels rounded to the nearest whole pixel: 3dp at density 1.5 is (int)(4.5 + 0.5)
 * = 5. dip2px(float) uses the DENSITY cached by init, which is 0 before init, so every result is
 * then 0. The Context overload reads the density on each call.
 */
package com.common.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度工具; init must run once at start before SCREEN_WIDTH_PIXELS or dip2px(float) is used.
 */
public class DensityUtils {

    public static int   SCREEN_WIDTH_PIXELS;
    public static float DENSITY;

    private DensityUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        DENSITY = dm.density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * DENSITY + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
