package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;
import com.alvetia.lovehotel.view.LoadMoreListView;

/** 酒店列表: 加载更多 */
public class HotelLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final HotelListActivity activity;

    public HotelLoadMoreListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (HotelListActivity.accessPageIndex(activity) > 1) {
            HotelListActivity.accessRequestData(activity);
        } else {
            HotelListActivity.accessHotelListView(activity).onLoadMoreComplete(false);
        }
    }
}
