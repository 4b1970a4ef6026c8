package unnamed;

import android.text.TextUtils;

import com.alvetia.lovehotel.activity.hotel.HotelBookActivity;

/** 酒店预订: 选择入住日期 */
public class CheckInDateListener implements DatePickerDialog.DateSelectListener {

    private final HotelBookActivity activity;

    public CheckInDateListener(HotelBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "-" + month + "-" + day;
        HotelBookActivity.accessSetCheckInDate(activity, date);
        HotelBookActivity.accessComeDateText(activity).setText(date);
        String checkOut = HotelBookActivity.accessCheckOutDate(activity);
        int days = TextUtils.isEmpty(checkOut) ? 0 : DateUtil.daysBetween(date, checkOut);
        if (days < 1 && !TextUtils.isEmpty(checkOut)) {
            // 离店日期不在入住之后，需重新选择
            HotelBookActivity.accessSetCheckOutDate(activity, "");
            HotelBookActivity.accessLeaveDateText(activity).setText("");
            days = 0;
        }
        HotelBookActivity.accessSetStayDays(activity, days);
        HotelBookActivity.accessBookDayText(activity).setText(days > 0 ? String.valueOf(days) : "");
    }

    @Override
    public void onCancel() {
    }
}
