package unnamed;

import android.text.TextUtils;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;

/** 收货地址: 编辑框保存 */
public class AddressDialogListener implements AddressDialog.Callback {

    private final SpecialtyStoreAddressActivity activity;

    public AddressDialogListener(SpecialtyStoreAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(AddressDialog dialog, String name, String phone, String address) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            ToastUtil.show(activity, "请填写完整的收货地址");
            return;
        }
        if (!CommonUtils.isValidPhone(activity, phone)) {
            return;
        }
        dialog.dismiss();
        SpecialtyStoreAddressActivity.saveAddress(activity, name, phone, address);
    }
}
