/*
 * Queues incoming gifts and shows each as an animated row in a vertical container, driven by one
 * main-thread Handler loop. A poll message takes the next gift, and a show message either adds a
 * new row or adds to the count of a row that has the same generate id. The pulse animation on the
 * count then schedules the next poll when it ends or is cancelled. A Timer posts a scan each
 * second that slides out rows not refreshed for 3 seconds, and detached rows are kept in a list
 * for reuse. Call startPolling to begin; destroy stops the timer and makes the handler ignore
 * every later message.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GiftModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 礼物动画队列
 */

public class GiftAnimationQueue {

    /**
     * 唯一显示礼物的消息
     */
    private static final int MSG_SHOW_GIFT = 1;

    /**
     * 取出队列中下一个礼物的消息
     */
    private static final int MSG_POLL_NEXT = 0;
    /**
     * Message whose obj is a row view to slide out and then remove from the container.
     */
    private static final int MSG_REMOVE_VIEW = 2;

    /**
     * 礼物展示间隔（毫秒）
     */
    private final int pollDelay = 300;


    /**
     * Once true, handleMessage drops every message, which ends the poll loop; nothing sets it
     * back, so destroy cannot be undone.
     */
    private boolean paused = false;


    // 礼物队列最大长度
    private final int maxQueueSize = 10000;

    // 所有需要显示的礼物
    // 队列为固定长度
    // 当礼物数目到达最大长度，则 添加失败
    private ArrayBlockingQueue<GiftModel> giftQueue;

    /**
     * One animator for all rows: starting a pulse ends the previous one, so at most one pulse is
     * running at a time.
     */
    private GiftPulseAnimator pulseAnimator;

    /**
     * Rows are appended at the end, so child order is the order in which rows were added.
     */
    private LinearLayout container;

    // 定时检查并移除显示超过3秒的礼物
    private Timer timer;

    private Context context;

    /**
     * These four fields are reassigned by each showNumber call to the digit images of whichever
     * row is being drawn, so they belong to no single row.
     */
    private ImageView hundredsView;
    private ImageView tensView;
    private ImageView unitsView;
    private ImageView thousandsView;
    
    // 进入和退出动画
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;

    /**
     * Instance field initializers, including handler, run before this body, so the timer task can
     * use handler; the Handler binds to the looper of the thread that builds this object, so
     * construct it on the main thread.
     */
    public GiftAnimationQueue(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.giftQueue = new ArrayBlockingQueue<>(maxQueueSize);

        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_in);
        outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_out);
        pulseAnimator = new GiftPulseAnimator();

        // Runs on the Timer's own thread, so it only posts work to the handler and never touches
        // views directly.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 布局只在主线程读写
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = container.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View view = container.getChildAt(i);
                            TextView tv_name = (TextView) view.findViewById(R.id.name);
                            // The name view's tag is the time the row was last shown or refreshed;
                            // every row that passes through MSG_SHOW_GIFT gets it before being
                            // scanned.
                            Long tag = (Long) tv_name.getTag();
                            // Example: a row shown at t and refreshed by a repeat gift at t+2500
                            // is sent for removal at the first scan at or after t+5500.
                            if ((System.currentTimeMillis() - tag) >= 3000) {
                                Message message = new Message();
                                message.obj = view;
                                message.what = MSG_REMOVE_VIEW;
                                handler.sendMessage(message);
                            }

                        }
                    }
                });
            }
        };
        timer = new Timer();

        // First scan after 1 s, then every 1 s, so removal starts 3 to about 4 seconds after a
        // row's last timestamp.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 礼物动画handler
     */
    private Handler handler = new Handler() {

        // All three message kinds are handled here on the main thread, so the queue, rows and
        // recycle list are only touched from that thread.
        public void handleMessage(Message msg) {
            if (paused) {
                return;
            }
            switch (msg.what) {


                case MSG_POLL_NEXT:
                    // poll does not block and returns null when the queue is empty.
                    GiftModel msgFromServer = giftQueue.poll();

                    if (msgFromServer != null) {
                        Message showGiftMessage = new Message();
                        showGiftMessage.obj = msgFromServer;
                        showGiftMessage.what = MSG_SHOW_GIFT;
                        handler.sendMessage(showGiftMessage);
                    } else {
                        // 队列为空时稍后再取下一条礼物
                        handler.sendEmptyMessageDelayed(MSG_POLL_NEXT, pollDelay);
                    }


                break;
                case MSG_SHOW_GIFT:
                    GiftModel serverMsg = (GiftModel) msg.obj;
                    // 原始数目
                    int origGiftCount = serverMsg.getNum();
                    // 重新得到的数目
                    int sendGiftCount = origGiftCount;
                    // Counts are capped at four digits so showNumber has enough images; e.g. 12000
                    // becomes 9999.
                    if (origGiftCount > 9999) {
                        sendGiftCount = 9999;
                    }


                    // 首先获取 是否 已有 相同的礼物
                    final View oldView = container.findViewWithTag(serverMsg.getGenerateId()   );


                    Logger.debug(">>>>>>>>gift.getGenerateId()>" + serverMsg.getGenerateId());
                    if (oldView == null) {
                        // 如果没有的话 重新创建 或 重复使用布局
                        if (container.getChildCount() >= 2) {
                            View firstGiftView = container.getChildAt(0);
                            TextView firstNameText = (TextView) firstGiftView.findViewById(R.id.name);
                            Long firstTag = (Long) firstNameText.getTag();
                            View secondGiftView = container.getChildAt(1);
                            TextView secondNameText = (TextView) secondGiftView.findViewById(R.id.name);
                            Long secondTag = (Long) secondNameText.getTag();
                            Message message = new Message();
                            if (firstTag > secondTag) {
                                message.obj = secondGiftView;
                            }else {
                                message.obj = firstGiftView;
                            }

                            message.what = MSG_REMOVE_VIEW;
                            // Queued rather than run now, so the removal starts after this show
                            // message finishes.
                            handler.sendMessage(message);
                        }
                        final View view = obtainItemView();
                        view.setTag(serverMsg.getGenerateId());    // 为view 设置唯一标识
                        RelativeLayout rl_gift_num = (RelativeLayout) view.findViewById(R.id.ll_gift_nums);
                        // The running count is kept as an Integer tag on the number layout and
                        // read back when a repeat gift merges.
                        rl_gift_num.setTag(sendGiftCount);
                        showNumber(sendGiftCount,view);
                        TextView tv_name = (TextView) view.findViewById(R.id.name);
                        tv_name.setText(serverMsg.getName());
                        // Timestamp used by the expiry scan and by the oldest-row choice above.
                        tv_name.setTag(System.currentTimeMillis());
                        container.addView(view);
                        // A new Animation per row lets each listener reveal its own row's number
                        // layout.
                        final Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_in);
                        view.startAnimation(inAnimation);

                        inAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The count appears only after slide-in ends; the 500 ms pulse
                                // that follows then schedules the next poll, so the queue waits
                                // for both.
                                rl_gift_num.setVisibility(View.VISIBLE);
                                // 大动画
                                pulseAnimator.playPulse(rl_gift_num, false);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    // 如果已经存在 则更新礼物数目
                    else {

                        RelativeLayout rl_gift_num = (RelativeLayout) oldView.findViewById(R.id.ll_gift_nums);
                        // Reads the count stored when the row was created or last merged.
                        int tag_num = (int) rl_gift_num.getTag();

                        // Example: 9990 shown plus 20 new gives 10010, clamped to 9999.
                        sendGiftCount += tag_num;
                        if (sendGiftCount > 9999) {
                            sendGiftCount = 9999;
                        }
                        showNumber(sendGiftCount,oldView);
                        rl_gift_num.setTag(sendGiftCount);
                        TextView tv_name = (TextView) oldView.findViewById(R.id.name);

                        // Refreshing the timestamp resets the row's 3-second lifetime.
                        tv_name.setTag(System.currentTimeMillis());
                        rl_gift_num.setVisibility(View.VISIBLE);
                        // A merge uses the shorter 400 ms pulse, so repeat gifts advance the queue
                        // a little faster.
                        pulseAnimator.playPulse(rl_gift_num, true);
                    }

                    break;
                case MSG_REMOVE_VIEW:
                    final View view = (View) msg.obj;
                    // 每个移出的礼物用自己的动画，各自结束时移除
                    final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_out);
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Detaching the row fires the listener set in obtainItemView, which
                            // puts it in recycledViews.
                            container.removeView(view);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(outAnimation);
                    break;
            }
        }
    };

    @NonNull
    private View obtainItemView() {
        View view;
        // Inflated with no parent, so layout params are set here by hand.
        if (recycledViews.size() <= 0) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_giftanim_item, null);
            view.findViewById(R.id.rl_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            view.setLayoutParams(params);
            // Added once at inflation and kept through reuse: attaching takes the view out of the
            // recycle list and detaching puts it back.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    recycledViews.remove(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledViews.add(v);
                }
            });
        }
        // 复用已回收的布局
        else {
            // Reuses the first recycled row; the caller overwrites its tags, text and digits.
            view = recycledViews.get(0);
            recycledViews.remove(view);
        }
        return view;
    }

    /**
     * 开启队列轮训
     */
    public void startPolling() {
        // Starts one chain of poll messages; each call adds another chain.
        handler.sendEmptyMessageDelayed(MSG_POLL_NEXT, pollDelay);
    }


    /**
     * 添加一条消息
     *
     * @param msg msg 消息内容
     * @return true 则添加成功， false 则添加失败
     */
    public boolean enqueue (GiftModel msg) {
        // The size check makes a full queue return false, because ArrayBlockingQueue.add throws
        // when the queue is at capacity.
        if (giftQueue.size() < maxQueueSize) {
            return giftQueue.add(msg);
        } else {
            return false;
        }
    }

    /**
     * Messages already queued are still delivered but ignored because paused is set.
     */
    public void destroy () {
        paused = true;

        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Plays a short grow-and-settle animation on a row's count and uses its end to drive the next
     * poll.
     */
    public class GiftPulseAnimator {

        private Animator currentAnimator = null;

        public void playPulse(View view, boolean negativeOffset) {
            // Listeners are removed before end so the replaced pulse does not schedule an extra
            // poll; end sets the view to its final scale and position.
            if (currentAnimator != null) {
                currentAnimator.removeAllListeners();
                currentAnimator.end();
                currentAnimator.cancel();
            }

            final float asX = 1.5f;
            final float asY = 1.5f;
            final float anX = -40;
            final float anY = -40;

            // The view starts at 1.5x size and 40 px up and left, then returns to normal size and
            // position.
            final ObjectAnimator tScaleX = ObjectAnimator.ofFloat(view, "scaleX", asX, 1f);
            final ObjectAnimator tScaleY = ObjectAnimator.ofFloat(view, "scaleY", asY, 1f);
            final ObjectAnimator tAnimatorX = ObjectAnimator.ofFloat(view, "translationX",
                    anX, 0f);
            final ObjectAnimator tAnimatorY = ObjectAnimator.ofFloat(view, "translationY",
                    anY, 0f);

            final AnimatorSet animatorSet = new AnimatorSet();
            currentAnimator = animatorSet;

            if (negativeOffset) {
                animatorSet.setDuration(400);
            } else {
                animatorSet.setDuration(500);
            }
            // Overshoot carries the values past their end points before they settle.
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(tScaleX, tScaleY, tAnimatorX, tAnimatorY);
            animatorSet.start();

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // End and cancel both schedule one poll, so each pulse that keeps its listener
                // advances the queue once.
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 循环获取礼物
                    handler.sendEmptyMessageDelayed(MSG_POLL_NEXT, pollDelay);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                    handler.sendEmptyMessageDelayed(MSG_POLL_NEXT, pollDelay);

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

    }



    /**
     * Detached rows ready for reuse, kept in step by the attach-state listener.
     */
    private List<View> recycledViews = new ArrayList<>();

    private int tensDigit = 0;
    private int hundredsDigit = 0;
    private int thousandsDigit = 0;
    private int unitsDigit = 0;


    private void showNumber(int num ,View view){
        System.out.println("num:"+num);
        tensDigit = 0;
        hundredsDigit = 0;
        thousandsDigit = 0;
        unitsDigit = 0;

        // Example: 4075 gives thousands 4, hundreds 0, tens 7, units 5.
        thousandsDigit = num / 1000;
        hundredsDigit = (num % 1000) / 100;
        tensDigit = (num / 10) % 10;
        unitsDigit = (num % 100) % 10;

        System.out.println(thousandsDigit+":"+hundredsDigit+":"+tensDigit+":"+unitsDigit);

        thousandsView = (ImageView) view.findViewById(R.id.iv_gift_1);
        hundredsView = (ImageView) view.findViewById(R.id.iv_gift_2);
        tensView = (ImageView) view.findViewById(R.id.iv_gift_3);
        unitsView = (ImageView) view.findViewById(R.id.iv_gift_4);
        // Digits fill the images from the left, so the first image always holds the leading digit;
        // e.g. 75 puts 7 in iv_gift_1 and 5 in iv_gift_2.
        int numLength = String.valueOf(num).length();
        System.out.println("numLength:"+numLength);
        if ( numLength == 1) {
            showDigit(unitsDigit,thousandsView);
        } else if ( numLength == 2) {
            showDigit(tensDigit,thousandsView);
            showDigit(unitsDigit,hundredsView);
            hundredsView.setVisibility(View.VISIBLE);
        } else if (numLength == 3){
            showDigit(hundredsDigit,thousandsView);
            showDigit(tensDigit,hundredsView);
            showDigit(unitsDigit,tensView);
            hundredsView.setVisibility(View.VISIBLE);
            tensView.setVisibility(View.VISIBLE);
        } else {
            // Four digits, the most a count can have after the 9999 cap.
            showDigit(thousandsDigit,thousandsView);
            showDigit(hundredsDigit,hundredsView);
            showDigit(tensDigit,tensView);
            showDigit(unitsDigit,unitsView);
            hundredsView.setVisibility(View.VISIBLE);
            tensView.setVisibility(View.VISIBLE);
            unitsView.setVisibility(View.VISIBLE);
        }
    }


    private void showDigit(int num,ImageView imageView){
        // Maps 0 to 9 to their digit images; any other value keeps the image for 1.
        int n = R.mipmap.icon_live_room_1;
        System.out.println("indexNum:"+num);
        if (num == 0) {
            n = R.mipmap.icon_live_room_0;
        }else if (num == 1) {
            n = R.mipmap.icon_live_room_1;
        }else if (num == 2) {
            n = R.mipmap.icon_live_room_2;
        }else if (num == 3) {
            n = R.mipmap.icon_live_room_3;
        }else if (num == 4) {
            n = R.mipmap.icon_live_room_4;
        }else if (num == 5) {
            n = R.mipmap.icon_live_room_5;
        }else if (num == 6) {
            n = R.mipmap.icon_live_room_6;
        }else if (num == 7) {
            n = R.mipmap.icon_live_room_7;
        }else if (num == 8) {
            n = R.mipmap.icon_live_room_8;
        }else if (num == 9) {
            n = R.mipmap.icon_live_room_9;
        }

        // Sets the digit as the view's background, not its image source.
        imageView.setBackgroundResource(n);
    }
}
