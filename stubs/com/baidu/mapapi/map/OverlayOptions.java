// Stand-in for the Baidu map SDK's OverlayOptions (not served): what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public abstract class OverlayOptions {

    abstract View createView(Context context);
}
