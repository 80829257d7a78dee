// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which is not served.
// start() asks Android's LocationManager for the last known fix (the city from the Geocoder when
// the option wants it and there is one) and reports it on the main looper; with no fix it reports
// TypeCriteriaException, as the SDK does when it has nothing to locate by.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
    private final Context context;
    private BDAbstractLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    listener.onReceiveLocation(locate());
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            Location fix = lm.getLastKnownLocation(provider);
            if (fix == null) {
                continue;
            }
            bd.locType = LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            bd.latitude = fix.getLatitude();
            bd.longitude = fix.getLongitude();
            bd.radius = fix.getAccuracy();
            if (option.isNeedAddress && Geocoder.isPresent()) {
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                    if (list != null && !list.isEmpty()) {
                        bd.city = list.get(0).getLocality();
                    }
                } catch (IOException e) {
                    // no city: the fix is still reported
                }
            }
            break;
        }
        return bd;
    }
}
