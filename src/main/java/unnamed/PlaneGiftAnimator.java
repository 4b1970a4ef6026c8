/*
 * Plays a one-shot plane gift animation inside a LinearLayout found in the parent view. The plane
 * flies in from the lower left, dips and climbs, then leaves to the upper right, while four cloud
 * images drift right to left. The constructor only finds and hides the container. The layout size
 * and every position are computed when the plane layout is inflated, because they depend on the
 * plane image's screen location. startAnimation builds both animator sets and starts a worker
 * thread that posts the message starting the flight. When the flight ends or is cancelled, views
 * and animators are dropped and the callback receives the gift id.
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

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GiftModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 豪华礼物动画-飞机
 */
public class PlaneGiftAnimator {
    //当前对象对应内容
    private Context context;//上下文
    /**
     * Searched once, in bindContainer, for the container view.
     */
    private View parent;//父View
    /**
     * Its removeGift is called when the flight ends or is cancelled; every call is guarded, so it
     * may be null.
     */
    private LuxuryGiftAnimManager callback;//回调
    private final String logPrefix = "豪华礼物--飞机 ";

    //根据channel的宽度计算出以下值
    private int width;//当前一个channel的布局宽度
    /**
     * This field and the position fields below are recomputed in bindPlaneViews on each inflation,
     * from the width and the plane's screen location.
     */
    private int startX;//起始位置：屏幕左外
    /**
     * The only position that depends on the plane image's screen X, read when the view has just
     * been inflated.
     */
    private int midX;//中间停滞位置
    private int endX;//飞走位置：屏幕右外
    private int entryY;//入场位置
    private int restY;//停滞位置
    /**
     * Below restY, since positive translationY moves the plane down.
     */
    private int dipY;//俯冲位置
    private int liftY;//腾空位置
    private int exitY;//离场位置

    //私有变量（View）
    private LinearLayout container;
    /**
     * Built anew in bindPlaneViews for each inflated plane layout.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Null before the first start and after each reset, which makes startAnimation inflate and
     * bind a new copy.
     */
    private View planeView;//平流层-基础view
    private PercentRelativeLayout planeLayout;
    private ImageView planeImage,cloudImage1,cloudImage2,cloudImage3,cloudImage4;//飞机、4个云彩
    /**
     * Clouds cross a full width: with width 700, from 700 to -700.
     */
    private int cloudStartX,cloudEndX;//云彩动画X轴起点和终点
    private GiftModel giftModel;//礼物模型
    private String giftId;//礼物ID
    /**
     * Rebuilt after each reset, because the ObjectAnimators hold the image views of the inflation
     * they were built for.
     */
    private AnimatorSet cloudAnimator,flyAnimator;//飞机、云彩动画管理器
    private Thread loopThread;//通过子线程发送消息启动飞行动画
    /**
     * The task object is reused across starts; a new Thread wraps it on every start.
     */
    private PlaneLooperTask loopTask;//子线程任务
    /**
     * While true, startAnimation returns without doing anything.
     */
    private boolean stopped = false;//当前飞机动画管理器是否处于停止状态
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 1 is the code PlaneLooperTask sends. The null check skips the start if setStopped or
            // a reset cleared the animator after the message was posted.
            if (msg.what == 1 && flyAnimator != null){
                //动画管理器开始执行
                flyAnimator.start();
            }

            super.handleMessage(msg);
        }
    };


    /**
     * 初始化平流层-父布局中的View基础信息
     * @param context    上下文
     * @param parent     父View
     * @param width      当前一个channel的宽度
     * @param callback   豪华动画管理器
     */
    public PlaneGiftAnimator(Context context, View parent, int width, LuxuryGiftAnimManager callback){
        // With a null context no field is assigned and no container is bound.
        if (context!=null){
            this.context = context;
            this.parent = parent;
            this.callback = callback;
            this.width = width;
            bindContainer();
        }
    }

    /**
     * 开启动画
     * @param giftModel  礼物模型
     */
    public void startAnimation(GiftModel giftModel){
        if (stopped){
            Logger.log(logPrefix + ">>>>> startAnima(isStop)");
            return;
        }

        //豪华礼物--飞机
        Logger.log(logPrefix + ">>>>> startAnima()");
        this.giftModel = giftModel;
        // Kept in a field so the fly listener can pass this gift's id to removeGift when the
        // flight finishes.
        giftId = this.giftModel.getGenerateId();

        //空判断
        if (planeView == null){
            Logger.log(logPrefix + "null == view_feiji");
            planeView = LayoutInflater.from(context).inflate(R.layout.layout_live_luxurygift_aircraft,null,false);
            bindPlaneViews();
        }

        Logger.log(logPrefix + "addView(view_feiji");
        // Added while the container is still hidden; the entry listener shows it when the flight
        // begins.
        container.addView(planeView);

        // Built after binding, since each ObjectAnimator keeps the image view it targets.
        if (cloudAnimator == null){
            buildCloudAnimator();
        }

        if (flyAnimator == null){
            buildFlyAnimator();
        }

        if (loopTask == null){
            loopTask = new PlaneLooperTask();
        }

        // A Thread can be started only once, so each start creates a new one around the shared
        // task.
        loopThread = new Thread(loopTask);
        loopThread.start();
    }

    /**
     * 获取父容器
     */
    private void bindContainer() {
        // Unlike the balloon, no sizes are computed here; the width is used later in
        // bindPlaneViews.
        container = (LinearLayout) parent.findViewById(R.id.ll_luxurygift_feiji);
        container.setVisibility(View.GONE);
    }

    /**
     * 绑定飞机相关View
     */
    private void bindPlaneViews() {
        planeLayout = ((PercentRelativeLayout) planeView.findViewById(R.id.rl_luxurygift_feiji));
        planeImage = ((ImageView) planeView.findViewById(R.id.iv_luxurygift_feiji));
        cloudImage1 = ((ImageView) planeView.findViewById(R.id.iv_luxurygift_feiji_yun1));
        cloudImage2 = ((ImageView) planeView.findViewById(R.id.iv_luxurygift_feiji_yun2));
        cloudImage3 = ((ImageView) planeView.findViewById(R.id.iv_luxurygift_feiji_yun3));
        cloudImage4 = ((ImageView) planeView.findViewById(R.id.iv_luxurygift_feiji_yun4));

        //隐藏4朵云彩的view
        cloudImage1.setVisibility(View.GONE);
        cloudImage2.setVisibility(View.GONE);
        cloudImage3.setVisibility(View.GONE);
        cloudImage4.setVisibility(View.GONE);

        //计算出需要的数值
        int diffLife = width / 7;//高度相对宽度减少的部分
        int iHeight = width - diffLife;//rl_luxurygift_feiji高度

        //参数设置
        layoutParams = new LinearLayout.LayoutParams(width, iHeight);
        layoutParams.setMargins(0, 0, 0, width/2);
        planeLayout.setLayoutParams(layoutParams);

        //获取iv_luxurygift_feiji的屏幕坐标
        int[] locArr = new int[2];
        // Fills locArr with the plane image's on-screen X and Y at this moment, right after
        // inflation.
        planeImage.getLocationOnScreen(locArr);
        int locX = locArr[0];
        int locY = locArr[1];

        //不同位置变量计算
        startX = 0-width;
        // With width 700 and locX 200: 200 / 2 - 700 / 6 = 100 - 116 = -16, using integer
        // division.
        midX = (locX / 2) - (width / 6);
        endX = width;
        // With width 700: entryY 233, dipY 116, liftY -116, exitY -233. The plane enters below its
        // rest line and leaves above it.
        entryY = width/3;
        restY = 0;
        dipY = restY + (width/6);
        liftY = restY - (width/6);
        exitY = 0-(width/3);
        cloudStartX = width;
        cloudEndX = 0 - width;
    }

    /**
     * 云彩动画管理器
     */
    private void buildCloudAnimator(){
        //9段云彩横向飘过动画，错开启动

        ObjectAnimator cloud4Animator1 = ObjectAnimator.ofFloat(cloudImage4, "translationX", cloudStartX, cloudEndX);
        cloud4Animator1.setDuration(700L);
        cloud4Animator1.addListener(cloud4Listener);

        ObjectAnimator cloud2Animator1 = ObjectAnimator.ofFloat(cloudImage2, "translationX", cloudStartX, cloudEndX);
        cloud2Animator1.setStartDelay(300L);
        cloud2Animator1.setDuration(600L);
        cloud2Animator1.addListener(cloud2Listener);

        ObjectAnimator cloud3Animator1 = ObjectAnimator.ofFloat(cloudImage3, "translationX", cloudStartX, cloudEndX);
        cloud3Animator1.setStartDelay(600L);
        cloud3Animator1.setDuration(600L);
        cloud3Animator1.addListener(cloud3Listener);

        ObjectAnimator cloud1Animator1 = ObjectAnimator.ofFloat(cloudImage1, "translationX", cloudStartX, cloudEndX);
        cloud1Animator1.setStartDelay(900L);
        cloud1Animator1.setDuration(800L);
        cloud1Animator1.addListener(cloud1Listener);

        ObjectAnimator cloud3Animator2 = ObjectAnimator.ofFloat(cloudImage3, "translationX", cloudStartX, cloudEndX);
        cloud3Animator2.setStartDelay(1200L);
        cloud3Animator2.setDuration(600L);
        cloud3Animator2.addListener(cloud3Listener);

        ObjectAnimator cloud2Animator2 = ObjectAnimator.ofFloat(cloudImage2, "translationX", cloudStartX, cloudEndX);
        cloud2Animator2.setStartDelay(1500L);
        cloud2Animator2.setDuration(600L);
        cloud2Animator2.addListener(cloud2Listener);

        ObjectAnimator cloud1Animator2 = ObjectAnimator.ofFloat(cloudImage1, "translationX", cloudStartX, cloudEndX);
        cloud1Animator2.setStartDelay(1800L);
        cloud1Animator2.setDuration(600L);
        cloud1Animator2.addListener(cloud1Listener);

        ObjectAnimator cloud4Animator2 = ObjectAnimator.ofFloat(cloudImage4, "translationX", cloudStartX, cloudEndX);
        cloud4Animator2.setStartDelay(2100L);
        cloud4Animator2.setDuration(900L);
        cloud4Animator2.addListener(cloud4Listener);

        ObjectAnimator cloud2Animator3 = ObjectAnimator.ofFloat(cloudImage2, "translationX", cloudStartX, cloudEndX);
        cloud2Animator3.setStartDelay(2400L);
        cloud2Animator3.setDuration(600L);
        cloud2Animator3.addListener(cloud2Listener);

        //以下为云彩动画管理器的开始和结束部分
        //动画管理器进行步骤1
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(cloud4Animator1,cloud2Animator1,cloud3Animator1,
                cloud1Animator1,cloud3Animator2,cloud2Animator2,
                cloud1Animator2,cloud4Animator2,cloud2Animator3);

        //动画管理器步骤2：步骤2与步骤1内容一致
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Step 2 is given the same nine animator objects as step 1.
        animatorSet2.playTogether(cloud4Animator1,cloud2Animator1,cloud3Animator1,
                cloud1Animator1,cloud3Animator2,cloud2Animator2,
                cloud1Animator2,cloud4Animator2,cloud2Animator3);

        //初始化总管理器-云彩,顺序执行步骤
        cloudAnimator = new AnimatorSet();
        // Step 2 starts when step 1 ends.
        cloudAnimator.playSequentially(animatorSet1,animatorSet2);
    }

    /**
     * 飞机动画管理器
     */
    private void buildFlyAnimator(){
        flyAnimator = new AnimatorSet();

        //飞机-进场动画X轴
        ObjectAnimator flyAnimatorX1 = ObjectAnimator.ofFloat(planeImage, "translationX", startX, midX);

        //飞机-进场动画Y轴
        ObjectAnimator flyAnimatorY1 = ObjectAnimator.ofFloat(planeImage, "translationY", entryY, restY);

        //飞机-进场动画缩放大小scale
        ObjectAnimator flyAnimatorX2 = ObjectAnimator.ofFloat(planeImage, "scaleX", 0.5f,1f);
        ObjectAnimator flyAnimatorY2 = ObjectAnimator.ofFloat(planeImage, "scaleY", 0.5f,1f);

        //总的飞机进场管理器1
        AnimatorSet animatorSet1 = new AnimatorSet();
        //使以上动画同步执行
        animatorSet1.playTogether(flyAnimatorX1,flyAnimatorY1,flyAnimatorX2,flyAnimatorY2);
        animatorSet1.setDuration(1500L);
        // The clouds start with the entry phase rather than in startAnimation; the container is
        // shown only at this moment.
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);//父容器显示
                // Rebuilds the clouds if the field was cleared before the flight began.
                if (cloudAnimator == null){
                    buildCloudAnimator();//构建云彩动画管理器
                }
                cloudAnimator.start();//开启云彩动画管理器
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

        //飞机-盘旋动画：向下俯冲(Y轴向下)
        ObjectAnimator flyAnimatorY3 = ObjectAnimator.ofFloat(planeImage, "translationY", restY, dipY);
        flyAnimatorY3.setDuration(1000L);

        //飞机-盘旋动画：向上腾空(Y轴向上)
        ObjectAnimator flyAnimatorY4 = ObjectAnimator.ofFloat(planeImage, "translationY", dipY, liftY);
        flyAnimatorY4.setDuration(2000L);

        //飞机-飞走动画：X轴飞走
        ObjectAnimator flyAnimatorX5 = ObjectAnimator.ofFloat(planeImage, "translationX", midX, endX);

        //飞机-飞走动画：Y轴飞走
        ObjectAnimator flyAnimatorY5 = ObjectAnimator.ofFloat(planeImage, "translationY", liftY, exitY);

        //总的飞机飞走管理器2
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(flyAnimatorX5,flyAnimatorY5);
        animatorSet2.setDuration(1500L);

        //总的动画管理器：顺序执行步骤
        flyAnimator.playSequentially(animatorSet1,flyAnimatorY3,flyAnimatorY4,animatorSet2);
        flyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the container before the reset removes its views, then reports the gift.
                container.setVisibility(View.GONE);
                //重置飞机效果参数
                resetAnimation();
                if (callback != null){
                    callback.removeGift(giftId);//动画执行完毕后,通知回调
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel takes the same path as end, so the manager hears about the gift either
                // way.
                container.setVisibility(View.GONE);
                //取消飞机效果参数
                resetAnimation();
                if (callback != null){
                    callback.removeGift(giftId);//动画执行完毕后,通知回调
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 从父容器中移除view，重置飞机礼物动画
     */
    private void resetAnimation(){
        Logger.log(logPrefix + "removeAllViews()");
        container.removeAllViews();
        planeView = null;
        loopThread = null;
        flyAnimator = null;
        cloudAnimator = null;
    }

    /**
     * 设置飞机动画管理器是否处于停止状态
     * @param stopped  停止
     */
    public void setStopped(boolean stopped){
        this.stopped = stopped;

        //线程不为NULL，并且礼物是否停止状态true时
        if (loopThread != null && stopped){
            loopThread.interrupt();
            loopThread = null;
        }

        if (this.stopped){
            //飞机、云彩动画置为空
            flyAnimator = null;
            cloudAnimator = null;
        }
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
     * Same pattern for cloud 2, which has three passes, at 300, 1500 and 2400 ms.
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
     * Same pattern for cloud 3, which has two passes, at 600 and 1200 ms.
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
     * Same pattern for cloud 4, which has two passes, at 0 and 2100 ms.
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
     * 飞机动画——内部类
     */
    class PlaneLooperTask implements Runnable{

        private PlaneLooperTask() {
        }

        @Override
        public void run() {
            Looper.prepare();
            handler.sendEmptyMessage(1);
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
