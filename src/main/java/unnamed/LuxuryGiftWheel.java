/*
 * Inflates a layout into a container found in the parent view and plays one combined animation on
 * it: a disc turns a full circle while eight images turn the opposite way, three cloud images
 * slide left, and six firework images pulse in scale and alpha at staggered times. startAnimation
 * inflates the view and builds four AnimatorSets as needed: the rotation, cloud and firework parts
 * first, then the set that plays them together. A short-lived worker thread then posts message 1
 * to a handler bound to the constructing thread's Looper, and the handler starts the combined set.
 * When that set ends, its listener hides the container, drops the view and all sets so the next
 * start rebuilds them, and reports the gift's generateId to the callback. setStopped(true) blocks
 * later starts and drops the built sets.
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GiftModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * <p>描述:[动画]豪华礼物动画--摩天轮礼物</p>
 */
public class LuxuryGiftWheel {

    /**
     * Prefix added to every log message this class writes, so its lines can be filtered together.
     */
    private final String logTag = "豪华礼物--摩天轮 ";

    /**
     * Gets removeGift(generateId) when the combined animation ends or is cancelled; when null,
     * nothing is reported.
     */
    private LuxuryGiftAnimManager callback;
    /**
     * While true, startAnimation returns before touching any view or animator; it changes only
     * through setStopped.
     */
    private boolean stopped = false;
    /**
     * Parent size in pixels as passed to the constructor; read only by initLayout to derive the
     * cloud offsets.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * Worker that posts the start message; replaced on every startAnimation call and cleared by
     * setStopped(true) and clearWheel.
     */
    private Thread looperThread;
    /**
     * Created on the first start and reused by every later thread.
     */
    private LooperRunnable looperRunnable;
    /**
     * Container taken from rootView in initLayout; it holds wheelView during playback and is GONE
     * otherwise.
     */
    private LinearLayout wheelLayout;

    /**
     * Inflated wheel layout; null before the first start and again after clearWheel, which forces
     * a fresh inflation and findViews on the next start.
     */
    private View wheelView;
    private Context context;
    private GiftModel gift;
    /**
     * Copied from the gift at start and handed to callback.removeGift when the combined set ends
     * or is cancelled.
     */
    private String generateId;
    private View rootView;

    // 布局View
    private PercentRelativeLayout wheelRoot;
    /**
     * The views below come from findViews and belong to the current wheelView, so each
     * re-inflation replaces them and any animator built against the old ones must be rebuilt.
     */
    private PercentRelativeLayout wheelDisc;
    private ImageView cloud1;
    private ImageView cloud2;
    private ImageView cloud3;
    private ImageView firework1;
    private ImageView firework2;
    private ImageView firework3;
    private ImageView firework4;
    private ImageView firework5;
    private ImageView firework6;
    private ImageView pointer;
    private ImageView wheelImage;
    private ImageView carving1;
    private ImageView carving2;
    private ImageView carving3;
    private ImageView carving4;
    private ImageView carving5;
    private ImageView carving6;
    private ImageView carving7;
    private ImageView carving8;
    private ImageView base;

    // 转盘动画角度
    private float startAngle = 0f;
    /**
     * Target angle for the eight carvings only; the disc animates to a literal +360, so the
     * carvings turn the same amount in the opposite direction.
     */
    private float endAngle = -360f;
    /**
     * Duration in ms shared by all nine rotation animators; with linear timing the disc turns
     * 360/10500, about 0.034 degrees per ms.
     */
    private int rotateDuration = 10500;

    /**
     * Plays the cloud, rotation and firework sets together; it is built last and only when all
     * three exist.
     */
    private AnimatorSet wheelAnimatorSet;
    private AnimatorSet rotateAnimatorSet;
    private AnimatorSet cloudAnimatorSet;
    private AnimatorSet fireworkAnimatorSet;

    // 云朵动画起始和结束X坐标
    private int startOffsetX;
    /**
     * Both are computed once in initLayout; the cloud animators read them when they are built.
     */
    private int endOffsetX;





    /**
     * 构造方法
     * @param context 上下文Context
     * @param parent  控件存放的父容器
     * @param parentWidth  父控件的宽
     * @param parentHeight 父控件的高
     * @param callback  回调
     */
    public LuxuryGiftWheel(Context context, View parent, int parentWidth, int parentHeight, LuxuryGiftAnimManager callback) {
        // Context, parent, callback and sizes are stored, and initLayout runs, only in this
        // branch, so startAnimation depends on a non-null context having been passed here.
        if (null != context) {
            this.context = context;
            this.rootView = parent;
            this.callback = callback;
            this.parentWidth = parentWidth;
            this.parentHeight = parentHeight;
            initLayout();
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation(GiftModel gift) {
        // A stopped instance inflates nothing and starts no thread.
        if (stopped) {
            LogUtils.log(logTag + ">>>>> startAnima(isStop)");
            return;
        }
        LogUtils.log(logTag + ">>>>> startAnima()");
        this.gift = gift;
        // The gift must be non-null; its id is read now and used only when the animation finishes.
        generateId = this.gift.getGenerateId();

        // 添加动画视图
        if (null == wheelView) {
            LogUtils.log(logTag + "null == view_wheel");
            // A null root with attachToRoot false returns the inflated tree unattached; it joins
            // the screen only through addView below.
            wheelView = LayoutInflater.from(context).inflate(R.layout.layout_live_luxurygift_wheel, null, false);
            // Must follow inflation, because it reads every image from wheelView and hides the
            // clouds and fireworks.
            findViews();
        }

        LogUtils.log(logTag + "addView(view_wheel");
        // The view is attached on every call, but the container stays GONE until the combined set
        // reports its start.
        wheelLayout.addView(wheelView);

        // 转盘图片转动动画集合
        if (null == rotateAnimatorSet) {
            // A set survives between calls and is rebuilt only after clearWheel or
            // setStopped(true) has set it to null.
            buildRotateAnimator();
        }

        // 云朵动画集合
        if (null == cloudAnimatorSet) {
            buildCloudAnimator();
        }

        // 烟花动画集合
        if (null == fireworkAnimatorSet) {
            buildFireworkAnimator();
        }

        // 转盘动画集合
        if (null == wheelAnimatorSet) {
            // Must come after the three builds above: buildWheelAnimator leaves wheelAnimatorSet
            // null unless all three parts exist, and the handler then has nothing to start.
            buildWheelAnimator();
        }

        // 启动发送开始消息的线程
        if (null == looperRunnable) {
            // Created once; each call still starts a new Thread around it.
            looperRunnable = new LooperRunnable();
        }
        try {
            // The worker only posts a message; the animators start from the handler, on the thread
            // that owns the handler's Looper, not on this worker.
            looperThread = new Thread(looperRunnable);
            looperThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转盘图片转动动画集合
     */
    private void buildRotateAnimator() {
        // All nine animators share one duration and a LinearInterpolator and are played together,
        // so they stay in lockstep from 0 to 10500 ms.
        rotateAnimatorSet = new AnimatorSet();
        ObjectAnimator rotateAnimator_discWheel;
        ObjectAnimator rotateAnimator_diaocang1;
        ObjectAnimator rotateAnimator_diaocang2;
        ObjectAnimator rotateAnimator_diaocang3;
        ObjectAnimator rotateAnimator_diaocang4;
        ObjectAnimator rotateAnimator_diaocang5;
        ObjectAnimator rotateAnimator_diaocang6;
        ObjectAnimator rotateAnimator_diaocang7;
        ObjectAnimator rotateAnimator_diaocang8;
        // wheelDisc转动
        rotateAnimator_discWheel = ObjectAnimator.ofFloat(wheelDisc, "rotation", startAngle, 360f);
        rotateAnimator_discWheel.setDuration(rotateDuration);
        rotateAnimator_discWheel.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓1转动
        rotateAnimator_diaocang1 = ObjectAnimator.ofFloat(carving1, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang1.setDuration(rotateDuration);
        rotateAnimator_diaocang1.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓2转动
        rotateAnimator_diaocang2 = ObjectAnimator.ofFloat(carving2, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang2.setDuration(rotateDuration);
        rotateAnimator_diaocang2.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓3转动
        rotateAnimator_diaocang3 = ObjectAnimator.ofFloat(carving3, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang3.setDuration(rotateDuration);
        rotateAnimator_diaocang3.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓4转动
        rotateAnimator_diaocang4 = ObjectAnimator.ofFloat(carving4, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang4.setDuration(rotateDuration);
        rotateAnimator_diaocang4.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓5转动
        rotateAnimator_diaocang5 = ObjectAnimator.ofFloat(carving5, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang5.setDuration(rotateDuration);
        rotateAnimator_diaocang5.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓6转动
        rotateAnimator_diaocang6 = ObjectAnimator.ofFloat(carving6, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang6.setDuration(rotateDuration);
        rotateAnimator_diaocang6.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓7转动
        rotateAnimator_diaocang7 = ObjectAnimator.ofFloat(carving7, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang7.setDuration(rotateDuration);
        rotateAnimator_diaocang7.setInterpolator(new LinearInterpolator());// 线性
        // 雕仓8转动
        rotateAnimator_diaocang8 = ObjectAnimator.ofFloat(carving8, "rotation", startAngle, endAngle);
        rotateAnimator_diaocang8.setDuration(rotateDuration);
        rotateAnimator_diaocang8.setInterpolator(new LinearInterpolator());// 线性

        // 添加转盘旋转动画
        rotateAnimatorSet.playTogether(rotateAnimator_discWheel, rotateAnimator_diaocang1,
                rotateAnimator_diaocang2, rotateAnimator_diaocang3, rotateAnimator_diaocang4,
                rotateAnimator_diaocang5, rotateAnimator_diaocang6, rotateAnimator_diaocang7,
                rotateAnimator_diaocang8);
    }

    /**
     * 烟花动画集合
     */
    private void buildFireworkAnimator() {
        // Holds 16 bursts over six images, all played together and staggered only by their start
        // delays.
        fireworkAnimatorSet = new AnimatorSet();
        // Every burst lasts 2200 ms; setDuration on each sub-set applies this to all of its
        // children.
        int duration = 2200;

        ObjectAnimator fireworkAnimator1_x1;
        ObjectAnimator fireworkAnimator1_y1;
        ObjectAnimator fireworkAnimator1_alpha1;
        ObjectAnimator fireworkAnimator1_x2;
        ObjectAnimator fireworkAnimator1_y2;
        ObjectAnimator fireworkAnimator1_alpha2;
        ObjectAnimator fireworkAnimator1_x3;
        ObjectAnimator fireworkAnimator1_y3;
        ObjectAnimator fireworkAnimator1_alpha3;
        ObjectAnimator fireworkAnimator2_x1;
        ObjectAnimator fireworkAnimator2_y1;
        ObjectAnimator fireworkAnimator2_alpha1;
        ObjectAnimator fireworkAnimator2_x2;
        ObjectAnimator fireworkAnimator2_y2;
        ObjectAnimator fireworkAnimator2_alpha2;
        ObjectAnimator fireworkAnimator3_x1;
        ObjectAnimator fireworkAnimator3_y1;
        ObjectAnimator fireworkAnimator3_alpha1;
        ObjectAnimator fireworkAnimator3_x2;
        ObjectAnimator fireworkAnimator3_y2;
        ObjectAnimator fireworkAnimator3_alpha2;
        ObjectAnimator fireworkAnimator3_x3;
        ObjectAnimator fireworkAnimator3_y3;
        ObjectAnimator fireworkAnimator3_alpha3;
        ObjectAnimator fireworkAnimator4_x1;
        ObjectAnimator fireworkAnimator4_y1;
        ObjectAnimator fireworkAnimator4_alpha1;
        ObjectAnimator fireworkAnimator4_x2;
        ObjectAnimator fireworkAnimator4_y2;
        ObjectAnimator fireworkAnimator4_alpha2;
        ObjectAnimator fireworkAnimator4_x3;
        ObjectAnimator fireworkAnimator4_y3;
        ObjectAnimator fireworkAnimator4_alpha3;
        ObjectAnimator fireworkAnimator5_x1;
        ObjectAnimator fireworkAnimator5_y1;
        ObjectAnimator fireworkAnimator5_alpha1;
        ObjectAnimator fireworkAnimator5_x2;
        ObjectAnimator fireworkAnimator5_y2;
        ObjectAnimator fireworkAnimator5_alpha2;
        ObjectAnimator fireworkAnimator5_x3;
        ObjectAnimator fireworkAnimator5_y3;
        ObjectAnimator fireworkAnimator5_alpha3;
        ObjectAnimator fireworkAnimator6_x1;
        ObjectAnimator fireworkAnimator6_y1;
        ObjectAnimator fireworkAnimator6_alpha1;
        ObjectAnimator fireworkAnimator6_x2;
        ObjectAnimator fireworkAnimator6_y2;
        ObjectAnimator fireworkAnimator6_alpha2;
        /* 烟花1 */
        // 烟花1 动画1
        AnimatorSet fireworkAnimatorSet1_1 = new AnimatorSet();
        // A burst grows the image from 10% to full scale on both axes while alpha rises from 0.4
        // to 1.
        fireworkAnimator1_x1 = ObjectAnimator.ofFloat(firework1, "scaleX", 0.1f, 1f);
        fireworkAnimator1_y1 = ObjectAnimator.ofFloat(firework1, "scaleY", 0.1f, 1f);
        fireworkAnimator1_alpha1 = ObjectAnimator.ofFloat(firework1, "alpha", 0.4f, 1f);
        fireworkAnimatorSet1_1.setDuration(duration);
        fireworkAnimatorSet1_1.playTogether(fireworkAnimator1_x1,fireworkAnimator1_y1,fireworkAnimator1_alpha1);
        // One listener serves all bursts of an image: each burst's start shows it, and each end or
        // cancel hides it.
        fireworkAnimatorSet1_1.addListener(firework1Listener);

        // 烟花1 动画2
        AnimatorSet fireworkAnimatorSet1_2 = new AnimatorSet();
        fireworkAnimator1_x2 = ObjectAnimator.ofFloat(firework1, "scaleX", 0.1f, 1f);
        fireworkAnimator1_y2 = ObjectAnimator.ofFloat(firework1, "scaleY", 0.1f, 1f);
        fireworkAnimator1_alpha2 = ObjectAnimator.ofFloat(firework1, "alpha", 0.4f, 1f);
        fireworkAnimatorSet1_2.setDuration(duration);
        // Delays count from the start of the outer firework set, because every sub-set is played
        // together; firework1 bursts at 0–2200, 3200–5400 and 8200–10400 ms.
        fireworkAnimatorSet1_2.setStartDelay(3200);
        fireworkAnimatorSet1_2.playTogether(fireworkAnimator1_x2,fireworkAnimator1_y2,fireworkAnimator1_alpha2);
        fireworkAnimatorSet1_2.addListener(firework1Listener);

        // 烟花1 动画3
        AnimatorSet fireworkAnimatorSet1_3 = new AnimatorSet();
        fireworkAnimator1_x3 = ObjectAnimator.ofFloat(firework1, "scaleX", 0.1f, 1f);
        fireworkAnimator1_y3 = ObjectAnimator.ofFloat(firework1, "scaleY", 0.1f, 1f);
        fireworkAnimator1_alpha3 = ObjectAnimator.ofFloat(firework1, "alpha", 0.4f, 1f);
        fireworkAnimatorSet1_3.setDuration(duration);
        fireworkAnimatorSet1_3.setStartDelay(8200);
        fireworkAnimatorSet1_3.playTogether(fireworkAnimator1_x3,fireworkAnimator1_y3,fireworkAnimator1_alpha3);
        fireworkAnimatorSet1_3.addListener(firework1Listener);

        /* 烟花2 */
        // 烟花2 动画1
        AnimatorSet fireworkAnimatorSet2_1 = new AnimatorSet();
        fireworkAnimator2_x1 = ObjectAnimator.ofFloat(firework2, "scaleX", 0.1f, 1f);
        fireworkAnimator2_y1 = ObjectAnimator.ofFloat(firework2, "scaleY", 0.1f, 1f);
        fireworkAnimator2_alpha1 = ObjectAnimator.ofFloat(firework2, "alpha", 0.4f, 1f);
        fireworkAnimatorSet2_1.setDuration(duration);
        // Firework2 has two bursts, at 900–3100 and 6400–8600 ms.
        fireworkAnimatorSet2_1.setStartDelay(900);
        fireworkAnimatorSet2_1.playTogether(fireworkAnimator2_x1,fireworkAnimator2_y1,fireworkAnimator2_alpha1);
        fireworkAnimatorSet2_1.addListener(firework2Listener);

        // 烟花2 动画2
        AnimatorSet fireworkAnimatorSet2_2 = new AnimatorSet();
        fireworkAnimator2_x2 = ObjectAnimator.ofFloat(firework2, "scaleX", 0.1f, 1f);
        fireworkAnimator2_y2 = ObjectAnimator.ofFloat(firework2, "scaleY", 0.1f, 1f);
        fireworkAnimator2_alpha2 = ObjectAnimator.ofFloat(firework2, "alpha", 0.4f, 1f);
        fireworkAnimatorSet2_2.setDuration(duration);
        fireworkAnimatorSet2_2.setStartDelay(6400);
        fireworkAnimatorSet2_2.playTogether(fireworkAnimator2_x2,fireworkAnimator2_y2,fireworkAnimator2_alpha2);
        fireworkAnimatorSet2_2.addListener(firework2Listener);

        /* 烟花3 */
        // 烟花3 动画1
        AnimatorSet fireworkAnimatorSet3_1 = new AnimatorSet();
        fireworkAnimator3_x1 = ObjectAnimator.ofFloat(firework3, "scaleX", 0.1f, 1f);
        fireworkAnimator3_y1 = ObjectAnimator.ofFloat(firework3, "scaleY", 0.1f, 1f);
        fireworkAnimator3_alpha1 = ObjectAnimator.ofFloat(firework3, "alpha", 0.4f, 1f);
        fireworkAnimatorSet3_1.setDuration(duration);
        fireworkAnimatorSet3_1.playTogether(fireworkAnimator3_x1,fireworkAnimator3_y1,fireworkAnimator3_alpha1);
        fireworkAnimatorSet3_1.addListener(firework3Listener);
        // 烟花3 动画2
        AnimatorSet fireworkAnimatorSet3_2 = new AnimatorSet();
        fireworkAnimator3_x2 = ObjectAnimator.ofFloat(firework3, "scaleX", 0.1f, 1f);
        fireworkAnimator3_y2 = ObjectAnimator.ofFloat(firework3, "scaleY", 0.1f, 1f);
        fireworkAnimator3_alpha2 = ObjectAnimator.ofFloat(firework3, "alpha", 0.4f, 1f);
        fireworkAnimatorSet3_2.setDuration(duration);
        // Firework3 bursts at 0–2200, 5200–7400 and 7900–10100 ms.
        fireworkAnimatorSet3_2.setStartDelay(5200);
        fireworkAnimatorSet3_2.playTogether(fireworkAnimator3_x2,fireworkAnimator3_y2,fireworkAnimator3_alpha2);
        fireworkAnimatorSet3_2.addListener(firework3Listener);
        // 烟花3 动画3
        AnimatorSet fireworkAnimatorSet3_3 = new AnimatorSet();
        fireworkAnimator3_x3 = ObjectAnimator.ofFloat(firework3, "scaleX", 0.1f, 1f);
        fireworkAnimator3_y3 = ObjectAnimator.ofFloat(firework3, "scaleY", 0.1f, 1f);
        fireworkAnimator3_alpha3 = ObjectAnimator.ofFloat(firework3, "alpha", 0.4f, 1f);
        fireworkAnimatorSet3_3.setDuration(duration);
        fireworkAnimatorSet3_3.setStartDelay(7900);
        fireworkAnimatorSet3_3.playTogether(fireworkAnimator3_x3,fireworkAnimator3_y3,fireworkAnimator3_alpha3);
        fireworkAnimatorSet3_3.addListener(firework3Listener);

        /* 烟花4 */
        // 烟花4 动画1
        AnimatorSet fireworkAnimatorSet4_1 = new AnimatorSet();
        fireworkAnimator4_x1 = ObjectAnimator.ofFloat(firework4, "scaleX", 0.1f, 1f);
        fireworkAnimator4_y1 = ObjectAnimator.ofFloat(firework4, "scaleY", 0.1f, 1f);
        fireworkAnimator4_alpha1 = ObjectAnimator.ofFloat(firework4, "alpha", 0.4f, 1f);
        fireworkAnimatorSet4_1.setDuration(duration);
        // Firework4 bursts at 600–2800, 3600–5800 and 7200–9400 ms.
        fireworkAnimatorSet4_1.setStartDelay(600);
        fireworkAnimatorSet4_1.playTogether(fireworkAnimator4_x1,fireworkAnimator4_y1,fireworkAnimator4_alpha1);
        fireworkAnimatorSet4_1.addListener(firework4Listener);
        // 烟花4 动画2
        AnimatorSet fireworkAnimatorSet4_2 = new AnimatorSet();
        fireworkAnimator4_x2 = ObjectAnimator.ofFloat(firework4, "scaleX", 0.1f, 1f);
        fireworkAnimator4_y2 = ObjectAnimator.ofFloat(firework4, "scaleY", 0.1f, 1f);
        fireworkAnimator4_alpha2 = ObjectAnimator.ofFloat(firework4, "alpha", 0.4f, 1f);
        fireworkAnimatorSet4_2.setDuration(duration);
        fireworkAnimatorSet4_2.setStartDelay(3600);
        fireworkAnimatorSet4_2.playTogether(fireworkAnimator4_x2,fireworkAnimator4_y2,fireworkAnimator4_alpha2);
        fireworkAnimatorSet4_2.addListener(firework4Listener);
        // 烟花4 动画3
        AnimatorSet fireworkAnimatorSet4_3 = new AnimatorSet();
        fireworkAnimator4_x3 = ObjectAnimator.ofFloat(firework4, "scaleX", 0.1f, 1f);
        fireworkAnimator4_y3 = ObjectAnimator.ofFloat(firework4, "scaleY", 0.1f, 1f);
        fireworkAnimator4_alpha3 = ObjectAnimator.ofFloat(firework4, "alpha", 0.4f, 1f);
        fireworkAnimatorSet4_3.setDuration(duration);
        fireworkAnimatorSet4_3.setStartDelay(7200);
        fireworkAnimatorSet4_3.playTogether(fireworkAnimator4_x3,fireworkAnimator4_y3,fireworkAnimator4_alpha3);
        fireworkAnimatorSet4_3.addListener(firework4Listener);

        /* 烟花5 */
        // 烟花5 动画1
        AnimatorSet fireworkAnimatorSet5_1 = new AnimatorSet();
        fireworkAnimator5_x1 = ObjectAnimator.ofFloat(firework5, "scaleX", 0.1f, 1f);
        fireworkAnimator5_y1 = ObjectAnimator.ofFloat(firework5, "scaleY", 0.1f, 1f);
        fireworkAnimator5_alpha1 = ObjectAnimator.ofFloat(firework5, "alpha", 0.4f, 1f);
        fireworkAnimatorSet5_1.setDuration(duration);
        fireworkAnimatorSet5_1.playTogether(fireworkAnimator5_x1,fireworkAnimator5_y1,fireworkAnimator5_alpha1);
        fireworkAnimatorSet5_1.addListener(firework5Listener);
        // 烟花5 动画2
        AnimatorSet fireworkAnimatorSet5_2 = new AnimatorSet();
        fireworkAnimator5_x2 = ObjectAnimator.ofFloat(firework5, "scaleX", 0.1f, 1f);
        fireworkAnimator5_y2 = ObjectAnimator.ofFloat(firework5, "scaleY", 0.1f, 1f);
        fireworkAnimator5_alpha2 = ObjectAnimator.ofFloat(firework5, "alpha", 0.4f, 1f);
        fireworkAnimatorSet5_2.setDuration(duration);
        fireworkAnimatorSet5_2.setStartDelay(6700);
        fireworkAnimatorSet5_2.playTogether(fireworkAnimator5_x2,fireworkAnimator5_y2,fireworkAnimator5_alpha2);
        fireworkAnimatorSet5_2.addListener(firework5Listener);
        // 烟花5 动画3
        AnimatorSet fireworkAnimatorSet5_3 = new AnimatorSet();
        fireworkAnimator5_x3 = ObjectAnimator.ofFloat(firework5, "scaleX", 0.1f, 1f);
        fireworkAnimator5_y3 = ObjectAnimator.ofFloat(firework5, "scaleY", 0.1f, 1f);
        fireworkAnimator5_alpha3 = ObjectAnimator.ofFloat(firework5, "alpha", 0.4f, 1f);
        fireworkAnimatorSet5_3.setDuration(duration);
        // This burst runs 8500–10700 ms, the latest end of any animator here, so it sets the
        // length of the firework set and of the combined set.
        fireworkAnimatorSet5_3.setStartDelay(8500);
        fireworkAnimatorSet5_3.playTogether(fireworkAnimator5_x3,fireworkAnimator5_y3,fireworkAnimator5_alpha3);
        fireworkAnimatorSet5_3.addListener(firework5Listener);

        /* 烟花6 */
        // 烟花6 动画1
        AnimatorSet fireworkAnimatorSet6_1 = new AnimatorSet();
        fireworkAnimator6_x1 = ObjectAnimator.ofFloat(firework6, "scaleX", 0.1f, 1f);
        fireworkAnimator6_y1 = ObjectAnimator.ofFloat(firework6, "scaleY", 0.1f, 1f);
        fireworkAnimator6_alpha1 = ObjectAnimator.ofFloat(firework6, "alpha", 0.4f, 1f);
        fireworkAnimatorSet6_1.setDuration(duration);
        // Firework6 has two bursts, at 1300–3500 and 6200–8400 ms.
        fireworkAnimatorSet6_1.setStartDelay(1300);
        fireworkAnimatorSet6_1.playTogether(fireworkAnimator6_x1,fireworkAnimator6_y1,fireworkAnimator6_alpha1);
        fireworkAnimatorSet6_1.addListener(firework6Listener);
        // 烟花6 动画2
        AnimatorSet fireworkAnimatorSet6_2 = new AnimatorSet();
        fireworkAnimator6_x2 = ObjectAnimator.ofFloat(firework6, "scaleX", 0.1f, 1f);
        fireworkAnimator6_y2 = ObjectAnimator.ofFloat(firework6, "scaleY", 0.1f, 1f);
        fireworkAnimator6_alpha2 = ObjectAnimator.ofFloat(firework6, "alpha", 0.4f, 1f);
        fireworkAnimatorSet6_2.setDuration(duration);
        fireworkAnimatorSet6_2.setStartDelay(6200);
        fireworkAnimatorSet6_2.playTogether(fireworkAnimator6_x2,fireworkAnimator6_y2,fireworkAnimator6_alpha2);
        fireworkAnimatorSet6_2.addListener(firework6Listener);
        // 添加全部烟花动画
        fireworkAnimatorSet.playTogether(fireworkAnimatorSet1_1,fireworkAnimatorSet2_1,fireworkAnimatorSet3_1,
                fireworkAnimatorSet4_1,fireworkAnimatorSet5_1,fireworkAnimatorSet6_1,fireworkAnimatorSet1_2,
                fireworkAnimatorSet4_2,fireworkAnimatorSet3_2,fireworkAnimatorSet6_2,fireworkAnimatorSet2_2,
                fireworkAnimatorSet5_2,fireworkAnimatorSet4_3,fireworkAnimatorSet1_3,fireworkAnimatorSet5_3,
                fireworkAnimatorSet3_3);
    }

    /**
     * 云朵动画集合
     */
    private void buildCloudAnimator() {
        ObjectAnimator cloudAnimator1;
        ObjectAnimator cloudAnimator2;
        ObjectAnimator cloudAnimator3;
        // 云朵1
        cloudAnimator1 = ObjectAnimator.ofFloat(cloud1, "translationX", startOffsetX, endOffsetX);
        cloudAnimator1.setDuration(10000);
        cloudAnimator1.addListener(cloud1Listener);
        // 云朵2
        cloudAnimator2 = ObjectAnimator.ofFloat(cloud2, "translationX", startOffsetX, endOffsetX);
        // Cloud2 moves from 2000 to 9000 ms; it covers the same distance as cloud1 in 7000 ms
        // instead of 10000, so it moves faster.
        cloudAnimator2.setStartDelay(2000);
        cloudAnimator2.setDuration(7000);
        cloudAnimator2.addListener(cloud2Listener);
        // 云朵3
        cloudAnimator3 = ObjectAnimator.ofFloat(cloud3, "translationX", startOffsetX, endOffsetX);
        // Cloud3 moves from 1000 to 10000 ms.
        cloudAnimator3.setStartDelay(1000);
        cloudAnimator3.setDuration(9000);
        cloudAnimator3.addListener(cloud3Listener);

        cloudAnimatorSet = new AnimatorSet();
        // The cloud set ends at 10000 ms, when cloud1 and cloud3 finish.
        cloudAnimatorSet.playTogether(cloudAnimator1, cloudAnimator2, cloudAnimator3);
    }

    /**
     * 转盘动画集合
     */
    private void buildWheelAnimator() {
        // If any part is missing, nothing is built and wheelAnimatorSet stays as it was.
        if (null != cloudAnimatorSet
                && null != rotateAnimatorSet
                && null != fireworkAnimatorSet) {
            wheelAnimatorSet = new AnimatorSet();
            // A set played together ends when its longest child ends, here at 10700 ms because of
            // firework5's last burst.
            wheelAnimatorSet.playTogether(cloudAnimatorSet, rotateAnimatorSet, fireworkAnimatorSet);

            // 转盘动画监听
            wheelAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.log(logTag + "mWheelAnimatorSet  onAnimationStart");
                    // The container becomes visible only here, after the handler has started the
                    // set, not when the view is added.
                    wheelLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.log(logTag + "mWheelAnimatorSet  onAnimationEnd");
                    wheelLayout.setVisibility(View.GONE);
                    // Removes the inflated view and drops the view and all sets, so the next
                    // startAnimation inflates and builds from scratch.
                    clearWheel();
                    if (null != callback) {
                        // Reports the id saved at the last startAnimation call.
                        callback.removeGift(generateId);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Hides the container and reports the gift; this listener method does not call
                    // clearWheel.
                    wheelLayout.setVisibility(View.GONE);
                    LogUtils.log(logTag + "removeAllViews()");
                    if (null != callback) {
                        callback.removeGift(generateId);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // The parent must contain a LinearLayout with this id, or the cast or the later calls
        // fail; it stays hidden until a combined set starts.
        wheelLayout = (LinearLayout) rootView.findViewById(R.id.ll_luxurygift_wheel);
        wheelLayout.setVisibility(View.GONE);

        // The division is integer division. For a 1080x1920 parent the start is 1080 + 1920/4 =
        // 1560 px.
        startOffsetX = parentWidth + parentHeight / 4;
        // For the same parent the end is -1080 px, so each cloud travels 2640 px leftward.
        endOffsetX = 0 - parentWidth;
    }

    private void findViews() {
        // Every lookup reads the current wheelView; a view of another type under one of these ids
        // makes the cast throw ClassCastException.
        wheelRoot = (PercentRelativeLayout) wheelView.findViewById(R.id.rl_luxurygift_wheel);
        wheelDisc = (PercentRelativeLayout) wheelView.findViewById(R.id.rl_luxurygift_wheel_lunzi);
        cloud1 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yun1);
        cloud2 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yun2);
        cloud3 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yun3);
        firework1 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua1);
        firework2 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua2);
        firework3 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua3);
        firework4 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua4);
        firework5 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua5);
        firework6 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_yanhua6);
        pointer = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_zhijia);
        wheelImage = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel);
        carving1 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang1);
        carving2 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang2);
        carving3 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang3);
        carving4 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang4);
        carving5 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang5);
        carving6 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang6);
        carving7 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang7);
        carving8 = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_diaocang8);
        base = (ImageView) wheelView.findViewById(R.id.iv_luxurygift_wheel_dizuo);

        // Clouds and fireworks start hidden; only their listeners show them, while their own
        // animators run.
        cloud1.setVisibility(View.GONE);
        cloud2.setVisibility(View.GONE);
        cloud3.setVisibility(View.GONE);
        firework1.setVisibility(View.GONE);
        firework2.setVisibility(View.GONE);
        firework3.setVisibility(View.GONE);
        firework4.setVisibility(View.GONE);
        firework5.setVisibility(View.GONE);
        firework6.setVisibility(View.GONE);
    }

    /**
     * Passing true blocks later starts, interrupts the worker and drops the built sets; passing
     * false only clears the flag, and the next start rebuilds what it needs.
     */
    public void setStopped(boolean isStop) {
        this.stopped = isStop;
        if (null != looperThread && this.stopped) {
            looperThread.interrupt();
            // The reference is dropped, so the next startAnimation creates a new thread.
            looperThread = null;
        }
        if (this.stopped) {
            // With these null, a start message still waiting in the handler finds no combined set
            // and starts nothing.
            wheelAnimatorSet = null;
            rotateAnimatorSet = null;
            cloudAnimatorSet = null;
            fireworkAnimatorSet = null;
        }
    }

    // 清除转盘
    private void clearWheel() {
        LogUtils.log(logTag + "removeAllViews()");
        // Detaches the inflated view from the container.
        wheelLayout.removeAllViews();

        // ObjectAnimators keep references to the images they target, so the view and the sets are
        // dropped together; sets kept for an old view would animate images that are no longer
        // shown.
        wheelView = null;
        looperThread = null;
        wheelAnimatorSet = null;
        rotateAnimatorSet = null;
        cloudAnimatorSet = null;
        fireworkAnimatorSet = null;
    }





    /**
     * 在子线程中准备Looper并发送开始动画的消息
     */
    class LooperRunnable implements Runnable {
        /**
         * Only the outer class creates it, once, in startAnimation.
         */
        private LooperRunnable() {}

        @Override
        public void run() {
            // Gives this worker thread a Looper, which Looper.myLooper() below needs in order to
            // return non-null.
            Looper.prepare();
            // The message goes to the handler's Looper, the thread that built this object, not to
            // this worker.
            handler.sendEmptyMessage(1);
            // Quitting before loop() makes loop() return at once, so the thread ends right after
            // posting.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * handler接收数据
     */
    private Handler handler = new Handler() {
        // The no-argument Handler constructor, run as a field initializer during construction,
        // binds to the constructing thread's Looper. The object must therefore be built on a
        // thread that has one, and that thread is where the combined set starts.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is the only message handled; it starts the combined set when one is
                // built, and other codes are ignored.
                case 1:
                    if (null != wheelAnimatorSet) {
                        wheelAnimatorSet.start();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The listener fields are set during construction, before any build method runs, so they are
     * non-null when the animators register them. This one shows cloud1 only while its slide runs.
     */
    Animator.AnimatorListener cloud1Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            LogUtils.log(logTag + "animatorYunListener1  onAnimationStart");
            cloud1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            cloud1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cloud1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shows cloud2 from its start, after the 2000 ms delay has been scheduled, and hides it on end
     * or cancel.
     */
    Animator.AnimatorListener cloud2Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            cloud2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            cloud2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cloud2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Same show and hide rule for cloud3.
     */
    Animator.AnimatorListener cloud3Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            cloud3.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            cloud3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cloud3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework1's three bursts, so its visibility follows whichever burst last started
     * or ended.
     */
    Animator.AnimatorListener firework1Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework1.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework2's two bursts.
     */
    Animator.AnimatorListener firework2Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework2.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework3's three bursts.
     */
    Animator.AnimatorListener firework3Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework3.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework3.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework4's three bursts.
     */
    Animator.AnimatorListener firework4Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework4.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework4.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework4.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework5's three bursts; the end of any one of them sets the image GONE.
     */
    Animator.AnimatorListener firework5Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework5.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework5.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework5.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };

    /**
     * Shared by firework6's two bursts; hides the image on end or cancel.
     */
    Animator.AnimatorListener firework6Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            firework6.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            firework6.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            firework6.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {}
    };
}
