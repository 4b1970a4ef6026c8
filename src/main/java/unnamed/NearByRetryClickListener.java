package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;

/** 附近酒店: 加载失败后重试 */
public class NearByRetryClickListener implements View.OnClickListener {

    private final NearByHotelListActivity activity;

    public NearByRetryClickListener(NearByHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NearByHotelListActivity.accessLoadingView(activity).setLoadingViewVisible(View.VISIBLE);
        NearByHotelListActivity.accessSetPageIndex(activity, 1);
        NearByHotelListActivity.accessRequestData(activity);
    }
}
