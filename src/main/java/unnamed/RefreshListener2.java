package unnamed;

import com.alvetia.lovehotel.activity.mine.order.MineOrderBaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的订单：下拉刷新，从第一页重新请求
 */
public class RefreshListener2 implements ListRefreshHandler.ListRefreshListener {

    private final MineOrderBaseFragment fragment;

    public RefreshListener2(MineOrderBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        MineOrderBaseFragment.setPageIndex(fragment, 1);
        MineOrderBaseFragment.requestOrders(fragment);
    }
}
