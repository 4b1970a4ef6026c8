package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;
import com.alvetia.lovehotel.model.DeliveryAddressListModel;

/** 订单确认: 收货地址返回，用第一个地址作默认地址，然后显示订单 */
public class GoodsCallback extends HttpCallback {

    private final SpecialtyStoreCheckOrderActivity activity;

    public GoodsCallback(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        DeliveryAddressListModel model = new JsonParser().parse(result, DeliveryAddressListModel.class);
        if (model != null && model.getResultCode() == 1000 && model.getData() != null && model.getData().size() > 0) {
            DeliveryAddressListModel.DataEntity address = model.getData().get(0);
            SpecialtyStoreCheckOrderActivity.setAddress(activity, address.getConsignee(), address.getTel(),
                    address.getAddress(), String.valueOf(address.getID()));
        }
        SpecialtyStoreCheckOrderActivity.setOrderAdapter(activity, model);
    }

    @Override
    public void onFailure(int code, String message) {
        activity.mFailTextToast(code, message);
        SpecialtyStoreCheckOrderActivity.setOrderAdapter(activity, null);
    }
}
