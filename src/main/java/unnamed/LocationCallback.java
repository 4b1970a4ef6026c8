package unnamed;

import com.amap.api.location.AMapLocation;

/**
 * 获取经纬度后，回调
 */
public interface LocationCallback {
    void onLocated(AMapLocation aMapLocation);
}
