package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.HotelModel;
import com.bumptech.glide.Glide;

import java.util.List;

/** 酒店列表适配器 */
public class HotelAdapter extends BaseAdapter {

    private final Context context;
    private List<HotelModel.DataEntity> hotels;

    public HotelAdapter(Context context, List<HotelModel.DataEntity> hotels) {
        this.context = context;
        this.hotels = hotels;
    }

    public void setData(List<HotelModel.DataEntity> hotels) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_list, parent, false);
        }
        HotelModel.DataEntity hotel = hotels.get(position);
        ((TextView) convertView.findViewById(R.id.tv_hotel_name1)).setText(hotel.getHotelName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(hotel.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_number)).setText("￥" + hotel.getLowestPrice());
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_hotel_img);
        if (!TextUtils.isEmpty(hotel.getImg())) {
            Glide.with(context).load(hotel.getImg()).into(image);
        } else {
            Glide.with(context).load((String) null).into(image);
            image.setImageDrawable(null);
        }
        return convertView;
    }
}
