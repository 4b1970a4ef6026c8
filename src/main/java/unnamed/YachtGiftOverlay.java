/*
 * Plays a yacht gift animation in a container inside parentView. The yacht flies in while growing,
 * bobs, then leaves to the right, while an island slides across and a wave view animates.
 * initLayout computes positions once from the constructor's width and height. startAnimation
 * inflates and binds the layout if needed and builds the animators. It then starts a short thread
 * that posts a message, and the Handler starts the yacht set on its own thread. On end or cancel
 * the views are hidden, resetViews discards layout and animators, and the manager removes the gift
 * by id.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GiftModel;
import com.alvetia.lovehotel.view.WaveView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class YachtGiftOverlay {
    //  豪华礼物 游艇

    private final String logTag = "\u8c6a\u534e\u793c\u7269--\u6e38\u8247 ";
    private Context context;
    private View parentView; // 装载游艇view的布局
    private View yachtLayoutView; // 游艇的根布局
    private LuxuryGiftAnimManager listener;

    private int width;
    private int height;

    /**
     * Checked only at the top of startAnimation; a run already in progress is not stopped by it.
     */
    private boolean stopped = false; // 置true后不再开始动画

    private GiftModel bean;
    /**
     * Id reported to removeGift when the yacht set ends or is cancelled.
     */
    private String infoId;

    private PercentRelativeLayout rootLayout;
    private LinearLayout containerLayout;
    private ImageView yachtView;
    private WaveView waveView;
    private LinearLayout.LayoutParams rootParams;
    private WaveAnimator waveAnimator;

    private AnimatorSet yachtAnimatorSet = null;
    private ObjectAnimator islandAnimator = null;

    private ImageView islandView;
    private int islandStartX;
    private int islandEndX;

    private Thread thread;
    private MessageLoopRunnable loopRunnable;

    private int startX; // 起始点
    private int midX; // 前一半滑动至此
    private int endX; // 全部结束至此
    private int startY;

    private int centerY; // 中间位置
    private int upperY; // 上升
    private int lowerY; // 下降

    // 接收线程发来的消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the Looper of the thread that created this
            // object, so the set starts there and not on the worker that posts the message.
            switch (msg.what) {
                case 1:

                    // Relies on the set built in startAnimation still being present; setStopped
                    // and resetViews both clear it.
                    yachtAnimatorSet.start();  // 这里实现游艇运动
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * All fields stay unset when context is null.
     */
    public YachtGiftOverlay(Context context, View parentView, int width, int height, LuxuryGiftAnimManager listener) {
        if (context != null) {
            this.context = context;

            this.parentView = parentView;
            this.listener = listener;

            this.width = width;
            this.height = height;

            initLayout();
        }
    }

    public void startAnimation(GiftModel bean) {
        if (stopped) {
            Logger.log(logTag + ">>>>> " + "startAnima(isStop)");
            return;
        }

        Logger.log(logTag + ">>>>> " + "startAnima()");

        this.bean = bean;
        // Captured before the animation begins so the end callback can report which gift finished.
        infoId = this.bean.getGenerateId();

        // Inflated and bound only when resetViews has dropped the previous layout, which it does
        // after every run.
        if (null == yachtLayoutView) {
            Logger.log(logTag + "null == view_youting");

            yachtLayoutView = LayoutInflater.from(context).inflate
                    (R.layout.layout_live_luxurygift_yacht, null, false);
            bindViews();
        }

        Logger.log(logTag + "addView(view_youting");
        // resetViews later removes all children, which lets the next run add a newly inflated
        // view.
        containerLayout.addView(yachtLayoutView);

        // Animators are built after bindViews because they capture the current islandView and
        // yachtView as targets, plus the offsets from initLayout.
        if (null == islandAnimator) {
            createIslandAnimator();
        }
        if (null == yachtAnimatorSet) {
            createYachtAnimator();
        }

        if (null == loopRunnable) {
            loopRunnable = new MessageLoopRunnable();
        }
        // A new Thread is made per run since a Thread can be started only once; the runnable
        // itself is reused.
        thread = new Thread(loopRunnable);
        thread.start();
    }

    private void createIslandAnimator() {
        islandAnimator = ObjectAnimator.ofFloat(islandView, "translationX",
                islandStartX, islandEndX);
        // Starts 1000 ms after the first yacht stage begins and crosses in 4000 ms, so the island
        // shows from about 1 s to 5 s into the run.
        islandAnimator.setDuration(4000);
        islandAnimator.setStartDelay(1000);
        islandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                islandView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                islandView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                islandView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void createYachtAnimator() {
        yachtAnimatorSet = new AnimatorSet();

        // First stage, 1500 ms: the yacht moves from startX to midX and from startY to the centre
        // line while scaling from half to full size.
        ObjectAnimator animator1X = ObjectAnimator.ofFloat(yachtView, "translationX", startX, midX);
        ObjectAnimator animator1Y = ObjectAnimator.ofFloat(yachtView, "translationY", startY, centerY);
        ObjectAnimator animator1S1 = ObjectAnimator.ofFloat(yachtView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator animator1S2 = ObjectAnimator.ofFloat(yachtView, "scaleY", 0.5f, 1.0f);

        AnimatorSet animatorSet0 = new AnimatorSet();
        animatorSet0.playTogether(animator1X, animator1Y, animator1S1, animator1S2);
        animatorSet0.setDuration(1500);

        animatorSet0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Showing the views and starting the wave and island here ties them to the moment
                // the yacht first moves.
                containerLayout.setVisibility(View.VISIBLE);
                yachtView.setVisibility(View.VISIBLE);
                waveView.setVisibility(View.VISIBLE);

                if (null == waveAnimator) {
                    waveAnimator = new WaveAnimator(waveView);
                }
                waveAnimator.start();

                if (null == islandAnimator) {
                    createIslandAnimator();
                }
                islandAnimator.start();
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

        // Bobbing stages: up to upperY, down to lowerY and back to centerY, taking 1000, 1500 and
        // 1000 ms.
        ObjectAnimator animator2Y = ObjectAnimator.ofFloat(yachtView, "translationY", centerY, upperY);
        animator2Y.setDuration(1000);

        ObjectAnimator animator3Y = ObjectAnimator.ofFloat(yachtView, "translationY", upperY, lowerY);
        animator3Y.setDuration(1500);

        ObjectAnimator animator4Y = ObjectAnimator.ofFloat(yachtView, "translationY", lowerY, centerY);
        animator4Y.setDuration(1000);

        ObjectAnimator animator2X = ObjectAnimator.ofFloat(yachtView, "translationX", midX, endX);
        // The exit waits 3000 ms, then moves to endX in 1000 ms; the whole sequence lasts 1500 +
        // 1000 + 1500 + 1000 + 3000 + 1000 = 9000 ms.
        animator2X.setStartDelay(3000);
        animator2X.setDuration(1000);

        yachtAnimatorSet.playSequentially(animatorSet0, animator2Y, animator3Y, animator4Y, animator2X);

        yachtAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel run the same teardown, so a cancelled run still empties the
                // container and notifies the manager.
                containerLayout.setVisibility(View.GONE);
                yachtView.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);

                if (null != waveAnimator) {
                    waveAnimator.stop();
                }

                resetViews();

                if (null != listener) {
                    listener.removeGift(infoId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                containerLayout.setVisibility(View.GONE);
                yachtView.setVisibility(View.GONE);
                waveView.setVisibility(View.GONE);

                if (null != waveAnimator) {
                    waveAnimator.stop();
                }

                resetViews();

                if (null != listener) {
                    listener.removeGift(infoId);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void initLayout() {
        containerLayout = (LinearLayout) parentView.findViewById(R.id.ll_luxurygift_youting);
        containerLayout.setVisibility(View.GONE);

        // With width 1080 and height 1920: startX = -540 - 106 = -646, midX = -160, endX = 1080,
        // startY = 106, upperY = -38 and lowerY = 38. All are translation offsets in pixels from
        // the yacht's laid-out position.
        startX = -(width / 2) - (height / 18); // 起始位置
        midX = -(height / 12);
        endX = width;

        startY = height / 18;

        centerY = 0;
        upperY = centerY - height / 50;
        lowerY = centerY + height / 50;

        // The island travels from one width to the right to one width to the left.
        islandStartX = width;
        islandEndX = -width;

        // Square params, width by width, applied to the inflated root in bindViews.
        rootParams = new LinearLayout.LayoutParams(width, width);
    }

    private void bindViews() {
        rootLayout = (PercentRelativeLayout) yachtLayoutView.findViewById
                (R.id.rl_luxurygift_youting);
        islandView = (ImageView) yachtLayoutView.findViewById(R.id.iv_luxurygift_dao);
        yachtView = (ImageView) yachtLayoutView.findViewById(R.id.iv_luxurygift_youting);
        waveView = (WaveView) yachtLayoutView.findViewById(R.id.wv_luxurygift_shui);

        // All three start hidden; the animator listeners show and hide them.
        islandView.setVisibility(View.GONE);
        yachtView.setVisibility(View.GONE);
        waveView.setVisibility(View.GONE);

        rootLayout.setLayoutParams(rootParams);

        // Made for the newly bound wave view; resetViews clears it, and the first-stage listener
        // recreates it if needed.
        waveAnimator = new WaveAnimator(waveView);

        waveView.setShapeType(WaveView.ShapeType.SQUARE);

        waveView.setBorder(0, 0);

        waveView.setWaveColor(Color.parseColor("#0297D6"), Color.parseColor("#55CDFF"));

    }

    /**
     * 复位，置空各参数
     */
    private void resetViews() {
        Logger.log(logTag + "removeAllViews()");
        // Removing the view and nulling these references makes startAnimation inflate, bind and
        // build again for the next gift.
        containerLayout.removeAllViews();

        yachtLayoutView = null;

        thread = null;

        if (null != waveAnimator) {
            waveAnimator.stop();
            waveAnimator = null;
        }

        yachtAnimatorSet = null;
        islandAnimator = null;
    }

    /**
     * 回收动画。
     *
     * @param isStop 是否停止
     */
    public void setStopped(boolean isStop) {
        stopped = isStop;

        // Only stopping interrupts the worker thread; passing false just clears the flag.
        if (null != thread && isStop) {
            thread.interrupt();
            thread = null;
        }

        if (stopped) {
            if (null != waveAnimator) {
                waveAnimator.stop();
                waveAnimator = null;
            }

            // References are dropped so that any later start builds new animators.
            yachtAnimatorSet = null;
            islandAnimator = null;
        }
    }

    class MessageLoopRunnable implements Runnable {
        @Override
        public void run() {
            // prepare gives the worker a Looper, but the message goes to the handler's queue on
            // the handler's own thread.
            Looper.prepare();

            handler.sendEmptyMessage(1);

            // quit is requested before loop, so loop returns at once and the thread ends.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
}
