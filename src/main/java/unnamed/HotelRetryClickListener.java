package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;

/** 酒店列表: 加载失败后重试 */
public class HotelRetryClickListener implements View.OnClickListener {

    private final HotelListActivity activity;

    public HotelRetryClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HotelListActivity.accessLoadingView(activity).setLoadingViewVisible(View.VISIBLE);
        HotelListActivity.accessSetPageIndex(activity, 1);
        HotelListActivity.accessRequestData(activity);
    }
}
