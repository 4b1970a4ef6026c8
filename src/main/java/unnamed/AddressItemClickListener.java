package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.model.DeliveryAddressListModel;

import java.util.List;

/** 收货地址: 第一行新增地址，其余行选中地址带回订单确认页 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

    private final SpecialtyStoreAddressActivity activity;

    public AddressItemClickListener(SpecialtyStoreAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List labels = SpecialtyStoreAddressActivity.getLabels(activity);
        if (position < 0 || position >= labels.size()) {
            return;
        }
        if ("0".equals(labels.get(position))) {
            SpecialtyStoreAddressActivity.showAddressDialog(activity);
            return;
        }
        DeliveryAddressListModel.DataEntity address = (DeliveryAddressListModel.DataEntity)
                SpecialtyStoreAddressActivity.getAddresses(activity).get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("order_name", address.getConsignee());
        bundle.putString("order_phone", address.getTel());
        bundle.putString("order_address", address.getAddress());
        bundle.putString("order_adressID", String.valueOf(address.getID()));
        Intent data = SpecialtyStoreAddressActivity.setIntent(activity, new Intent());
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, SpecialtyStoreAddressActivity.getCurrentIntent(activity));
        activity.finish();
    }
}
