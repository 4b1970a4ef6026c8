package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelBookActivity;

/** 酒店预订: 选择离店日期，并计算入住天数 */
public class CheckOutDateListener implements DatePickerDialog.DateSelectListener {

    private final HotelBookActivity activity;

    public CheckOutDateListener(HotelBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "-" + month + "-" + day;
        String checkIn = HotelBookActivity.accessComeDateText(activity).getText().toString();
        int days = DateUtil.daysBetween(checkIn, date);
        if (days < 1) {
            ToastUtil.show(activity, "离店时间必须晚于住店时间");
            return;
        }
        HotelBookActivity.accessSetCheckOutDate(activity, date);
        HotelBookActivity.accessLeaveDateText(activity).setText(date);
        HotelBookActivity.accessSetStayDays(activity, days);
        HotelBookActivity.accessBookDayText(activity).setText(String.valueOf(HotelBookActivity.accessStayDays(activity)));
    }

    @Override
    public void onCancel() {
    }
}
