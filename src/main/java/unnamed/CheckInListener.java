package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;

/** 酒店订单确认: 修改入住日期 */
public class CheckInListener implements DatePickerDialog.DateSelectListener {

    private final HotelOrderSumbitActivity activity;

    public CheckInListener(HotelOrderSumbitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "/" + month + "/" + day;
        String end = HotelOrderSumbitActivity.getEndDate(activity);
        if (DateUtil.daysBetween(date, end) < 1) {
            ToastUtil.show(activity, "住店时间必须早于离店时间");
            return;
        }
        HotelOrderSumbitActivity.setDates(activity, date, end);
    }

    @Override
    public void onCancel() {
    }
}
