package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;

/** 酒店列表: 返回 */
public class HotelBackClickListener implements View.OnClickListener {

    private final HotelListActivity activity;

    public HotelBackClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
