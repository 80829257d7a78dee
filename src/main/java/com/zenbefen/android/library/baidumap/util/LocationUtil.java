/*
 * Creates a location client that asks for the address, registers a listener, and starts it. When
 * the first result arrives, the listener stops the client and reports success for a GPS or network
 * fix, or failure for anything else. Every call creates a new client.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * Locates the device once through the Baidu location client, with the city.
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Asking for the address makes the result carry the city and street details.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping the client at the first result means each request gets exactly one
                // answer.
                client.stop();
                // Only a GPS or network fix counts; every other type is a failure.
                int type = location.getLocType();
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                    listener.onReceiveLocationSuccess(location);
                } else {
                    listener.onReceiveLocationFail();
                }
            }
        });
        // The result arrives later through the listener registered above.
        client.start();
    }
}
