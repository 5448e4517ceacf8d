// Stand-in for the Umeng share SDK's UMShareAPI (not served): the share service entry point.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * There is no share service to reach, so no share is ever pending: no result comes back through
 * onActivityResult and release has nothing to free.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
