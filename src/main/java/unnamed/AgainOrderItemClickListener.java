package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 再次购买: 点击首行(收货地址)可改地址 */
public class AgainOrderItemClickListener implements AdapterView.OnItemClickListener {

    private final SpecialtyStoreCheckOrderActivity activity;

    public AgainOrderItemClickListener(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.startActivityForResult(new Intent(activity, SpecialtyStoreAddressActivity.class), 123);
        }
    }
}
