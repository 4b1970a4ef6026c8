package unnamed;

import com.alvetia.lovehotel.activity.mine.order.MineOrderBaseFragment;
import com.alvetia.lovehotel.view.LoadMoreListView;

/**
 * 我的订单：上拉加载下一页
 */
public class LoadMoreListener2 implements LoadMoreListView.OnLoadMoreListener {

    private final MineOrderBaseFragment fragment;

    public LoadMoreListener2(MineOrderBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (MineOrderBaseFragment.getPageIndex(fragment) > 1) {
            MineOrderBaseFragment.requestOrders(fragment);
        } else {
            MineOrderBaseFragment.getListView(fragment).onLoadMoreComplete(false);
        }
    }
}
