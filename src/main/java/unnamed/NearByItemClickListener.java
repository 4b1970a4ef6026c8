package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;
import com.alvetia.lovehotel.model.NearByHotelListModel;

/** 附近酒店: 选中酒店后带回发布页 */
public class NearByItemClickListener implements AdapterView.OnItemClickListener {

    private final NearByHotelListActivity activity;

    public NearByItemClickListener(NearByHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= NearByHotelListActivity.accessHotelList(activity).size()) {
            return;
        }
        NearByHotelListModel.DataEntity hotel =
                (NearByHotelListModel.DataEntity) NearByHotelListActivity.accessHotelList(activity).get(position);
        Intent data = new Intent();
        data.putExtra("HotelName", hotel.getHotelName());
        data.putExtra("HotelID", hotel.getHotelID());
        data.putExtra("UpdataLatitude", hotel.getLatitude());
        data.putExtra("UpdataLongitude", hotel.getLongitude());
        activity.setResult(NearByHotelListActivity.RESULT_OK, data);
        activity.finish();
    }
}
