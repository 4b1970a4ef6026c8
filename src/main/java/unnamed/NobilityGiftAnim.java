package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.GiftModel;

/**
 * 贵族礼物动画：在直播间顶部滑入一条“xx 送出 xx”横幅，停留后滑出
 */
public class NobilityGiftAnim {

    private static final long SHOW_TIME = 3000;

    private final Context context;
    private final View rootView;
    private final LuxuryGiftAnimManager callback;
    private TextView bannerView;
    private boolean stopped = false;

    public NobilityGiftAnim(Context context, View rootView, LuxuryGiftAnimManager callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
    }

    public void startAnimation(final GiftModel gift) {
        if (stopped || !(rootView instanceof ViewGroup)) {
            if (!stopped) {
                callback.removeGift(gift.getGenerateId());
            }
            return;
        }
        if (bannerView == null) {
            bannerView = new TextView(context);
            bannerView.setTextColor(Color.WHITE);
            bannerView.setBackgroundColor(0x99000000);
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setPadding(20, 10, 20, 10);
        }
        if (bannerView.getParent() == null) {
            ((ViewGroup) rootView).addView(bannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        bannerView.setText(gift.getName() + " 送出 " + gift.getGiftName() + " x" + gift.getNum());
        int width = rootView.getWidth() > 0 ? rootView.getWidth() : 1080;
        ObjectAnimator in = ObjectAnimator.ofFloat(bannerView, "translationX", width, 0);
        final ObjectAnimator out = ObjectAnimator.ofFloat(bannerView, "translationX", 0, -width);
        out.setStartDelay(SHOW_TIME);
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!stopped) {
                    out.start();
                }
            }
        });
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeBanner();
                if (!stopped) {
                    callback.removeGift(gift.getGenerateId());
                }
            }
        });
        in.start();
    }

    private void removeBanner() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            removeBanner();
        }
    }
}
