package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.HotelRoomInfor;

import java.util.List;

/** 房型列表: 房型、价格、预订按钮 */
public class RoomStatusAdapter extends BaseAdapter {

    public interface OnRoomSelectListener {
        void onRoomSelect(int position);
    }

    private final Context context;
    private List<HotelRoomInfor.DataEntity.StatusEntity> rooms;
    private OnRoomSelectListener listener;

    public RoomStatusAdapter(Context context, List<HotelRoomInfor.DataEntity.StatusEntity> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setOnRoomSelectListener(OnRoomSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<HotelRoomInfor.DataEntity.StatusEntity> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView name = new TextView(context);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            row.addView(new Button(context));
        }
        HotelRoomInfor.DataEntity.StatusEntity room = rooms.get(position);
        ((TextView) row.getChildAt(0)).setText(room.getRoomTypeName());
        ((TextView) row.getChildAt(1)).setText("￥" + room.getRoomRate());
        Button book = (Button) row.getChildAt(2);
        book.setText(room.getRoomCount() > 0 ? "预订" : "满房");
        book.setEnabled(room.getRoomCount() > 0);
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoomSelect(position);
                }
            }
        });
        return row;
    }
}
