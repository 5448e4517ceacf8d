// Stand-in for the Baidu map SDK's BaiduMap (not served): keeps the map state and shows overlays on the MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Overlays and the info window are drawn at the centre of the view: the map is not projected, and
 * the app centres it on its only marker.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private final TextView surface;
    private final TextView scale;
    private int mapType;
    private float zoom;
    private LatLng target;
    private View infoWindowView;

    BaiduMap(MapView mapView, TextView surface, TextView scale) {
        this.mapView = mapView;
        this.surface = surface;
        this.scale = scale;
        showStatus();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        showStatus();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
        showStatus();
    }

    /** Returns the view that shows the overlay. */
    public View addOverlay(OverlayOptions options) {
        View view = options.createView(mapView.getContext());
        mapView.addView(view, centred());
        return view;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = infoWindow.view;
        infoWindowView.setTranslationY(infoWindow.yOffset);
        mapView.addView(infoWindowView, centred());
    }

    private FrameLayout.LayoutParams centred() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private void showStatus() {
        surface.setText("type " + mapType + ", zoom " + zoom + (target == null ? "" : ", centre " + target));
        scale.setText("zoom " + zoom);
    }
}
