/*
 * Wraps one MapView and its BaiduMap. It forwards zoom, compass, traffic and marker calls to the
 * map and passes lifecycle calls on to the view. getLocation asks LocationUtil for a single fix,
 * puts it on the map, and then tells the caller. A failed fix only shows a toast, and only when
 * openToastShow is on.
 */
package com.zenbefen.android.library.baidumap;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.List;

/**
 * The map operations the screens use, over one MapView and its BaiduMap.
 */
public class BaiduMapUtils {
    private final MapView mapView;
    private final BaiduMap baiduMap;
    /**
     * This starts false, so failures are silent until setOpenToastShow(true) is called.
     */
    private boolean openToastShow;

    public interface LocationListener {
        void getLocationSuccess(BDLocation location);
    }

    private BaiduMapUtils(MapView mapView) {
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    /**
     * Each call wraps the given view in a new object; nothing is shared between calls.
     */
    public static BaiduMapUtils getInstance(MapView mapView) {
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    /** Whether a failed getLocation is told in a toast. */
    public void setOpenToastShow(boolean openToastShow) {
        this.openToastShow = openToastShow;
    }

    public void setCompassEnable(boolean enable) {
        baiduMap.getUiSettings().setCompassEnabled(enable);
    }

    public void mapZoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void mapZoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /** Turns the live traffic layer on or off. */
    public void openNowMap(boolean open) {
        baiduMap.setTrafficEnabled(open);
    }

    /** Locates the device and shows the fix on the map before telling the listener. */
    public void getLocation(final LocationListener listener) {
        // Each call starts its own single-fix request.
        LocationUtil.getLocation(mapView.getContext(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // The fix's radius becomes the accuracy, and its coordinates become the map's
                // own-location point.
                baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
                listener.getLocationSuccess(location);
            }

            @Override
            public void onReceiveLocationFail() {
                // The listener is never told about a failure; only the toast reports it.
                if (openToastShow) {
                    Toast.makeText(mapView.getContext(), R.string.baidumap_location_fail_tv, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Replaces the markers: one per place, with the icon and extra-info bundle of the same index. */
    public void addMultiMapMarker(List<LatLng> points, List<Bundle> extras, List<BitmapDescriptor> icons,
                                  BaiduMap.OnMarkerClickListener listener) {
        // Clears every overlay on the map, not only the markers added here.
        baiduMap.clear();
        // The loop runs over points, so icons and extras must have at least as many entries as
        // points, or get throws.
        for (int i = 0; i < points.size(); i++) {
            baiduMap.addOverlay(new MarkerOptions().position(points.get(i)).icon(icons.get(i)).extraInfo(extras.get(i)));
        }
        // One listener serves all markers; each marker's extra bundle tells them apart.
        baiduMap.setOnMarkerClickListener(listener);
    }

    public void clear() {
        baiduMap.clear();
    }

    /**
     * The owning screen must call these three from its matching lifecycle methods.
     */
    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
