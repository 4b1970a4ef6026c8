package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;
import com.alvetia.lovehotel.view.LoadMoreListView;

/** 特产分组列表: 加载更多 */
public class GroupLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final SpecialtyStoreGroupActivity activity;

    public GroupLoadMoreListener(SpecialtyStoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (SpecialtyStoreGroupActivity.getPageIndex(activity) > 1) {
            SpecialtyStoreGroupActivity.loadProducts(activity);
        } else {
            SpecialtyStoreGroupActivity.getListView(activity).onLoadMoreComplete(false);
        }
    }
}
