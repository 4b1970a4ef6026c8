// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK, which asks
// AMap's servers), over the stand-in's place data (AMapData): geocoding turns a city's name into
// its centre, or an address or place name (within the query's city) into that place's position;
// reverse geocoding turns a point into the address of the nearest city and place, with the places
// within the query's radius. Answers on the main thread with 0 (success), the code of the SDK the
// app was written against; nothing found is a success with an empty list, as AMap answers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        AMapData.City city = AMapData.findCity(query.locationName);
        if (city != null) {
            found.add(new GeocodeAddress(AMapData.cityPrefix(city), city.province, city.name, "",
                    new LatLonPoint(city.latitude, city.longitude)));
        } else {
            for (AMapData.Place p : AMapData.search(query.locationName, "", query.city)) {
                found.add(new GeocodeAddress(p.formatAddress(), p.city().province, p.city, p.district,
                        new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(found), 0);
                }
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude(), lng = query.point.getLongitude();
        AMapData.City city = AMapData.nearestCity(lat, lng);
        List<AMapData.Place> places = AMapData.placesNear(lat, lng, city);
        List<PoiItem> pois = new ArrayList<>();
        for (AMapData.Place p : places) {
            if (AMapData.distance(lat, lng, p.latitude, p.longitude) <= query.radius) pois.add(p.toPoiItem());
        }
        final RegeocodeAddress address = places.isEmpty()
                ? new RegeocodeAddress(AMapData.cityPrefix(city), city.province, city.name, "", pois)
                : new RegeocodeAddress(places.get(0).formatAddress(), city.province, city.name, places.get(0).district, pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
                }
            }
        });
    }
}
