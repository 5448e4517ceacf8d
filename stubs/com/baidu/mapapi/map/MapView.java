// Stand-in for the Baidu map SDK's MapView (not served): a plain view showing the map state, the logo and the controls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;

/**
 * Children: 0 the map surface (a label with type, zoom and centre), 1 the logo, 2 the zoom controls,
 * 3 the scale; overlays and info windows are added on top. Nothing is rendered live, so the
 * lifecycle calls have nothing to pause or free.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final View zoomControls;
    private final TextView scaleControl;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before MapView");
        }
        TextView surface = new TextView(context);
        surface.setBackgroundColor(0xFFEAE6DF);
        surface.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        zoomControls = new ZoomControls(context);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        scaleControl = new TextView(context);
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        map = new BaiduMap(this, surface, scaleControl);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
