package unnamed;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.amap.api.location.AMapLocation;

/**
 * 附近动态：定位完成后请求列表
 */
public class NearDynamicLocationCallback implements LocationCallback {

    private final NearDynamicFragment fragment;

    public NearDynamicLocationCallback(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated(AMapLocation aMapLocation) {
        if (fragment.isAdded()) {
            fragment.requestData();
        }
    }
}
