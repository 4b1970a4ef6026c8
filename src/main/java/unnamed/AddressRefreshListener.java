package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** 收货地址: 下拉刷新 */
public class AddressRefreshListener implements ListRefreshHandler.ListRefreshListener {

    private final SpecialtyStoreAddressActivity activity;

    public AddressRefreshListener(SpecialtyStoreAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        SpecialtyStoreAddressActivity.requestAddresses(activity);
    }
}
