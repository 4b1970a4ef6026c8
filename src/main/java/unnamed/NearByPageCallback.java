package unnamed;

import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 附近酒店: 下拉刷新从第一页重新请求 */
public class NearByPageCallback implements ListRefreshHandler.ListRefreshListener {

    private final NearByHotelListActivity activity;

    public NearByPageCallback(NearByHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        NearByHotelListActivity.accessSetPageIndex(activity, 1);
        NearByHotelListActivity.accessRequestData(activity);
    }
}
