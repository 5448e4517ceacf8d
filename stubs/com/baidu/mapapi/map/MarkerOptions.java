// Stand-in for the Baidu map SDK's MarkerOptions (not served): a marker icon at a point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    View createView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon.resId);
        return view;
    }
}
