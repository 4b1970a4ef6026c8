package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreMyShoppingCatActivity;
import com.alvetia.lovehotel.activity.mine.order.MineOrderActivity;

/**
 * 我的订单：右上角购物车
 */
public class MineOrderRightListener implements View.OnClickListener {

    private final MineOrderActivity activity;

    public MineOrderRightListener(MineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(MineOrderActivity.getContext(activity), SpecialtyStoreMyShoppingCatActivity.class));
    }
}
