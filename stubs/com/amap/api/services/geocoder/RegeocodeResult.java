// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (AMap search SDK): the
// address the GeocodeSearch stand-in found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
