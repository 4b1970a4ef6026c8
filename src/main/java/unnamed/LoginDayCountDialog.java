/*
 * Daily login reward dialog that lays out three day columns, each with a day label, an experience
 * value and a money amount, plus one active receive button. onCreate first sizes the views in
 * initViews from the screen width and measured child heights, then sets the window to nine tenths
 * of the width, then calls refreshContent to fill the columns from the DataEntity passed in. The
 * day count picks one of two layouts: a count of 1 activates the first column's button, and any
 * other count activates the second. The third column always shows tomorrow's values. Tapping the
 * active button only notifies the listener; the dialog does not close itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MyLoginDayCountModel;
import com.makeramen.roundedimageview.RoundedImageView;

public class LoginDayCountDialog extends Dialog implements View.OnClickListener {

    private ImageView ivLoginBonus;
    private ImageView ivBear;
    private LinearLayout llModel1;
    private LinearLayout llModel2;
    private TextView tvDescription;
    private TextView tvReceive1;
    private TextView tvReceive2;
    private TextView tvReceive3;
    private TextView tvDayCount1;
    private TextView tvDayCount2;
    private TextView tvDayCount3;
    private TextView tvExperience1;
    private TextView tvExperience2;
    private TextView tvExperience3;
    private TextView tvMoney1;
    private TextView tvMoney2;
    private TextView tvMoney3;
    private RoundedImageView ivBg;

    private RelativeLayout.LayoutParams bonusParams;
    private RelativeLayout.LayoutParams bgParams;
    private RelativeLayout.LayoutParams bearParams;
    private RelativeLayout.LayoutParams rlBgParams;

    private int screenWidth;
    private int halfWidth;

    /**
     * Replaced by the constructor argument, which refreshContent reads; a null argument makes
     * refreshContent throw.
     */
    private MyLoginDayCountModel.DataEntity data = new MyLoginDayCountModel().getData();
    private Context context;
    private OnReceiveClickListener listener;

    private String dayText1;
    private String dayText2;
    private String dayText3;
    /**
     * Set to 1 or 2 in refreshContent; decides which column and which button are styled as active.
     */
    private int selectedModel;
    private RelativeLayout rlBg;

    public LoginDayCountDialog(Context context, OnReceiveClickListener listener, MyLoginDayCountModel.DataEntity data) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logindaycount);
        // Not cancelable, so the back key and outside taps leave the dialog open; the caller has
        // to dismiss it.
        setCancelable(false);

        initViews();

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a reported width of 1080 px gives a dialog 972 px wide.
        lp.width = new ScreenUtil(context).getWidth() * 9 / 10;
        getWindow().setAttributes(lp);

        // Runs after initViews because it writes into the views found there.
        refreshContent();
    }

    private void initViews() {

        ivLoginBonus = (ImageView) findViewById(R.id.iv_loginbonus);
        ivBear = (ImageView) findViewById(R.id.iv_bear);
        llModel1 = (LinearLayout) findViewById(R.id.ll_model1);
        llModel2 = (LinearLayout) findViewById(R.id.ll_model2);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvReceive1 = (TextView) findViewById(R.id.tv_receive1);
        tvReceive2 = (TextView) findViewById(R.id.tv_receive2);
        tvReceive3 = (TextView) findViewById(R.id.tv_receive3);
        tvDayCount1 = (TextView) findViewById(R.id.tv_daycount1);
        tvDayCount2 = (TextView) findViewById(R.id.tv_daycount2);
        tvDayCount3 = (TextView) findViewById(R.id.tv_daycount3);
        tvExperience1 = (TextView) findViewById(R.id.tv_experience1);
        tvExperience2 = (TextView) findViewById(R.id.tv_experience2);
        tvExperience3 = (TextView) findViewById(R.id.tv_experience3);
        tvMoney1 = (TextView) findViewById(R.id.tv_money1);
        tvMoney2 = (TextView) findViewById(R.id.tv_money2);
        tvMoney3 = (TextView) findViewById(R.id.tv_money3);
        ivBg = (RoundedImageView) findViewById(R.id.iv_bg);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);

        // The cast requires the dialog's context to be an Activity.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        halfWidth = screenWidth / 2;

        // The bonus banner is half the screen wide and a sixth of that high: 1080 px gives 540 by
        // 90. It is pinned to the right with 13dp right and 17dp top margins.
        bonusParams = new RelativeLayout.LayoutParams(halfWidth, halfWidth / 6);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bonusParams.rightMargin = ScreenUtil.dip2px(context, 13);
        bonusParams.topMargin = ScreenUtil.dip2px(context, 17);
        ivLoginBonus.setLayoutParams(bonusParams);

        // UNSPECIFIED specs with size 0 let each view report its natural height with no width
        // limit, before the dialog has been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        llModel1.measure(widthSpec, heightSpec);
        int heightModel1 = llModel1.getMeasuredHeight();

        llModel2.measure(widthSpec, heightSpec);
        int heightModel2 = llModel2.getMeasuredHeight();

        tvDescription.measure(widthSpec, heightSpec);
        int heightDescript = tvDescription.getMeasuredHeight();

        // The background image is as tall as the two model rows plus the description plus 85dp, so
        // it grows with their content.
        int phoneHeight = heightModel1 + heightModel2 + heightDescript + ScreenUtil.dip2px(context, 85);
        bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneHeight);
        ivBg.setLayoutParams(bgParams);

        // The bear image is a square a third of the screen width: 1080 px gives 360 px.
        bearParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        bearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bearParams.leftMargin = ScreenUtil.dip2px(context, 5);
        ivBear.setLayoutParams(bearParams);

        rlBgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin of a ninth of the screen width: 1080 px gives 120 px.
        rlBgParams.topMargin = screenWidth / 9;
        rlBg.setLayoutParams(rlBgParams);
    }

    private void refreshContent() {
        int loginDayCount = data.getLoginDayCount();

        // Builds labels for three consecutive days. Numbers under 10 get the loginreceive6 prefix,
        // and 10 and above are shown bare. For example, count 9 gives prefix+8, prefix+9 and "10";
        // count 12 gives "11", "12" and "13".
        if (loginDayCount <= 1) {
            // A count of 0 or 1 puts the loginreceive5 text in the first column and days n+1 and
            // n+2 after it; for example, 1 gives prefix+2 and prefix+3.
            dayText1 = context.getString(R.string.loginreceive5);
            dayText2 = context.getString(R.string.loginreceive6) + (loginDayCount + 1);
            dayText3 = context.getString(R.string.loginreceive6) + (loginDayCount + 2);
        } else if (loginDayCount < 10) {
            dayText1 = context.getString(R.string.loginreceive6) + (loginDayCount - 1);
            dayText2 = context.getString(R.string.loginreceive6) + loginDayCount;
            if (loginDayCount == 9) {
                dayText3 = String.valueOf(loginDayCount + 1);
            } else {
                dayText3 = context.getString(R.string.loginreceive6) + (loginDayCount + 1);
            }
        } else {
            // At exactly 10 the first column is day 9, which still takes the prefix.
            if (loginDayCount == 10) {
                dayText1 = context.getString(R.string.loginreceive6) + (loginDayCount - 1);
            } else {
                dayText1 = String.valueOf(loginDayCount - 1);
            }
            dayText2 = String.valueOf(loginDayCount);
            dayText3 = String.valueOf(loginDayCount + 1);
        }
        // With count 1, the first column shows the receive values and the second shows the
        // yesterday values; otherwise the two are swapped. Any count other than 1, including 0,
        // takes model 2.
        if (loginDayCount == 1) {
            selectedModel = 1;
            tvDayCount1.setText(dayText1);
            tvExperience1.setText(String.valueOf(data.getReceiveExperience()));
            setTrimmedText(tvMoney1, data.getReceiveMoney());

            tvDayCount2.setText(dayText2);
            tvExperience2.setText(String.valueOf(data.getYesterdayExperience()));
            setTrimmedText(tvMoney2, data.getYesterdayMoney());

        } else {
            selectedModel = 2;
            tvDayCount1.setText(dayText1);
            tvExperience1.setText(String.valueOf(data.getYesterdayExperience()));
            setTrimmedText(tvMoney1, data.getYesterdayMoney());

            tvDayCount2.setText(dayText2);
            tvExperience2.setText(String.valueOf(data.getReceiveExperience()));
            setTrimmedText(tvMoney2, data.getReceiveMoney());
        }
        // Model 1 highlights only the first day label and enables only the first button. Model 2
        // highlights the first two labels, shows loginreceive4 on a grey first button and enables
        // the second button.
        if (1 == selectedModel) {
            tvDayCount1.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FFDE00));
            tvDayCount2.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_999999));
            tvDayCount3.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_999999));

            tvReceive1.setText(context.getString(R.string.loginreceive3));
            tvReceive1.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
            tvReceive1.setBackgroundResource(R.drawable.bg_loginday);
            tvReceive2.setText(context.getString(R.string.loginreceive3));
            tvReceive2.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_DCDCDC));
            tvReceive2.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce05_bgcc0c0ca);

            tvReceive3.setText(context.getString(R.string.loginreceive3));
            tvReceive3.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_DCDCDC));
            tvReceive3.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce05_bgcc0c0ca);

            // Only the active button gets a click listener, so taps on the grey buttons do
            // nothing.
            tvReceive1.setOnClickListener(this);
        } else {
            tvDayCount1.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FFDE00));
            tvDayCount2.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FFDE00));
            tvDayCount3.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_999999));

            tvReceive1.setText(context.getString(R.string.loginreceive4));
            tvReceive1.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_DCDCDC));
            tvReceive1.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce05_bgcc0c0ca);

            tvReceive2.setText(context.getString(R.string.loginreceive3));
            tvReceive2.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
            tvReceive2.setBackgroundResource(R.drawable.bg_loginday);
            tvReceive3.setText(context.getString(R.string.loginreceive3));
            tvReceive3.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_DCDCDC));
            tvReceive3.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce05_bgcc0c0ca);
            tvReceive2.setOnClickListener(this);

        }

        tvDayCount3.setText(dayText3);
        tvExperience3.setText(String.valueOf(data.getTomorrowExperience()));
        setTrimmedText(tvMoney3, data.getTomorrowMoney());
    }

    @Override
    public void onClick(View v) {

        // Either button is forwarded to the listener, but only the one registered in
        // refreshContent can fire.
        if (v == tvReceive1 || v == tvReceive2) {
            if (listener != null) {
                listener.onReceiveClick();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public interface OnReceiveClickListener {
        public void onReceiveClick();
    }

    // Shows the amount without its decimal part
    private void setTrimmedText(TextView tv, String string) {
        // Cuts at the first dot: "12.50" shows "12" and ".5" shows an empty string. Null or empty
        // input leaves the view's current text unchanged.
        if (tv != null && !TextUtils.isEmpty(string)) {
            if (string.contains(".")) {
                string = string.substring(0, string.indexOf("."));
            }
            tv.setText(string);
        }
    }
}
