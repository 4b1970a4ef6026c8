/*
 * Plays a one-shot balloon gift animation inside a LinearLayout found in the parent view. The
 * balloon rises from the lower right to the centre, sinks and rises slightly, then leaves to the
 * upper left, while five cloud images drift right to left behind it. The constructor finds the
 * container and computes every position from the channel size. startAnimation inflates the balloon
 * layout, adds it, builds both animator sets and starts a worker thread that only posts the
 * message starting the flight on the handler's thread. When the flight ends or is cancelled, the
 * views and animators are dropped and the manager callback receives the gift id.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GiftModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 氢气球动画
 */
public class BalloonGiftAnimator {
    //当前对象对应内容
    private Context context;
    /**
     * Searched once, in bindContainer, for the container view.
     */
    private View parent;
    /**
     * Told through removeGift when the flight ends or is cancelled; every call is guarded, so it
     * may be null.
     */
    private LuxuryGiftAnimManager callback;
    private final String logPrefix = "豪华礼物--飞行环球 ";

    //根据channel的宽度、高度计算出以下值
    private int width;
    /**
     * Together with width, the only input to the layout size and to every translation computed in
     * bindContainer; the height also sets both margins.
     */
    private int height;

    //私有变量（View）
    private LinearLayout container;
    /**
     * Built once in bindContainer and applied to each freshly inflated balloon layout, so every
     * inflation gets the same size and bottom margin.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Null before the first start and again after each reset, which makes startAnimation inflate
     * and bind a new copy.
     */
    private View balloonView;//环球基础view
    private PercentRelativeLayout balloonLayout;//氢气球层
    private ImageView balloonImage,cloudImage1,cloudImage2,cloudImage3,cloudImage4,cloudImage5;//气球、5朵云彩
    private GiftModel giftModel;
    private String giftId;
    /**
     * Both are rebuilt after each reset, because ObjectAnimator holds on to the image views of the
     * inflation it was built for.
     */
    private AnimatorSet cloudAnimator,flyAnimator;
    /**
     * Holds the worker of the latest start only; setStopped interrupts it and resetAnimation
     * forgets it.
     */
    private Thread loopThread;
    private BalloonLooperTask loopTask;
    /**
     * Checked at the top of startAnimation; while true, no new animation starts.
     */
    private boolean stopped = false;//标志当前礼物的动画管理器是否处于停止状态

    /**
     * Horizontal translations in pixels: enterX and exitX are the cloud path, the others the
     * balloon path. All of them are set in bindContainer.
     */
    private int enterX,exitX,riseStartX,centerX,leftExitX;
    /**
     * Vertical translations in pixels, relative to the laid-out position; positive values move the
     * balloon down.
     */
    private int riseStartY,centerY,riseMidY,riseLowY,exitY;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object, not on the worker thread that sends to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 13 is the code BalloonLooperTask sends. The null check skips the start when
            // setStopped or a reset has cleared the animator since the message was posted.
            if (msg.what == 13 && flyAnimator != null){
                flyAnimator.start();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @param context    上下文
     * @param parent     父View
     * @param width      当前一个channel的宽度
     * @param height     当前一个channel的高度
     * @param callback   豪华动画管理器
     */
    public BalloonGiftAnimator(Context context, View parent, int width, int height, LuxuryGiftAnimManager callback){
        // With a null context no field is assigned and no container is bound.
        if (context != null){
            this.context = context;
            this.parent = parent;
            this.callback = callback;
            this.width = width;
            this.height = height;

            // Reads parent, width, height and context, so it must come after the assignments
            // above.
            bindContainer();
        }
    }

    public void startAnimation(GiftModel giftModel){
        // After setStopped(true), calls return here until setStopped(false).
        if (stopped){
            Logger.log(logPrefix + ">>>>> startAnima(isStop)");
            return;
        }

        //豪华礼物--飞行环球, 初始化开始
        Logger.log(logPrefix + ">>>>> startAnima()");
        this.giftModel = giftModel;
        // Kept in a field so the fly listener can report this gift to removeGift when the flight
        // finishes.
        giftId = this.giftModel.getGenerateId();

        // Only the first start, or the first start after a reset, inflates; binding straight after
        // points the image fields into this new view.
        if (balloonView == null){
            Logger.log(logPrefix + "null == view_qiqiu");
            //将环球布局加载出来
            balloonView = LayoutInflater.from(context).inflate(R.layout.layout_live_luxurygift_balloon,null,false);
            bindBalloonViews();
        }

        Logger.log(logPrefix + "addView(view_qiqiu");
        // Added while the container is still hidden; the entry listener shows it when the flight
        // begins.
        container.addView(balloonView);

        // Built only after the views are bound, since each ObjectAnimator keeps the image view it
        // targets.
        if (cloudAnimator == null){
            buildCloudAnimator();
        }

        if (flyAnimator == null){
            buildFlyAnimator();
        }

        // The task object is reused across starts, but each start needs a new Thread because a
        // Thread can be started only once.
        if (loopTask == null){
            loopTask = new BalloonLooperTask();
        }

        loopThread = new Thread(loopTask);
        loopThread.start();
    }

    /**
     * Nine 1000 ms passes from enterX to exitX, spread out by start delays; the latest ends at
     * 2000 + 1000 = 3000 ms. So one step lasts about 3 s and both steps about 6 s, matching the
     * 1500 + 1000 + 2000 + 1500 ms flight. With width 720, each cloud moves from translationX 720
     * to -720.
     */
    private void buildCloudAnimator(){
        //9段云彩横向飘过动画，错开启动

        ObjectAnimator cloud5Animator1 = ObjectAnimator.ofFloat(cloudImage5, "translationX", enterX, exitX);
        cloud5Animator1.setDuration(1000L);
        cloud5Animator1.addListener(cloud5Listener);

        ObjectAnimator cloud2Animator1 = ObjectAnimator.ofFloat(cloudImage2, "translationX", enterX, exitX);
        cloud2Animator1.setStartDelay(300L);
        cloud2Animator1.setDuration(1000L);
        cloud2Animator1.addListener(cloud2Listener);

        ObjectAnimator cloud3Animator1 = ObjectAnimator.ofFloat(cloudImage3, "translationX", enterX, exitX);
        cloud3Animator1.setStartDelay(600L);
        cloud3Animator1.setDuration(1000L);
        cloud3Animator1.addListener(cloud3Listener);

        ObjectAnimator cloud1Animator1 = ObjectAnimator.ofFloat(cloudImage1, "translationX", enterX, exitX);
        cloud1Animator1.setStartDelay(900L);
        cloud1Animator1.setDuration(1000L);
        cloud1Animator1.addListener(cloud1Listener);

        ObjectAnimator cloud4Animator1 = ObjectAnimator.ofFloat(cloudImage4, "translationX", enterX, exitX);
        cloud4Animator1.setStartDelay(1200L);
        cloud4Animator1.setDuration(1000L);
        cloud4Animator1.addListener(cloud4Listener);

        ObjectAnimator cloud2Animator2 = ObjectAnimator.ofFloat(cloudImage2, "translationX", enterX, exitX);
        cloud2Animator2.setStartDelay(1500L);
        cloud2Animator2.setDuration(1000L);
        cloud2Animator2.addListener(cloud2Listener);

        ObjectAnimator cloud3Animator2 = ObjectAnimator.ofFloat(cloudImage3, "translationX", enterX, exitX);
        cloud3Animator2.setStartDelay(1800L);
        cloud3Animator2.setDuration(1000L);
        cloud3Animator2.addListener(cloud3Listener);

        ObjectAnimator cloud5Animator2 = ObjectAnimator.ofFloat(cloudImage5, "translationX", enterX, exitX);
        cloud5Animator2.setStartDelay(1700L);
        cloud5Animator2.setDuration(1000L);
        cloud5Animator2.addListener(cloud5Listener);

        ObjectAnimator cloud4Animator2 = ObjectAnimator.ofFloat(cloudImage4, "translationX", enterX, exitX);
        cloud4Animator2.setStartDelay(2000L);
        cloud4Animator2.setDuration(1000L);
        cloud4Animator2.addListener(cloud4Listener);

        //以下为云彩动画管理器的开始和结束部分
        //动画管理器进行步骤1
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(cloud5Animator1,cloud2Animator1,cloud3Animator1,
                cloud1Animator1,cloud4Animator1,cloud2Animator2,
                cloud3Animator2,cloud5Animator2,cloud4Animator2);

        //动画管理器步骤2：步骤2与步骤1内容一致
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Step 2 is given the same nine animator objects as step 1.
        animatorSet2.playTogether(cloud5Animator1,cloud2Animator1,cloud3Animator1,
                cloud1Animator1,cloud4Animator1,cloud2Animator2,
                cloud3Animator2,cloud5Animator2,cloud4Animator2);

        //初始化总管理器-云彩,顺序执行步骤
        cloudAnimator = new AnimatorSet();
        // playSequentially starts step 2 when step 1 ends.
        cloudAnimator.playSequentially(animatorSet1,animatorSet2);
    }


    /**
     * Shared by both passes that target cloud 1: the image is shown while a pass runs and hidden
     * when it ends or is cancelled.
     */
    Animator.AnimatorListener cloud1Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cloudImage1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            cloudImage1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cloudImage1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Same pattern for cloud 2, which has two passes, at 300 ms and 1500 ms.
     */
    Animator.AnimatorListener cloud2Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cloudImage2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            cloudImage2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cloudImage2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Same pattern for cloud 3, which has two passes, at 600 ms and 1800 ms.
     */
    Animator.AnimatorListener cloud3Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cloudImage3.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            cloudImage3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cloudImage3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Same pattern for cloud 4, which has two passes, at 1200 ms and 2000 ms.
     */
    Animator.AnimatorListener cloud4Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cloudImage4.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            cloudImage4.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cloudImage4.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Same pattern for cloud 5, which has two passes, at 0 ms and 1700 ms.
     */
    Animator.AnimatorListener cloud5Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            cloudImage5.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            cloudImage5.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cloudImage5.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Four phases run in order: entry 1500 ms, sink 1000 ms, rise 2000 ms, exit 1500 ms. With 720
     * x 360, the balloon goes from (380, 200) to (0, 0) while growing, down to y 20, up to y -20,
     * then out to (-380, -200).
     */
    private void buildFlyAnimator(){
        flyAnimator = new AnimatorSet();

        ObjectAnimator flyAnimatorX1 = ObjectAnimator.ofFloat(balloonImage,"translationX",riseStartX,centerX);
        ObjectAnimator flyAnimatorY1 = ObjectAnimator.ofFloat(balloonImage,"translationY",riseStartY,centerY);

        // During entry the balloon grows from half size to full size on both axes.
        ObjectAnimator flyAnimatorX2 = ObjectAnimator.ofFloat(balloonImage,"scaleX",0.5f,1f);
        ObjectAnimator flyAnimatorY2 = ObjectAnimator.ofFloat(balloonImage,"scaleY",0.5f,1f);

        //入场动画
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(flyAnimatorX1,flyAnimatorY1,flyAnimatorX2,flyAnimatorY2);
        animatorSet1.setDuration(1500L);
        // The clouds start with the entry phase rather than in startAnimation, and the container
        // becomes visible only at this moment.
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);
                // Rebuilds the clouds if the field was cleared before the flight began.
                if (cloudAnimator == null){
                    buildCloudAnimator();
                }
                cloudAnimator.start();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //盘旋动画
        ObjectAnimator flyAnimatorY3 = ObjectAnimator.ofFloat(balloonImage,"translationY",centerY,riseMidY);
        flyAnimatorY3.setDuration(1000L);
        ObjectAnimator flyAnimatorY4 = ObjectAnimator.ofFloat(balloonImage,"translationY",riseMidY,riseLowY);
        flyAnimatorY4.setDuration(2000L);

        //出场动画
        ObjectAnimator flyAnimatorX5 = ObjectAnimator.ofFloat(balloonImage,"translationX",centerX,leftExitX);
        ObjectAnimator flyAnimatorY5 = ObjectAnimator.ofFloat(balloonImage,"translationY",riseLowY,exitY);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(flyAnimatorX5,flyAnimatorY5);
        animatorSet2.setDuration(1500L);

        // Each phase starts when the previous one ends; the exit phase begins from centerX and
        // riseLowY, where the entry and rise phases left the balloon.
        flyAnimator.playSequentially(animatorSet1,flyAnimatorY3,flyAnimatorY4,animatorSet2);
        flyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the container, drops the views and animators, then tells the manager that
                // this gift is done.
                container.setVisibility(View.GONE);
                resetAnimation();
                if (callback != null){
                    callback.removeGift(giftId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel takes the same path as end, so the manager hears about the gift either
                // way.
                container.setVisibility(View.GONE);
                resetAnimation();
                if (callback != null){
                    callback.removeGift(giftId);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Translations are relative to the balloon's laid-out position, so centerX and centerY of 0
     * mean its own place in the layout.
     */
    private void bindContainer(){
        // 获取环球动画container
        container = (LinearLayout) parent.findViewById(R.id.ll_luxurygift_qiqiu);
        container.setVisibility(View.GONE);//隐藏

        //所需尺寸
        int iW = width;//view宽
        int iH = height;//view高
        // Both margins come from the height with integer division: 360 / 18 = 20 px.
        int marginHorizontal = iH / 18;//水平方向上的外边距
        int marginVertical = iH / 18;//垂直方向上的外边距

        //view基础长宽设置
        layoutParams = new RelativeLayout.LayoutParams(iW,iH);
        // The bottom margin comes from a dimension resource, converted to whole pixels.
        layoutParams.setMargins(0,0,0,context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_60));

        //不同位置变量计算
        riseStartX = iW / 2 + marginHorizontal;
        centerX = 0;
        leftExitX = centerX - iW / 2 - marginHorizontal;
        riseStartY = iH / 2 + marginVertical;
        centerY = 0;
        riseMidY = centerY + marginVertical;
        riseLowY = centerY - marginVertical;
        exitY = 0 - iH / 2 - marginVertical;

        // Clouds cross a full width, from 720 to -720 when the width is 720.
        enterX = iW;
        exitX = 0 - iW;
    }

    /**
     * Must run after each inflation. The clouds start gone, so a cloud shows only while its own
     * pass runs.
     */
    private void bindBalloonViews(){
        balloonLayout = ((PercentRelativeLayout) balloonView.findViewById(R.id.rl_luxurygift_qiqiu));
        balloonImage = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu));
        cloudImage1 = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu_yun1));
        cloudImage2 = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu_yun2));
        cloudImage3 = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu_yun3));
        cloudImage4 = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu_yun4));
        cloudImage5 = ((ImageView) balloonView.findViewById(R.id.iv_luxurygift_qiqiu_yun5));

        cloudImage1.setVisibility(View.GONE);
        cloudImage2.setVisibility(View.GONE);
        cloudImage3.setVisibility(View.GONE);
        cloudImage4.setVisibility(View.GONE);
        cloudImage5.setVisibility(View.GONE);

        // Uses the params from bindContainer, so the constructor must already have run with a
        // non-null context.
        balloonLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clearing the view and both animators makes the next startAnimation inflate a new balloon and
     * build animators for it. loopTask and the handler are kept.
     */
    private void resetAnimation() {
        Logger.log(logPrefix + "removeAllViews()");
        container.removeAllViews();
        balloonView = null;
        loopThread = null;
        flyAnimator = null;
        cloudAnimator = null;
    }

    /**
     * Setting true interrupts a held worker thread and clears both animator fields, so a pending
     * message finds flyAnimator null and starts nothing. No cancel is called, so a flight already
     * running is left to finish. Setting false only clears the flag.
     */
    public void setStopped(boolean stopped){
        this.stopped = stopped;

        if (loopThread != null && stopped){
            loopThread.interrupt();
            loopThread = null;
        }

        if (this.stopped){
            flyAnimator = null;
            cloudAnimator = null;
        }
    }

    /**
     * Runs on the worker thread. It prepares a looper, posts message 13 to the handler, which
     * handles it on the handler's own thread, then quits that looper before loop, so loop returns
     * at once and the thread ends.
     */
    class BalloonLooperTask implements Runnable{

        private BalloonLooperTask() {
        }

        @Override
        public void run() {
            Looper.prepare();
            handler.sendEmptyMessage(13);
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
