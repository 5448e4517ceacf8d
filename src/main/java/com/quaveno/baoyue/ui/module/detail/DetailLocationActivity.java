/*
 * Shows one task's location on a Baidu map. startActivity packs the task's geo and address strings
 * into the intent, and initData reads them back through setLL. The map SDK is initialised both
 * before the intent is sent and when the layout holding the MapView is requested. initView
 * configures the map; setLL then centres it, places a marker and adds an address bubble. The
 * activity forwards onResume, onPause and onDestroy to the MapView so the map follows the screen's
 * lifecycle.
 */
package com.quaveno.baoyue.ui.module.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.DetailTaskInfo;
import com.quaveno.baoyue.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailLocationActivity extends BaseActivity {

    private MapView baiduMapView;

    /**
     * Both extras are plain strings; geo must be JSON with numeric lat and lon fields, for example
     * {"lat":31.2,"lon":121.4}, or setLL closes the screen.
     */
    public static void startActivity(Context context, DetailTaskInfo info){

        SDKInitializer.initialize(context.getApplicationContext());
        Intent intent=new Intent(context,DetailLocationActivity.class);
        intent.putExtra("geo",info.getGeo());
        intent.putExtra("address",info.getAddress());
        context.startActivity(intent);
    }






    @Override
    protected int getContentViewResId() {
        // Runs again here so the SDK is set up before the layout with the MapView is used,
        // whichever way the activity was started.
        SDKInitializer.initialize(getApplicationContext());
        return R.layout.activity_detail_location;
    }

    @Override
    protected void initView() {
        View view=getView(R.id.tv_top_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        TextView title= getView(R.id.tv_main_top_title);
        title.setText(getResources().getString(R.string.detail_location_title));

        // setLL and the lifecycle overrides dereference baiduMapView, so this setup must run
        // before them.
        initBaiduMapView();

    }

    private void initBaiduMapView() {
        baiduMapView= getView(R.id.bmapView);
        baiduMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMapView.removeViewAt(1);
        baiduMapView.showZoomControls(false);
        baiduMapView.showScaleControl(false);
        // Zoom level 19 is applied first; setLL later moves only the centre with newLatLng, so
        // this zoom is kept.
        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.zoomTo(19);
        baiduMapView.getMap().setMapStatus(mapStatusUpdate);

    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if (intent==null){
            finish();
        }
        setLL(intent);

    }

    /**
     * Order: parse geo, centre the map, add the marker, then add the address window if there is
     * one. A geo that does not parse closes the screen, as an empty one never opens it.
     */
    private void setLL(Intent intent) {
        String geo=intent.getStringExtra("geo");
        LatLng latLng=null;
        try {
            JSONObject jsonObject=new JSONObject(geo);
            // The key is "lon", not "lng"; getDouble throws JSONException if either key is missing
            // or not numeric, which lands in the catch.
            latLng=new LatLng(jsonObject.getDouble("lat"),jsonObject.getDouble("lon"));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newLatLng(latLng);
        baiduMapView.getMap().setMapStatus(mapStatusUpdate);

        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_location);
        OverlayOptions overlayOptions= new MarkerOptions().position(latLng)
                .icon(bdA);//在地图上添加Marker，并显示
        // The marker sits at the same point the map was centred on, and the info window below
        // reuses latLng so the bubble belongs to it.
        baiduMapView.getMap().addOverlay(overlayOptions);

        String address=intent.getStringExtra("address");
        if (address==null||TextUtils.isEmpty(address)){
            return;
        }
        TextView location=new TextView(this);
        location.setText(address);
        location.setBackgroundResource(R.mipmap.icon_pop_bg);
        location.setGravity(Gravity.CENTER_HORIZONTAL);
        location.setPadding(3,3,3,3);
        // The -30 is the window's y offset from latLng, lifting the bubble above the point so it
        // does not cover the marker.
        InfoWindow infoWindow=new InfoWindow(location,latLng,-30);
        baiduMapView.getMap().showInfoWindow(infoWindow);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume and pause so its rendering starts and stops with
        // the screen.
        baiduMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        baiduMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Child views of the MapView are detached before its own onDestroy releases the map.
        baiduMapView.removeAllViews();
        baiduMapView.onDestroy();
    }
}
