/*
 * Shows chat-room messages as barrage items that slide across the screen in two lanes. Each lane
 * has its own pending list and running flag, and they share one container. enqueue adds a message
 * to whichever list is not longer, shows the container and starts any idle lane on the head of its
 * list. A lane animator fills its item views from the message, slides the item leftward from the
 * right screen edge, then removes that message by uuid and moves on to the next head. When both
 * lanes are idle, the container is hidden. setStopped blocks later starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and queue state that both inner lane animators read and write directly. The
 * lists, flags and views are touched from enqueue and from animator callbacks.
 */
public class BarrageAnimationManager {
    private final String tag = "LiveBarrageAnimManager ";
    private View barrageView1;
    private RelativeLayout barrageContainer;
    /**
     * Pending messages for lane one; while the lane runs, index 0 is the message on screen, and it
     * is removed by uuid when its slide ends.
     */
    private List<ChatRoomMessage> firstQueue = new ArrayList<>();
    private List<ChatRoomMessage> secondQueue = new ArrayList<>();
    /**
     * Set true when a lane-one slide starts and cleared only when the list runs empty or a start
     * is refused; enqueue reads it to decide whether to start the lane.
     */
    private boolean firstRunning = false;
    private TextView nameView1;
    private View barrageView2;
    private ImageView avatarView1;
    private TextView contentView1;
    private TextView nameView2;
    private ImageView avatarView2;
    private TextView contentView2;
    private boolean secondRunning = false;
    private int screenWidth;
    private int startX;
    private int endX;
    private Context context;
    private View parentView;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageLoader imageLoader;
    private FirstLaneAnimator firstLane;
    private SecondLaneAnimator secondLane;
    /**
     * When true, both lane animators refuse to start and clear their running flag instead.
     */
    private boolean stopped = false;

    /**
     * With a null context the constructor returns early, leaving the views, lists of views and
     * both lane animators unset.
     */
    public BarrageAnimationManager(Context context, View parentView){

        if (context == null) {
            return;
        }

        this.context = context;
        this.parentView = parentView;
        this.imageLoader = ImageLoader.getInstance();
        // The context is cast to Activity, so any other Context type fails here.
        screenWidth = ScreenUtil.getScreenWidth((Activity)this.context);
        startX = screenWidth;
        // The slide starts just past the right edge and ends three quarters of a screen past the
        // left edge; for a 1080-pixel screen startX is 1080 and endX is -1080 + 270 = -810.
        endX = 0 - screenWidth + screenWidth / 4;

        // Views must be looked up before the lane animators are created, since every slide writes
        // into them.
        initViews();
        stopped = false;
        firstLane = new FirstLaneAnimator();
        secondLane = new SecondLaneAnimator();

    }

    /**
     * Messages without a remote extension map are ignored. The lists are balanced by size, and a
     * lane is started here only if it is idle; a running lane picks up new entries from its own
     * end callback.
     */
    public void enqueue(ChatRoomMessage message) {
        if (message == null || message.getRemoteExtension() == null) {
            return;
        }

        if (barrageContainer.getVisibility() != View.VISIBLE) {
            barrageContainer.setVisibility(View.VISIBLE);
        }

        // The lists are re-created if they were ever cleared to null, so adding below cannot fail
        // on a missing list.
        if (firstQueue == null) {
            firstQueue = new ArrayList<>();
        }
        if (secondQueue == null) {
            secondQueue = new ArrayList<>();
        }
        // Ties go to lane one: with sizes 0 and 0 the message goes to lane one, with 1 and 0 it
        // goes to lane two, and with 1 and 1 it goes to lane one again.
        if (firstQueue.size() <= secondQueue.size()) {
            firstQueue.add(message);
        } else {
            secondQueue.add(message);
        }
        // If this lane was idle, its list holds only the new message, so that message becomes the
        // head and starts now.
        if (!firstRunning && firstQueue.size() > 0 && firstLane != null) {
            firstLane.startAnimation(firstQueue.get(0));
        }
        if (!secondRunning && secondQueue.size() > 0 && secondLane != null) {
            secondLane.startAnimation(secondQueue.get(0));
        }
    }

    /**
     * Both items and the container start GONE, so nothing is visible until the first enqueue and
     * the first slide start.
     */
    private void initViews() {
        barrageContainer = (RelativeLayout)parentView.findViewById(R.id.rl_barrage_con);
        barrageContainer.setVisibility(View.GONE);

        barrageView1 = parentView.findViewById(R.id.view_barrageanim_item1);
        iconView1 = (ImageView) parentView.findViewById(R.id.iv_barrage_icon1);
        nameView1 = (TextView) parentView.findViewById(R.id.tv_barrage_namer1);
        avatarView1 = (ImageView) parentView.findViewById(R.id.iv_barrage_avater1);
        contentView1 = (TextView) parentView.findViewById(R.id.tv_barrage_remarks1);
        barrageView1.setVisibility(View.GONE);

        barrageView2 = parentView.findViewById(R.id.view_barrageanim_item2);
        iconView2 = (ImageView) parentView.findViewById(R.id.iv_barrage_icon2);
        nameView2 = (TextView) parentView.findViewById(R.id.tv_barrage_namer2);
        avatarView2 = (ImageView) parentView.findViewById(R.id.iv_barrage_avater2);
        contentView2 = (TextView) parentView.findViewById(R.id.tv_barrage_remarks2);
        barrageView2.setVisibility(View.GONE);
    }

    private void releaseFirstLane() {
    }


    private void releaseSecondLane() {

    }

    /**
     * The lane's running flag must already be updated before this call, because releaseMemory
     * checks both flags to decide whether to hide the container.
     */
    private void hideFirstLane(){
        barrageView1.setVisibility(View.GONE);
        releaseMemory();
    }

    private void hideSecondLane(){
        barrageView2.setVisibility(View.GONE);
        releaseMemory();
    }

    /**
     * Runs only when neither lane is running; if the ending lane has a next message, its flag was
     * set true first, so the container stays visible.
     */
    private void releaseMemory() {
        if (!firstRunning && !secondRunning) {
            Logger.log(tag+"GCRelease()");
            barrageContainer.setVisibility(View.GONE);
            // 回收内存
            System.gc();
            // 清除没有用的对象
            System.runFinalization();
        }
    }

    /**
     * Drives lane one using the outer lane-one views, list and flag; SecondLaneAnimator below
     * repeats the same steps for lane two.
     */
    class FirstLaneAnimator {

        /**
         * When stopped, the flag is cleared but the list is left as it is, so queued messages
         * remain until a later start.
         */
        private void startAnimation(ChatRoomMessage message) {
            if (stopped) {
                Logger.log(tag+">>>>> startAnima(isStop)");
                firstRunning = false;
                return;
            }
            Logger.log(tag+">>>>> BarrageAnim1.startAnima()");
            // Defaults for the level icon, used when the remote extension lacks a key.
            int nobilityLevel = 0;
            boolean isVip = false;
            int userLevel = 1;
            firstRunning = true;
            // Avatar source order: the sender avatar from the chat-room extension, then the
            // "roomUserAvatar" entry of the remote extension, otherwise an empty URL; each call
            // gives the default circle avatar resource and a 150 by 150 size.
            if (message.getChatRoomMessageExtension() != null) {
                imageLoader.displayResized(context, message.getChatRoomMessageExtension().getSenderAvatar(), avatarView1, R.mipmap.ic_default_circle_avater, 150, 150);
            } else if (message.getRemoteExtension() != null && message.getRemoteExtension().get("roomUserAvatar") != null) {
                imageLoader.displayResized(context, (String) message.getRemoteExtension().get("roomUserAvatar"), avatarView1, R.mipmap.ic_default_circle_avater, 150, 150);
            } else {
                imageLoader.displayResized(context, "", avatarView1, R.mipmap.ic_default_circle_avater, 150, 150);
            }
            // The nickname comes from the message, then from the extension's sender nick, else a
            // fixed placeholder text.
            if (!TextUtils.isEmpty(message.getFromNick())) {
                nameView1.setText(message.getFromNick());
            } else if (message.getChatRoomMessageExtension() != null && !TextUtils.isEmpty(message.getChatRoomMessageExtension().getSenderNick())){
                 nameView1.setText(message.getChatRoomMessageExtension().getSenderNick());
            } else {
                nameView1.setText("~~~~~");
            }
            // Empty content is shown as a fixed placeholder text.
            if (!TextUtils.isEmpty(message.getContent())) {
                contentView1.setText(message.getContent());
            } else {
                contentView1.setText("！！！");
            }
            // Map values are cast directly, so these keys must hold Integer and Boolean values;
            // the icon is set only when the remote extension exists.
            if (message.getRemoteExtension() != null) {
                if (message.getRemoteExtension().get("roomNobilityLevel") != null) {
                    nobilityLevel = (int) message.getRemoteExtension().get("roomNobilityLevel");
                } else {
                    nobilityLevel = 0;
                }

                if (message.getRemoteExtension().get("roomMemberIsVIP") != null) {
                    isVip = (boolean) message.getRemoteExtension().get("roomMemberIsVIP");
                } else {
                    isVip = false;
                }

                if (message.getRemoteExtension().get("roomUserLevel") != null) {
                    userLevel = (int) message.getRemoteExtension().get("roomUserLevel");
                } else {
                    userLevel = 1;
                }

                CommonUtils.setLevelIcon(iconView1, nobilityLevel, isVip, userLevel);
            }
            // Animates translationX, an offset from the item's laid-out position, from startX to
            // endX.
            ObjectAnimator animBarrage = ObjectAnimator.ofFloat(barrageView1, "translationX", startX, endX);
            animBarrage.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    barrageView1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the list entries whose uuid equals the message just shown; that is
                    // normally the head, which frees index 0 for the next message.
                    if (null != firstQueue && firstQueue.size() > 0) {
                        for (int i = 0; i < firstQueue.size(); i++ ) {
                            if (TextUtils.equals(message.getUuid(), firstQueue.get(i).getUuid())) {
                                firstQueue.remove(i);
                            }
                        }
                    }
                    // The flag is set before hiding so releaseMemory keeps the container shown
                    // while the next message starts.
                    if (firstQueue != null && firstQueue.size() > 0 && firstLane != null) {
                        firstRunning = true;
                        hideFirstLane();
                        firstLane.startAnimation(firstQueue.get(0));
                    } else {
                        firstRunning = false;
                        hideFirstLane();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // After a matching entry is removed the callback returns at once, so the
                    // follow-up below runs only when no entry matched.
                    if (null != firstQueue && firstQueue.size() > 0) {
                        for (int i = 0; i < firstQueue.size(); i++ ) {
                            if (TextUtils.equals(message.getUuid(), firstQueue.get(i).getUuid())) {
                                firstQueue.remove(i);
                                return;
                            }
                        }
                    }
                    if (firstQueue != null && firstQueue.size() > 0 && firstLane != null) {
                        firstRunning = true;
                        hideFirstLane();
                        firstLane.startAnimation(firstQueue.get(0));
                    } else {
                        firstRunning = false;
                        hideFirstLane();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The set's duration is applied to its single child, so each slide takes 8000 ms.
            AnimatorSet animFullSet = new AnimatorSet();
            animFullSet.playTogether(animBarrage);
            animFullSet.setDuration(8000);

            animFullSet.start();

        }

    }

    class SecondLaneAnimator {

        /**
         * Same steps as lane one, using the lane-two views, list and flag.
         */
        private void startAnimation(ChatRoomMessage message) {
            if (stopped) {
                Logger.log(">>>>> startAnima(isStop)");
                secondRunning = false;
                return;
            }
            Logger.log(">>>>> BarrageAnim2.startAnima() ");
            int nobilityLevel = 0;
            boolean isVip = false;
            int userLevel = 1;
            secondRunning = true;
            // Same avatar source order as lane one: extension avatar, then "roomUserAvatar",
            // otherwise an empty URL.
            if (message.getChatRoomMessageExtension() != null) {
                imageLoader.displayResized(context, message.getChatRoomMessageExtension().getSenderAvatar(), avatarView2, R.mipmap.ic_default_circle_avater, 150, 150);
            } else if (message.getRemoteExtension() != null && message.getRemoteExtension().get("roomUserAvatar") != null) {
                imageLoader.displayResized(context, (String) message.getRemoteExtension().get("roomUserAvatar"), avatarView2, R.mipmap.ic_default_circle_avater, 150, 150);
            } else {
                imageLoader.displayResized(context, "", avatarView2, R.mipmap.ic_default_circle_avater, 150, 150);
            }

            if (!TextUtils.isEmpty(message.getFromNick())) {
               nameView2.setText(message.getFromNick());
            } else if (message.getChatRoomMessageExtension() != null && !TextUtils.isEmpty(message.getChatRoomMessageExtension().getSenderNick())){
              nameView2.setText(message.getChatRoomMessageExtension().getSenderNick());
            } else {
                nameView2.setText("~~~~~");
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                contentView2.setText(message.getContent());
            } else {
                contentView2.setText("！！！");
            }
            // Same direct casts as lane one: the keys must hold Integer and Boolean values.
            if (message.getRemoteExtension() != null) {
                if (message.getRemoteExtension().get("roomNobilityLevel") != null) {
                    nobilityLevel = (int) message.getRemoteExtension().get("roomNobilityLevel");
                } else {
                    nobilityLevel = 0;
                }

                if (message.getRemoteExtension().get("roomMemberIsVIP") != null) {
                    isVip = (boolean) message.getRemoteExtension().get("roomMemberIsVIP");
                } else {
                    isVip = false;
                }

                if (message.getRemoteExtension().get("roomUserLevel") != null) {
                    userLevel = (int) message.getRemoteExtension().get("roomUserLevel");
                } else {
                    userLevel = 1;
                }

                CommonUtils.setLevelIcon(iconView2, nobilityLevel, isVip, userLevel);
            }
            ObjectAnimator animBarrage = ObjectAnimator.ofFloat(barrageView2, "translationX",startX, endX);
            animBarrage.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    barrageView2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the entries matching the message just shown, freeing the head for
                    // the next message.
                    if (null != secondQueue && secondQueue.size() > 0) {
                        for (int i = 0; i < secondQueue.size(); i++ ) {
                            if (TextUtils.equals(message.getUuid(), secondQueue.get(i).getUuid())) {
                                secondQueue.remove(i);
                            }
                        }
                    }
                    // The flag is set before hiding so the container stays visible when a next
                    // message exists.
                    if (secondQueue != null && secondQueue.size() > 0 && secondLane != null) {
                        secondRunning = true;
                        hideSecondLane();
                        secondLane.startAnimation(secondQueue.get(0));
                    } else {
                        secondRunning = false;
                        hideSecondLane();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // As in lane one, a removed match makes the callback return before the
                    // follow-up below.
                    if (null != secondQueue && secondQueue.size() > 0) {
                        for (int i = 0; i < secondQueue.size(); i++ ) {
                            if (TextUtils.equals(message.getUuid(), secondQueue.get(i).getUuid())) {
                                secondQueue.remove(i);
                                return;
                            }
                        }
                    }
                    if (secondQueue != null && secondQueue.size() > 0 && secondLane != null) {
                        secondRunning = true;
                        hideSecondLane();
                        secondLane.startAnimation(secondQueue.get(0));
                    } else {
                        secondRunning = false;
                        hideSecondLane();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet animFullSet = new AnimatorSet();
            animFullSet.playTogether(animBarrage);
            animFullSet.setDuration(8000);
            animFullSet.start();
        }
    }

    /**
     * Only later startAnimation calls check this flag; a slide already running finishes, and its
     * end callback's restart attempt then clears the lane's flag.
     */
    public void setStopped(boolean isStop){
        Logger.log(tag +">.setStop(true);");
        stopped = isStop;
    }
}
