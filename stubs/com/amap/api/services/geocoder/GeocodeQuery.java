// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeQuery (AMap search SDK): an address
// or place name to find, within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
