package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 订单确认: 备注输入 */
public class AgainOrderAdapterCallback implements OrderProductAdapter.AdapterCallback {

    private final SpecialtyStoreCheckOrderActivity activity;

    public AgainOrderAdapterCallback(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemarkChanged(String remark) {
        SpecialtyStoreCheckOrderActivity.setRemark(activity, remark);
    }
}
