package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 订单确认: 点击首行(收货地址)去选择地址 */
public class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    private final SpecialtyStoreCheckOrderActivity activity;

    public GoodsItemClickListener(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.startActivityForResult(new Intent(activity, SpecialtyStoreAddressActivity.class), 123);
        }
    }
}
