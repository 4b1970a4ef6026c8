package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

/** 酒店订单确认: 支付结果框，确定后关闭页面 */
public class ConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    private final HotelOrderSumbitActivity activity;

    public ConfirmListener(HotelOrderSumbitActivity activity) {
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
