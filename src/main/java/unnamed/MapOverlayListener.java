package unnamed;

import android.content.Intent;

import com.alvetia.lovehotel.activity.hotel.HotelDetailActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.near.NearMapFragment;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.NearActivityModel;
import com.alvetia.lovehotel.model.NearHotelModel;

/**
 * 附近地图：点击标记打开酒店 / 个人主页 / 活动详情
 */
public class MapOverlayListener implements MapOverlay.Listener {

    private final NearMapFragment fragment;

    public MapOverlayListener(NearMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMarkerClick(int type, Object item) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (item instanceof NearHotelModel.DataEntity) {
            NearHotelModel.DataEntity hotel = (NearHotelModel.DataEntity) item;
            Intent intent = new Intent(fragment.getActivity(), HotelDetailActivity.class);
            intent.putExtra("HOTEL_ID", hotel.getHotelID());
            intent.putExtra("HOTEL_NAME", hotel.getHotelName());
            fragment.startActivity(intent);
        } else if (item instanceof CardDataItems.CardDataItem) {
            CommonUtils.openUserProfile(fragment.getActivity(),
                    String.valueOf(((CardDataItems.CardDataItem) item).getUserID()));
        } else if (item instanceof NearActivityModel) {
            NearActivityModel activity = (NearActivityModel) item;
            Intent intent = new Intent(fragment.getActivity(), ActivityDetailActivity.class);
            intent.putExtra("activityID", activity.getActivityID());
            intent.putExtra("distance", activity.getDistance());
            fragment.startActivity(intent);
        }
    }
}
