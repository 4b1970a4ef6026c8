/*
 * Shows the user's level page: it reads experience, remaining experience and level from stored
 * user info, sizes a header from the screen width, and animates a progress ring up to the share of
 * experience earned. Two large images are decoded on a background thread and passed to the main
 * thread through the handler as message 3. A Timer posts message 2 every 20 ms after a 700 ms
 * delay to advance the second ring, while message 1 fills the first ring to 100. onDestroy cancels
 * the timer, recycles both bitmaps, drops queued messages and interrupts the loader thread.
 */
package com.alvetia.lovehotel.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.CircleProgressView;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppInfo;
import unnamed.ImageLoader;
import unnamed.UserInfoDao;
import unnamed.BitmapUtils;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;

/**
 * 我的等级界面
 */
public class MineRankActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * circleSize and padding come from the screen width in onCreate, and totalExperience is
     * experience plus experienceDiffer, set in initData.
     */
    private int screenWidth, circleSize, padding, avatarSize, experience, level, experienceDiffer, totalExperience;
    private TextView titleText, totalExperienceText, rank3Text, experienceText, rankWayText,
            rankLeftText, rankRightText;
    private ImageView backImage, avatarImage;
    private CircleProgressView circleProgress1, circleProgress2;
    private RelativeLayout.LayoutParams headerParams, circleParams, avatarParams;
    private RelativeLayout headerLayout;
    private String rankWayDesc;
    private SpannableStringBuilder rankWaySpan;
    private Bitmap rankDescBitmap, rankWayBitmap;
    private Thread loadThread;
    private ImageView rankDescImage, rankWayImage;
    private LinearLayout.LayoutParams rankDescParams, rankWayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_rank);
        setPageNameTag("我的等级界面");
        // context is this activity, so the cast always holds.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context); //屏幕宽
        // For example, a 1080 px wide screen gives circleSize 360 and padding 72, so the header
        // built in initViews is 360 + 2 * 72 = 504 px tall.
        circleSize = screenWidth/3;   //圆圈的宽度
        padding = screenWidth/15;   //屏幕边距

        // Must be read before initViews, which colors this text.
        rankWayDesc = AppInfo.getRankWayDesc();
        initViews();
        initData();

        // Decoding runs off the main thread; the bitmaps are stored in fields and only applied to
        // the views when the handler receives message 3.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                rankDescBitmap = BitmapUtils.readBitmap(MineRankActivity.this, R.mipmap.list_grade);
                rankWayBitmap = BitmapUtils.readBitmap(MineRankActivity.this, R.mipmap.list_upgrade);
                handler.sendEmptyMessage(3);
            }
        });
        loadThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is purged and then cancelled so no further ticks post message 2 after the
        // views are gone.
        if(timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        //释放位图
        if(rankDescBitmap != null && !rankDescBitmap.isRecycled()) {
            rankDescBitmap.recycle();
            System.gc();
            rankDescBitmap = null;
        }
        if(rankWayBitmap != null && !rankWayBitmap.isRecycled()) {
            rankWayBitmap.recycle();
            System.gc();
            rankWayBitmap = null;
        }

        // Drops any queued messages, including a pending message 3 that would otherwise set the
        // bitmaps recycled just above.
        handler.removeCallbacksAndMessages(null);
        if(loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);


        titleText = (TextView) findViewById(R.id.tv_title);
        totalExperienceText = (TextView) findViewById(R.id.tv_total_experience);
        rank3Text = (TextView) findViewById(R.id.tv_rank3);
        experienceText = (TextView) findViewById(R.id.tv_experience);
        rankWayText = (TextView) findViewById(R.id.tv_rank_way);
        rankLeftText = (TextView) findViewById(R.id.tv_rank_left);
        rankRightText = (TextView) findViewById(R.id.tv_rank_right);
        backImage = (ImageView) findViewById(R.id.iv_back);
        avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);
        rankDescImage = (ImageView) findViewById(R.id.iv_rank_description);
        rankWayImage = (ImageView) findViewById(R.id.iv_rank_way);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_headr_avater);
        circleProgress1 = (CircleProgressView) findViewById(R.id.circle_progress_view1);
        circleProgress2 = (CircleProgressView) findViewById(R.id.circle_progress_view2);

        // The header height is the ring size plus one padding above and one below.
        headerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, circleSize + padding * 2);
        headerLayout.setLayoutParams(headerParams);
        //头像尺寸
        avatarSize = circleSize - ScreenUtil.dip2px(context, 17.0F);
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // For CENTER_IN_PARENT the id is only read as a non-zero flag, which centers the avatar in
        // its parent.
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_headr_avater);
        avatarImage.setLayoutParams(avatarParams);
        //圆圈尺寸
        circleParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.rl_headr_avater);
        // Both rings share one set of params and sit on top of each other: ring 1 is drawn full in
        // white, and ring 2 draws the animated progress over it.
        circleProgress1.setLayoutParams(circleParams);
        circleProgress2.setLayoutParams(circleParams);

        //等级说明伸缩比例
        rankDescParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 698 / 722);
        // The height keeps the image's 722:698 width-to-height ratio using integer division, e.g.
        // 1080 * 698 / 722 = 1044 px.
        rankDescParams.bottomMargin = ScreenUtil.dip2px(context, 20.0F);
        rankDescImage.setLayoutParams(rankDescParams);

        //升级方式伸缩比例
        rankWayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 2322 / 721);
        // The height keeps a 721:2322 ratio, e.g. 1080 * 2322 / 721 = 3478 px, so this image is
        // much taller than the screen.
        rankWayParams.bottomMargin = ScreenUtil.dip2px(context, 20.0F);
        rankWayImage.setLayoutParams(rankWayParams);


        titleText.setText(getString(R.string.mine_myrank));
        backImage.setOnClickListener(this);

        // Colors a run starting at the first "观", as long as the fixed phrase, with the end
        // clipped to the text length; e.g. with "观" at index 5 of a 30-character text, the span
        // covers 5 to 30. If "观" is absent, the text is shown uncolored.
        if (!TextUtils.isEmpty(rankWayDesc)){
            int startIndex = rankWayDesc.indexOf("观");
            int length = "观看喜欢的直播、开播、交友配对、关注、分享、发酒店圈、送礼物、开爵位、会员".length();
            rankWaySpan = new SpannableStringBuilder(rankWayDesc);
            if (startIndex >= 0) {
                rankWaySpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF6E00)),
                        startIndex, Math.min(length + startIndex, rankWaySpan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            rankWayText.setText(rankWaySpan);
            rankWaySpan.delete(0, rankWaySpan.length());
        }

    }

    private void initData() {
        //获取用户等级信息
        experience = UserInfoDao.getUserInt("userexperience");
        experienceDiffer = UserInfoDao.getUserInt("userdiffer");
        totalExperience = experienceDiffer + experience;
        // percent is the target value for the ring 2 animation driven by the handler.
        percent = calcPercent(experience, totalExperience);
        level = UserInfoDao.getUserInt("level");
        ImageLoader.getInstance().displayWithCircleFrame(context, UserInfoDao.getUserString("avatar"),
                avatarImage, R.mipmap.ic_default_circle_avater, 0, 0);
        circleProgress1.setColors(new int[]{0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff});
        // Message 1 fills the white background ring once the main looper processes the queue.
        handler.sendEmptyMessage(1);
        circleProgress2.setColors(new int[]{0xffffffff, 0xffc86dd7, 0xff3023ae, 0xff804ac4});
        // The timer and handler are field initializers, so they already exist here even though
        // they are declared lower down. Timer.schedule can only be called once per task; a percent
        // of 37 takes about 38 ticks, roughly 0.8 s after the delay.
        timer.schedule(timerTask, 700, 20);

        // With zero experience, the experience label is hidden instead of showing a zero value.
        if(experience == 0) {
            totalExperienceText.setVisibility(View.GONE);
        }else {
            totalExperienceText.setVisibility(View.VISIBLE);
            // formatWanCount writes into the TextView, and the next line reads that text back to
            // prefix it, so the order of these two calls matters.
            CommonUtils.formatWanCount(totalExperienceText, experience);
            totalExperienceText.setText("经验:" + totalExperienceText.getText().toString());
        }

        //等级
        CommonUtils.setGradeText(rankLeftText, level);
        // The left label shows the current level and the right label shows the next level.
        CommonUtils.setGradeText(rankRightText, level + 1);
        experienceText.setText(String.valueOf(experienceDiffer));
        rank3Text.setText(getString(R.string.mine_myrank4) + (level + 1));
    }

    /**
     * 计算百分比
     */
    private int calcPercent(int x, int total) {
        // Returns the truncated whole-number percent. For example, 45 of 120 gives 37.5, formatted
        // as "37.5", and the integer part 37 is kept. Formatting to at most two decimals rounds
        // first, so 99.999 becomes "100". A total of 0 formats as NaN or infinity, Integer.valueOf
        // throws, and the method returns 0.
        int mTotal = 0;
        try {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            String result =numberFormat.format((float) x / (float) total*100);
            if(result.contains(".")) {
                mTotal = Integer.valueOf(result.substring(0, result.indexOf(".")));
            }else {
                mTotal = Integer.valueOf(result);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return mTotal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 按等级设置文字、背景和图标
     */
    private void setRankView(TextView textView, int rank) {
        // Maps ranges to styles: 1–5 heart, 6–10 star, 11–20 moon, 21–30 sun, 31–40 diamond and
        // 41–50 medal; anything else, including 0, negative values and values above 50, falls to
        // crown.
        textView.setText(String.valueOf(rank));

        int drawable;
        if(rank>0 && rank<=5) {
            drawable = R.mipmap.ic_my_grade_heart;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgc28d6af);
        }else if(rank>5 && rank<=10) {
            drawable = R.mipmap.ic_my_grade_star;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgc5e84ff);
        }else if(rank>10 && rank<=20) {
            drawable = R.mipmap.ic_my_grade_moon;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcff8833);
        }else if(rank>20 && rank<=30) {
            drawable = R.mipmap.ic_my_grade_sun;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgce00088);
        }else if(rank>30 && rank<=40) {
            drawable = R.mipmap.ic_my_grade_diamond;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcb233ff);
        }else if(rank>40 && rank<=50) {
            drawable = R.mipmap.ic_my_grade_medal;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgce00000);
        }else {
            drawable = R.mipmap.ic_my_grade_crown;
            textView.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcf3c800);
        }
        CommonUtils.setCompoundDrawables(textView, drawable, 0, 0, 0);
    }


    /**
     * progress is the next value drawn on ring 2, and percent is where the animation stops.
     */
    private int progress = 0, percent;
    /**
     * Created without a Looper during activity construction, so it runs on the main thread, where
     * views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if(msg.what == 1) {
                    circleProgress1.setProgressValue(100);
                    circleProgress1.postInvalidate();
                }else if(msg.what == 2) {
                    // Each tick draws the current count and then increments it. With percent 37,
                    // values 0 to 37 are drawn, after which progress becomes 38 and the timer is
                    // cancelled.
                    circleProgress2.setProgressValue(1 * progress);
                    circleProgress2.postInvalidate();
                    progress++;
                    if (progress > percent) {
                        timer.cancel();
                    }
                }else if(msg.what == 3) {
                    // Runs on the main thread after the loader thread has stored both bitmaps.
                    rankDescImage.setImageBitmap(rankDescBitmap);
                    rankWayImage.setImageBitmap(rankWayBitmap);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The timer runs on its own thread, so it only posts message 2 and leaves the drawing
            // to the handler.
            handler.sendEmptyMessage(2);
        }
    };

}
