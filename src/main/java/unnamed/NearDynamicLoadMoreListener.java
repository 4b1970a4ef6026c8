package unnamed;

import com.alvetia.lovehotel.activity.near.NearDynamicFragment;
import com.alvetia.lovehotel.view.LoadMoreListView;

/**
 * 附近动态：上拉加载下一页
 */
public class NearDynamicLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final NearDynamicFragment fragment;

    public NearDynamicLoadMoreListener(NearDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (NearDynamicFragment.getPageIndex(fragment) > 1) {
            fragment.requestData();
        } else {
            NearDynamicFragment.getListView(fragment).onLoadMoreComplete(false);
        }
    }
}
