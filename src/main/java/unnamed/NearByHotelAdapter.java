package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.NearByHotelListModel;

import java.util.List;

/** 附近酒店列表适配器 */
public class NearByHotelAdapter extends BaseAdapter {

    private final Context context;
    private List<NearByHotelListModel.DataEntity> hotels;

    public NearByHotelAdapter(Context context, List<NearByHotelListModel.DataEntity> hotels) {
        this.context = context;
        this.hotels = hotels;
    }

    public void setData(List<NearByHotelListModel.DataEntity> hotels) {
        this.hotels = hotels;
    }

    @Override
    public int getCount() {
        return hotels == null ? 0 : hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return hotels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamichotellist, parent, false);
        }
        NearByHotelListModel.DataEntity hotel = hotels.get(position);
        ((TextView) convertView.findViewById(R.id.tv_hotel_name)).setText(hotel.getHotelName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(hotel.getAddress());
        ((RadioButton) convertView.findViewById(R.id.rd_select)).setChecked(hotel.isSelect());
        return convertView;
    }
}
