package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.model.DeliveryAddressListModel;

import java.util.ArrayList;
import java.util.List;

/** 收货地址: 列表返回。labels 第一行 "0" 为新增地址，其后每个地址一行 "1" */
public class AddressListListener extends HttpCallback {

    private final SpecialtyStoreAddressActivity activity;

    public AddressListListener(SpecialtyStoreAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        DeliveryAddressListModel model = new JsonParser().parse(result, DeliveryAddressListModel.class);
        SpecialtyStoreAddressActivity.getRefreshLayout(activity).refreshComplete();
        if (model == null || model.getResultCode() != 1000) {
            activity.mFailTextToast(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        SpecialtyStoreAddressActivity.setAddressModel(activity, model);
        List<DeliveryAddressListModel.DataEntity> addresses = model.getData() != null ? model.getData()
                : new ArrayList<DeliveryAddressListModel.DataEntity>();
        List<String> labels = new ArrayList<>();
        labels.add("0");
        for (int i = 0; i < addresses.size(); i++) {
            labels.add("1");
        }
        SpecialtyStoreAddressActivity.setAddresses(activity, addresses);
        SpecialtyStoreAddressActivity.setLabels(activity, labels);
        SpecialtyStoreAddressActivity.setupAdapter(activity, labels, addresses);
    }

    @Override
    public void onFailure(int code, String message) {
        SpecialtyStoreAddressActivity.getRefreshLayout(activity).refreshComplete();
        activity.mFailTextToast(code, message);
    }
}
