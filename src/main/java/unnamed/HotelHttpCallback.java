package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;

import java.util.List;

/** 酒店列表: 请求回调 */
public class HotelHttpCallback extends HttpCallback {

    private final HotelListActivity activity;

    public HotelHttpCallback(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        HotelListActivity.accessHandleResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        List list = HotelListActivity.accessHotelList(activity);
        if (list != null && list.size() > 0) {
            activity.mFailTextToast(code, message);
            HotelListActivity.accessHotelListView(activity).onLoadMoreComplete(false);
        } else {
            HotelListActivity.accessHotelListView(activity).setVisibility(View.GONE);
            HotelListActivity.accessShowError(activity, code, message);
        }
        HotelListActivity.accessRefreshLayout(activity).refreshComplete();
    }
}
