/*
 * Shows incoming gift notices as animated banners on two on-screen channels. Each channel has its
 * own queue, busy flag and the user and gift id it is showing, and both share one pending list.
 * addGift drops stale waves, then sends a gift to the channel already showing that user and gift,
 * to an idle channel, or to the pending list. Each channel object runs a chain of animator
 * callbacks: slide in, count pop, a 1.5 s hold, then float up and fade. The chain then starts the
 * next gift in its queue or pulls a batch from the pending list through dequeueGifts. The stopped
 * flag makes each chain step return early.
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
import com.alvetia.lovehotel.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物动画(多条礼物，队列动画)
 */
public class LiveGiftAnimManager {
    /**
     * Per-channel animator objects. The constructor creates both, and setStop recreates either one
     * if it is null. endAnimation moves on to the next queued gift only while the matching object
     * is non-null.
     */
    private Channel1Anim anim1;
    private Channel2Anim anim2;

    /**
     * Every view lookup in the two bind methods goes through rootView. context must be an Activity
     * because the constructor casts it for the screen size, and it is also passed to each image
     * load.
     */
    private View rootView;
    private Context context;

    /**
     * Parent of both banners. bindGroup1Views hides it, and the first addGift makes it visible;
     * nothing in this class hides it again afterwards.
     */
    private RelativeLayout giftContainer;
    private View gift1View;
    private View gift2View;

    private RelativeLayout gift1Bg;         //背景图
    private RelativeLayout gift1AvatarLayout;         //头像
    /**
     * gift1NumsLayout holds the four-slot row used when a gift's num is 1 or less. gift1ZzzNums is
     * shown instead when num is above 1, and gift1ZzNums and gift1ZNums are the parts of that
     * layout the count pop animates.
     */
    private RelativeLayout gift1NumsLayout;
    private RelativeLayout gift1ZzzNums;
    private RelativeLayout gift1ZzNums;
    private RelativeLayout gift1ZNums;
    private RelativeLayout gift2Bg;         //背景图
    private RelativeLayout gift2AvatarLayout;         //头像
    private RelativeLayout gift2NumsLayout;
    private RelativeLayout gift2ZzzNums;
    private RelativeLayout gift2ZNums;
    private RelativeLayout gift2ZzNums;

    private ImageView gift1Avatar;
    private ImageView gift1Icon;
    private ImageView gift1Image;           //礼物图
    private ImageView gift1X;               //X号
    /**
     * Four slots filled by showCountDigitsA, most significant digit in slot 1; slots the number
     * does not need are set GONE.
     */
    private ImageView gift1Digit1;
    private ImageView gift1Digit2;
    private ImageView gift2Avatar;
    private ImageView gift2Icon;
    private ImageView gift2Image;
    private ImageView gift2X;

    private TextView gift1Name;
    private TextView gift1Remarks;          //说明：送了主播一个平安符
    private TextView gift2Name;
    private TextView gift2Remarks;

    /**
     * Channel 2 counterparts of gift1Digit1-4, filled by showCountDigitsB.
     */
    private ImageView gift2Digit1;
    private ImageView gift2Digit2;
    private ImageView gift2Digit3;
    private ImageView gift2Digit4;


    private ImageView gift1Digit3;
    private ImageView gift1Digit4;


    /**
     * In the num>1 layout, the ZDigit slots show the times value next to gift1ZzX (drawn by
     * showCountZ with the second image set). The five Zz1Digit slots below show num (drawn by
     * showCountZzz).
     */
    private ImageView gift1ZzX;
    private ImageView gift1ZDigit1;
    private ImageView gift1ZDigit2;
    private ImageView gift1ZDigit3;
    private ImageView gift1ZDigit4;

    private ImageView gift1Zz1Digit1;
    private ImageView gift1Zz1Digit2;
    private ImageView gift1Zz1Digit3;
    private ImageView gift1Zz1Digit4;
    private ImageView gift1Zz1Digit5;

    private ImageView gift2ZzX;
    private ImageView gift2ZDigit1;
    private ImageView gift2ZDigit2;
    private ImageView gift2ZDigit3;
    private ImageView gift2ZDigit4;

    private ImageView gift2Zz1Digit1;
    private ImageView gift2Zz1Digit2;
    private ImageView gift2Zz1Digit3;
    private ImageView gift2Zz1Digit4;
    private ImageView gift2Zz1Digit5;


    /**
     * Checked at the start of startAnimation, playNumsAnimation, delayAnimation, endAnimation and
     * dequeueGifts. While it is true, a running chain halts at its next step, and busy flags,
     * track ids and queues keep the values they had at that moment.
     */
    private boolean stopped = false;
    /**
     * Screen size is read once in the constructor. Later changes in width or height do not move
     * the hidden offsets.
     */
    private int screenWidth;   // 屏幕宽度
    private int screenHeight;  // 屏幕高度
    /**
     * Start value of each slide-in, one full screen width to the left; a 1080-pixel-wide screen
     * gives -1080.
     */
    private int hiddenX;  // 隐藏时的X轴
    /**
     * End value of the float-up in endAnimation, a quarter of the screen height upward. A
     * 1920-pixel screen gives -480; integer division drops any remainder, so 1921 also gives -480.
     */
    private int hiddenY;  // 隐藏时的Y轴
    private ImageLoader imageLoader;

    //通道1
    private List<GiftModel> firstTrackQueue = new ArrayList<>();
    /**
     * True from the moment channel 1 starts a gift until its endAnimation finds firstTrackQueue
     * empty. addGift and dequeueGifts hand unmatched work to channel 1 only while this is false.
     * firstTrackQueue holds the gift on screen at index 0, followed by its waiting follow-ups.
     */
    private boolean busy1 = false;
    /**
     * User and gift id channel 1 is showing, an empty string and 0 when idle. addGift sends a gift
     * with the same pair to firstTrackQueue, so repeat sends from one user join the running banner
     * instead of taking the other channel.
     */
    private String firstTrackUserId;
    private int currentGiftId1;

    //通道2
    private List<GiftModel> secondTrackQueue = new ArrayList<>();
    /**
     * Channel 2's busy flag, with the same lifetime rules as busy1.
     */
    private boolean busy2 = false;
    /**
     * Channel 2's shown user and gift id, used by addGift's matching the same way as channel 1's.
     */
    private String secondTrackUserId;
    private int currentGiftId2;

    /**
     * Holds gifts that found no matching channel and no idle one. Once it is non-empty, addGift
     * sends every unmatched gift here even if a channel is idle, so older waiting gifts are not
     * overtaken. dequeueGifts drains it one user-and-gift pair at a time.
     */
    private List<GiftModel> pendingQueue = new ArrayList<>();

    /**
     * Result of addGift's matching, reset on each call: 0 means no match, 1 or 2 names the channel
     * showing the same user and gift id.
     */
    private int targetQueue = 0;

    /**
     * Set by dequeueGifts when filling channel 1: the pair taken from the head of pendingQueue,
     * and the generate ids of the gifts moved, so exactly those entries are then removed from
     * pendingQueue.
     */
    private String firstUserId;
    private int firstGiftId;
    private List<String> firstGenerateIds;

    /**
     * Channel 2's copies of the same dequeueGifts scratch values.
     */
    private String secondUserId;
    private int secondGiftId;
    private List<String> secondGenerateIds;

    private String roomUserId;
    /**
     * Text placed before the count in each remark line. The constructor replaces this initial
     * value with one of two forms, depending on whether the logged-in user is the room's user.
     */
    private String giftPrefix = "送了您";

    /**
     * With a null context, the constructor logs and returns before anything else runs. Views, the
     * image loader and both channel objects then stay null. Otherwise it derives the off-screen
     * offsets, sets both channels idle, binds and hides the views, and creates the two channel
     * animators.
     */
    public LiveGiftAnimManager(Context cxt, View rootView, String roomUserId) {

        if (cxt == null) {
            Logger.error(">>>LiveGiftAnimManager null == cxt");
            return;
        }

        this.context = cxt;
        this.rootView = rootView;
        this.roomUserId = roomUserId;

        // The stored user_id is compared with roomUserId. An empty roomUserId always gets the
        // second form, 送了主播, whatever the stored id is.
        if (!TextUtils.isEmpty(roomUserId) && TextUtils.equals(UserInfoDao.getUserString("user_id"), roomUserId)) {
            giftPrefix = "送了您";
        } else {
            giftPrefix = "送了主播";
        }

        imageLoader = ImageLoader.getInstance();
        // The casts throw ClassCastException unless the context passed in is an Activity.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        screenHeight = ScreenUtil.getScreenHeight((Activity) context);
        hiddenX = 0 - screenWidth;
        hiddenY = 0 - (screenHeight / 4);
        // Both channels start idle: not busy, gift id 0, and user ids as empty strings rather than
        // the null the fields start with, so the isEmpty checks in addGift treat them as idle.
        busy1 = false;
        firstTrackUserId = "";
        currentGiftId1 = 0;
        busy2 = false;
        secondTrackUserId = "";
        currentGiftId2 = 0;
        // Binding has to happen before any channel animates, because every step of the chain reads
        // these view fields without null checks.
        this.bindGroup1Views();
        this.bindGroup2Views();
        stopped = false;
        anim1 = new Channel1Anim();
        anim2 = new Channel2Anim();
    }

    /**
     * Looks up channel 1's views and the shared container under rootView. It then hides the
     * banner, gift image, four-slot row, num>1 pieces and the container, so nothing shows until
     * the first gift arrives.
     */
    private void bindGroup1Views() {
        giftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_gift_con);
        gift1View = rootView.findViewById(R.id.view_gift_1);
        gift1Bg = (RelativeLayout) rootView.findViewById(R.id.rl_gift_bg1);
        gift1AvatarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_avater1);
        gift1NumsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_nums1);
        gift1ZzzNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_zzz_nums1);
        gift1ZzNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_zz_nums1);
        gift1ZNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_z_nums1);

        gift1Avatar = (ImageView) rootView.findViewById(R.id.iv_gift_avater1);
        gift1Icon = (ImageView) rootView.findViewById(R.id.iv_gift_icon1);
        gift1Image = (ImageView) rootView.findViewById(R.id.iv_gift_img1);

        gift1X = (ImageView) rootView.findViewById(R.id.iv_gift_1_x);
        gift1Digit1 = (ImageView) rootView.findViewById(R.id.iv_gift_1_1);
        gift1Digit2 = (ImageView) rootView.findViewById(R.id.iv_gift_1_2);
        gift1Digit3 = (ImageView) rootView.findViewById(R.id.iv_gift_1_3);
        gift1Digit4 = (ImageView) rootView.findViewById(R.id.iv_gift_1_4);

        gift1ZzX = (ImageView) rootView.findViewById(R.id.iv_gift_zz_1_x);
        gift1ZDigit1 = (ImageView) rootView.findViewById(R.id.iv_gift_z_1_1);
        gift1ZDigit2 = (ImageView) rootView.findViewById(R.id.iv_gift_z_1_2);
        gift1ZDigit3 = (ImageView) rootView.findViewById(R.id.iv_gift_z_1_3);
        gift1ZDigit4 = (ImageView) rootView.findViewById(R.id.iv_gift_z_1_4);

        gift1Zz1Digit1 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_1_1);
        gift1Zz1Digit2 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_1_2);
        gift1Zz1Digit3 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_1_3);
        gift1Zz1Digit4 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_1_4);
        gift1Zz1Digit5 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_1_5);

        gift1Name = (TextView) rootView.findViewById(R.id.tv_gift_namer1);
        gift1Remarks = (TextView) rootView.findViewById(R.id.tv_gift_remarks1);

        gift1View.setVisibility(View.GONE);
        gift1Image.setVisibility(View.GONE);
        gift1NumsLayout.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);
        gift1ZzzNums.setVisibility(View.GONE);
        gift1ZzX.setVisibility(View.GONE);
        gift1ZNums.setVisibility(View.GONE);
    }

    /**
     * Same lookups for channel 2. Only the banner, gift image and four-slot row are hidden here;
     * channel 2's num>1 pieces are hidden by the first callback of its startAnimation.
     */
    private void bindGroup2Views() {
        gift2View = rootView.findViewById(R.id.view_gift_2);
        gift2Bg = (RelativeLayout) rootView.findViewById(R.id.rl_gift_bg2);
        gift2AvatarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_avater2);
        gift2NumsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_nums2);
        gift2ZzzNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_zzz_nums2);
        gift2ZzNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_zz_nums2);
        gift2ZNums = (RelativeLayout) rootView.findViewById(R.id.rl_gift_z_nums2);

        gift2Avatar = (ImageView) rootView.findViewById(R.id.iv_gift_avater2);
        gift2Icon = (ImageView) rootView.findViewById(R.id.iv_gift_icon2);
        gift2Image = (ImageView) rootView.findViewById(R.id.iv_gift_img2);

        gift2X = (ImageView) rootView.findViewById(R.id.iv_gift_2_x);
        gift2Digit1 = (ImageView) rootView.findViewById(R.id.iv_gift_2_1);
        gift2Digit2 = (ImageView) rootView.findViewById(R.id.iv_gift_2_2);
        gift2Digit3 = (ImageView) rootView.findViewById(R.id.iv_gift_2_3);
        gift2Digit4 = (ImageView) rootView.findViewById(R.id.iv_gift_2_4);

        gift2ZzX = (ImageView) rootView.findViewById(R.id.iv_gift_zz_2_x);
        gift2ZDigit1 = (ImageView) rootView.findViewById(R.id.iv_gift_z_2_1);
        gift2ZDigit2 = (ImageView) rootView.findViewById(R.id.iv_gift_z_2_2);
        gift2ZDigit3 = (ImageView) rootView.findViewById(R.id.iv_gift_z_2_3);
        gift2ZDigit4 = (ImageView) rootView.findViewById(R.id.iv_gift_z_2_4);

        gift2Zz1Digit1 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_2_1);
        gift2Zz1Digit2 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_2_2);
        gift2Zz1Digit3 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_2_3);
        gift2Zz1Digit4 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_2_4);
        gift2Zz1Digit5 = (ImageView) rootView.findViewById(R.id.iv_gift_zz1_2_5);

        gift2Name = (TextView) rootView.findViewById(R.id.tv_gift_namer2);
        gift2Remarks = (TextView) rootView.findViewById(R.id.tv_gift_remarks2);

        gift2View.setVisibility(View.GONE);
        gift2Image.setVisibility(View.GONE);
        gift2NumsLayout.setVisibility(View.GONE);
    }

    /**
     * 加入礼物
     */
    public void addGift(GiftModel gift) {

        // Runs once per received gift. It shows the container, matches the gift against both
        // channels, and drops it when a queue already holds a later wave of the same user and
        // gift. Otherwise it files the gift in one list and starts any idle channel whose queue
        // now holds just this gift. It does not check stopped, so gifts keep queueing while
        // animations are halted.
        if (giftContainer.getVisibility() != View.VISIBLE) {
            giftContainer.setVisibility(View.VISIBLE);
        }

        // Each list is recreated if null, so the size checks and loops below never dereference
        // null.
        if (firstTrackQueue == null) {
            firstTrackQueue = new ArrayList<>();
        }
        if (secondTrackQueue == null) {
            secondTrackQueue = new ArrayList<>();
        }
        if (pendingQueue == null) {
            pendingQueue = new ArrayList<>();
        }

        // Channel 2 is tested after channel 1 and overwrites the result. If both channels somehow
        // show the same user and gift id, the gift goes to channel 2.
        targetQueue = 0;

        if (!TextUtils.isEmpty(firstTrackUserId) && TextUtils.equals(firstTrackUserId, gift.getUserId())
                && currentGiftId1 == gift.getGiftID()) {
            targetQueue = 1;
        }

        if (!TextUtils.isEmpty(secondTrackUserId) && TextUtils.equals(secondTrackUserId, gift.getUserId())
                && currentGiftId2 == gift.getGiftID()) {
            targetQueue = 2;
        }

        // A queued entry with the same user and gift id but a higher times value means this gift
        // is an older wave that arrived late, so it returns without being queued. Equal times is
        // not treated as stale. Example: a queue holds times 5; a gift with times 3 returns here,
        // while times 5 or 6 continues.
        if (firstTrackQueue.size() > 0) {
            boolean isContain = false;
            for (int i = 0; i < firstTrackQueue.size(); i++) {
                if (TextUtils.equals(firstTrackQueue.get(i).getUserId(), gift.getUserId())
                        && firstTrackQueue.get(i).getGiftID() == gift.getGiftID() && firstTrackQueue.get(i).getTimes() > gift.getTimes()) {
                    isContain = true;
                    break;
                }
            }

            if (isContain) {
                Logger.debug(">>>新增的Times 1");
                return;
            }
        }

        // Same stale-wave test against channel 2's queue.
        if (secondTrackQueue.size() > 0) {
            boolean isContain = false;
            for (int i = 0; i < secondTrackQueue.size(); i++) {
                if (TextUtils.equals(secondTrackQueue.get(i).getUserId(), gift.getUserId())
                        && secondTrackQueue.get(i).getGiftID() == gift.getGiftID() && secondTrackQueue.get(i).getTimes() > gift.getTimes()) {
                    isContain = true;
                    break;
                }
            }

            if (isContain) {
                Logger.debug(">>>新增的Times 2");
                return;
            }
        }

        // Same test against the pending list, so a late wave is dropped wherever its newer wave is
        // waiting.
        if (pendingQueue.size() > 0) {
            boolean isContain = false;
            for (int i = 0; i < pendingQueue.size(); i++) {
                if (TextUtils.equals(pendingQueue.get(i).getUserId(), gift.getUserId())
                        && pendingQueue.get(i).getGiftID() == gift.getGiftID() && pendingQueue.get(i).getTimes() > gift.getTimes()) {
                    isContain = true;
                    break;
                }
            }

            if (isContain) {
                Logger.debug(">>>新增的Times 3");
                return;
            }
        }

        // Routing order: the channel already showing this user and gift, then idle channel 1, then
        // idle channel 2, else pending. Example: both channels idle, nothing pending, user A sends
        // gift 5 at times 1. targetQueue stays 0, busy1 is false, so the gift lands in
        // firstTrackQueue.
        if (targetQueue == 1) {
            firstTrackQueue.add(gift);
        } else if (targetQueue == 2) {
            secondTrackQueue.add(gift);
        } else if (!busy1 && pendingQueue.size() <= 0) {
            firstTrackQueue.add(gift);
        } else if (!busy2 && pendingQueue.size() <= 0) {
            secondTrackQueue.add(gift);
        } else {
            pendingQueue.add(gift);
        }

        // A size of exactly 1 means this gift is alone in an idle channel's queue, so it is
        // started now. In the example, startAnimation sets busy1, so A's times 2 then matches
        // channel 1, gets targetQueue 1 and only waits at index 1 for the running chain to merge
        // it.
        if (!busy1 && firstTrackQueue.size() == 1) {
            anim1.startAnimation(firstTrackQueue.get(0));
        }

        // Same start rule for channel 2. Both checks run, so one call can start at most one
        // channel, because the gift was added to only one queue.
        if (!busy2 && secondTrackQueue.size() == 1) {
            anim2.startAnimation(secondTrackQueue.get(0));
        }
    }

    /**
     * 从等待队列中出列
     */
    private void dequeueGifts() {

        // Called when a channel's queue runs dry at the end of its banner. For each idle channel,
        // it takes the user and gift id at the head of pendingQueue and moves every pending gift
        // with that pair, keeping their order, into the channel's queue. It then starts the first
        // of them. A stopped manager or an empty pending list ends it at once.
        if (stopped) {
            return;
        }

        if (pendingQueue == null || pendingQueue.size() <= 0) {
            return;
        }

        // Channel 1 is filled first. Its track pair and busy flag are set before the move,
        // matching what startAnimation sets again when the head starts.
        if (!busy1) {

            firstUserId = pendingQueue.get(0).getUserId();
            firstGiftId = pendingQueue.get(0).getGiftID();

            firstTrackUserId = firstUserId;
            currentGiftId1 = firstGiftId;

            busy1 = true;

            // Whatever firstTrackQueue still held is discarded; the queue is rebuilt from this
            // pending batch alone.
            if (firstTrackQueue == null) {
                firstTrackQueue = new ArrayList<>();
            } else {
                firstTrackQueue.clear();
            }

            if (firstGenerateIds == null) {
                firstGenerateIds = new ArrayList<>();
            } else {
                firstGenerateIds.clear();
            }

            // Example: pending [A/5 id a, B/7 id b, A/5 id c] gives firstTrackQueue [a, c] and
            // firstGenerateIds [a, c], while B/7 stays pending.
            for (int i = 0; i < pendingQueue.size(); i++) {
                if (TextUtils.equals(pendingQueue.get(i).getUserId(), firstUserId)
                        && firstGiftId == pendingQueue.get(i).getGiftID()) {
                    firstTrackQueue.add(pendingQueue.get(i));
                    firstGenerateIds.add(pendingQueue.get(i).getGenerateId());
                }
            }

            // 删除pendingQueue中对应的;
            for (int i = 0; i < firstGenerateIds.size(); i++) {
                // Removal matches on generate id. After remove(j), the j-- makes the next pass
                // recheck the same index, which now holds the following element. In the example,
                // pending ends as [B/7 id b].
                for (int j = 0; j < pendingQueue.size(); j++) {
                    if (j < pendingQueue.size()) {
                        if (TextUtils.equals(pendingQueue.get(j).getGenerateId(), firstGenerateIds.get(i))) {
                            pendingQueue.remove(j);
                            j--;
                        }
                    }
                }
            }

            // Starting the head hands the batch to channel 1's chain, which merges the follow-ups
            // whose num matches into the same banner.
            if (firstTrackQueue.size() > 0) {
                anim1.startAnimation(firstTrackQueue.get(0));
            }
        }


        // Channel 2 then repeats the same steps with whatever is at the head of pendingQueue after
        // channel 1's removal. In the example that is B/7, so channel 2 gets [b] if busy2 is
        // false.
        if (!busy2) {

            secondUserId = pendingQueue.get(0).getUserId();
            secondGiftId = pendingQueue.get(0).getGiftID();

            secondTrackUserId = secondUserId;
            currentGiftId2 = secondGiftId;

            busy2 = true;

            if (secondTrackQueue == null) {
                secondTrackQueue = new ArrayList<>();
            } else {
                secondTrackQueue.clear();
            }

            if (secondGenerateIds == null) {
                secondGenerateIds = new ArrayList<>();
            } else {
                secondGenerateIds.clear();
            }

            for (int i = 0; i < pendingQueue.size(); i++) {
                if (TextUtils.equals(pendingQueue.get(i).getUserId(), secondUserId)
                        && secondGiftId == pendingQueue.get(i).getGiftID()) {
                    secondTrackQueue.add(pendingQueue.get(i));
                    secondGenerateIds.add(pendingQueue.get(i).getGenerateId());
                }
            }

            // 删除pendingQueue中对应的;
            for (int i = 0; i < secondGenerateIds.size(); i++) {
                for (int j = 0; j < pendingQueue.size(); j++) {
                    if (j < pendingQueue.size()) {
                        if (TextUtils.equals(pendingQueue.get(j).getGenerateId(), secondGenerateIds.get(i))) {
                            pendingQueue.remove(j);
                            j--;
                        }
                    }
                }
            }

            if (secondTrackQueue.size() > 0) {
                anim2.startAnimation(secondTrackQueue.get(0));
            }
        }
    }

    /**
     * 获取文字
     */
    private String buildGiftText(GiftModel gift) {
        // Joins prefix, count, the measure word 个 and the gift name. With prefix 送了主播, num 3 and
        // gift name Rose, the result is 送了主播3个Rose.
        return giftPrefix + gift.getNum() + "个" + gift.getGiftName();
    }

    /**
     * Draws the digits for one channel; 1 selects channel 1 and any other value channel 2. With
     * num of 1 or less, only times is drawn, in the four-slot row with the first image set.
     * Otherwise num goes to the five-slot row and times to the four-slot row with the second image
     * set. Example: num 10, times 3 on channel 1 draws 1 and 0 in gift1Zz1Digit1-2 and 3 in
     * gift1ZDigit1.
     */
    private void showNumbers(int channel, int num, int time) {
        if (channel == 1) {    //第一个通道

            if (num <= 1) {
                this.showCountDigitsA(time);
            } else {
                this.showCountZzz(num);
                this.showCountZ(time);
            }
        } else {
            if (num <= 1) {
                this.showCountDigitsB(time);
            } else {
                this.showCountZzB(num);
                this.showCountZB(time);
            }
        }
    }

    /**
     * Shows count, the gift's num, in channel 1's five slots with the first image set. It uses as
     * many slots as the decimal string is long, most significant place in slot 1.
     */
    private void showCountZzz(int count) {
        // All five slots are hidden first; each branch below then sets the visibility of every
        // slot again.
        gift1Zz1Digit1.setVisibility(View.GONE);
        gift1Zz1Digit2.setVisibility(View.GONE);
        gift1Zz1Digit3.setVisibility(View.GONE);
        gift1Zz1Digit4.setVisibility(View.GONE);
        gift1Zz1Digit5.setVisibility(View.GONE);

        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;
        int count10000 = 0;

        // Each place is taken by dividing by its power of ten after removing higher places.
        // Example: 1205 gives 0, 1, 2, 0, 5 for ten-thousands down to units.
        count10000 = count / 10000;
        count1000 = count % 10000 / 1000;
        count100 = count % 1000 / 100;
        count10 = count % 100 / 10;
        count1 = count % 10;

        // The branch is chosen by the length of the decimal string, so 1205 takes the four-slot
        // branch and shows 1, 2, 0, 5 with slot 5 hidden; a count of 0 has length 1 and shows a
        // single 0.
        int len = String.valueOf(count).length();
        if (len == 1) {
            this.setDigitImage(count1, gift1Zz1Digit1, 0);

            gift1Zz1Digit1.setVisibility(View.VISIBLE);
            gift1Zz1Digit2.setVisibility(View.GONE);
            gift1Zz1Digit3.setVisibility(View.GONE);
            gift1Zz1Digit4.setVisibility(View.GONE);
            gift1Zz1Digit5.setVisibility(View.GONE);

        } else if (len == 2) {
            this.setDigitImage(count10, gift1Zz1Digit1, 0);
            this.setDigitImage(count1, gift1Zz1Digit2, 0);

            gift1Zz1Digit1.setVisibility(View.VISIBLE);
            gift1Zz1Digit2.setVisibility(View.VISIBLE);
            gift1Zz1Digit3.setVisibility(View.GONE);
            gift1Zz1Digit4.setVisibility(View.GONE);
            gift1Zz1Digit5.setVisibility(View.GONE);

        } else if (len == 3) {
            this.setDigitImage(count100, gift1Zz1Digit1, 0);
            this.setDigitImage(count10, gift1Zz1Digit2, 0);
            this.setDigitImage(count1, gift1Zz1Digit3, 0);

            gift1Zz1Digit1.setVisibility(View.VISIBLE);
            gift1Zz1Digit2.setVisibility(View.VISIBLE);
            gift1Zz1Digit3.setVisibility(View.VISIBLE);
            gift1Zz1Digit4.setVisibility(View.GONE);
            gift1Zz1Digit5.setVisibility(View.GONE);


        } else if (len == 4) {
            this.setDigitImage(count1000, gift1Zz1Digit1, 0);
            this.setDigitImage(count100, gift1Zz1Digit2, 0);
            this.setDigitImage(count10, gift1Zz1Digit3, 0);
            this.setDigitImage(count1, gift1Zz1Digit4, 0);

            gift1Zz1Digit1.setVisibility(View.VISIBLE);
            gift1Zz1Digit2.setVisibility(View.VISIBLE);
            gift1Zz1Digit3.setVisibility(View.VISIBLE);
            gift1Zz1Digit4.setVisibility(View.VISIBLE);
            gift1Zz1Digit5.setVisibility(View.GONE);

        } else {
            this.setDigitImage(count10000, gift1Zz1Digit1, 0);
            this.setDigitImage(count1000, gift1Zz1Digit2, 0);
            this.setDigitImage(count100, gift1Zz1Digit3, 0);
            this.setDigitImage(count10, gift1Zz1Digit4, 0);
            this.setDigitImage(count1, gift1Zz1Digit5, 0);

            gift1Zz1Digit1.setVisibility(View.VISIBLE);
            gift1Zz1Digit2.setVisibility(View.VISIBLE);
            gift1Zz1Digit3.setVisibility(View.VISIBLE);
            gift1Zz1Digit4.setVisibility(View.VISIBLE);
            gift1Zz1Digit5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Four-slot counterpart of showCountZzz, used for times in channel 1's num>1 layout and drawn
     * with the second image set. Lengths of four or more all take the last branch.
     */
    private void showCountZ(int count) {
        gift1ZDigit1.setVisibility(View.GONE);
        gift1ZDigit2.setVisibility(View.GONE);
        gift1ZDigit3.setVisibility(View.GONE);
        gift1ZDigit4.setVisibility(View.GONE);

        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;

        count1000 = count / 1000;
        count100 = count % 1000 / 100;
        // count/10%10 and count%100%10 give the same tens and units as the place-by-place form.
        // Example: 347 gives 0, 3, 4, 7, and the length-3 branch shows 3, 4, 7.
        count10 = count / 10 % 10;
        count1 = count % 100 % 10;

        int len = String.valueOf(count).length();
        if (len == 1) {
            this.setDigitImage(count1, gift1ZDigit1, 1);

            gift1ZDigit1.setVisibility(View.VISIBLE);
            gift1ZDigit2.setVisibility(View.GONE);
            gift1ZDigit3.setVisibility(View.GONE);
            gift1ZDigit4.setVisibility(View.GONE);
        } else if (len == 2) {
            this.setDigitImage(count10, gift1ZDigit1, 1);
            this.setDigitImage(count1, gift1ZDigit2, 1);

            gift1ZDigit1.setVisibility(View.VISIBLE);
            gift1ZDigit2.setVisibility(View.VISIBLE);
            gift1ZDigit3.setVisibility(View.GONE);
            gift1ZDigit4.setVisibility(View.GONE);
        } else if (len == 3) {
            this.setDigitImage(count100, gift1ZDigit1, 1);
            this.setDigitImage(count10, gift1ZDigit2, 1);
            this.setDigitImage(count1, gift1ZDigit3, 1);

            gift1ZDigit1.setVisibility(View.VISIBLE);
            gift1ZDigit2.setVisibility(View.VISIBLE);
            gift1ZDigit3.setVisibility(View.VISIBLE);
            gift1ZDigit4.setVisibility(View.GONE);
        } else {
            this.setDigitImage(count1000, gift1ZDigit1, 1);
            this.setDigitImage(count100, gift1ZDigit2, 1);
            this.setDigitImage(count10, gift1ZDigit3, 1);
            this.setDigitImage(count1, gift1ZDigit4, 1);

            gift1ZDigit1.setVisibility(View.VISIBLE);
            gift1ZDigit2.setVisibility(View.VISIBLE);
            gift1ZDigit3.setVisibility(View.VISIBLE);
            gift1ZDigit4.setVisibility(View.VISIBLE);
        }
    }

    private void showCountDigitsA(int count) {
        gift1Digit1.setVisibility(View.GONE);
        gift1Digit2.setVisibility(View.GONE);
        gift1Digit3.setVisibility(View.GONE);
        gift1Digit4.setVisibility(View.GONE);

        // Draws times into channel 1's four-slot row used when num is 1 or less, with the first
        // image set. The place extraction and length switch are the same as in showCountZ.
        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;

        // 千位数 count / 1000
        count1000 = count / 1000;

        // 百位数 (count % 1000) / 100
        count100 = count % 1000 / 100;

        count10 = count / 10 % 10;        // 十位数
        count1 = count % 100 % 10;           // 个位数

        int len = String.valueOf(count).length();
        // Example: times 42 has length 2, so slot 1 gets 4, slot 2 gets 2, and slots 3 and 4 stay
        // hidden.
        if (len == 1) {
            this.setDigitImage(count1, gift1Digit1, 0);

            gift1Digit1.setVisibility(View.VISIBLE);
            gift1Digit2.setVisibility(View.GONE);
            gift1Digit3.setVisibility(View.GONE);
            gift1Digit4.setVisibility(View.GONE);
        } else if (len == 2) {
            this.setDigitImage(count10, gift1Digit1, 0);
            this.setDigitImage(count1, gift1Digit2, 0);

            gift1Digit1.setVisibility(View.VISIBLE);
            gift1Digit2.setVisibility(View.VISIBLE);
            gift1Digit3.setVisibility(View.GONE);
            gift1Digit4.setVisibility(View.GONE);
        } else if (len == 3) {
            this.setDigitImage(count100, gift1Digit1, 0);
            this.setDigitImage(count10, gift1Digit2, 0);
            this.setDigitImage(count1, gift1Digit3, 0);

            gift1Digit1.setVisibility(View.VISIBLE);
            gift1Digit2.setVisibility(View.VISIBLE);
            gift1Digit3.setVisibility(View.VISIBLE);
            gift1Digit4.setVisibility(View.GONE);
        } else {
            this.setDigitImage(count1000, gift1Digit1, 0);
            this.setDigitImage(count100, gift1Digit2, 0);
            this.setDigitImage(count10, gift1Digit3, 0);
            this.setDigitImage(count1, gift1Digit4, 0);

            gift1Digit1.setVisibility(View.VISIBLE);
            gift1Digit2.setVisibility(View.VISIBLE);
            gift1Digit3.setVisibility(View.VISIBLE);
            gift1Digit4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Channel 2 copy of showCountDigitsA, writing gift2Digit1-4 with the first image set.
     */
    private void showCountDigitsB(int count) {
        gift2Digit1.setVisibility(View.GONE);
        gift2Digit2.setVisibility(View.GONE);
        gift2Digit3.setVisibility(View.GONE);
        gift2Digit4.setVisibility(View.GONE);

        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;

        // 千位数 count / 1000
        count1000 = count / 1000;

        // 百位数 (count % 1000) / 100
        count100 = count % 1000 / 100;

        count10 = count / 10 % 10;        // 十位数
        count1 = count % 100 % 10;           // 个位数

        int len = String.valueOf(count).length();
        if (len == 1) {
            this.setDigitImage(count1, gift2Digit1, 0);

            gift2Digit1.setVisibility(View.VISIBLE);
            gift2Digit2.setVisibility(View.GONE);
            gift2Digit3.setVisibility(View.GONE);
            gift2Digit4.setVisibility(View.GONE);
        } else if (len == 2) {
            this.setDigitImage(count10, gift2Digit1, 0);
            this.setDigitImage(count1, gift2Digit2, 0);

            gift2Digit1.setVisibility(View.VISIBLE);
            gift2Digit2.setVisibility(View.VISIBLE);
            gift2Digit3.setVisibility(View.GONE);
            gift2Digit4.setVisibility(View.GONE);
        } else if (len == 3) {
            this.setDigitImage(count100, gift2Digit1, 0);
            this.setDigitImage(count10, gift2Digit2, 0);
            this.setDigitImage(count1, gift2Digit3, 0);

            gift2Digit1.setVisibility(View.VISIBLE);
            gift2Digit2.setVisibility(View.VISIBLE);
            gift2Digit3.setVisibility(View.VISIBLE);
            gift2Digit4.setVisibility(View.GONE);
        } else {
            this.setDigitImage(count1000, gift2Digit1, 0);
            this.setDigitImage(count100, gift2Digit2, 0);
            this.setDigitImage(count10, gift2Digit3, 0);
            this.setDigitImage(count1, gift2Digit4, 0);

            gift2Digit1.setVisibility(View.VISIBLE);
            gift2Digit2.setVisibility(View.VISIBLE);
            gift2Digit3.setVisibility(View.VISIBLE);
            gift2Digit4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Channel 2 copy of showCountZzz, drawing num into gift2Zz1Digit1-5 with the first image set.
     */
    private void showCountZzB(int count) {

        gift2Zz1Digit1.setVisibility(View.GONE);
        gift2Zz1Digit2.setVisibility(View.GONE);
        gift2Zz1Digit3.setVisibility(View.GONE);
        gift2Zz1Digit4.setVisibility(View.GONE);
        gift2Zz1Digit5.setVisibility(View.GONE);


        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;
        int count10000 = 0;

        // Same place split as channel 1's five-slot row; 98765 gives 9, 8, 7, 6, 5 and fills all
        // five slots.
        count10000 = count / 10000;
        count1000 = count % 10000 / 1000;
        count100 = count % 1000 / 100;
        count10 = count % 100 / 10;
        count1 = count % 10;

        int len = String.valueOf(count).length();
        if (len == 1) {
            this.setDigitImage(count1, gift2Zz1Digit1, 0);

            gift2Zz1Digit1.setVisibility(View.VISIBLE);
            gift2Zz1Digit2.setVisibility(View.GONE);
            gift2Zz1Digit3.setVisibility(View.GONE);
            gift2Zz1Digit4.setVisibility(View.GONE);
            gift2Zz1Digit5.setVisibility(View.GONE);

        } else if (len == 2) {
            this.setDigitImage(count10, gift2Zz1Digit1, 0);
            this.setDigitImage(count1, gift2Zz1Digit2, 0);

            gift2Zz1Digit1.setVisibility(View.VISIBLE);
            gift2Zz1Digit2.setVisibility(View.VISIBLE);
            gift2Zz1Digit3.setVisibility(View.GONE);
            gift2Zz1Digit4.setVisibility(View.GONE);
            gift2Zz1Digit5.setVisibility(View.GONE);

        } else if (len == 3) {
            this.setDigitImage(count100, gift2Zz1Digit1, 0);
            this.setDigitImage(count10, gift2Zz1Digit2, 0);
            this.setDigitImage(count1, gift2Zz1Digit3, 0);

            gift2Zz1Digit1.setVisibility(View.VISIBLE);
            gift2Zz1Digit2.setVisibility(View.VISIBLE);
            gift2Zz1Digit3.setVisibility(View.VISIBLE);
            gift2Zz1Digit4.setVisibility(View.GONE);
            gift2Zz1Digit5.setVisibility(View.GONE);


        } else if (len == 4) {

            this.setDigitImage(count1000, gift2Zz1Digit1, 0);
            this.setDigitImage(count100, gift2Zz1Digit2, 0);
            this.setDigitImage(count10, gift2Zz1Digit3, 0);
            this.setDigitImage(count1, gift2Zz1Digit4, 0);

            gift2Zz1Digit1.setVisibility(View.VISIBLE);
            gift2Zz1Digit2.setVisibility(View.VISIBLE);
            gift2Zz1Digit3.setVisibility(View.VISIBLE);
            gift2Zz1Digit4.setVisibility(View.VISIBLE);
            gift2Zz1Digit5.setVisibility(View.GONE);


        } else {

            this.setDigitImage(count10000, gift2Zz1Digit1, 0);
            this.setDigitImage(count1000, gift2Zz1Digit2, 0);
            this.setDigitImage(count100, gift2Zz1Digit3, 0);
            this.setDigitImage(count10, gift2Zz1Digit4, 0);
            this.setDigitImage(count1, gift2Zz1Digit5, 0);

            gift2Zz1Digit1.setVisibility(View.VISIBLE);
            gift2Zz1Digit2.setVisibility(View.VISIBLE);
            gift2Zz1Digit3.setVisibility(View.VISIBLE);
            gift2Zz1Digit4.setVisibility(View.VISIBLE);
            gift2Zz1Digit5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Channel 2 copy of showCountZ, drawing times into gift2ZDigit1-4 with the second image set.
     */
    private void showCountZB(int count) {

        gift2ZDigit1.setVisibility(View.GONE);
        gift2ZDigit2.setVisibility(View.GONE);
        gift2ZDigit3.setVisibility(View.GONE);
        gift2ZDigit4.setVisibility(View.GONE);

        int count1 = 0;
        int count10 = 0;
        int count100 = 0;
        int count1000 = 0;

        count1000 = count / 1000;
        count100 = count % 1000 / 100;
        count10 = count / 10 % 10;
        count1 = count % 100 % 10;

        int len = String.valueOf(count).length();
        if (len == 1) {
            this.setDigitImage(count1, gift2ZDigit1, 1);

            gift2ZDigit1.setVisibility(View.VISIBLE);
            gift2ZDigit2.setVisibility(View.GONE);
            gift2ZDigit3.setVisibility(View.GONE);
            gift2ZDigit4.setVisibility(View.GONE);

        } else if (len == 2) {
            this.setDigitImage(count10, gift2ZDigit1, 1);
            this.setDigitImage(count1, gift2ZDigit2, 1);

            gift2ZDigit1.setVisibility(View.VISIBLE);
            gift2ZDigit2.setVisibility(View.VISIBLE);
            gift2ZDigit3.setVisibility(View.GONE);
            gift2ZDigit4.setVisibility(View.GONE);

        } else if (len == 3) {
            this.setDigitImage(count100, gift2ZDigit1, 1);
            this.setDigitImage(count10, gift2ZDigit2, 1);
            this.setDigitImage(count1, gift2ZDigit3, 1);

            gift2ZDigit1.setVisibility(View.VISIBLE);
            gift2ZDigit2.setVisibility(View.VISIBLE);
            gift2ZDigit3.setVisibility(View.VISIBLE);
            gift2ZDigit4.setVisibility(View.GONE);

        } else {

            this.setDigitImage(count1000, gift2ZDigit1, 1);
            this.setDigitImage(count100, gift2ZDigit2, 1);
            this.setDigitImage(count10, gift2ZDigit3, 1);
            this.setDigitImage(count1, gift2ZDigit4, 1);

            gift2ZDigit1.setVisibility(View.VISIBLE);
            gift2ZDigit2.setVisibility(View.VISIBLE);
            gift2ZDigit3.setVisibility(View.VISIBLE);
            gift2ZDigit4.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Maps a digit from 0 to 9 to a numeral drawable: type 0 picks the _w variants, any other type
     * the plain ones. A value outside 0-9 matches no branch and keeps the initial default, the 1
     * image of that set.
     */
    private void setDigitImage(int digit, ImageView iv, int type) {

        int imgRes;

        if (type == 0) {

            imgRes = R.mipmap.icon_live_room_1_w;

            if (digit == 0) {
                imgRes = R.mipmap.icon_live_room_0_w;
            } else if (digit == 1) {
                imgRes = R.mipmap.icon_live_room_1_w;
            } else if (digit == 2) {
                imgRes = R.mipmap.icon_live_room_2_w;
            } else if (digit == 3) {
                imgRes = R.mipmap.icon_live_room_3_w;
            } else if (digit == 4) {
                imgRes = R.mipmap.icon_live_room_4_w;
            } else if (digit == 5) {
                imgRes = R.mipmap.icon_live_room_5_w;
            } else if (digit == 6) {
                imgRes = R.mipmap.icon_live_room_6_w;
            } else if (digit == 7) {
                imgRes = R.mipmap.icon_live_room_7_w;
            } else if (digit == 8) {
                imgRes = R.mipmap.icon_live_room_8_w;
            } else if (digit == 9) {
                imgRes = R.mipmap.icon_live_room_9_w;
            }
        } else {

            imgRes = R.mipmap.icon_live_room_1;

            if (digit == 0) {
                imgRes = R.mipmap.icon_live_room_0;
            } else if (digit == 1) {
                imgRes = R.mipmap.icon_live_room_1;
            } else if (digit == 2) {
                imgRes = R.mipmap.icon_live_room_2;
            } else if (digit == 3) {
                imgRes = R.mipmap.icon_live_room_3;
            } else if (digit == 4) {
                imgRes = R.mipmap.icon_live_room_4;
            } else if (digit == 5) {
                imgRes = R.mipmap.icon_live_room_5;
            } else if (digit == 6) {
                imgRes = R.mipmap.icon_live_room_6;
            } else if (digit == 7) {
                imgRes = R.mipmap.icon_live_room_7;
            } else if (digit == 8) {
                imgRes = R.mipmap.icon_live_room_8;
            } else if (digit == 9) {
                imgRes = R.mipmap.icon_live_room_9;
            }
        }
        // The drawable is applied as the view's background, not its image source, so the digit
        // views rely on their background for the numeral.
        iv.setBackgroundResource(imgRes);
    }

    /**
     * Sets the flag that each chain step checks. Clearing it does not resume a halted chain: busy
     * flags, track ids and queues keep the values they had when it stopped. Each channel object is
     * recreated only if it is null.
     */
    public void setStop(boolean isStop) {
        Logger.debug(">>>>> giftAnimManager.setStop(true);");
        this.stopped = isStop;
        if (anim1 == null) {
            anim1 = new Channel1Anim();
        }
        if (anim2 == null) {
            anim2 = new Channel2Anim();
        }
    }

    /**
     * 通道1的动画
     */
    public class Channel1Anim {

        /**
         * Snapshot of the gift on channel 1. gift is the queue entry being shown; the other fields
         * are copied from it by startAnimation, and the count fields are refreshed by
         * playNumsAnimation. The animator callbacks read these copies rather than the queue.
         */
        private GiftModel gift;
        private String userId;      // 用户ID
        private String generateId;      // 礼物各自的ID
        private int giftType;   // 礼物种类
        private int nobilityLevel;  // 贵族等级
        private int times;      // 是第几波
        private int num;    // 礼物数量
        private boolean vip;

        /**
         * The nobility level, vip flag and this level are handed to CommonUtils.setLevelIcon when
         * the banner appears.
         */
        private int userLevel;
        /**
         * 动画开始
         */
        private void startAnimation(GiftModel gift) {

            // First step of channel 1's chain. Unless stopped, it marks channel 1 busy, copies the
            // gift's fields and records its user and gift id as channel 1's track. It then plays
            // the banner slide-in (400 ms) followed by the gift image slide-in (500 ms). When
            // stopped, it returns before touching busy1, so the gift stays in the queue unstarted.
            if (stopped) {
                Logger.debug(">>>>> startAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.startAnima()");
            busy1 = true;

            AnimatorSet animSet = new AnimatorSet();
            this.gift = gift;
            userId = this.gift.getUserId();
            generateId = this.gift.getGenerateId();
            times = this.gift.getTimes();
            num = this.gift.getNum();
            giftType = this.gift.getGiftType();

            // The track is set here as well as in dequeueGifts and endAnimation, so addGift's
            // matching always follows the gift actually on screen.
            firstTrackUserId = userId;
            currentGiftId1 = this.gift.getGiftID();

            nobilityLevel = this.gift.getNobility_leve();
            vip = this.gift.isVip();
            userLevel = this.gift.getUserLevel();

            // translationX brings the banner in from hiddenX. The alpha, scale and translationY
            // animators go from the rest value to itself; they restore the float-up, 1.3 scale and
            // 0.1 alpha that endAnimation leaves on the banner.
            ObjectAnimator tx = ObjectAnimator.ofFloat(gift1View, "translationX", new float[]{hiddenX, 0});
            ObjectAnimator ty = ObjectAnimator.ofFloat(gift1View, "translationY", new float[]{0, 0});
            ObjectAnimator alp = ObjectAnimator.ofFloat(gift1View, "alpha", new float[]{1, 1});
            ObjectAnimator scx = ObjectAnimator.ofFloat(gift1View, "scaleX", new float[]{1, 1});
            ObjectAnimator scy = ObjectAnimator.ofFloat(gift1View, "scaleY", new float[]{1, 1});

            AnimatorSet set = new AnimatorSet();
            set.playTogether(tx, ty, alp, scx, scy);
            set.setDuration(400);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // Texts, avatar, gift image and level icon are filled when the slide starts,
                    // from the gift held in this object. The gift image and both count layouts are
                    // hidden until their own steps show them.
                    gift1Name.setText(Channel1Anim.this.gift.getName());
                    gift1Remarks.setText(buildGiftText(Channel1Anim.this.gift));
                    // The avatar is requested at 150 by 150, with the round default avatar as
                    // placeholder; the gift image uses the default gift image.
                    imageLoader.displayResized(context, Channel1Anim.this.gift.getUserAvatar(), gift1Avatar, R.mipmap.ic_default_circle_avater, 150, 150);
                    imageLoader.displayImage(context, Channel1Anim.this.gift.getGiftImage(), gift1Image, R.mipmap.ic_gift_default);
                    CommonUtils.setLevelIcon(gift1Icon, nobilityLevel, vip, userLevel);

                    gift1View.setVisibility(View.VISIBLE);
                    gift1Image.setVisibility(View.GONE);
                    gift1NumsLayout.setVisibility(View.GONE);
                    gift1ZzzNums.setVisibility(View.GONE);
                    gift1ZzX.setVisibility(View.GONE);
                    gift1ZNums.setVisibility(View.GONE);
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

            // Second step: the gift image slides in from hiddenX over 500 ms. playSequentially
            // below starts it only after the banner set ends.
            ObjectAnimator tx2 = ObjectAnimator.ofFloat(gift1Image, "translationX", new float[]{hiddenX, 0});
            tx2.setDuration(500);
            tx2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    gift1Image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // num picks which layout the count pop uses: the four-slot row for 1 or less,
                    // the num>1 layout otherwise. The cancel callback below does the same, so a
                    // cancelled slide still continues the chain.
                    if (num <= 1) {
                        gift1NumsLayout.setVisibility(View.VISIBLE);
                        gift1ZzzNums.setVisibility(View.GONE);
                    } else {
                        gift1NumsLayout.setVisibility(View.GONE);
                        gift1ZzzNums.setVisibility(View.VISIBLE);
                    }
                    playNumsAnimation(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (num <= 1) {
                        gift1NumsLayout.setVisibility(View.VISIBLE);
                        gift1ZzzNums.setVisibility(View.GONE);
                    } else {
                        gift1NumsLayout.setVisibility(View.GONE);
                        gift1ZzzNums.setVisibility(View.VISIBLE);
                    }
                    playNumsAnimation(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.playSequentially(set, tx2);
            animSet.start();
        }

        /**
         * 数字动画
         */
        private void playNumsAnimation(boolean restartTsAction) {

            // Count pop. restartTsAction false is the first pass after the slide-in. true is a
            // repeat after a follow-up wave was merged; it skips the entry moves and only replays
            // the scale bounce with the new numbers. When the bounce ends, it either merges the
            // next matching wave or moves on to the hold.
            if (stopped) {
                Logger.debug(">>>>> numsAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.numsAnima()");

            // Values are re-read from gift because a merge may have replaced it with the next
            // queue entry.
            generateId = gift.getGenerateId();
            times = gift.getTimes();
            //每次调用都需要重新获取数量
            num = gift.getNum();
            giftType = gift.getGiftType();

            // num>1 path: the count row slides in (500 ms); gift1ZzX and gift1ZNums drop in from
            // (-40, -40) while fading from 0.5 to 1 (300 ms); then both bounce through scale 1.4,
            // 0.8, 1.2, 1 (300 ms).
            if (num > 1) {

                ObjectAnimator zz_tx = ObjectAnimator.ofFloat(gift1ZzNums, "translationX", new float[]{hiddenX, 0});
                zz_tx.setDuration(500);
                zz_tx.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Digits are drawn before the row is made visible, so it appears already
                        // showing this gift's numbers.
                        showNumbers(1, num, times);
                        gift1ZzNums.setVisibility(View.VISIBLE);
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
                // On a restart, alphaX stays an AnimatorSet with no animators or listener, and it
                // is still placed before toBig in the sequence.
                AnimatorSet alphaX = new AnimatorSet();
                if (!restartTsAction) {
                    ObjectAnimator alpha_x = ObjectAnimator.ofFloat(gift1ZzX, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y = ObjectAnimator.ofFloat(gift1ZzX, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(gift1ZzX, "alpha", new float[]{0.5f, 1f});
                    ObjectAnimator alpha_x_t = ObjectAnimator.ofFloat(gift1ZNums, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y_t = ObjectAnimator.ofFloat(gift1ZNums, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha_t = ObjectAnimator.ofFloat(gift1ZNums, "alpha", new float[]{0.5f, 1f});
                    alphaX.playTogether(alpha_x, alpha_y, alpha, alpha_x_t, alpha_y_t, alpha_t);
                    alphaX.setDuration(300);
                    alphaX.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            gift1ZzX.setVisibility(View.VISIBLE);
                            gift1ZNums.setVisibility(View.VISIBLE);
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
                }
                // The bounce scales the mark and the times digits together, so both pulse as one
                // unit on each wave.
                AnimatorSet toBig = new AnimatorSet();
                ObjectAnimator big_x = ObjectAnimator.ofFloat(gift1ZzX, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y = ObjectAnimator.ofFloat(gift1ZzX, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_x_t = ObjectAnimator.ofFloat(gift1ZNums, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y_t = ObjectAnimator.ofFloat(gift1ZNums, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});
                toBig.playTogether(big_x, big_y, big_x_t, big_y_t);
                toBig.setDuration(300);
                toBig.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Digits are redrawn at each bounce; on a restart, this is where the
                        // merged wave's times value appears.
                        showNumbers(1, num, times);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Merge check: scan firstTrackQueue from index 1 for an entry with the
                        // same user, gift id and num but a different generate id. If one exists,
                        // the entry carrying the current generate id is removed, the new head
                        // becomes gift, and the bounce replays with restartTsAction true. Example:
                        // queue [g1 times 1, g2 times 2], both num 1; g1 is removed, gift becomes
                        // g2, and the bounce shows 2.
                        if (!TextUtils.isEmpty(userId) && firstTrackQueue != null && firstTrackQueue.size() > 0) {
                            int startIndex = 1;
                            boolean isExist = false;
                            String generateIdT = "";
                            for (int i = startIndex; i < firstTrackQueue.size(); i++) {
                                if (TextUtils.equals(userId, firstTrackQueue.get(i).getUserId())
                                        && gift.getGiftID() == firstTrackQueue.get(i).getGiftID() && gift.getNum() == firstTrackQueue.get(i).getNum()
                                        && !TextUtils.equals(generateId, firstTrackQueue.get(i).getGenerateId()) && !isExist) {
                                    // generateIdT holds the current gift's id, not the matched
                                    // entry's, because the current one is what leaves the queue.
                                    // The entry that then sits at index 0 becomes gift.
                                    generateIdT = generateId;
                                    isExist = true;
                                }
                            }

                            // Equal num is required, so the restarted pass stays in the layout
                            // branch already on screen, which the restart does not bring in again.
                            if (isExist && !TextUtils.isEmpty(generateIdT)) {
                                for (int i = 0; i < firstTrackQueue.size(); i++) {
                                    if (TextUtils.equals(generateIdT, firstTrackQueue.get(i).getGenerateId())) {
                                        firstTrackQueue.remove(i);
                                        gift = firstTrackQueue.get(0);
                                        playNumsAnimation(true);
                                        return;
                                    }
                                }
                            }
                        }

                        // No matching wave is waiting, so the chain moves on to the 1.5 s hold.
                        delayAnimation();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // A first pass plays slide, drop-in and bounce in order; a restart plays the empty
                // alphaX and then the bounce.
                AnimatorSet as = new AnimatorSet();
                if (!restartTsAction) {
                    as.playSequentially(zz_tx, alphaX, toBig);
                } else {
                    as.playSequentially(alphaX, toBig);
                }
                as.start();

            } else {


                // num of 1 or less: only gift1NumsLayout moves. It drops in from (-40, -40) while
                // fading up (300 ms), then gets the same bounce. This alphaX has no listener
                // because the image step already made the row visible.
                AnimatorSet alphaX = new AnimatorSet();
                if (!restartTsAction) {
                    ObjectAnimator alpha_x_t = ObjectAnimator.ofFloat(gift1NumsLayout, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y_t = ObjectAnimator.ofFloat(gift1NumsLayout, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha_t = ObjectAnimator.ofFloat(gift1NumsLayout, "alpha", new float[]{0.5f, 1f});

                    alphaX.playTogether(alpha_x_t, alpha_y_t, alpha_t);
                    alphaX.setDuration(300);
                }

                AnimatorSet toBig = new AnimatorSet();
                ObjectAnimator big_x_t = ObjectAnimator.ofFloat(gift1NumsLayout, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y_t = ObjectAnimator.ofFloat(gift1NumsLayout, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});

                toBig.playTogether(big_x_t, big_y_t);
                toBig.setDuration(300);
                toBig.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showNumbers(1, num, times);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Same merge check as in the num>1 branch, so a waiting wave with the same
                        // num replays only the bounce.
                        if (!TextUtils.isEmpty(userId) && firstTrackQueue != null && firstTrackQueue.size() > 0) {
                            int startIndex = 1;
                            boolean isExist = false;
                            String generateIdT = "";
                            for (int i = startIndex; i < firstTrackQueue.size(); i++) {
                                if (TextUtils.equals(userId, firstTrackQueue.get(i).getUserId())
                                        && gift.getGiftID() == firstTrackQueue.get(i).getGiftID() && gift.getNum() == firstTrackQueue.get(i).getNum()
                                        && !TextUtils.equals(generateId, firstTrackQueue.get(i).getGenerateId()) && !isExist) {
                                    generateIdT = generateId;
                                    isExist = true;
                                }
                            }

                            if (isExist && !TextUtils.isEmpty(generateIdT)) {
                                for (int i = 0; i < firstTrackQueue.size(); i++) {
                                    if (TextUtils.equals(generateIdT, firstTrackQueue.get(i).getGenerateId())) {
                                        firstTrackQueue.remove(i);
                                        gift = firstTrackQueue.get(0);
                                        playNumsAnimation(true);
                                        return;
                                    }
                                }
                            }
                        }

                        delayAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // play(alphaX).before(toBig) orders the two like playSequentially; a restart plays
                // the bounce alone.
                AnimatorSet as = new AnimatorSet();
                if (!restartTsAction) {
                    as.play(alphaX).before(toBig);
                } else {
                    as.play(toBig);
                }
                as.start();
            }
        }

        /**
         * Holds the banner for 1500 ms using a translationX animator from 0 to 0, which serves
         * only as a timer whose end callback runs. At the end, it repeats the merge check, so a
         * wave that arrived during the hold restarts the bounce; otherwise the banner leaves
         * through endAnimation.
         */
        private void delayAnimation() {

            if (stopped) {
                Logger.debug(">>>>> delayAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.delayAnima()");
            ObjectAnimator tx = ObjectAnimator.ofFloat(gift1View, "translationX", new float[]{0, 0});
            tx.setDuration(1500);
            tx.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same merge check as after the bounce. A merge here goes back to
                    // playNumsAnimation, whose bounce leads to this hold again, so one banner can
                    // absorb any number of waves.
                    if (!TextUtils.isEmpty(userId) && firstTrackQueue != null && firstTrackQueue.size() > 0) {
                        int startIndex = 1;
                        boolean isExist = false;
                        String generateIdT = "";
                        for (int i = startIndex; i < firstTrackQueue.size(); i++) {
                            if (TextUtils.equals(userId, firstTrackQueue.get(i).getUserId())
                                    && gift.getGiftID() == firstTrackQueue.get(i).getGiftID() && gift.getNum() == firstTrackQueue.get(i).getNum()
                                    && !TextUtils.equals(generateId, firstTrackQueue.get(i).getGenerateId()) && !isExist) {
                                generateIdT = generateId;
                                isExist = true;
                            }
                        }

                        if (isExist && !TextUtils.isEmpty(generateIdT)) {
                            for (int i = 0; i < firstTrackQueue.size(); i++) {
                                if (TextUtils.equals(generateIdT, firstTrackQueue.get(i).getGenerateId())) {
                                    firstTrackQueue.remove(i);
                                    gift = firstTrackQueue.get(0);
                                    playNumsAnimation(true);
                                    return;
                                }
                            }
                        }
                    }
                    endAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet as = new AnimatorSet();
            as.playSequentially(tx);
            as.start();
        }

        /**
         * 上移、放大并淡出
         */
        private void endAnimation() {

            // Final step: over 400 ms, the banner rises by hiddenY, grows to 1.3 and fades to 0.1.
            // The end and cancel callbacks do the same work. They drop the finished gift from
            // firstTrackQueue and hide the banner pieces. Then they start the next queued gift,
            // or, if the queue is empty, mark channel 1 idle and call dequeueGifts.
            if (stopped) {
                Logger.debug(">>>>> endAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.endAnima()");
            // These end values stay on the view until the next startAnimation puts translationY,
            // scale and alpha back to rest.
            ObjectAnimator ty = ObjectAnimator.ofFloat(gift1View, "translationY", new float[]{0, hiddenY});
            ObjectAnimator sx = ObjectAnimator.ofFloat(gift1View, "scaleX", new float[]{1, 1.3f});
            ObjectAnimator sy = ObjectAnimator.ofFloat(gift1View, "scaleY", new float[]{1, 1.3f});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(gift1View, "alpha", new float[]{1, 0.1f});

            AnimatorSet s = new AnimatorSet();
            s.playTogether(ty, sx, sy, alpha);
            s.setDuration(400);
            s.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Entries are removed by the current generate id, so the gift just shown
                    // leaves the queue whichever index it holds.
                    if (!TextUtils.isEmpty(generateId) && firstTrackQueue != null && firstTrackQueue.size() > 0) {
                        for (int i = 0; i < firstTrackQueue.size(); i++) {
                            if (TextUtils.equals(generateId, firstTrackQueue.get(i).getGenerateId())) {
                                firstTrackQueue.remove(i);
                            }
                        }
                    }

                    // Only the banner, gift image and four-slot row are hidden here; the next
                    // startAnimation hides the num>1 pieces when its banner appears.
                    gift1View.setVisibility(View.GONE);
                    gift1Image.setVisibility(View.GONE);
                    gift1NumsLayout.setVisibility(View.GONE);
                    gift1Digit1.setVisibility(View.GONE);
                    gift1Digit2.setVisibility(View.GONE);
                    gift1Digit3.setVisibility(View.GONE);
                    gift1Digit4.setVisibility(View.GONE);

                    // A non-empty queue holds follow-ups that did not merge, for example the same
                    // user's gift with a different num. They get a fresh banner, with channel 1's
                    // track updated to the new head first.
                    if (firstTrackQueue != null && firstTrackQueue.size() > 0 && anim1 != null) {
                        busy1 = true;
                        firstTrackUserId = firstTrackQueue.get(0).getUserId();
                        currentGiftId1 = firstTrackQueue.get(0).getGiftID();
                        anim1.startAnimation(firstTrackQueue.get(0));
                    } else {
                        busy1 = false;
                        firstTrackUserId = "";
                        currentGiftId1 = 0;
                        dequeueGifts();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel repeats the end work, so a cancelled exit still frees or reuses the
                    // channel instead of leaving busy1 set.
                    if (!TextUtils.isEmpty(generateId) && firstTrackQueue != null && firstTrackQueue.size() > 0) {
                        for (int i = 0; i < firstTrackQueue.size(); i++) {
                            if (TextUtils.equals(generateId, firstTrackQueue.get(i).getGenerateId())) {
                                firstTrackQueue.remove(i);
                            }
                        }
                    }

                    gift1View.setVisibility(View.GONE);
                    gift1Image.setVisibility(View.GONE);
                    gift1NumsLayout.setVisibility(View.GONE);
                    gift1Digit1.setVisibility(View.GONE);
                    gift1Digit2.setVisibility(View.GONE);
                    gift1Digit3.setVisibility(View.GONE);
                    gift1Digit4.setVisibility(View.GONE);

                    if (firstTrackQueue != null && firstTrackQueue.size() > 0 && anim1 != null) {
                        busy1 = true;
                        firstTrackUserId = firstTrackQueue.get(0).getUserId();
                        currentGiftId1 = firstTrackQueue.get(0).getGiftID();
                        anim1.startAnimation(firstTrackQueue.get(0));
                    } else {
                        busy1 = false;
                        firstTrackUserId = "";
                        currentGiftId1 = 0;
                        dequeueGifts();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet as = new AnimatorSet();
            as.playSequentially(s);
            as.start();
        }
    }

    /**
     * 通道2的动画
     */
    public class Channel2Anim {

        /**
         * Channel 2's copy of the chain. It drives the gift2 views, secondTrackQueue, busy2 and
         * channel 2's track id, and its fields mirror Channel1Anim's snapshot of the shown gift.
         */
        private GiftModel gift;
        private String userId;      // 用户ID
        private String generateId;      // 礼物各自的ID
        private int giftType;   // 礼物种类
        private int nobilityLevel;
        private int times;      // 是第几波
        private int num;    // 礼物数量
        private boolean vip;

        private int userLevel;

        /**
         * 动画开始
         */
        private void startAnimation(GiftModel gift) {

            // Same start step as channel 1. Unless stopped, it sets busy2 and channel 2's track,
            // then plays a 400 ms banner slide followed by a 500 ms gift-image slide.
            if (stopped) {
                Logger.debug(">>>>> startAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.startAnima()");
            busy2 = true;
            AnimatorSet animSet = new AnimatorSet();
            this.gift = gift;
            userId = this.gift.getUserId();
            generateId = this.gift.getGenerateId();
            times = this.gift.getTimes();
            num = this.gift.getNum();
            giftType = this.gift.getGiftType();

            // Recording the pair here lets addGift route further waves of this user and gift to
            // secondTrackQueue.
            secondTrackUserId = userId;
            currentGiftId2 = this.gift.getGiftID();
            nobilityLevel = this.gift.getNobility_leve();
            vip = this.gift.isVip();
            userLevel = this.gift.getUserLevel();
            // As on channel 1, the animators that go from a value to itself undo the exit
            // transforms left by endAnimation, while translationX slides in from hiddenX.
            ObjectAnimator tx = ObjectAnimator.ofFloat(gift2View, "translationX", new float[]{hiddenX, 0});
            ObjectAnimator ty = ObjectAnimator.ofFloat(gift2View, "translationY", new float[]{0, 0});
            ObjectAnimator alp = ObjectAnimator.ofFloat(gift2View, "alpha", new float[]{1, 1});
            ObjectAnimator scx = ObjectAnimator.ofFloat(gift2View, "scaleX", new float[]{1, 1});
            ObjectAnimator scy = ObjectAnimator.ofFloat(gift2View, "scaleY", new float[]{1, 1});

            AnimatorSet set = new AnimatorSet();
            set.playTogether(tx, ty, alp, scx, scy);
            set.setDuration(400);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // Content is filled at slide start. The three num>1 pieces are hidden here
                    // too, which is their only hiding before the first banner since
                    // bindGroup2Views leaves them as laid out.
                    gift2Name.setText(Channel2Anim.this.gift.getName());
                    gift2Remarks.setText(buildGiftText(Channel2Anim.this.gift));
                    imageLoader.displayResized(context, Channel2Anim.this.gift.getUserAvatar(), gift2Avatar, R.mipmap.ic_default_circle_avater, 150, 150);
                    imageLoader.displayImage(context, Channel2Anim.this.gift.getGiftImage(), gift2Image, R.mipmap.ic_gift_default);
                    CommonUtils.setLevelIcon(gift2Icon, nobilityLevel, vip, userLevel);

                    gift2View.setVisibility(View.VISIBLE);
                    gift2Image.setVisibility(View.GONE);
                    gift2NumsLayout.setVisibility(View.GONE);

                    gift2ZzzNums.setVisibility(View.GONE);
                    gift2ZzX.setVisibility(View.GONE);
                    gift2ZNums.setVisibility(View.GONE);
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

            ObjectAnimator tx2 = ObjectAnimator.ofFloat(gift2Image, "translationX", new float[]{hiddenX, 0});
            tx2.setDuration(500);
            tx2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    gift2Image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The layout is chosen by num, and the cancel callback repeats the choice so
                    // the chain continues either way.
                    if (num <= 1) {
                        gift2NumsLayout.setVisibility(View.VISIBLE);
                        gift2ZzzNums.setVisibility(View.GONE);
                    } else {
                        gift2NumsLayout.setVisibility(View.GONE);
                        gift2ZzzNums.setVisibility(View.VISIBLE);
                    }
                    playNumsAnimation(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (num <= 1) {
                        gift2NumsLayout.setVisibility(View.VISIBLE);
                        gift2ZzzNums.setVisibility(View.GONE);
                    } else {
                        gift2NumsLayout.setVisibility(View.GONE);
                        gift2ZzzNums.setVisibility(View.VISIBLE);
                    }
                    playNumsAnimation(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animSet.playSequentially(set, tx2);
            animSet.start();
        }

        /**
         * 数字动画
         */
        private void playNumsAnimation(boolean restartTsAction) {

            // Count pop for channel 2, with the same restart rule as channel 1 and showNumbers
            // called for channel 2.
            if (stopped) {
                Logger.debug(">>>>> numsAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.numsAnima()");
            generateId = gift.getGenerateId();
            times = gift.getTimes();
            //每次调用都需要重新获取数量
            num = gift.getNum();
            giftType = gift.getGiftType();

            // num>1 uses gift2ZzNums, gift2ZzX and gift2ZNums with the same 500, 300 and 300 ms
            // steps as channel 1.
            if (num > 1) {

                ObjectAnimator tx2 = ObjectAnimator.ofFloat(gift2ZzNums, "translationX", new float[]{hiddenX, 0});
                tx2.setDuration(500);
                tx2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showNumbers(2, num, times);
                        gift2ZzNums.setVisibility(View.VISIBLE);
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
                AnimatorSet alphaX = new AnimatorSet();
                if (!restartTsAction) {
                    ObjectAnimator alpha_x = ObjectAnimator.ofFloat(gift2ZzX, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y = ObjectAnimator.ofFloat(gift2ZzX, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(gift2ZzX, "alpha", new float[]{0.5f, 1f});
                    ObjectAnimator alpha_x_t = ObjectAnimator.ofFloat(gift2ZNums, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y_t = ObjectAnimator.ofFloat(gift2ZNums, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha_t = ObjectAnimator.ofFloat(gift2ZNums, "alpha", new float[]{0.5f, 1f});
                    alphaX.playTogether(alpha_x, alpha_y, alpha, alpha_x_t, alpha_y_t, alpha_t);
                    alphaX.setDuration(300);
                    alphaX.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            gift2ZzX.setVisibility(View.VISIBLE);
                            gift2ZNums.setVisibility(View.VISIBLE);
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
                }
                AnimatorSet toBig = new AnimatorSet();
                ObjectAnimator big_x = ObjectAnimator.ofFloat(gift2ZzX, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y = ObjectAnimator.ofFloat(gift2ZzX, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_x_t = ObjectAnimator.ofFloat(gift2ZNums, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y_t = ObjectAnimator.ofFloat(gift2ZNums, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});

                toBig.playTogether(big_x, big_y, big_x_t, big_y_t);
                toBig.setDuration(300);
                toBig.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showNumbers(2, num, times);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Merge check against secondTrackQueue: a later entry with the same user,
                        // gift id and num removes the current gift and replays the bounce for the
                        // new head.
                        if (!TextUtils.isEmpty(userId) && secondTrackQueue != null && secondTrackQueue.size() > 0) {
                            int startIndex = 1;
                            boolean isExist = false;
                            String generateIdT = "";

                            for (int i = startIndex; i < secondTrackQueue.size(); i++) {
                                if (TextUtils.equals(userId, secondTrackQueue.get(i).getUserId())
                                        && gift.getGiftID() == secondTrackQueue.get(i).getGiftID() && gift.getNum() == secondTrackQueue.get(i).getNum()
                                        && !TextUtils.equals(generateId, secondTrackQueue.get(i).getGenerateId()) && !isExist) {
                                    generateIdT = generateId;
                                    isExist = true;
                                }
                            }

                            if (isExist && !TextUtils.isEmpty(generateIdT)) {
                                for (int i = 0; i < secondTrackQueue.size(); i++) {
                                    if (TextUtils.equals(generateIdT, secondTrackQueue.get(i).getGenerateId())) {
                                        secondTrackQueue.remove(i);
                                        gift = secondTrackQueue.get(0);
                                        playNumsAnimation(true);
                                        return;
                                    }
                                }
                            }
                        }

                        Channel2Anim.this.delayAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // A first pass plays slide, drop-in and bounce; a restart plays the empty alphaX
                // and then the bounce.
                AnimatorSet as = new AnimatorSet();
                if (!restartTsAction) {
                    as.playSequentially(tx2, alphaX, toBig);
                } else {
                    as.playSequentially(alphaX, toBig);
                }
                as.start();
            } else {

                // num of 1 or less: gift2NumsLayout drops in and then bounces. Unlike channel 1,
                // the two are chained with playSequentially; a restart plays the bounce alone.
                AnimatorSet alphaX = new AnimatorSet();
                if (!restartTsAction) {
                    ObjectAnimator alpha_x_t = ObjectAnimator.ofFloat(gift2NumsLayout, "translationX", new float[]{-40, 0});
                    ObjectAnimator alpha_y_t = ObjectAnimator.ofFloat(gift2NumsLayout, "translationY", new float[]{-40, 0});
                    ObjectAnimator alpha_t = ObjectAnimator.ofFloat(gift2NumsLayout, "alpha", new float[]{0.5f, 1f});

                    alphaX.playTogether(alpha_x_t, alpha_y_t, alpha_t);
                    alphaX.setDuration(300);
                }

                AnimatorSet toBig = new AnimatorSet();
                ObjectAnimator big_x_t = ObjectAnimator.ofFloat(gift2NumsLayout, "scaleX", new float[]{1.4f, 0.8f, 1.2f, 1f});
                ObjectAnimator big_y_t = ObjectAnimator.ofFloat(gift2NumsLayout, "scaleY", new float[]{1.4f, 0.8f, 1.2f, 1f});
                toBig.playTogether(big_x_t, big_y_t);
                toBig.setDuration(300);
                toBig.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showNumbers(2, num, times);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Same merge check as the num>1 branch for channel 2.
                        if (!TextUtils.isEmpty(userId) && secondTrackQueue != null && secondTrackQueue.size() > 0) {
                            int startIndex = 1;
                            boolean isExist = false;
                            String generateIdT = "";

                            for (int i = startIndex; i < secondTrackQueue.size(); i++) {
                                if (TextUtils.equals(userId, secondTrackQueue.get(i).getUserId())
                                        && gift.getGiftID() == secondTrackQueue.get(i).getGiftID() && gift.getNum() == secondTrackQueue.get(i).getNum()
                                        && !TextUtils.equals(generateId, secondTrackQueue.get(i).getGenerateId()) && !isExist) {
                                    generateIdT = generateId;
                                    isExist = true;
                                }
                            }

                            if (isExist && !TextUtils.isEmpty(generateIdT)) {
                                for (int i = 0; i < secondTrackQueue.size(); i++) {
                                    if (TextUtils.equals(generateIdT, secondTrackQueue.get(i).getGenerateId())) {
                                        secondTrackQueue.remove(i);
                                        gift = secondTrackQueue.get(0);
                                        playNumsAnimation(true);
                                        return;
                                    }
                                }
                            }
                        }

                        Channel2Anim.this.delayAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                AnimatorSet as = new AnimatorSet();
                if (!restartTsAction) {
                    as.playSequentially(alphaX, toBig);
                } else {
                    as.playSequentially(toBig);
                }
                as.start();
            }
        }

        /**
         * 1500 ms hold on gift2View using an animator from 0 to 0 as a timer, followed by the
         * merge check and then endAnimation.
         */
        private void delayAnimation() {

            if (stopped) {
                Logger.debug(">>>>> delayAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.delayAnima()");
            ObjectAnimator tx = ObjectAnimator.ofFloat(gift2View, "translationX", new float[]{0, 0});
            tx.setDuration(1500);
            tx.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // A wave that arrived during the hold is merged here and sends the chain back
                    // to the bounce.
                    if (!TextUtils.isEmpty(userId) && secondTrackQueue != null && secondTrackQueue.size() > 0) {
                        int startIndex = 1;
                        boolean isExist = false;
                        String generateIdT = "";

                        for (int i = startIndex; i < secondTrackQueue.size(); i++) {
                            if (TextUtils.equals(userId, secondTrackQueue.get(i).getUserId())
                                    && gift.getGiftID() == secondTrackQueue.get(i).getGiftID() && gift.getNum() == secondTrackQueue.get(i).getNum()
                                    && !TextUtils.equals(generateId, secondTrackQueue.get(i).getGenerateId()) && !isExist) {
                                generateIdT = generateId;
                                isExist = true;
                            }
                        }

                        if (isExist && !TextUtils.isEmpty(generateIdT)) {
                            for (int i = 0; i < secondTrackQueue.size(); i++) {
                                if (TextUtils.equals(generateIdT, secondTrackQueue.get(i).getGenerateId())) {
                                    secondTrackQueue.remove(i);
                                    gift = secondTrackQueue.get(0);
                                    playNumsAnimation(true);
                                    return;
                                }
                            }
                        }
                    }

                    endAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet as = new AnimatorSet();
            as.playSequentially(tx);
            as.start();
        }

        /**
         * 上移、放大并淡出
         */
        private void endAnimation() {

            // Channel 2 exit, with the same transforms and timing as channel 1. End and cancel
            // both remove the shown gift from secondTrackQueue and hide the banner pieces. They
            // then restart with the next queued gift, or reset channel 2 and call dequeueGifts.
            if (stopped) {
                Logger.debug(">>>>> endAnima(isStop)");
                return;
            }

            Logger.debug(">>>>> GiftBG1Anim.endAnima()");
            ObjectAnimator ty = ObjectAnimator.ofFloat(gift2View, "translationY", new float[]{0, hiddenY});
            ObjectAnimator sx = ObjectAnimator.ofFloat(gift2View, "scaleX", new float[]{1, 1.3f});
            ObjectAnimator sy = ObjectAnimator.ofFloat(gift2View, "scaleY", new float[]{1, 1.3f});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(gift2View, "alpha", new float[]{1, 0.1f});

            AnimatorSet s = new AnimatorSet();
            s.playTogether(ty, sx, sy, alpha);
            s.setDuration(400);
            s.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Removal by the current generate id takes out the gift just shown, wherever
                    // it sits in the queue.
                    if (!TextUtils.isEmpty(generateId) && secondTrackQueue != null && secondTrackQueue.size() > 0) {
                        for (int i = 0; i < secondTrackQueue.size(); i++) {
                            if (TextUtils.equals(generateId, secondTrackQueue.get(i).getGenerateId())) {
                                secondTrackQueue.remove(i);
                            }
                        }
                    }

                    gift2View.setVisibility(View.GONE);
                    gift2Image.setVisibility(View.GONE);
                    gift2NumsLayout.setVisibility(View.GONE);
                    gift2Digit1.setVisibility(View.GONE);
                    gift2Digit2.setVisibility(View.GONE);
                    gift2Digit3.setVisibility(View.GONE);
                    gift2Digit4.setVisibility(View.GONE);

                    // Gifts already in channel 2's own queue go before anything in the pending
                    // list.
                    if (secondTrackQueue != null && secondTrackQueue.size() > 0 && anim2 != null) {
                        busy2 = true;
                        secondTrackUserId = secondTrackQueue.get(0).getUserId();
                        currentGiftId2 = secondTrackQueue.get(0).getGiftID();
                        anim2.startAnimation(secondTrackQueue.get(0));
                    } else {
                        // busy2 is cleared before dequeueGifts so this channel can take the next
                        // pending batch; dequeueGifts also fills channel 1 in the same call if it
                        // is idle.
                        busy2 = false;
                        secondTrackUserId = "";
                        currentGiftId2 = 0;
                        dequeueGifts();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                    // Cancel repeats the end work, so channel 2 is always freed or reused after
                    // its exit animation.
                    if (!TextUtils.isEmpty(generateId) && secondTrackQueue != null && secondTrackQueue.size() > 0) {
                        for (int i = 0; i < secondTrackQueue.size(); i++) {
                            if (TextUtils.equals(generateId, secondTrackQueue.get(i).getGenerateId())) {
                                secondTrackQueue.remove(i);
                            }
                        }
                    }

                    gift2View.setVisibility(View.GONE);
                    gift2Image.setVisibility(View.GONE);
                    gift2NumsLayout.setVisibility(View.GONE);
                    gift2Digit1.setVisibility(View.GONE);
                    gift2Digit2.setVisibility(View.GONE);
                    gift2Digit3.setVisibility(View.GONE);
                    gift2Digit4.setVisibility(View.GONE);

                    if (secondTrackQueue != null && secondTrackQueue.size() > 0 && anim2 != null) {
                        busy2 = true;
                        secondTrackUserId = secondTrackQueue.get(0).getUserId();
                        currentGiftId2 = secondTrackQueue.get(0).getGiftID();
                        anim2.startAnimation(secondTrackQueue.get(0));
                    } else {
                        busy2 = false;
                        secondTrackUserId = "";
                        currentGiftId2 = 0;
                        dequeueGifts();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet as = new AnimatorSet();
            as.playSequentially(s);
            as.start();
        }
    }
}
