package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.mine.order.MineOrderActivity;

/**
 * 我的订单：返回
 */
public class MineOrderLeftListener implements View.OnClickListener {

    private final MineOrderActivity activity;

    public MineOrderLeftListener(MineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
