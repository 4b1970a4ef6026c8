/*
 * Plays a one-shot car animation for a gift inside a container found in parentView. startAnimation
 * inflates the car layout when needed, adds it to the container, builds a four-stage animator set
 * and has a short-lived worker thread post a start message to the handler. The stages fly the car
 * in diagonally while it grows, roll it a bit further, hold it in place, then drive it off down
 * and right; the wheel frame animations run only while it moves. On end or cancel the car view and
 * set are released and the manager callback is told to remove the gift by its generated id.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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

public class CarAnimationView {


    private AnimationDrawable frontWheelAnim;
    private AnimationDrawable rearWheelAnim;
    private GiftModel gift;
    private LinearLayout carContainer;
    private View carView;
    private PercentRelativeLayout carRoot;
    private ImageView carImage;
    private ImageView frontWheel;
    private ImageView rearWheel;
    private LinearLayout.LayoutParams carParams;
    private final String logPrefix = "豪华礼物--车 ";

    /**
     * Stage positions, all derived from width and the car root's screen x in initCarViews.
     */
    private int startX;
    private int midX;
    private int holdX;
    private int endX;
    private int startY;
    private int midY;
    private int endY;
    /**
     * Built for one run and set to null by releaseCar, so each start rebuilds it.
     */
    private AnimatorSet animSet;
    private Context context;
    private View parentView;
    private LuxuryGiftAnimManager callback;
    private int width;
    private boolean stopped = false;
    private Thread loopThread;
    private LooperRunnable loopTask;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds this
     * object, and the start message posted from the worker thread is handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // animSet is read when the message is delivered, not when it is posted.
            if (msg.what == 1) {
                animSet.start();
            }
            super.handleMessage(msg);
        }

    };
    private String giftId;

    /**
     * width is the base size for the car's dimensions and every stage position.
     */
    public CarAnimationView(Context context, View parentView,int width, LuxuryGiftAnimManager callback){

        if (context == null) {
            return;
        }

        this.context = context;
        this.parentView = parentView;
        this.callback = callback;
        this.width = width;
        initContainer();

    }

    /**
     * gift must not be null, since its generated id is read at once and kept for the removal
     * callback.
     */
    public void startAnimation(GiftModel gift){
        if (stopped) {
            Logger.log(logPrefix+">>>>> startAnima(isStop)");
            return;
        }
        Logger.log(logPrefix+">>>>> startAnima()");
        this.gift = gift;
        giftId = gift.getGenerateId();

        // carView is null on the first run and after each releaseCar, so a fresh layout is
        // inflated for every run.
        if (null == carView) {
            Logger.log(logPrefix+"null == view_wheel");
            carView = LayoutInflater.from(context).inflate(R.layout.layout_live_luxurygift_car, null, false);
            initCarViews();
        }

        Logger.log(logPrefix+"addView(view_car");
        // releaseCar later removes all children of the container, which takes this view out again
        // before the next run.
        carContainer.addView(carView);

        // initCarViews must run before this, because the animators copy the stage positions it
        // computes.
        if (null == animSet) {
            buildAnimators();
        }

        // The runnable is reused, but each start launches a new thread.
        if (null == loopTask) {
            loopTask = new LooperRunnable();
        }
        loopThread = new Thread(loopTask);
        loopThread.start();
    }

    /**
     * Prepares a looper on the worker thread, posts the start message to the handler, then quits
     * its own looper before looping, so loop returns at once and the thread ends.
     */
    class LooperRunnable implements Runnable {

        @Override
        public void run() {
            Looper.prepare();
            handler.sendEmptyMessage(1);
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    /**
     * Kept GONE until the first stage starts, so the car is not seen at its laid-out position.
     */
    private void initContainer() {
        carContainer = (LinearLayout) parentView.findViewById(R.id.ll_luxurygift_car);
        carContainer.setVisibility(View.GONE);
    }

    private void initCarViews() {
        carRoot = (PercentRelativeLayout) carView.findViewById(R.id.rl_luxurygift_car);
        carImage = (ImageView) carView.findViewById(R.id.iv_luxurygift_car);
        frontWheel = (ImageView) carView.findViewById(R.id.iv_luxurygift_car_qianlun);
        rearWheel = (ImageView) carView.findViewById(R.id.iv_luxurygift_car_houlun);

        // The car is six sevenths of width wide and half as tall; for width 1080 that is 1080 -
        // 154 = 926 by 463.
        int carWidth = width - width / 7;
        // The layout params are created once and reused for every later run.
        if (carParams == null) {
            carParams = new LinearLayout.LayoutParams(carWidth, carWidth / 2);
        }
        carRoot.setLayoutParams(carParams);
        int[] locations = new int[2];
        // The root's screen x feeds midX, so the car's stopping point depends on where the root is
        // placed.
        carRoot.getLocationOnScreen(locations);
        int carX = locations[0];
        int carY = locations[1];


        // For width 1080 and screen x 0: startX = -926 + 154 = -772, midX = 30, holdX = 30 + 67 =
        // 97, endX = 1110, startY = -154, midY = 360, endY = 1080.
        startX = 0 - carWidth + width / 7;
        midX = 0 + carX / 2 + width / 36;
        holdX = midX + width / 16;
        endX = midX + width;
        startY = 0 - width / 7;
        midY = 0 + width / 3;
        endY = width;

    }

    /**
     * Chains four stages lasting 1500, 1500, 800 and 1500 ms, 5300 ms in all, and attaches the
     * cleanup listener.
     */
    private void buildAnimators() {

        animSet = new AnimatorSet();

        // Stage one moves the container from the start corner to the middle point while scaling it
        // from half to full size.
        ObjectAnimator animCarTranslateX1 = ObjectAnimator.ofFloat(carContainer, "translationX", startX, midX);
        ObjectAnimator animCarTranslateY1 = ObjectAnimator.ofFloat(carContainer, "translationY", startY, midY);
        ObjectAnimator animCarScaleX1 = ObjectAnimator.ofFloat(carContainer, "scaleX", 0.5f, 1f);
        ObjectAnimator animCarScaleY1 = ObjectAnimator.ofFloat(carContainer, "scaleY", 0.5f, 1f);

        AnimatorSet firstSet = new AnimatorSet();
        firstSet.playTogether(animCarTranslateX1, animCarTranslateY1, animCarScaleX1, animCarScaleY1);
        firstSet.setDuration(1500);
        firstSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both wheel backgrounds must be AnimationDrawables for these casts, and the
                // container turns visible only once the fly-in begins.
                frontWheelAnim = (AnimationDrawable) frontWheel.getBackground();
                frontWheelAnim.start();
                rearWheelAnim = (AnimationDrawable) rearWheel.getBackground();
                rearWheelAnim.start();
                carContainer.setVisibility(View.VISIBLE);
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

        // Stage two rolls the car a short way and stops the wheels when it ends or is cancelled.
        ObjectAnimator animCarTranslateX2 = ObjectAnimator.ofFloat(carContainer, "translationX", midX, holdX);
        animCarTranslateX2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (frontWheelAnim != null && frontWheelAnim.isRunning()) {
                    frontWheelAnim.stop();
                }
                if (rearWheelAnim != null && rearWheelAnim.isRunning()) {
                    rearWheelAnim.stop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (frontWheelAnim != null && frontWheelAnim.isRunning()) {
                    frontWheelAnim.stop();
                }
                if (rearWheelAnim != null && rearWheelAnim.isRunning()) {
                    rearWheelAnim.stop();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animCarTranslateX2.setDuration(1500);

        // Stage three animates from holdX to holdX, which keeps the car still for 800 ms.
        ObjectAnimator animCarTranslateX3 = ObjectAnimator.ofFloat(carContainer, "translationX", holdX, holdX);
        animCarTranslateX3.setDuration(800);

        // Stage four drives the car off and restarts the wheels, fetching the drawables again if
        // they were cleared.
        ObjectAnimator animCarTranslateX4 = ObjectAnimator.ofFloat(carContainer, "translationX", holdX, endX);
        ObjectAnimator animCarTranslateY4 = ObjectAnimator.ofFloat(carContainer, "translationY", midY, endY);
        AnimatorSet fourthSet = new AnimatorSet();
        fourthSet.playTogether(animCarTranslateX4, animCarTranslateY4);
        fourthSet.setDuration(1500);
        fourthSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if ( null == frontWheelAnim)
                    frontWheelAnim = (AnimationDrawable) frontWheel.getBackground();
                if (!frontWheelAnim.isRunning())
                    frontWheelAnim.start();
                if ( null == rearWheelAnim)
                    rearWheelAnim =  (AnimationDrawable) rearWheel.getBackground();
                if (!rearWheelAnim.isRunning())
                    rearWheelAnim.start();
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

        animSet.playSequentially(firstSet, animCarTranslateX2, animCarTranslateX3, fourthSet);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Hides the container, stops the wheels and drops the drawable references, then
            // releases the car and reports the gift id so the manager can remove it.
            @Override
            public void onAnimationEnd(Animator animation) {
                carContainer.setVisibility(View.GONE);
                if (frontWheelAnim != null) {
                    if (frontWheelAnim.isRunning())
                        frontWheelAnim.stop();
                    frontWheelAnim = null;
                }
                if (rearWheelAnim != null) {
                    if (rearWheelAnim.isRunning())
                        rearWheelAnim.stop();
                    rearWheelAnim = null;
                }
                releaseCar();
                if (callback != null) {
                    callback.removeGift(giftId);
                }
            }

            // Cancel does the same cleanup as end, so the manager is told either way.
            @Override
            public void onAnimationCancel(Animator animation) {
                carContainer.setVisibility(View.GONE);
                if (frontWheelAnim != null) {
                    if (frontWheelAnim.isRunning())
                        frontWheelAnim.stop();
                    frontWheelAnim = null;
                }
                if (rearWheelAnim != null) {
                    if (rearWheelAnim.isRunning())
                        rearWheelAnim.stop();
                    rearWheelAnim = null;
                }
                releaseCar();
                if (callback != null) {
                    callback.removeGift(giftId);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Clearing carView and animSet makes the next start inflate a new layout and build a new set.
     */
    private void releaseCar() {
        Logger.log(logPrefix+"removeAllViews()");
        carContainer.removeAllViews();

        carView = null;
        loopThread = null;
        animSet = null;

    }

    /**
     * Stopping interrupts the current worker thread, if any, and drops the animator set; calling
     * it with false only clears the flag.
     */
    public void setStopped(boolean isStop) {
        stopped = isStop;
        if (loopThread != null && stopped) {
            loopThread.interrupt();
            loopThread = null;
        }
        if (stopped) {
            animSet = null;
        }
    }
}
