package unnamed;

import android.content.Intent;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;
import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;
import com.alvetia.lovehotel.model.HotelRoomInfor;

/** 选择房型: 预订所选房型，进入订单确认 */
public class RoomSelectListener implements RoomStatusAdapter.OnRoomSelectListener {

    private final HotelRoomSelectActivity activity;

    public RoomSelectListener(HotelRoomSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomSelect(int position) {
        if (activity.isFree()) {
            activity.toLogin();
            return;
        }
        HotelRoomInfor.DataEntity.StatusEntity room =
                (HotelRoomInfor.DataEntity.StatusEntity) HotelRoomSelectActivity.getRoomStatusList(activity).get(position);
        HotelRoomInfor infor = HotelRoomSelectActivity.getRoomInfor(activity);
        Intent intent = new Intent(activity, HotelOrderSumbitActivity.class);
        intent.putExtra("startDate", HotelRoomSelectActivity.getStartDate(activity));
        intent.putExtra("endState", HotelRoomSelectActivity.getEndDate(activity));
        intent.putExtra("roomTypeID", room.getRoomTypeID());
        intent.putExtra("roomTypeName", room.getRoomTypeName());
        intent.putExtra("roomRate", room.getRoomRate());
        intent.putExtra("remark", room.getRemark());
        intent.putExtra("hotelId", HotelRoomSelectActivity.getHotelId(activity));
        if (infor != null && infor.getData() != null) {
            intent.putExtra("hotelName", infor.getData().getHotelName());
            intent.putExtra("address", infor.getData().getAddress());
        }
        activity.startActivity(intent);
    }
}
