package unnamed;

import com.alvetia.lovehotel.activity.near.NearMapFragment;

/**
 * 附近地图：酒店 / 人 / 活动数据请求回调
 */
public class MapResponseCallback extends HttpCallback {

    private final NearMapFragment fragment;

    public MapResponseCallback(NearMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        if (fragment.isAdded()) {
            NearMapFragment.handleResponse(fragment, result);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment.isAdded()) {
            NearMapFragment.showFailure(fragment, code, message);
        }
    }
}
