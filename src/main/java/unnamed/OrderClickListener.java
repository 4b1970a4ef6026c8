package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.order.MineOrderBaseFragment;

/**
 * 我的订单：加载失败后点击重新加载
 */
public class OrderClickListener implements View.OnClickListener {

    private final MineOrderBaseFragment fragment;

    public OrderClickListener(MineOrderBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MineOrderBaseFragment.getLoadingView(fragment).setTvToastText(v.getContext().getString(R.string.efforts_loading));
        MineOrderBaseFragment.setPageIndex(fragment, 1);
        MineOrderBaseFragment.requestOrders(fragment);
    }
}
