// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (AMap search SDK, which asks
// AMap's servers): keyword/type search over the stand-in's place data (AMapData), in the query's
// city or, with a bound, within its radius (nearest first), one page at a time. Answers on the main
// thread with 0 (success; 24, invalid parameters, for a query with neither keyword nor type), the
// codes of the SDK the app was written against.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query;
        final String ctgr;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this(center, radius, true);
        }

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final List<PoiItem> page = new ArrayList<>();
        final int code = isEmpty(query.query) && isEmpty(query.ctgr) ? 24 : 0;
        if (code == 0) {
            List<AMapData.Place> found;
            if (bound != null) {
                found = new ArrayList<>();
                double lat = bound.center.getLatitude(), lng = bound.center.getLongitude();
                for (AMapData.Place p : AMapData.search(query.query, query.ctgr, "")) {
                    if (AMapData.distance(lat, lng, p.latitude, p.longitude) <= bound.radius) found.add(p);
                }
                found.sort((a, b) -> Double.compare(AMapData.distance(lat, lng, a.latitude, a.longitude),
                        AMapData.distance(lat, lng, b.latitude, b.longitude)));
            } else {
                found = AMapData.search(query.query, query.ctgr, query.city);
            }
            for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
                page.add(found.get(i).toPoiItem());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(code == 0 ? new PoiResult(query, page) : null, code);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
