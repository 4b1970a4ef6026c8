package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.hotel.HotelListActivity;
import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;
import com.alvetia.lovehotel.model.HotelModel;

/** 酒店列表: 点击酒店进入选房 */
public class HotelItemClickListener implements AdapterView.OnItemClickListener {

    private final HotelListActivity activity;

    public HotelItemClickListener(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= HotelListActivity.accessHotelList(activity).size()) {
            return;
        }
        HotelModel.DataEntity hotel = (HotelModel.DataEntity) HotelListActivity.accessHotelList(activity).get(position);
        Intent intent = new Intent(activity, HotelRoomSelectActivity.class);
        intent.putExtra("HOTEL_ID", hotel.getHotelID());
        intent.putExtra("startDate", HotelListActivity.accessStartDate(activity));
        intent.putExtra("endState", HotelListActivity.accessEndDate(activity));
        activity.startActivity(intent);
    }
}
