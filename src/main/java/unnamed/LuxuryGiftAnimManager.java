/*
 * Queues luxury gift events and plays them one at a time. The head of the queue goes to a separate
 * animator when it is a nobility gift, and otherwise to the animator matching gift id 13, 27, 28,
 * 29 or 30. addGift starts playback only when the queue goes from empty to one entry while idle.
 * removeGift drops a gift by its generate id and then starts the new head or goes idle. Each
 * animator is built with a reference to this manager, and setStop forwards a stop flag to all of
 * them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class LuxuryGiftAnimManager {

    private final String logPrefix = "豪华礼物 ";

    private Context context;

    private View rootView;
    private CarAnimationView giftAnim13;
    private PlaneGiftAnimator giftAnim27;
    private BalloonGiftAnimator giftAnim28;
    private YachtGiftOverlay giftAnim29;
    private LuxuryGiftWheel giftAnim30;
    private NobilityGiftAnim nobilityAnim;

    private int screenWidth;
    private int screenHeight;
    private boolean released = false;
    /**
     * Head is the gift playing or the next one to play; nobility gifts are put at the front.
     */
    private List<GiftModel> gifts = new ArrayList<>();
    /**
     * True while a gift animation has been started and the queue is not empty; addGift starts
     * playback only while this is false.
     */
    private boolean running = false;

    public final int giftId13 = 13;
    public final int giftId27 = 27;
    public final int giftId28 = 28;
    public final int giftId29 = 29;
    public final int giftId30 = 30;

    /**
     * With a null context the error is logged and every animator stays null, so openAnim starts
     * nothing. The context is cast to Activity for the screen size.
     */
    public LuxuryGiftAnimManager(Context context, View rootView) {
        super();
        if (context == null) {
            Logger.error(">>>LiveLuxuryGiftAnimManager null == cxt");
        } else {
            this.context = context;
            this.rootView = rootView;
            this.screenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
            this.screenHeight = ScreenUtil.getScreenHeight((Activity) this.context);
            createAnims();
        }
    }

    private void createAnims() {
        giftAnim13 = new CarAnimationView(context, rootView, screenWidth, this);
        giftAnim27 = new PlaneGiftAnimator(context, rootView, screenWidth, this);
        giftAnim28 = new BalloonGiftAnimator(context, rootView, screenWidth, screenHeight, this);
        giftAnim29 = new YachtGiftOverlay(context, rootView, screenWidth, screenHeight, this);
        giftAnim30 = new LuxuryGiftWheel(context, rootView, screenWidth, screenHeight, this);
        nobilityAnim = new NobilityGiftAnim(context, rootView, this);
    }

    public void addGift(GiftModel giftModel) {
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        // 贵族礼物插入队列最前面
        if (giftModel.isNobility()) {
            gifts.add(0, giftModel);
        } else {
            gifts.add(giftModel);
        }
        Logger.debug(">>>GiftAnimRuning = " + running);
        Logger.debug(">>>giftModels = " + gifts.size());
        if (!running) {
            // Queue length 1 while idle means this gift is the only one, so it is started here;
            // otherwise the next removeGift call moves the queue on.
            if (gifts.size() == 1) {
                running = true;
                openAnim();
            }
        }
    }

    /**
     * Removes the gift with a matching generate id, then either goes idle and requests garbage
     * collection or starts the new head.
     */
    public void removeGift(String generateId) {
        Logger.debug(logPrefix + "dealGiftModel()");
        for (int i = 0; i < gifts.size(); i++) {
            if (TextUtils.equals(generateId, gifts.get(i).getGenerateId())) {
                gifts.remove(i);
            }
        }
        if (gifts == null || gifts.size() <= 0) {
            Logger.debug(logPrefix + "GiftAnimRuning = false");
            System.gc();
            System.runFinalization();
            Logger.debug(logPrefix +"System.gc()");
            running = false;
        } else {
            running = true;
            Logger.debug(logPrefix +"GiftAnimRuning = true");
            openAnim();
        }
    }

    /**
     * The nobility check comes before the gift id, so a nobility gift with id 13 goes to
     * nobilityAnim, not the car animator. An id outside 13 and 27 to 30 matches no branch, and no
     * animator is started.
     */
    private void openAnim() {
        Logger.debug(logPrefix +"openAnim()");
        if (gifts.get(0).isNobility()) {
            if (null != nobilityAnim) {
                nobilityAnim.startAnimation(gifts.get(0));
            }
            return;
        }
        if (giftId13 == gifts.get(0).getGiftID()) {
            if (null != giftAnim13) {
                giftAnim13.startAnimation(gifts.get(0));
            }
        }
        if (giftId27 == gifts.get(0).getGiftID()) {
            if (null != giftAnim27) {
                giftAnim27.startAnimation(gifts.get(0));
            }
        }
        if (giftId28 == gifts.get(0).getGiftID()) {
            if (null != giftAnim28) {
                giftAnim28.startAnimation(gifts.get(0));
            }
        }
        if (giftId29 == gifts.get(0).getGiftID()) {
            if (null != giftAnim29) {
                giftAnim29.startAnimation(gifts.get(0));
            }
        }
        if (giftId30 == gifts.get(0).getGiftID()) {
            if (null != giftAnim30) {
                giftAnim30.startAnimation(gifts.get(0));
            }
        }
    }

    /**
     * Passes the flag to each animator that still exists. With true, every reference is then
     * nulled, so openAnim afterwards starts nothing, and a later false call reaches none of them.
     */
    public void setStop(boolean stop) {
        released = stop;
        if (giftAnim13 != null) {
            giftAnim13.setStopped(released);
            if (stop) {
                giftAnim13 = null;
            }
        }
        if (giftAnim27 != null) {
            giftAnim27.setStopped(released);
            if (stop) {
                giftAnim27 = null;
            }
        }
        if (giftAnim28 != null) {
            giftAnim28.setStopped(released);
            if (stop) {
                giftAnim28 = null;
            }
        }
        if (giftAnim29 != null) {
            giftAnim29.setStopped(released);
            if (stop) {
                giftAnim29 = null;
            }
        }
        if (giftAnim30 != null) {
            giftAnim30.setStopped(released);
            if (stop) {
                giftAnim30 = null;
            }
        }
        if (nobilityAnim != null) {
            nobilityAnim.setStopped(released);
            if (stop) {
                nobilityAnim = null;
            }
        }
    }
}
