package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.model.DeliveryAddressListModel;

import java.util.List;

/** 收货地址列表: labels 中 "0" 为新增地址行，其余行依次为地址 */
public class AddressListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> labels;
    private List<DeliveryAddressListModel.DataEntity> addresses;

    public AddressListAdapter(Context context, List<String> labels, List<DeliveryAddressListModel.DataEntity> addresses,
                              HttpRequest httpRequest, AddressDialog addressDialog, ConfirmDialog progressDialog) {
        this.context = context;
        this.labels = labels;
        this.addresses = addresses;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setAddresses(List<DeliveryAddressListModel.DataEntity> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        if ("0".equals(labels.get(position)) || position - 1 >= addresses.size()) {
            text.setText("+ 新增收货地址");
        } else {
            DeliveryAddressListModel.DataEntity address = addresses.get(position - 1);
            text.setText(address.getConsignee() + "  " + address.getTel() + "\n" + address.getAddress());
        }
        return text;
    }
}
