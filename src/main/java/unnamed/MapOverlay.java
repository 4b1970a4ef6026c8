package unnamed;

import android.content.Context;
import android.location.Location;

import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.NearActivityModel;
import com.alvetia.lovehotel.model.NearHotelModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地图：我的位置（定位源）和酒店 / 人 / 活动的标记
 */
public class MapOverlay implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

    public static final int TYPE_HOTEL = 0;
    public static final int TYPE_PEOPLE = 1;
    public static final int TYPE_ACTIVITY = 2;

    /** 点击标记：type 为上面的类型，item 为对应的数据项 */
    public interface Listener {
        void onMarkerClick(int type, Object item);
    }

    /** 手动定位结束 */
    public interface StatusCallback {
        void onLocateFinished(boolean success);
    }

    private final Context context;
    private final AMap aMap;
    private Listener listener;
    private StatusCallback statusCallback;
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient client;
    private int type;
    private List<?> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public MapOverlay(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        aMap.setLocationSource(this);
        aMap.setOnMarkerClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHotels(List<NearHotelModel.DataEntity> hotels) {
        items = hotels;
    }

    public void setCards(List<CardDataItems.CardDataItem> cards) {
        items = cards;
    }

    public void setActivities(List<NearActivityModel> activities) {
        items = activities;
    }

    /** 清除标记和数据 */
    public void reset() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        items = new ArrayList<>();
    }

    /** 按当前数据重新打标记 */
    public void refresh() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Object item : items) {
            MarkerOptions options = new MarkerOptions();
            if (item instanceof NearHotelModel.DataEntity) {
                NearHotelModel.DataEntity hotel = (NearHotelModel.DataEntity) item;
                options.position(new LatLng(hotel.getLatitude(), hotel.getLongitude())).title(hotel.getHotelName());
            } else if (item instanceof CardDataItems.CardDataItem) {
                CardDataItems.CardDataItem card = (CardDataItems.CardDataItem) item;
                options.position(new LatLng(card.getLatitude(), card.getLongitude())).title(card.getNickName());
            } else {
                NearActivityModel activity = (NearActivityModel) item;
                options.position(new LatLng(activity.getLatitude(), activity.getLongitude())).title(activity.getTitle());
            }
            Marker marker = aMap.addMarker(options);
            if (marker != null) {
                marker.setObject(item);
                markers.add(marker);
            }
        }
    }

    /** 把地图移到给定经纬度 */
    public void updateLocation(String latitude, String longitude) {
        try {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 14));
        } catch (Exception e) {
            Logger.error("地图定位失败: " + latitude + "," + longitude);
        }
    }

    /** 手动重新定位一次 */
    public void locate() {
        try {
            if (client == null) {
                client = new AMapLocationClient(context.getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setOnceLocation(true);
                client.setLocationOption(option);
                client.setLocationListener(this);
            }
            client.startLocation();
        } catch (Exception e) {
            if (statusCallback != null) {
                statusCallback.onLocateFinished(false);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        boolean success = location != null && location.getErrorCode() == 0;
        if (success) {
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(location);
            }
            updateLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
        if (statusCallback != null) {
            statusCallback.onLocateFinished(success);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (listener != null && marker.getObject() != null) {
            listener.onMarkerClick(type, marker.getObject());
        }
        return false;
    }
}
