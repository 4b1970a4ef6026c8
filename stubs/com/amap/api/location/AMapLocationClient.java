// Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap location SDK, which needs
// AMap's servers and the device's radios): the position is the host's, the freshest last known fix
// of Android's LocationManager (which a Robolectric test, or the README's start command, sets); the
// stand-in adds the city of the nearest city centre and the district and address of the nearest
// place in it, from its place data (AMapData). The answer comes on the main thread a moment after
// startLocation, as a device's fix does; with no fix it is AMap's error 13 (no wifi, cell or GPS).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapData;

import java.util.List;

public class AMapLocationClient {

    /** how long a fix takes here */
    private static final long FIX_MILLIS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.postDelayed(fix, FIX_MILLIS);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        if (last == null) {
            AMapLocation failed = new AMapLocation("");
            failed.errorCode = 13;
            failed.errorInfo = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        AMapData.City city = AMapData.nearestCity(last.getLatitude(), last.getLongitude());
        location.country = "中国";
        location.province = city.province;
        location.city = city.name;
        location.cityCode = city.cityCode;
        location.adCode = city.adCode;
        location.address = AMapData.cityPrefix(city);
        List<AMapData.Place> places = AMapData.placesNear(last.getLatitude(), last.getLongitude(), city);
        if (!places.isEmpty()) {
            location.district = places.get(0).district;
            location.street = places.get(0).address;
            location.address = places.get(0).formatAddress();
        }
        return location;
    }
}
