// Stand-in for the app's host-side camera + push-stream engine (LiveMasterManager, built on the
// NetEase live-streaming SDK with the device camera). No camera or stream exists here: the stand-in
// keeps the host's settings (camera, flash, beauty level), reports them back through the listeners,
// and treats startPush() as the stream having started. Like the engine, it keeps the preference
// "livestreamingstopfinished": 0 while the stream runs, 1 once its resources are released.
package com.alvetia.lovehotel.activity.live.manager;

import android.content.Context;
import android.view.View;

import unnamed.AppPreferences;

public class LiveMasterManager {

    public interface MasterListener {
        void onLiveStarted();

        void onStopLive();
    }

    public interface CameraListener {
        void onFlashChanged(boolean flashOn);

        void onCameraSwitched(int camera); // 0 后置, 1 前置

        void onBeautyLevelChanged(int beautyLevel);
    }

    private final Context context;
    private final String streamUrl;
    private MasterListener masterListener;
    private CameraListener cameraListener;
    private boolean frontCamera = true;
    private boolean flashOn = false;
    private int beautyLevel;
    private boolean pushing = false;

    public LiveMasterManager(Context context, View contentView, String streamUrl, int beautyLevel) {
        this.context = context;
        this.streamUrl = streamUrl;
        this.beautyLevel = beautyLevel;
    }

    public void setMasterListener(MasterListener masterListener) {
        this.masterListener = masterListener;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void startPush() {
        if (pushing || streamUrl == null) {
            return;
        }
        pushing = true;
        AppPreferences.getInstance(context).put("livestreamingstopfinished", 0);
        if (masterListener != null) {
            masterListener.onLiveStarted();
        }
    }

    public void setFlash(boolean on) {
        flashOn = on && !frontCamera;
        if (cameraListener != null) {
            cameraListener.onFlashChanged(flashOn);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        if (frontCamera) {
            flashOn = false;
        }
        if (cameraListener != null) {
            cameraListener.onCameraSwitched(frontCamera ? 1 : 0);
        }
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
        if (cameraListener != null) {
            cameraListener.onBeautyLevelChanged(beautyLevel);
        }
    }

    public void releaseResource() {
        pushing = false;
        AppPreferences.getInstance(context).put("livestreamingstopfinished", 1);
        masterListener = null;
        cameraListener = null;
    }
}
