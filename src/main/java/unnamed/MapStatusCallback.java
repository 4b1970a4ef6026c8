package unnamed;

import com.alvetia.lovehotel.activity.near.NearMapFragment;

/**
 * 附近地图：手动定位结束后恢复定位按钮
 */
public class MapStatusCallback implements MapOverlay.StatusCallback {

    private final NearMapFragment fragment;

    public MapStatusCallback(NearMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocateFinished(boolean success) {
        NearMapFragment.getLocationButton(fragment).setEnabled(true);
        if (!success && fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().mFailTextToast(0, "定位失败");
        }
    }
}
