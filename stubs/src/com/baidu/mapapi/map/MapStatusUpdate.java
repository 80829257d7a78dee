// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map), which is not served:
// a new centre and zoom, or a step of the zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        // The zoom is never clamped here; the Baidu SDK keeps it within the map's zoom levels.
        return target != null ? new MapStatus(target, zoom) : new MapStatus(status.target, status.zoom + zoomBy);
    }
}
