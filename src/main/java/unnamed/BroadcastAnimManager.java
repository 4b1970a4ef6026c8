/*
 * Queues chat room broadcast messages and plays them one at a time as banners that slide in from
 * the left, rest, then slide out to the right. addMessage appends to messageQueue and starts a
 * banner only while idle; each inner animator reads its entries from the message's remote
 * extension and fills the big or small layout. When the slide-out ends, that animator removes its
 * message by uuid and calls startPlayback for the new head of the queue. The shared animating
 * flag, the queue and the stopped flag link both animators, and setStop pauses or resumes the
 * chain.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public class BroadcastAnimManager {

    private final String logTag = "LiveBroadcastAnimManager ";

    private Context context;

    private View rootView;
    /**
     * When true, show and startPlayback return before starting a banner, so messages only pile up
     * in the queue until setStop(false).
     */
    private boolean stopped = false;
    /**
     * When true, no banner gets a click listener that opens a live room.
     */
    private boolean isMaster = false;
    private LinearLayout bigContainer;
    private LinearLayout smallContainer;
    private View bigView;
    private View smallView;
    private TextView bigSendNameView;
    private TextView bigAcceptNameView;
    private TextView bigDescriptionView;
    private ImageView bigGiftImage;
    private ImageView smallNobilityIcon;
    private ImageView smallVipIcon;
    private TextView smallRankView;
    private TextView smallContentView;
    private ImageLoader imageLoader;
    /**
     * Compared with each message's room id so that a banner for the room already open gets no
     * jump; empty input is replaced with "-1" in the constructor.
     */
    private String dynamicId;

    private BigBroadcastAnim bigAnim;
    private SmallBroadcastAnim smallAnim;
    /**
     * Pending messages in arrival order. Index 0 is the banner on screen or the next one to show,
     * and it stays in the list until its slide-out ends.
     */
    private List<ChatRoomMessage> messageQueue = new ArrayList<>();
    /**
     * Set by each show call and cleared only when a slide-out drains the queue or startPlayback
     * finds the manager stopped; addMessage starts a banner only while this is false.
     */
    private boolean animating = false;
    private int screenWidth;
    /**
     * Start of the slide-in, one screen width left of the resting place; with a 1080 px screen the
     * banner moves from -1080 to 0.
     */
    private int hiddenOffsetX;
    /**
     * End of the slide-out, one screen width right; with a 1080 px screen the banner moves from 0
     * to 1080.
     */
    private int shownOffsetX;

    /**
     * With a null context nothing is set up and both animators stay null, so addMessage only
     * queues. The context is cast to Activity to read the screen width, so it must be an Activity.
     */
    public BroadcastAnimManager(Context context, View rootView, boolean isMaster, String dynamicId) {
        super();
        if (context != null) {
            this.context = context;
            this.rootView = rootView;
            this.isMaster = isMaster;
            this.dynamicId = dynamicId;
            if (TextUtils.isEmpty(this.dynamicId)) {
                this.dynamicId = "-1";
            }
            imageLoader = ImageLoader.getInstance();
            screenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
            hiddenOffsetX = 0 - screenWidth;
            shownOffsetX = screenWidth;
            // Must run before any show call, since both animators add their views to these
            // containers.
            initContainers();
            stopped = false;
            bigAnim = new BigBroadcastAnim();
            smallAnim = new SmallBroadcastAnim();
        }
    }

    /**
     * Messages without a remote extension are dropped. A message that lands in an empty queue
     * while idle is shown at once; later ones wait for the current banner's slide-out to call
     * startPlayback. The notificationIsBig entry is unboxed, so it must be a Boolean that is
     * present.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message != null) {
            if (message.getRemoteExtension() != null) {
                if (messageQueue == null) {
                    messageQueue = new ArrayList<>();
                }
                messageQueue.add(message);
                if (!animating) {
                    // An idle queue longer than one means playback was held back, for example by
                    // setStop(true); setStop(false) resumes it, not this method.
                    if (messageQueue.size() == 1) {
                        if ((Boolean) messageQueue.get(0).getRemoteExtension().get("notificationIsBig")) {
                            if (bigAnim != null) {
                                bigAnim.show(messageQueue.get(0));
                            }
                        } else {
                            if (smallAnim != null) {
                                smallAnim.show(messageQueue.get(0));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the head of the queue in the big or small style. When stopped, it clears animating so
     * that a later setStop(false) can restart the chain. It reads index 0 without checking, and
     * both of its callers first make sure the queue is non-empty.
     */
    private void startPlayback() {
        if (stopped) {
            Logger.debug(logTag + ">>>>> startBroadcastAnima().startAnima(isStop)");
            animating = false;
            return;
        }
        Logger.debug(logTag + ">>>>> startBroadcastAnima().startAnima()");
        if ((Boolean) messageQueue.get(0).getRemoteExtension().get("notificationIsBig")) {
            if (bigAnim == null) {
                bigAnim = new BigBroadcastAnim();
            }
            bigAnim.show(messageQueue.get(0));
        } else {
            if (smallAnim == null) {
                smallAnim = new SmallBroadcastAnim();
            }
            smallAnim.show(messageQueue.get(0));
        }
    }

    /**
     * 小广播动画
     */
    class SmallBroadcastAnim {

        private boolean isVip = false;
        // 用户等级
        private int userLevel;
        // 用户贵族等级
        private int nobilityLevel;
        private String description;
        private String sendUserName;
        private String acceptUserName;
        private String liveImageUrl;
        private String roomId;
        // 是否能跳转
        private boolean jumpEnabled = false;
        /**
         * Single-entry lists passed to the live room launcher: the room id, a fixed "1" and the
         * live image url. They are reused for each message and cleared before each fill.
         */
        private ArrayList<Integer> roomIds;
        private ArrayList<String> roomValues;
        private ArrayList<String> roomImages;

        /**
         * Fills the fields from the message, using a default for each missing entry, then decides
         * whether a tap may open the message's room. It plays a 500 ms slide-in and then a 500 ms
         * slide-out after a 6000 ms hold, so each small banner takes about 7000 ms.
         */
        private void show(final ChatRoomMessage message) {
            if (stopped) {
                Logger.debug(logTag + ">>>>> startAnima(isStop)");
                return;
            }
            Logger.debug(logTag + ">>>>> BroadcastSmallAnim.startAnima()");
            // Set first so that addMessage calls arriving during this banner only queue.
            animating = true;
            // The view is null on first use and after every slide-out, because removeSmallView
            // drops it; bindSmallViews must follow so the icon and text fields point into the new
            // view.
            if (null == smallView) {
                Logger.debug(logTag + "null == view_broadcast_small");
                smallView = LayoutInflater.from(context).inflate(R.layout.layout_live_broadcast_small, null, false);
                bindSmallViews();
            }
            Logger.debug(logTag + "addView(view_broadcast_small");
            // removeSmallView detaches this view again after the slide-out.
            smallContainer.addView(smallView);

            // 直播图片
            if (message.getRemoteExtension().get("notificationLiveImage") != null) {
                liveImageUrl = (String) message.getRemoteExtension().get("notificationLiveImage");
            } else {
                liveImageUrl = "1";
            }
            // 广播内容
            if (message.getRemoteExtension().get("notificationDescription") != null) {
                description = (String) message.getRemoteExtension().get("notificationDescription");
            } else {
                description = "送了1个神秘礼物";
            }
            // 用户昵称
            if (message.getRemoteExtension().get("notificationSendUserName") != null) {
                sendUserName = (String) message.getRemoteExtension().get("notificationSendUserName");
            } else {
                sendUserName = "神秘人";
            }
            // 主播昵称
            if (message.getRemoteExtension().get("notificationAcceptUserName") != null) {
                acceptUserName = (String) message.getRemoteExtension().get("notificationAcceptUserName");
            } else {
                acceptUserName = "神秘主播";
            }
            // 贵族
            if (message.getRemoteExtension().get("notificationSendNobility") != null) {
                // Level and VIP entries are cast straight to Integer and Boolean, so when present
                // they must hold those types.
                nobilityLevel = (Integer) message.getRemoteExtension().get("notificationSendNobility");
            } else {
                nobilityLevel = 0;
            }
            // VIP
            if (message.getRemoteExtension().get("notificationSendIsVIP") != null) {
                isVip = (Boolean) message.getRemoteExtension().get("notificationSendIsVIP");
            } else {
                isVip = false;
            }
            // 用户等级
            if (message.getRemoteExtension().get("notificationSendLevel") != null) {
                userLevel = (Integer) message.getRemoteExtension().get("notificationSendLevel");
            } else {
                userLevel = 1;
            }
            // 广播内容
            description = sendUserName + " 送 " + acceptUserName + " " + description;
            // 房间号
            if (message.getRemoteExtension().get("notificationRoomID") != null) {
                roomId = (String) message.getRemoteExtension().get("notificationRoomID");
            } else {
                roomId = "0";
            }
            // 跳转至直播间
            Logger.debug(">>小广播>>> DynamicID = " + dynamicId);
            Logger.debug(">>小广播>>> notificationRoomID = " + roomId);
            Logger.debug(">>小广播>>> isMaster = " + isMaster);
            // No jump for the host or for a message naming the current room; for example,
            // dynamicId "123" with roomId "123" disables it. String.valueOf returns the same text
            // for a String.
            if (isMaster || TextUtils.equals(dynamicId, String.valueOf(roomId))) {
                jumpEnabled = false;
            } else {
                jumpEnabled = true;
                if (roomIds == null) {
                    roomIds = new ArrayList<>();
                } else {
                    roomIds.clear();
                }
                // Integer.valueOf needs roomId to be decimal digits; the "0" default parses to 0.
                roomIds.add(Integer.valueOf(roomId));
                if (roomValues == null) {
                    roomValues = new ArrayList<>();
                } else {
                    roomValues.clear();
                }
                roomValues.add("1");
                if (roomImages == null) {
                    roomImages = new ArrayList<>();
                } else {
                    roomImages.clear();
                }
                roomImages.add(liveImageUrl);
            }

            // The listener is reset on every show. Clearing it when no jump is allowed stops a
            // listener left by an earlier banner from opening that banner's room.
            if (jumpEnabled) {
                smallContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(">>小广播 点击跳转到直播间");
                        if (jumpEnabled) {
                            CommonUtils.startLiveActivity(context, 0, roomIds, roomValues, roomImages, false);
                            // Cleared after the first tap so that repeated taps on one banner
                            // launch the room once; the next show sets it again.
                            jumpEnabled = false;
                        }
                    }
                });
            } else {
                smallContainer.setOnClickListener(null);
            }

            // -screen → 0
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(smallView, "translationX", hiddenOffsetX, 0);
            slideIn.setDuration(500L);
            slideIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    CommonUtils.setPeerageIcon(smallNobilityIcon, nobilityLevel);
                    if (isVip) {
                        smallVipIcon.setVisibility(View.VISIBLE);
                    } else {
                        smallVipIcon.setVisibility(View.GONE);
                    }
                    CommonUtils.setGradeText(smallRankView, userLevel);
                    if (!TextUtils.isEmpty(description)) {
                        smallContentView.setText(description);
                    } else {
                        smallContentView.setText("~~~~~~~~~~~~~");
                    }
                    smallContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marquee scrolling is turned on after the banner comes to rest, so a long
                    // line scrolls while the banner stands still.
                    startMarquee(smallContentView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled slide-in still turns on the marquee, so the text is set up the
                    // same way.
                    startMarquee(smallContentView);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            // Moves from the resting place one screen width to the right; its 6000 ms delay counts
            // from the end of the slide-in.
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(smallView, "translationX", 0, shownOffsetX);
            slideOut.setDuration(500L);
            slideOut.setStartDelay(6000L);
            slideOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the container and drops this message from the queue by uuid. Then it
                    // either clears animating and discards the view, or keeps animating true,
                    // discards the view and shows the next head. animating is set before
                    // removeSmallView, so gcRelease runs only once the queue is empty.
                    smallContainer.setVisibility(View.GONE);

                    // remove message from queue
                    if (messageQueue != null && messageQueue.size() > 0) {
                        for (int i = 0; i < messageQueue.size(); i++) {
                            if (TextUtils.equals(message.getUuid(), messageQueue.get(i).getUuid())) {
                                messageQueue.remove(i);
                            }
                        }
                    }
                    if (messageQueue == null || messageQueue.size() <= 0) {
                        animating = false;
                        removeSmallView();
                    } else {
                        animating = true;
                        removeSmallView();
                        startPlayback();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled slide-out gets the same cleanup, so the queue still moves on.
                    smallContainer.setVisibility(View.GONE);

                    // remove message from queue
                    if (messageQueue != null && messageQueue.size() > 0) {
                        for (int i = 0; i < messageQueue.size(); i++) {
                            if (TextUtils.equals(message.getUuid(), messageQueue.get(i).getUuid())) {
                                messageQueue.remove(i);
                            }
                        }
                    }
                    if (messageQueue == null || messageQueue.size() <= 0) {
                        animating = false;
                        removeSmallView();
                    } else {
                        animating = true;
                        removeSmallView();
                        startPlayback();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            AnimatorSet set = new AnimatorSet();
            // playSequentially starts the slide-out only after the slide-in ends, so the hold
            // delay is added after the banner arrives.
            set.playSequentially(slideIn, slideOut);
            set.start();
        }
    }

    /**
     * 大广播动画
     */
    class BigBroadcastAnim {

        /**
         * Permits one tap to open the room named by the current big banner.
         */
        private boolean jumpEnabled = false;

        private String sendUserName;
        private String acceptUserName;
        private String description;
        private String liveImageUrl;
        /**
         * Read with no default, so it can be null; the image loader is given
         * R.mipmap.ic_gift_default as its fallback resource.
         */
        private String giftImageUrl;
        private String roomId;
        private ArrayList<Integer> roomIds;
        private ArrayList<String> roomValues;
        private ArrayList<String> roomImages;

        /**
         * Follows the same flow as the small banner's show, but fills the sender, receiver,
         * description and gift image and holds for 7500 ms. Each big banner takes about 8500 ms:
         * 500 in, 7500 hold, 500 out.
         */
        private void show(final ChatRoomMessage message) {
            if (stopped) {
                Logger.debug(logTag + ">>>>> startAnima(isStop)");
                return;
            }
            Logger.debug(logTag + ">>>>> BroadcastBigAnim.startAnima()");
            // Set first so that messages arriving during this banner only queue.
            animating = true;
            // Inflated again after each slide-out, because removeBigView drops the view;
            // bindBigViews re-points the text and image fields.
            if (null == bigView) {
                Logger.debug(logTag + "null == view_broadcas_big");
                bigView = LayoutInflater.from(context).inflate(R.layout.layout_live_broadcast_big, null, false);
                bindBigViews();
            }
            Logger.debug(logTag + "addView(view_broadcas_big");
            bigContainer.addView(bigView);

            // 直播图片
            if (message.getRemoteExtension().get("notificationLiveImage") != null) {
                liveImageUrl = (String) message.getRemoteExtension().get("notificationLiveImage");
            } else {
                liveImageUrl = "1";
            }
            // 用户昵称（赠送者）
            if (message.getRemoteExtension().get("notificationSendUserName") != null) {
                sendUserName = (String) message.getRemoteExtension().get("notificationSendUserName");
            } else {
                sendUserName = "神秘人";
            }
            // 主播昵称（接收者）
            if (message.getRemoteExtension().get("notificationAcceptUserName") != null) {
                acceptUserName = (String) message.getRemoteExtension().get("notificationAcceptUserName");
            } else {
                acceptUserName = "神秘主播";
            }
            // 广播内容
            if (message.getRemoteExtension().get("notificationDescription") != null) {
                description = (String) message.getRemoteExtension().get("notificationDescription");
            } else {
                description = "送了1个神秘礼物";
            }
            // 礼物图片
            giftImageUrl = (String) message.getRemoteExtension().get("notificationImage");
            // 房间号
            if (message.getRemoteExtension().get("notificationRoomID") != null) {
                roomId = (String) message.getRemoteExtension().get("notificationRoomID");
            } else {
                roomId = "0";
            }
            // 跳转至直播间
            Logger.debug(">>大广播>>> DynamicID = " + dynamicId);
            Logger.debug(">>大广播>>> notificationRoomID = " + roomId);
            Logger.debug(">>大广播>>> isMaster = " + isMaster);
            // Same jump rule as the small banner: no jump for the host or for the current room.
            if (isMaster || TextUtils.equals(dynamicId, String.valueOf(roomId))) {
                jumpEnabled = false;
            } else {
                jumpEnabled = true;
                if (roomIds == null) {
                    roomIds = new ArrayList<>();
                } else {
                    roomIds.clear();
                }
                // roomId must be decimal digits for Integer.valueOf; the "0" default parses to 0.
                roomIds.add(Integer.valueOf(roomId));
                if (roomValues == null) {
                    roomValues = new ArrayList<>();
                } else {
                    roomValues.clear();
                }
                roomValues.add("1");
                if (roomImages == null) {
                    roomImages = new ArrayList<>();
                } else {
                    roomImages.clear();
                }
                roomImages.add(liveImageUrl);
            }

            // Resetting or clearing the listener on each show keeps a listener from an earlier
            // banner from opening that banner's room.
            if (jumpEnabled) {
                bigContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(">>大广播 点击跳转到直播间");
                        if (jumpEnabled) {
                            CommonUtils.startLiveActivity(context, 0, roomIds, roomValues, roomImages, false);
                            // One launch per banner; repeated taps do nothing until the next show.
                            jumpEnabled = false;
                        }
                    }
                });
            } else {
                bigContainer.setOnClickListener(null);
            }

            // -screen -> 0
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(bigView, "translationX", hiddenOffsetX, 0);
            slideIn.setDuration(500L);
            slideIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!TextUtils.isEmpty(sendUserName)) {
                        bigSendNameView.setText(sendUserName);
                    } else {
                        bigSendNameView.setText("~~~~~~~~~~~~~");
                    }
                    if (!TextUtils.isEmpty(acceptUserName)) {
                        bigAcceptNameView.setText("送给 " + acceptUserName);
                    } else {
                        bigAcceptNameView.setText("送给 ~~~~~~~~~~~~~");
                    }
                    if (!TextUtils.isEmpty(description)) {
                        bigDescriptionView.setText(description);
                    } else {
                        bigDescriptionView.setText("~~~~~~~~~~~~~");
                    }
                    imageLoader.displayImage(context, giftImageUrl, bigGiftImage, R.mipmap.ic_gift_default);
                    bigContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            ObjectAnimator slideOut = ObjectAnimator.ofFloat(bigView, "translationX", 0, shownOffsetX);
            slideOut.setDuration(500L);
            // The big banner rests for 7500 ms, counted from the end of the slide-in.
            slideOut.setStartDelay(7500L);
            slideOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the container, removes this message from the queue by uuid, then goes
                    // idle or shows the next head through startPlayback after the view is
                    // discarded.
                    bigContainer.setVisibility(View.GONE);

                    // remove message from queue
                    if (messageQueue != null && messageQueue.size() > 0) {
                        for (int i = 0; i < messageQueue.size(); i++) {
                            if (TextUtils.equals(message.getUuid(), messageQueue.get(i).getUuid())) {
                                messageQueue.remove(i);
                            }
                        }
                    }
                    if (messageQueue == null || messageQueue.size() <= 0) {
                        removeBigView();
                        animating = false;
                    } else {
                        animating = true;
                        removeBigView();
                        startPlayback();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled slide-out gets the same cleanup, so the queue still moves on.
                    bigContainer.setVisibility(View.GONE);

                    // remove message from queue
                    if (messageQueue != null && messageQueue.size() > 0) {
                        for (int i = 0; i < messageQueue.size(); i++) {
                            if (TextUtils.equals(message.getUuid(), messageQueue.get(i).getUuid())) {
                                messageQueue.remove(i);
                            }
                        }
                    }
                    if (messageQueue == null || messageQueue.size() <= 0) {
                        animating = false;
                        removeBigView();
                    } else {
                        animating = true;
                        removeBigView();
                        startPlayback();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(slideIn, slideOut);
            set.start();
        }
    }

    /**
     * The root view must contain ll_broadcast_big and ll_broadcast_small as LinearLayouts. Both
     * start GONE and become visible only when a slide-in begins.
     */
    private void initContainers() {
        bigContainer = (LinearLayout) rootView.findViewById(R.id.ll_broadcast_big);
        bigContainer.setVisibility(View.GONE);
        smallContainer = (LinearLayout) rootView.findViewById(R.id.ll_broadcast_small);
        smallContainer.setVisibility(View.GONE);
    }

    /**
     * Must run after each inflation of bigView, because the fields refer to children of that
     * particular view.
     */
    private void bindBigViews() {
        bigSendNameView = (TextView) bigView.findViewById(R.id.tv_broadcast_sendnickname);
        bigAcceptNameView = (TextView) bigView.findViewById(R.id.tv_broadcast_acceptnickname);
        bigDescriptionView = (TextView) bigView.findViewById(R.id.tv_broadcast_description);
        bigGiftImage = (ImageView) bigView.findViewById(R.id.iv_broadcast_gift);
    }

    private void bindSmallViews() {
        smallNobilityIcon = (ImageView) smallView.findViewById(R.id.iv_broadcast_noblity);
        smallVipIcon = (ImageView) smallView.findViewById(R.id.iv_broadcast_vip);
        smallRankView = (TextView) smallView.findViewById(R.id.tv_broadcast_rank);
        smallContentView = (TextView) smallView.findViewById(R.id.tv_broadcast_small_content);
    }

    /**
     * A TextView scrolls as a marquee only with single-line text, MARQUEE ellipsizing and the
     * selected state; focus is also requested and enabled.
     */
    private void startMarquee(TextView textView){
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.requestFocus();
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Detaches the big view and drops it, so the next big show inflates a new one.
     */
    private void removeBigView() {
        Logger.debug(logTag + "removeViews_big()");
        bigContainer.removeView(bigView);
        bigView = null;
        gcRelease();
    }

    /**
     * Detaches the small view and drops it, so the next small show inflates a new one.
     */
    private void removeSmallView() {
        Logger.debug(logTag + "removeViews_small()");
        smallContainer.removeView(smallView);
        smallView = null;
        gcRelease();
    }

    /**
     * Asks for garbage collection and finalization only while animating is false, so the request
     * is skipped between two queued banners.
     */
    private void gcRelease() {
        if (!animating) {
            Logger.debug(logTag + "GCRelease()");
            System.gc();
            System.runFinalization();
        }
    }

    /**
     * With true, later show calls return early. The banner on screen still finishes, and its
     * slide-out end calls startPlayback, which only clears animating. With false, the queue head
     * is shown if the manager is idle and messages are waiting.
     */
    public void setStop(boolean stop) {
        Logger.debug(logTag + ">>>>>setStop(true);");
        stopped = stop;
        if (!stopped && !animating && messageQueue != null && messageQueue.size() > 0) {
            startPlayback();
        }
    }
}
