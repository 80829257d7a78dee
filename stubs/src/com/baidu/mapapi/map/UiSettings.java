// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled;

    /**
     * This stub only stores the flag; the Baidu SDK shows or hides the map's compass.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
