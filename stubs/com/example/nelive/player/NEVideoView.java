// Stand-in for NEVideoView of NetEase's LivePlayer demo module (com.example.nelive.player), a
// SurfaceView over the native NetEase player, which cannot run here. It plays nothing: after
// setVideoPath it reports prepared to the listener set, and a started playback goes on (a live
// stream has no end of its own) until paused or released.
package com.example.nelive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import unnamed.MediaControllerView;

public class NEVideoView extends SurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NEMediaPlayer player = new NEMediaPlayer();
    private NELivePlayer.OnPreparedListener onPreparedListener;
    private NELivePlayer.OnCompletionListener onCompletionListener;
    private NELivePlayer.OnErrorListener onErrorListener;
    private NELivePlayer.OnInfoListener onInfoListener;
    private MediaControllerView mediaController;
    private View bufferingIndicator;
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            if (released || prepared) return;
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(player);
        }
    };

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        released = false;
        handler.post(prepare);
    }

    public void start() {
        if (path == null || released) return;
        playing = true;
        handler.post(prepare);
    }

    public void startPlayback() {
        start();
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacks(prepare);
    }

    public void releasePlayback() {
        release();
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setMediaController(MediaControllerView controller) {
        mediaController = controller;
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    // 以下为原生播放器参数，无原生播放器时不起作用
    public void setBufferStrategy(int strategy) {
    }

    public void setMediaType(String type) {
    }

    public void setHardwareDecoder(boolean hardware) {
    }

    public void setPauseInBackground(boolean pause) {
    }

    public void setVideoScalingMode(int mode) {
    }
}
