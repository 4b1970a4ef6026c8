package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.model.Base;

/** 收货地址: 保存返回，成功后刷新列表 */
public class AddressSaveListener extends HttpCallback {

    private final SpecialtyStoreAddressActivity activity;

    public AddressSaveListener(SpecialtyStoreAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        Base base = new JsonParser().parse(result, Base.class);
        if (base == null || base.getResultCode() != 1000) {
            activity.mFailTextToast(base == null ? 0 : base.getResultCode(), base == null ? "" : base.getMessage());
            return;
        }
        SpecialtyStoreAddressActivity.setBaseResponse(activity, base);
        ToastUtil.show(activity, "添加成功");
        SpecialtyStoreAddressActivity.requestAddresses(activity);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
