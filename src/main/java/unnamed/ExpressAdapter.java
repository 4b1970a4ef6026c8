package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.DeliveryTrackModel;

import java.util.List;

/**
 * 物流轨迹列表
 */
public class ExpressAdapter extends BaseAdapter {

    private Context context;
    private List<DeliveryTrackModel.DataEntity.ExpressEntity> expressList;

    public ExpressAdapter(Context context, List<DeliveryTrackModel.DataEntity.ExpressEntity> expressList) {
        this.context = context;
        this.expressList = expressList;
    }

    public void setData(List<DeliveryTrackModel.DataEntity.ExpressEntity> expressList) {
        this.expressList = expressList;
    }

    @Override
    public int getCount() {
        return expressList == null ? 0 : expressList.size();
    }

    @Override
    public Object getItem(int position) {
        return expressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express, parent, false);
        }
        DeliveryTrackModel.DataEntity.ExpressEntity express = expressList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(express.getContext());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(express.getTime());
        return convertView;
    }
}
