package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

/** 酒店订单确认: 修改离店日期 */
public class CheckOutListener implements DatePickerDialog.DateSelectListener {

    private final HotelOrderSumbitActivity activity;

    public CheckOutListener(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "/" + month + "/" + day;
        String start = HotelOrderSumbitActivity.getStartDate(activity);
        if (DateUtil.daysBetween(start, date) < 1) {
            ToastUtil.show(activity, "离店时间必须晚于住店时间");
            return;
        }
        HotelOrderSumbitActivity.setDates(activity, start, date);
    }

    @Override
    public void onCancel() {
    }
}
