/*
 * Shows one chat image and, in some cases, deletes it from view after a countdown. onCreate reads
 * the ChatMessage and list position from the Intent and picks one of three layouts. When the
 * countdown layout is chosen, Glide's load callback starts a Timer. The Timer's CountdownTask
 * lowers remainingSeconds once a second and posts to countdownHandler, which redraws the time
 * label on the main thread. Both the back paths and the end of the countdown hand the position
 * back to the caller through setResult before finishing.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class BurnImagesShowActivity extends BaseActivity {

    private ImageView picture;
    private Timer timer;
    private TextView countdownText;
    private CountdownTask timerTask;
    /**
     * Written by CountdownTask on the Timer thread and read by countdownHandler and
     * finishWithResult on the main thread.
     */
    private int remainingSeconds;
    private int position;
    private ChatMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_images_show);
        setPageNameTag(getString(R.string.burn_image_show_page));
        LinearLayout burnLayout = (LinearLayout) findViewById(R.id.ll_burn);
        RelativeLayout imgLayout = (RelativeLayout) findViewById(R.id.rl_img);
        picture = (ImageView) findViewById(R.id.img_pic);
        countdownText = (TextView) findViewById(R.id.tv_time);
        TopBarView topView = (TopBarView) findViewById(R.id.top_view);
        topView.setTitleVisible(View.VISIBLE);
        topView.setTitileText(getString(R.string.burn_image_show));
        topView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        message = (ChatMessage) getIntent().getSerializableExtra("message");
        position = getIntent().getIntExtra("position", 0);

        if (message != null) {
            // A sender value of 0 shows the image with no countdown and no burn view. Any other
            // value gets the burn handling below.
            if (message.getMsgFrom() == 0) {
                imgLayout.setVisibility(View.VISIBLE);
                burnLayout.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                // A local copy is preferred only if its path is non-empty and the file exists.
                // Otherwise the message content is loaded as the source. For example, a deleted
                // cache file falls back to the content string.
                String imgUrl = (!TextUtils.isEmpty(message.getFilePath()) && FileUtils.exists(message.getFilePath())) ? message.getFilePath() : message.getContent();
                Glide.with(getApplicationContext()).load(imgUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_default).error(R.mipmap.
                        ic_default).into(picture);
            } else {
                // With empty content, the burn layout is shown instead of the image, and no timer
                // is ever started.
                if (TextUtils.isEmpty(message.getContent())) {
                    burnLayout.setVisibility(View.VISIBLE);
                    imgLayout.setVisibility(View.GONE);
                } else {
                    imgLayout.setVisibility(View.VISIBLE);
                    burnLayout.setVisibility(View.GONE);
                    // Only seeds the counter. Counting starts once Glide reports the image ready,
                    // so slow loads don't use up the time.
                    remainingSeconds = message.getBurnTime();
                    String imgUrl = (!TextUtils.isEmpty(message.getFilePath()) && FileUtils.exists(message.getFilePath())) ? message.getFilePath() : message.getContent();
                    Glide.with(getApplicationContext()).load(imgUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_default).error(R.mipmap.
                            ic_default).listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                    if (resource instanceof GlideBitmapDrawable) {
                                        GlideBitmapDrawable wrapper = ((GlideBitmapDrawable) GlideBitmapDrawable.class.cast(resource));
                                        Bitmap bitmap = wrapper.getBitmap();
                                        picture.setImageBitmap(bitmap);
                                    } else {
                                        picture.setImageDrawable(resource);
                                    }
                                    // Any earlier task and timer are cancelled first, so a
                                    // repeated ready callback restarts the countdown instead of
                                    // running two at once.
                                    if (timerTask != null) {
                                        timerTask.cancel();
                                        timerTask = null;
                                    }
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    timer = new Timer();
                                    timerTask = new CountdownTask();
                                    // Zero delay means the first tick runs at once. With burnTime
                                    // 5, the label shows 4 straight away, then reaches 0 and
                                    // finishes at about the fourth second.
                                    timer.schedule(timerTask, 0, 1000);
                                    // Returning false lets Glide go on and also apply the resource
                                    // to the target as usual.
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // On a failed load, the error placeholder is shown and no
                                    // countdown starts, so the page stays open until the user
                                    // leaves.
                                    return false;
                                }
                            }).into(picture);
                }
            }
        }

    }

    /**
     * 每秒倒计时，计时结束后关闭页面
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Decrements before posting, so the label always shows the value left after this tick.
            remainingSeconds--;
            countdownHandler.sendEmptyMessage(0);
            // The finish check is an exact match on 0. When it is reached, the task cancels itself
            // so no further ticks run.
            if (remainingSeconds == 0) {
                cancel();
                // The countdown result carries only the position, not burnTime, unlike
                // finishWithResult.
                if (!TextUtils.isEmpty(message.getContent())) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        }
    }

    /**
     * 使用handler，显示计时文字
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (remainingSeconds < 10) {
                        // Values under 10 are padded by hand, so 7 becomes "00:00:07" and 15
                        // becomes "00:00:15".
                        countdownText.setText("00:00:0" + String.valueOf(remainingSeconds));
                    } else {
                        countdownText.setText("00:00:" + String.valueOf(remainingSeconds));
                    }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the Timer thread and drops queued label updates, so no tick touches views of a
        // destroyed activity.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first records the result here. Returning through super then lets the
            // platform handle back as usual.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // The result is set only when the message has content. It carries the position and the
        // seconds still left, so the caller can resume the countdown from that value.
        if (!TextUtils.isEmpty(message.getContent())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("burnTime", remainingSeconds);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
