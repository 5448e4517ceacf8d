/*
 * Reads screen sizes from the Context's resources: the display width in pixels, and the status bar
 * height looked up by name in the android package.
 */
package com.common.library.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system status_bar_height dimension, 0 when the system has none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such resource, hence the id > 0 test.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
