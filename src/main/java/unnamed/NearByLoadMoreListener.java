package unnamed;

import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;
import com.alvetia.lovehotel.view.LoadMoreListView;

/** 附近酒店: 加载更多 */
public class NearByLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final NearByHotelListActivity activity;

    public NearByLoadMoreListener(NearByHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (NearByHotelListActivity.accessPageIndex(activity) > 1) {
            NearByHotelListActivity.accessRequestData(activity);
        } else {
            NearByHotelListActivity.accessLoadMoreList(activity).onLoadMoreComplete(false);
        }
    }
}
