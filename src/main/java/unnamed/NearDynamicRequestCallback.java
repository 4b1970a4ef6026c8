package unnamed;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;

/**
 * 附近动态：列表请求回调
 */
public class NearDynamicRequestCallback extends HttpCallback {

    private final NearDynamicFragment fragment;

    public NearDynamicRequestCallback(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        if (NearDynamicFragment.getPageIndex(fragment) == 1) {
            NearDynamicFragment.getRefreshLayout(fragment).refreshComplete();
        } else {
            NearDynamicFragment.getListView(fragment).onLoadMoreComplete(true);
        }
        NearDynamicFragment.showMessage(fragment, result);
    }

    @Override
    public void onFailure(int code, String message) {
        NearDynamicFragment.getRefreshLayout(fragment).refreshComplete();
        NearDynamicFragment.showLoadError(fragment, code, message);
    }
}
