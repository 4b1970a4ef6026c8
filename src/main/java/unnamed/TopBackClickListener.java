package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;

/** 选择房型: 返回 */
public class TopBackClickListener implements View.OnClickListener {

    private final HotelRoomSelectActivity activity;

    public TopBackClickListener(HotelRoomSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
