package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;

/** 订单确认: 支付结果框，确定后关闭页面 */
public class LoadingDismissListener implements ConfirmDialog.ConfirmDialogListener {

    private final SpecialtyStoreCheckOrderActivity activity;

    public LoadingDismissListener(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void cancel(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
    }
}
