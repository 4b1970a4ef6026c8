package unnamed;

import com.alvetia.lovehotel.activity.mine.LookDynamicFragment;
import com.alvetia.lovehotel.view.LoadMoreListView;

/**
 * 我的动态：上拉加载下一页
 */
public class LookDynamicLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final LookDynamicFragment fragment;

    public LookDynamicLoadMoreListener(LookDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (LookDynamicFragment.getPageIndex(fragment) > 1) {
            fragment.requestDynamics();
        } else {
            LookDynamicFragment.getListView(fragment).onLoadMoreComplete(false);
        }
    }
}
