package unnamed;

import com.alvetia.lovehotel.activity.mine.order.MineOrderBaseFragment;

/**
 * 我的订单：列表请求回调
 */
public class OrderRequestCallback extends HttpCallback {

    private final MineOrderBaseFragment fragment;

    public OrderRequestCallback(MineOrderBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        if (MineOrderBaseFragment.getPageIndex(fragment) == 1) {
            MineOrderBaseFragment.getRefreshLayout(fragment).refreshComplete();
        } else {
            MineOrderBaseFragment.getListView(fragment).onLoadMoreComplete(true);
        }
        MineOrderBaseFragment.handleResponse(fragment, result);
    }

    @Override
    public void onFailure(int code, String message) {
        MineOrderBaseFragment.showError(fragment, code, message);
    }
}
