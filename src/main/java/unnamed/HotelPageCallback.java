package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 酒店列表: 下拉刷新从第一页重新请求 */
public class HotelPageCallback implements ListRefreshHandler.ListRefreshListener {

    private final HotelListActivity activity;

    public HotelPageCallback(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        HotelListActivity.accessSetPageIndex(activity, 1);
        HotelListActivity.accessRequestData(activity);
    }
}
