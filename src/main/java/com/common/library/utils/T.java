/*
 * Shows toasts. show(String) and show(int) use the Context stored by init, so init must run before
 * them. The four-argument overload takes its own Context, duration and gravity.
 */
package com.common.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具; show(String)/show(int) use the application Context given to init.
 */
public class T {

    private static Context sContext;

    private T() {
    }

    public static void init(Context context) {
        // The application Context is kept instead of the caller's, so this static field holds no
        // Activity.
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(sContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        // Zero x and y offsets put the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
