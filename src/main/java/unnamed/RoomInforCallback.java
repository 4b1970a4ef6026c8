package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;

/** 选择房型: 房间信息请求回调 */
public class RoomInforCallback extends HttpCallback {

    private final HotelRoomSelectActivity activity;

    public RoomInforCallback(HotelRoomSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        HotelRoomSelectActivity.deliverRoomResponse(activity, result);
    }

    @Override
    public void onFailure(int code, String message) {
        activity.showError(code, message);
    }
}
