package com.common.library.utils;

import android.util.Log;

/**
 * Log 工具, one tag for the whole app.
 */
public class L {

    private static final String TAG = "baoyue";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
