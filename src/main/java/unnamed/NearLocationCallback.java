package unnamed;

import com.alvetia.lovehotel.activity.near.NearFragment;
import com.alvetia.lovehotel.activity.near.NearMapFragment;
import com.amap.api.location.AMapLocation;

/**
 * 附近（地图模式）：定位完成后把地图移到新位置
 */
public class NearLocationCallback implements LocationCallback {

    private final NearFragment fragment;

    public NearLocationCallback(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocated(AMapLocation aMapLocation) {
        if (!fragment.isAdded() || fragment.getFragmentManagerSafe() == null) {
            return;
        }
        NearMapFragment map = (NearMapFragment) fragment.getFragmentManagerSafe()
                .findFragmentByTag(NearFragment.MAP_FRAGMENT_TAG);
        if (map != null && map.locationSource != null) {
            map.refreshLocation();
        }
    }
}
