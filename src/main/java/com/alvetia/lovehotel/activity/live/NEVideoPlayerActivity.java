/*
 * Plays one live stream in an NEVideoView, with all setup done once in onCreate. The URL is a
 * built-in default unless the activity is launched with ACTION_VIEW, in which case the Intent's
 * data string is used. The title comes from the URL's last path segment, and the buffer strategy
 * and decoder are picked from mediaType and decoderType before the listeners are wired and start()
 * is called. The lifecycle methods pause and resume only when pauseInBackgroundFlag is set, and
 * onDestroy releases the view. The MediaControllerView's shown and hidden callbacks toggle the
 * toolbar so it is visible only while the controls are.
 */
package com.alvetia.lovehotel.activity.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nelive.player.NEVideoView;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.util.List;

import unnamed.MediaControllerView;
import unnamed.AppInfo;
import unnamed.LogUtils;

/**
 * 点播直播播放主界面
 */
public class NEVideoPlayerActivity extends BaseActivity{

    public static final String TAG = "NEVideoPlayerActivity";

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_RELEASED = 8;

    // 解码方式设置
    private boolean hardwareDecoder;
    private RelativeLayout toolbar;
    /**
     * Either "hardware" or "software"; onCreate maps it onto hardwareDecoder, and any other value
     * leaves hardwareDecoder at the true assigned just before the check.
     */
    private String decoderType;

    // 媒体类型设置
    private String mediaType;

    // 后台播放设置
    private boolean pauseInBackgroundFlag = false;

    private String videoUrl;
    private Uri uri;

    // 当前播放视频文件名称
    private String fileName;

    private ImageButton exitButton;
    private TextView fileNameView;

    private Context context = this;

    /**
     * Separate player instance used only to set the SDK log level in onCreate; playback itself
     * goes through videoView.
     */
    private NEMediaPlayer mediaPlayer = new NEMediaPlayer();

    public NEVideoView videoView;
    private MediaControllerView mediaController;

    private View bufferingPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setPageNameTag("直播间播放界面");

        hardwareDecoder = true;
        mediaType       = "livestream";
        // 解码方式 硬解:hardware  软解:software
        decoderType     = "software";
        // Fallback address; the isEmpty check keeps a null action away from equals, and only
        // ACTION_VIEW launches replace it with the Intent's data.
        videoUrl        = "http://live.stream.example/live/channel.flv?netease=live.stream.example";
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)) {
            videoUrl = intent.getDataString();
        }

        // With decoderType fixed to "software" above, hardwareDecoder ends up false even though it
        // was set true first.
        if (decoderType.equals("hardware")) {
            hardwareDecoder = true;
        } else if (decoderType.equals("software")) {
            hardwareDecoder = false;
        }

        // 设置 退出播放
        exitButton = (ImageButton) findViewById(R.id.player_exit);
        // Alpha 0 makes the button's background fully transparent while it stays clickable.
        exitButton.getBackground().setAlpha(0);
        fileNameView = (TextView) findViewById(R.id.file_name);
        uri = Uri.parse(videoUrl);

        // The title is the last path segment, so a path /a/b.mp4 shows "b.mp4", and a URL with no
        // path shows the literal text "null".
        if (uri != null) {
            List<String> paths = uri.getPathSegments();
            String name = (paths == null || paths.isEmpty()) ?
                    "null" : paths.get(paths.size() - 1);

            setFileName(name);
        }

        toolbar = (RelativeLayout) findViewById(R.id.play_toolbar);
        // Starts hidden; onShownListener reveals it when the media controller appears.
        toolbar.setVisibility(View.INVISIBLE);

        bufferingPrompt = findViewById(R.id.buffering_prompt);

        videoView = (NEVideoView) findViewById(R.id.video_view);
        mediaController = new MediaControllerView(context);

        // 根据媒体类型设置缓冲策略
        if (mediaType.equals("livestream")) {
            // Live streams get strategy 0 and anything else gets 2; since mediaType is fixed to
            // "livestream" here, 0 is always used.
            videoView.setBufferStrategy(0);
        } else {
            videoView.setBufferStrategy(2);
        }

        // 各种状态回调设置
        videoView.setOnPreparedListener(onPreparedListener);

        videoView.setMediaController(mediaController);
        videoView.setBufferingIndicator(bufferingPrompt);

        // 播放器相关设置
        videoView.setMediaType(mediaType);
        videoView.setHardwareDecoder(hardwareDecoder);
        videoView.setPauseInBackground(pauseInBackgroundFlag);

        videoView.setVideoPath(videoUrl);

        // 状态回调
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnInfoListener(onInfoListener);
        videoView.setOnCompletionListener(onCompletionListener);

        videoView.setVideoScalingMode(3);

        // LogLevel
        if (AppInfo.isDebug()) {
            mediaPlayer.setLogLevel(3);
        } else {
            mediaPlayer.setLogLevel(8);
        }

        videoView.requestFocus();
        // Playback is started right away rather than from onPrepared, whose handler is empty.
        videoView.start();
        LogUtils.log(">>>拉流SDK版本 = " + videoView.getVersion());

        exitButton.setOnClickListener(exitClickListener);
        mediaController.setOnShownListener(onShownListener);
        mediaController.setOnHiddenListener(onHiddenListener);
    }

    /**
     * Stores the name and shows it centered in the title view.
     */
    public void setFileName(String name) {
        fileName = name;
        if (fileNameView != null)
            fileNameView.setText(fileName);
        fileNameView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        // Pauses only when the flag is set; with its initial false value, playback keeps running
        // while the activity is paused.
        if (pauseInBackgroundFlag) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is released before the superclass teardown runs.
        videoView.release();
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: when the flag is set, playback restarts only if the view is not already
        // playing.
        if (pauseInBackgroundFlag) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }

        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    NELivePlayer.OnPreparedListener onPreparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer nePlayer) {

        }
    };

    //--------------------------
    // 各种状态回调事件的处理逻辑
    //--------------------------
    NELivePlayer.OnErrorListener onErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer mp, int framework_err, int impl_err) {
            // Logs both error codes and returns true, so the error is reported as handled.
            LogUtils.log(">>>>播放 错误啦 错误类型 = " + framework_err + "  附加信息 = " + impl_err);
            return true;
        }
    };

    NELivePlayer.OnInfoListener onInfoListener = new NELivePlayer.OnInfoListener() {
        @Override
        public boolean onInfo(NELivePlayer mp, int what, int extra) {
            // The codes are told apart as the log messages label them: 701 and 702 mark the start
            // and end of buffering, 3 the first video frame and 10002 the first audio frame. The
            // method returns true for every code.
            if(mp != null) {
                if (what == 701) {
                    LogUtils.log(">>>OnInfoListener 标识缓冲开始 ");
                } else if (what == 702) {
                    LogUtils.log(">>>OnInfoListener 标识缓冲结束 ");
                } else if (what == 3) {
                    LogUtils.log(">>>OnInfoListener 标识视频第一帧显示 ");
                } else if (what == 10002) {
                    LogUtils.log(">>>OnInfoListener 标识音频第一帧显示 ");
                }
            }
            return true;
        }
    };

    NELivePlayer.OnCompletionListener onCompletionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(NELivePlayer player) {

        }
    };

    // 响应点击事件
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Releases the player, calls onDestroy directly and then finishes the activity.
            if (v.getId() == R.id.player_exit) {
                videoView.release();
                onDestroy();
                NEVideoPlayerActivity.this.finish();
            }
        }
    };

    MediaControllerView.OnShownListener onShownListener = new MediaControllerView.OnShownListener() {
        @Override
        public void onShown() {
            // After making the toolbar visible, a relayout and redraw are requested so it shows
            // together with the controller.
            toolbar.setVisibility(View.VISIBLE);
            toolbar.requestLayout();
            videoView.invalidate();
            toolbar.postInvalidate();
        }
    };

    MediaControllerView.OnHiddenListener onHiddenListener = new MediaControllerView.OnHiddenListener() {
        @Override
        public void onHidden() {
            // INVISIBLE rather than GONE, so the toolbar keeps its layout space while hidden.
            toolbar.setVisibility(View.INVISIBLE);
        }
    };
}
