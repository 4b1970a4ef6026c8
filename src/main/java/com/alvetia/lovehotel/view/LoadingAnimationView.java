/*
 * A composite Android view that switches between a spinning loading state and an error state with
 * a message, picture and retry button. All constructors call initView, which inflates the layout
 * into this view, looks up its children and starts the frame animation, so every other method
 * relies on those fields being set. Callers drive it through showLoading, showError or
 * showErrorWithButton and can fade the whole view in or out with setLoadingViewVisible.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class LoadingAnimationView extends LinearLayout {

    private View rootView;


    private Context context;
    private ProgressBar progressBar;
    private TextView refreshText;
    private TextView toastText;
    private ImageView failImage;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private RelativeLayout loadLayout;
    private ImageView loadingImage;
    /**
     * Frame animation taken from the loading image's background; it is started in initView, so it
     * runs as soon as the view is built.
     */
    private AnimationDrawable loadingAnimation;

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        // Passing this as the root attaches the layout's children to this view, and inflate then
        // returns that root, so rootView refers to this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_load_success_fail, this);
        toastText = (TextView) findViewById(R.id.tv_toast);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadLayout = (RelativeLayout) findViewById(R.id.rl_load);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);


        failImage = (ImageView) findViewById(R.id.img_load_fail);

        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // The cast on the next line needs this drawable to be an animation list; any other
        // drawable type throws a ClassCastException during construction.
        loadingImage.setBackgroundResource(R.drawable.ic_view_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();


    }

    public LoadingAnimationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public void showLoading() {
        loadingAnimation.start();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // setOnClickListener marks a view clickable even when given null, so together with focus
        // the layout absorbs touches instead of passing them to the views behind it.
        loadLayout.setFocusable(true);
        loadLayout.setFocusableInTouchMode(true);
        loadLayout.setOnClickListener(null);
    }

    public void showError(String toastStr, OnClickListener listener) {
        loadingAnimation.stop();
        loadLayout.setFocusable(true);
        loadLayout.setFocusableInTouchMode(true);
        loadLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // toastStr must be non-null, because chooseFailImage calls equals on it.
        chooseFailImage(toastStr);
        toastText.setText(toastStr);
        refreshText.setVisibility(View.VISIBLE);
        // Only this literal relabels the button; for any other message the button keeps whatever
        // text it already had.
        if (TextUtils.equals(toastStr, "空空如也")) {
            refreshText.setText("刷新");
        }
        refreshText.setOnClickListener(listener);
    }

    private void chooseFailImage(String toastStr) {
        // The message chooses the picture. For example, the network failure string selects the
        // no-network image, while the timeout string, the link error string and any unmatched text
        // all fall back to the same no-data image.
        if (toastStr.equals(context.getString(R.string.out_time))) {
            failImage.setImageResource(R.mipmap.ic_loading_no_data);
        } else if (toastStr.equals(context.getString(R.string.network_failure))) {
            failImage.setImageResource(R.mipmap.ic_loading_not_net);
        } else if (toastStr.equals(context.getString(R.string.link_error))) {
            failImage.setImageResource(R.mipmap.ic_loading_no_data);
        } else if (toastStr.equals("空空如也")) {
            failImage.setImageResource(R.mipmap.ic_view_load_no_data);
        } else {
            failImage.setImageResource(R.mipmap.ic_loading_no_data);
        }
    }

    /**
     * Unlike showError, this leaves the fail image unchanged, so an image set earlier through
     * setLoadFailImage stays on screen.
     */
    public void showErrorWithButton(String toastStr, String btnString, OnClickListener listener) {
        loadingAnimation.stop();
        loadLayout.setFocusable(true);
        loadLayout.setFocusableInTouchMode(true);
        loadLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        toastText.setText(toastStr);
        refreshText.setVisibility(View.VISIBLE);
        refreshText.setText(btnString);
        refreshText.setOnClickListener(listener);
    }

    public void setLoadFailImage(int resId) {
        failImage.setImageResource(resId);

    }

    public void setBackgroundImage(int resId) {
        failImage.setImageResource(resId);

    }

    public void setRefreshButtonBackground(int resId) {
        refreshText.setBackgroundResource(resId);
    }

    public void setRefreshButtonText(String texString) {
        refreshText.setText(texString);
    }

    public void stopAnimation() {
        // The null check lets this be called safely at any time, including during teardown.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    public void setLoadingViewVisible(int visible) {
        // Nothing happens when the visibility is unchanged, so a repeated VISIBLE call neither
        // replays the fade nor restarts the animation.
        if (rootView.getVisibility() != visible) {
            if (visible == View.VISIBLE) {
                // A 100 ms fade from transparent to opaque; becoming visible also restarts the
                // spinner and blocks touches again, as showLoading does.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
                alphaAnimation.setDuration(100);
                rootView.setAnimation(alphaAnimation);
                loadingAnimation.start();
                loadLayout.setFocusable(true);
                loadLayout.setFocusableInTouchMode(true);
                loadLayout.setOnClickListener(null);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
                alphaAnimation.setDuration(100);
                rootView.setAnimation(alphaAnimation);
            }
            // This sets the visibility of this view itself, because rootView is this view.
            rootView.setVisibility(visible);
        }
    }

    public void setRootBackgroundColor(Context context, int color) {
        // color is a color resource id, not an ARGB value; it is resolved through the passed
        // context's resources.
        rootView.setBackgroundColor(context.getResources().getColor(color));
    }


    public void setTvToastText(String text) {
        // This returns the view to the loading state with new text and hides the retry button,
        // unlike showLoading, which leaves the button as it was.
        loadingAnimation.start();
        toastText.setText(text);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
    }

    /**
     * 设置刷新TextVisibility
     */
    public void settvRefreshVisibility(int visibility) {
        refreshText.setVisibility(visibility);
    }

    /**
     * 清除图片引用
     */
    public void clearFailImage(){
        Drawable d = failImage.getDrawable();
        if(d!=null){
            // Clearing the callback stops the old drawable from keeping a reference back to the
            // view once it is removed.
            d.setCallback(null);
        }
        failImage.setImageDrawable(null);
        failImage.setBackgroundDrawable(null);
    }

}
