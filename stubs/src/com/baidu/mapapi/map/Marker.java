// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which is not served: a marker
// the stand-in BaiduMap keeps, with its place, icon and extra-info bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
