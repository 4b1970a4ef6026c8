package unnamed;

import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;

/** 选择房型: 改离店日期后重新查询房态 */
public class LeaveDatePickListener implements DatePickerDialog.DateSelectListener {

    private final HotelRoomSelectActivity activity;

    public LeaveDatePickListener(HotelRoomSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String minute, String extra) {
        String date = year + "-" + month + "-" + day;
        int days = DateUtil.daysBetween(HotelRoomSelectActivity.getStartDate(activity), date);
        if (days < 1) {
            ToastUtil.showToast(activity, "离店时间必须晚于住店时间");
            return;
        }
        HotelRoomSelectActivity.setEndDate(activity, date);
        HotelRoomSelectActivity.setLeaveDateDefault(activity, date);
        HotelRoomSelectActivity.getLeaveDateView(activity).setText(month + "-" + day);
        HotelRoomSelectActivity.setBookDays(activity, days);
        HotelRoomSelectActivity.getBookDayView(activity).setText(String.valueOf(days));
        activity.retry();
    }

    @Override
    public void onCancel() {
    }
}
