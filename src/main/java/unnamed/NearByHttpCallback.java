package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;

import java.util.List;

/** 附近酒店: 请求回调 */
public class NearByHttpCallback extends HttpCallback {

    private final NearByHotelListActivity activity;

    public NearByHttpCallback(NearByHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        NearByHotelListActivity.accessHandleResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        List list = NearByHotelListActivity.accessHotelList(activity);
        if (list != null && list.size() > 0) {
            activity.mFailTextToast(code, message);
            NearByHotelListActivity.accessLoadMoreList(activity).onLoadMoreComplete(false);
        } else {
            NearByHotelListActivity.accessLoadMoreList(activity).setVisibility(View.GONE);
            activity.mFailLoadToast(code, "", NearByHotelListActivity.accessLoadingView(activity),
                    activity.retryClickListener);
        }
        NearByHotelListActivity.accessRefreshLayout(activity).refreshComplete();
    }
}
