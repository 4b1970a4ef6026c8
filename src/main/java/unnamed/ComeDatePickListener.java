package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 选择房型: 改入住日期后重新查询房态 */
public class ComeDatePickListener implements DatePickerDialog.DateSelectListener {

    private final HotelRoomSelectActivity activity;

    public ComeDatePickListener(HotelRoomSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "-" + month + "-" + day;
        int days = DateUtil.daysBetween(date, HotelRoomSelectActivity.getEndDate(activity));
        if (days < 1) {
            // 入住不早于离店时，离店顺延一天
            days = 1;
            HotelRoomSelectActivity.setEndDate(activity, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(TimeUtil.parse(date).getTime() + 24 * 3600 * 1000L)));
            HotelRoomSelectActivity.setLeaveDateDefault(activity, HotelRoomSelectActivity.getEndDate(activity));
            String end = HotelRoomSelectActivity.getEndDate(activity);
            HotelRoomSelectActivity.getLeaveDateView(activity).setText(end.substring(end.indexOf("-") + 1));
        }
        HotelRoomSelectActivity.setStartDate(activity, date);
        HotelRoomSelectActivity.setComeDateDefault(activity, date);
        HotelRoomSelectActivity.getComeDateView(activity).setText(month + "-" + day);
        HotelRoomSelectActivity.setBookDays(activity, days);
        HotelRoomSelectActivity.getBookDayView(activity).setText(String.valueOf(days));
        activity.retry();
    }

    @Override
    public void onCancel() {
    }
}
