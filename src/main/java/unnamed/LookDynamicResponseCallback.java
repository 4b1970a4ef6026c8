package unnamed;

import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;

/**
 * 我的动态：列表请求回调
 */
public class LookDynamicResponseCallback extends HttpCallback {

    private final LookDynamicFragment fragment;

    public LookDynamicResponseCallback(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        if (LookDynamicFragment.getPageIndex(fragment) == 1) {
            LookDynamicFragment.getRefreshLayout(fragment).refreshComplete();
        } else {
            LookDynamicFragment.getListView(fragment).onLoadMoreComplete(true);
        }
        LookDynamicFragment.handleResponse(fragment, result);
    }

    @Override
    public void onFailure(int code, String message) {
        LookDynamicFragment.getRefreshLayout(fragment).refreshComplete();
        LookDynamicFragment.showError(fragment, code, message);
    }
}
