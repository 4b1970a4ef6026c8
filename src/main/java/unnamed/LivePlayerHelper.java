/*
 * Drives one live-stream video view. The constructor finds the video view and loading overlay in
 * the given root, configures the player and starts playback at once. Player events then switch the
 * UI: the cover image hides once the stream is prepared and reappears on error or completion, and
 * the loading overlay with its frame animation shows while buffering is reported. Error and
 * completion also notify an optional PlaybackCallback, and the owner calls release to free the
 * player.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nelive.player.NEVideoView;
import com.alvetia.lovehotel.R;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

public class LivePlayerHelper {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    private Context context;
    private View rootView;
    private RelativeLayout rootLayout;
    private FrameLayout playerContainer;
    private NEVideoView videoView;
    private MediaControllerView mediaController;
    private LinearLayout loadingLayout;
    private View bufferingIndicator;
    private ImageView loadingImage;
    private ImageView coverImage;
    private AnimationDrawable loadingAnimation;
    private Uri videoUri;
    private String videoPath;
    private String sourceTag;
    private String mediaType;
    private String decodeMode;
    private ImageButton actionButton;
    private TextView titleText;
    private boolean hardwareDecoder = true;
    private boolean pauseInBackground = false;
    private NEMediaPlayer mediaPlayer = new NEMediaPlayer();
    /**
     * With a null context, no field beyond its default is set and playback never starts.
     */
    public LivePlayerHelper(Context ctx, View root, String url, ImageView cover) {
        if (ctx != null) {
            context = ctx;
            rootView = root;
            videoPath = url;
            coverImage = cover;
            initViews();
            setupPlayer();
        }
    }
    private void initViews() {
        videoView = (NEVideoView) rootView.findViewById(R.id.video_player);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_loading);
        loadingImage = (ImageView) rootView.findViewById(R.id.iv_live_loading);
        // The background is cast to AnimationDrawable, so ic_view_loading must be a frame
        // animation. The overlay stays hidden until buffering is reported.
        loadingImage.setBackgroundResource(R.drawable.ic_view_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingLayout.setVisibility(View.GONE);
    }
    /**
     * Fixes the media type to a live stream with software decoding, whatever the caller intended.
     * The context is cast to Activity, and if that activity was opened with ACTION_VIEW, its
     * intent data string replaces the url passed to the constructor.
     */
    private void setupPlayer() {
        mediaType = "livestream";
        decodeMode = "software";
        hardwareDecoder = false;


        Intent intent = ((Activity)context).getIntent();
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)) {
            videoPath = intent.getDataString();
        }
        mediaController = new MediaControllerView(context);

        if (mediaType.equals("livestream")) {
            videoView.setBufferStrategy(1);
        } else {
            videoView.setBufferStrategy(2);
        }
        // All listeners and settings are applied before startPlayback at the end, so events raised
        // once playback starts reach them.
        videoView.setOnPreparedListener(preparedListener);
        videoView.setMediaController(mediaController);
        videoView.setBufferingIndicator(bufferingIndicator);
        videoView.setMediaType(mediaType);
        videoView.setHardwareDecoder(hardwareDecoder);
        videoView.setPauseInBackground(pauseInBackground);
        videoView.setVideoPath(videoPath);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setVideoScalingMode(3);
        mediaPlayer.setLogLevel(3);
        videoView.requestFocus();
        videoView.startPlayback();
        Logger.debug(">>>拉流SDK版本 = " + videoView.getVersion());
    }
    /**
     * Frees the player and stops the loading animation if it runs, then drops the animation and
     * image references. The cover, overlay and callback are kept.
     */
    public void release() {
        videoView.releasePlayback();
        if (loadingAnimation != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadingAnimation = null;
        }
        if (loadingImage != null) {
            loadingImage = null;
        }
    }


    /**
     * Returning true marks the error as handled here. The overlay and animation are stopped only
     * if the overlay is visible, and the cover is shown again.
     */
    NELivePlayer.OnErrorListener errorListener = new NELivePlayer.OnErrorListener() {

        @Override
        public boolean onError(NELivePlayer mp, int what, int extra) {
            Logger.debug(">>>>播放 错误啦 错误类型 = " + what + "  附加信息 = " + extra);
            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                loadingAnimation.stop();
            }
            coverImage.setVisibility(View.VISIBLE);
            if (playbackCallback != null) {
                playbackCallback.onPlaybackFinished();
            }
            return true;
        }
    };

    NELivePlayer.OnPreparedListener preparedListener = new NELivePlayer.OnPreparedListener() {

        @Override
        public void onPrepared(NELivePlayer mp) {
            coverImage.setVisibility(View.GONE);
        }
    };
    /**
     * Acts only on codes 701 and 702, which the code logs as buffering start and end, by showing
     * or hiding the overlay. Codes 3 and 10002 are only logged, and any other code is ignored;
     * true is always returned.
     */
    NELivePlayer.OnInfoListener infoListener = new NELivePlayer.OnInfoListener() {

        @Override
        public boolean onInfo(NELivePlayer player, int what, int extra) {
            if (player != null) {
                if (what == 701) {
                    Logger.debug(">>>OnInfoListener 标识缓冲开始 ");
                    loadingAnimation.start();
                    loadingLayout.setVisibility(View.VISIBLE);
                } else if (what == 702) {
                    Logger.debug(">>>OnInfoListener 标识缓冲结束 ");
                    loadingLayout.setVisibility(View.GONE);
                    loadingAnimation.stop();
                } else if (what == 3) {
                    Logger.debug(">>>OnInfoListener 标识视频第一帧显示 ");
                } else if (what == 10002) {
                    Logger.debug(">>>OnInfoListener 标识音频第一帧显示 ");
                }
            }

            return true;
        }

    };

    /**
     * Performs the same UI reset as the error path: hides a visible overlay, shows the cover and
     * notifies the callback.
     */
    NELivePlayer.OnCompletionListener completionListener = new NELivePlayer.OnCompletionListener() {

        @Override
        public void onCompletion(NELivePlayer mp) {
            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                loadingAnimation.stop();
            }
            coverImage.setVisibility(View.VISIBLE);
            if (playbackCallback != null) {
                playbackCallback.onPlaybackFinished();
            }
        }
    };

    public interface PlaybackCallback {
        void onPlaybackFinished();
    }

    /**
     * Optional: both listeners check it for null, so leaving it unset only skips the notification.
     */
    private PlaybackCallback playbackCallback;

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.playbackCallback = callback;
    }
}
