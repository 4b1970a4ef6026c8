/*
 * Shows a bottom dialog of scroll pickers for year, month and day, plus hour and minute in mode 1,
 * and reports the picked values as strings. onCreate seeds the selected values and picker indices
 * from the initial date string, from a fixed default, or from the clock. It then fills each
 * picker's list and sets its default index. Select listeners keep the selected strings and indices
 * in step, and a year or month change rebuilds the day list to fit that month. Confirm pads
 * one-digit values and hands them, with the extra string, to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class DatePickerDialog extends Dialog implements View.OnClickListener {

	private TextView titleView, confirmButton;
	private ScrollerNumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

	private String selectedYear;
	private int currentYear, currentHour, currentMinute;
	/**
	 * Indices are positions in the matching picker list and are handed to setDefault when that
	 * list is filled.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int hourIndex = 0;
	private int minuteIndex = 0;

	private String selectedMonth = "1";
	private String selectedDay = "1";
	private String selectedHour = "1";
	private String selectedMinute = "1";
	private String title, extra;

	private ArrayList<String> years = new ArrayList<>();
	private ArrayList<String> months = new ArrayList<>();
	private ArrayList<String> days = new ArrayList<>();
	private ArrayList<String> hours = new ArrayList<>();
	private ArrayList<String> minutes = new ArrayList<>();
	/**
	 * Offsets from the current year: the year list runs from current plus startOffset toward
	 * current plus endOffset, and the end year is excluded.
	 */
	private int startOffset, endOffset;
	/**
	 * 0-日期  1--为日期+时间
	 */
	private int mode = 0;


	public interface DateSelectListener {
		void onDateSelected(String year, String month, String day, String hour, String minute, String extra);

		void onCancel();
	}

	private Context context;
	private DateSelectListener listener;
	private String initialDate;

	public DatePickerDialog(Context context, String title, String extra, DateSelectListener listener, String initialDate,
							int startOffset, int endOffset, int mode) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.extra = extra;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.listener = listener;
		this.mode = mode;
		// An empty initial date leaves the field null, so onCreate falls back to defaults.
		if (!TextUtils.isEmpty(initialDate)) {
			this.initialDate = initialDate;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date);
		bindViews();
		try {
			Calendar calendar = Calendar.getInstance();
			currentYear = calendar.get(Calendar.YEAR);
			selectedYear = String.valueOf(currentYear + startOffset);

			currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			currentMinute = calendar.get(Calendar.MINUTE);
			selectedHour = currentHour + "";
			// The default minute is one past the current one, wrapping at the hour, so 59 becomes
			// 0.
			selectedMinute = (currentMinute + 1) % 60 + "";

			if (!TextUtils.isEmpty(initialDate)) {//存在初始化日期，则按初始化日期显示
				if (initialDate.contains("-") || initialDate.contains("/")) {
					// Splits on slash, dash, space or colon, so year-month-day hour:minute gives
					// five parts; fewer than three parts, or a non-numeric month or day, throws
					// and lands in the catch.
					String[] splits = initialDate.split("/|-| |:");
					Logger.debug("时间切割---》" + Arrays.toString(splits));
					selectedYear = splits[0];
					selectedMonth = splits[1];
					selectedDay = splits[2];

					monthIndex = Integer.valueOf(selectedMonth) - 1;
					dayIndex = Integer.valueOf(selectedDay) - 1;
					// Hour and minute are taken only in mode 1 and only when at least five parts
					// were found; otherwise the clock-based values stay.
					if (mode == 1 && splits.length > 4) {
						selectedHour = splits[3];
						selectedMinute = splits[4];
					}
				}
			} else {
				// In date-only mode with a nonzero start offset a fixed default date is shown;
				// otherwise today's month and day are used.
				if (mode == 0 && startOffset != 0) {
					selectedYear = "1985";
					selectedMonth = "06";
					selectedDay = "15";
					monthIndex = Integer.valueOf(selectedMonth) - 1;
					dayIndex = Integer.valueOf(selectedDay) - 1;
				} else {
					selectedMonth = (calendar.get(Calendar.MONTH) + 1) + "";
					selectedDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
					monthIndex = Integer.valueOf(selectedMonth) - 1;
					dayIndex = Integer.valueOf(selectedDay) - 1;
				}
			}
			// Maps the value to its list position: the minute list starts at 01 and ends with 00,
			// so value n sits at n-1 and 0 sits last; minute 0 gives index 59 and minute 30 gives
			// 29.
			if (selectedMinute.equals("00") || selectedMinute.equals("0")) {
				minuteIndex = 59;
			} else {
				minuteIndex = Integer.valueOf(selectedMinute) - 1;
			}
			// Same mapping for hours: hour 0 gives index 23 and hour 14 gives 13.
			if (selectedHour.equals("00") || selectedHour.equals("0")) {
				hourIndex = 23;
			} else {
				hourIndex = Integer.valueOf(selectedHour) - 1;
			}
			// Any exception above skips this call, so the pickers stay unfilled and the confirm
			// button gets no click handler, while the window sizing below still runs.
			setupPickers();
		} catch (Exception e) {
			e.printStackTrace();
		}

		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		ScreenUtil screenUtil = new ScreenUtil(context);
		int windowWidth = screenUtil.getScreenWidth();
		int horizontalMargin = context.getResources().getDimensionPixelSize(com.netease.nim.uikit.R.dimen.distance_10);
		// Width is the screen width less twice the margin dimension, and height is two thirds of
		// the screen width, so a 1080-pixel screen gives a 720-pixel height.
		params.width = windowWidth - 2 * horizontalMargin;
		params.height = windowWidth * 2 / 3;
	}

	private void bindViews() {
		titleView = (TextView) findViewById(com.netease.nim.uikit.R.id.title);
		confirmButton = (TextView) findViewById(R.id.two_btn);

		yearPicker = (ScrollerNumberPicker) findViewById(R.id.pick_year);
		monthPicker = (ScrollerNumberPicker) findViewById(R.id.pick_month);
		dayPicker = (ScrollerNumberPicker) findViewById(R.id.pick_date);
		hourPicker = (ScrollerNumberPicker) findViewById(R.id.pick_hour);
		minutePicker = (ScrollerNumberPicker) findViewById(R.id.pick_minute);

		// Hour and minute pickers are hidden in mode 0, but they are still filled and their values
		// are still reported on confirm.
		if (mode == 0) {
			hourPicker.setVisibility(View.GONE);
			minutePicker.setVisibility(View.GONE);
		}
	}

	private void setupPickers() {
		confirmButton.setOnClickListener(this);

		titleView.setText(title);


		// Each init fills its list and then sets the saved index as the default; fillDays needs
		// selectedYear and selectedMonth to parse as integers.
		initYearPicker();
		initMonthPicker();
		initDayPicker();

		initHourPicker();
		initMinutePicker();

		yearPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelecting(int id, String text) {

			}

			@Override
			public void onSelected(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					// 选择的是哪个项目，将该项目标记为选中
					yearIndex = id;
					// 当前选中的值
					selectedYear = text.replace("年", "");
					// Resets to the first day and rebuilds the day list, so a switch between month
					// lengths cannot leave, say, day 31 selected in a 30-day month.
					selectedDay = "1";
					dayIndex = 0;
					initDayPicker();
				}
			}
		});

		monthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelecting(int id, String text) {

			}

			@Override
			public void onSelected(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					// 选择的是哪个项目，将该项目标记为选中
					monthIndex = id;
					// 当前选中的值
					selectedMonth = text.replace("月", "");
					selectedDay = "1";
					dayIndex = 0;
					initDayPicker();
				}
			}
		});

		dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelecting(int id, String text) {

			}

			@Override
			public void onSelected(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					// 选择的是哪个项目，将该项目标记为选中
					dayIndex = id;
					// 当前选中的值
					selectedDay = text.replace("日", "");
				}
			}
		});

		hourPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelecting(int id, String text) {

			}

			@Override
			public void onSelected(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					// 选择的是哪个项目，将该项目标记为选中
					hourIndex = id;
					// 当前选中的值
					selectedHour = text;
				}
			}
		});

		minutePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelecting(int id, String text) {

			}

			@Override
			public void onSelected(int id, String text) {
				if (!TextUtils.isEmpty(text)) {
					// 选择的是哪个项目，将该项目标记为选中
					minuteIndex = id;
					// 当前选中的值
					selectedMinute = text.replace("", "");
				}
			}
		});
	}

	/**
	 * 初始化年
	 */
	private void initYearPicker() {
		fillYears();
		yearPicker.setData(years);
		yearPicker.setDefault(yearIndex);
	}

	/**
	 * 初始化月
	 */
	private void initMonthPicker() {
		fillMonths();
		monthPicker.setData(months);
		monthPicker.setDefault(monthIndex);
	}

	/**
	 * 初始化日
	 */
	private void initDayPicker() {
		fillDays();
		dayPicker.setData(days);
		dayPicker.setDefault(dayIndex);
	}

	/**
	 * 初始化时
	 */
	private void initHourPicker() {
		fillHours();
		hourPicker.setData(hours);
		hourPicker.setDefault(hourIndex);
	}

	/**
	 * 初始化分
	 */
	private void initMinutePicker() {
		fillMinutes();
		minutePicker.setData(minutes);
		minutePicker.setDefault(minuteIndex);
	}


	/**
	 * 初始化年数据
	 */
	private void fillYears() {
		years.clear();
		if (startOffset > endOffset) {
			// Runs downward when startOffset exceeds endOffset: start 0 and end -3 give the
			// current year and the two years before it.
			for (int i = currentYear + startOffset; i > currentYear + endOffset; i--) {
				years.add(String.valueOf(i) + "年");
			}
		} else {
			for (int i = currentYear + startOffset; i < currentYear + endOffset; i++) {
				years.add(String.valueOf(i) + "年");
			}
		}
		// Looks for the entry holding the selected year. The last match wins, and when none
		// matches yearIndex keeps its earlier value, which is 0 on the first fill.
		for (int i = 0; i < years.size(); i++) {
			if (years.get(i).contains(selectedYear)) {
				yearIndex = i;
			}
		}
	}

	/**
	 * 初始化月数据
	 */
	private void fillMonths() {
		months.clear();
		// Twelve entries, 01月 to 12月, so month m sits at index m-1.
		for (int i = 1; i < 13; i++) {
			months.add(formatTwoDigits(i) + "月");
		}
	}

	/**
	 * 初始化日
	 */
	private void fillDays() {
		int year = Integer.parseInt(selectedYear);
		int month = Integer.parseInt(selectedMonth);
		// Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400; a year
		// divisible by 100 but not by 400 gives February 28 days.
		boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
		int days = 30;
		if (month == 2) {
			days = isLeapYear ? 29 : 28;
		} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			days = 31;
		}

		this.days.clear();
		// Builds entries from 01日 up to the month's length, for example 30 entries for month 4.
		for (int i = 0; i < days; i++) {
			this.days.add(formatTwoDigits(i + 1) + "日");
		}
	}

	/**
	 * 初始化时
	 */
	private void fillHours() {
		hours.clear();
		// Entries 01 to 23 and then 00, so midnight sits at the end of the list.
		for (int i = 1; i < 25; i++) {
			if (i == 24) {
				hours.add("00");
			} else
				hours.add("" + formatTwoDigits(i));
		}
	}

	/**
	 * 初始化分
	 */
	private void fillMinutes() {
		// Entries 01 to 59 and then 00, which matches the index mapping used in onCreate.
		for (int i = 1; i < 61; i++) {
			if (i == 60) {
				minutes.add("00");
			} else
				minutes.add("" + formatTwoDigits(i));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.two_btn:

				// Pads one-digit values with a leading zero, so month 6 from the clock becomes 06;
				// values chosen on a picker already have two digits.
				if (selectedMonth != null && selectedMonth.length() > 0 && selectedMonth.length() < 2) {
					selectedMonth = "0" + selectedMonth;
				}
				if (selectedDay != null && selectedDay.length() > 0 && selectedDay.length() < 2) {
					selectedDay = "0" + selectedDay;
				}
				if (selectedHour != null && selectedHour.length() > 0 && selectedHour.length() < 2) {
					selectedHour = "0" + selectedHour;
				}
				if (selectedMinute != null && selectedMinute.length() > 0 && selectedMinute.length() < 2) {
					selectedMinute = "0" + selectedMinute;
				}
				Logger.debug("month-->" + selectedMonth);
				Logger.debug("minute-->" + selectedMinute);
				listener.onDateSelected(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, extra);
				// Only date-only mode closes the dialog after reporting; in mode 1 it stays open.
				if (mode == 0) {
					dismiss();
					cancel();
				}
				break;
		}
	}


	/**
	 * Zero-pads numbers below 10: 7 gives 07 and 12 stays 12.
	 */
	private String formatTwoDigits(int number) {
		return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
	}

	public void showMinutePicker(int visible) {
		minutePicker.setVisibility(View.VISIBLE);
	}

	/**
	 * The visibility setters need the views bound in onCreate, so call them after the dialog is
	 * first shown.
	 */
	public void setYearVisibility(int visible) {
		yearPicker.setVisibility(visible);
	}

	public void setMonthVisibility(int visible) {
		monthPicker.setVisibility(visible);
	}

	public void setDayVisibility(int visible) {
		dayPicker.setVisibility(visible);
	}

	public void setHourVisibility(int visible) {
		hourPicker.setVisibility(visible);
	}


}
