/*
 * Full-screen popup for choosing people-search filters: a sex wheel, a time-window wheel and an
 * age range bar each write into fields as the user settles on a value, and the confirm button
 * hands the current field values to the listener in one call. The constructor must run initViews
 * before initWheels, because initWheels looks up its wheels in the content view that initViews
 * inflates. Nothing in this class dismisses the popup on cancel or confirm; the only dismiss here
 * is a tap on the dimmed area above the panel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.edmodo.rangebar.RangeBar;
import com.alvetia.lovehotel.R;

public class CustomSearchPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private OnCustomSearchListener listener;

    private View contentView;
    private LinearLayout.LayoutParams params;

    private TextView cancelView;
    private TextView confirmView;
    private LinearLayout customSearchLayout;
    private RangeBar rangeBar;
    private TextView ageRangeText;

    /**
     * Sex code sent to the listener: -1 for the first wheel entry, 1 for the second and 0 for the
     * third; -1 is also what is sent if the wheel is never scrolled.
     */
    private int sexFilter = -1;
    /**
     * Age bounds start at 18 and 50 and are rebuilt from the range bar's pin indices by adding 18,
     * so index 0 means age 18.
     */
    private int minAge = 18;
    private int maxAge = 50;
    private String title;
    /**
     * timeValue and timeUnit together describe the time window; the defaults 1 and "h" match the
     * first time wheel entry, so confirming without scrolling reports the same as choosing that
     * entry.
     */
    private int timeValue = 1;
    private String timeUnit = "h";

    private String[] sexOptions = new String[]{"全部", "男生", "女生"};
    /**
     * Entry order must match the switch in the time wheel listener, which maps each index to a
     * value and a unit.
     */
    private String[] timeOptions = new String[]{"1小时", "3小时", "24小时", "3天", "1周", "不限"};

    public interface OnCustomSearchListener {
        void onClick(int sex, String timeUnit, int timeValue, int minAge, int maxAge);
        void onCancel();
    }

    public CustomSearchPopup(Context context, OnCustomSearchListener listener) {
        this.context = context;
        this.listener = listener;
        // The cast requires an Activity; any other Context throws ClassCastException here.
        params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
        initWheels();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_search_custom_people, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        // 0x90000000 is black with alpha 0x90, which dims the screen behind the panel.
        setBackgroundDrawable(new ColorDrawable(0x90000000));

        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        ageRangeText = (TextView) contentView.findViewById(R.id.tv_age_range);

        customSearchLayout = (LinearLayout) contentView.findViewById(R.id.ll_custom_search);
        rangeBar = (RangeBar) contentView.findViewById(R.id.rangBar);
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftPinValue, int rightPinValue) {
                // The pins report indices, not ages: left index 2 and right index 10 give ages 20
                // to 30 and the label ends in "20 - 30+".
                minAge = leftPinValue + 18;
                maxAge = rightPinValue + 18;
                ageRangeText.setText("年龄区间：" + minAge + " - " + maxAge + "+");
            }
        });

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // Touching above the search panel closes the popup
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch y, measured in the content view, with the panel's top offset.
                // Only the finger lift counts, so a drag that ends on the panel does not dismiss.
                // Returning true consumes every touch that reaches the content view itself.
                int height = customSearchLayout.getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initWheels() {
        AbstractWheel sexWheel = (AbstractWheel) contentView.findViewById(R.id.wh_sex);
        AbstractWheel timeWheel = (AbstractWheel) contentView.findViewById(R.id.wh_time);

        ArrayWheelAdapter sexAdapter = new ArrayWheelAdapter(context, sexOptions);
        sexAdapter.setItemResource(R.layout.wheel_text_centered);
        sexAdapter.setItemTextResource(R.id.text);
        sexWheel.setViewAdapter(sexAdapter);
        sexWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The field is written only when scrolling finishes, so a wheel that is never
                // scrolled keeps its default value.
                if (wheel.getCurrentItem() == 0) {
                    sexFilter = -1;
                } else if (wheel.getCurrentItem() == 1) {
                    sexFilter = 1;
                } else {
                    sexFilter = 0;
                }
            }
        });

        ArrayWheelAdapter timeAdapter = new ArrayWheelAdapter(context, timeOptions);
        timeAdapter.setItemResource(R.layout.wheel_text_centered);
        timeAdapter.setItemTextResource(R.id.text);
        timeWheel.setViewAdapter(timeAdapter);
        timeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The index stays within timeOptions because the wheel's adapter is built from the
                // same array.
                Logger.log("time--->" + timeOptions[wheel.getCurrentItem()]);
                // Example: index 3 gives value 3 with unit "d", and index 5 gives unit "all" with
                // value 1. An index outside 0 to 5 leaves the previous values in place.
                switch (wheel.getCurrentItem()) {
                    case 0:
                        timeValue = 1;
                        timeUnit = "h";
                        break;

                    case 1:
                        timeValue = 3;
                        timeUnit = "h";
                        break;

                    case 2:
                        timeValue = 24;
                        timeUnit = "h";
                        break;

                    case 3:
                        timeValue = 3;
                        timeUnit = "d";
                        break;

                    case 4:
                        timeValue = 1;
                        timeUnit = "w";
                        break;

                    case 5:
                        timeValue = 1;
                        timeUnit = "all";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Neither branch closes the popup. Confirm passes the last values written by the wheels
        // and the range bar.
        if (v == cancelView) {
            listener.onCancel();
        } else if (v == confirmView) {
            listener.onClick(sexFilter, timeUnit, timeValue, minAge, maxAge);
        }
    }
}
