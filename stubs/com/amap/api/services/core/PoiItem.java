// Stand-in for AMap's com.amap.api.services.core.PoiItem (AMap search SDK): a place found, from
// the stand-in's place data (AMapData).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    String provinceName = "";
    String cityName = "";
    String adName = "";

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    /** the street address */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** the district */
    public String getAdName() {
        return adName;
    }
}
