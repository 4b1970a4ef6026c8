// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (AMap search SDK): the
// addresses the GeocodeSearch stand-in found.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
