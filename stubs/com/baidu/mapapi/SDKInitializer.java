// Stand-in for the Baidu map SDK's SDKInitializer (not served): marks the SDK ready for MapView.
package com.baidu.mapapi;

import android.content.Context;

/** Must be called before a MapView is created. */
public class SDKInitializer {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Used by MapView: the real SDK refuses to build a map before initialize(). */
    public static boolean isInitialized() {
        return initialized;
    }
}
