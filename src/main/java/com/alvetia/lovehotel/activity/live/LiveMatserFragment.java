/*
 * Runs the broadcaster side of a live room. It reads dynamic ID, sponsor and avatar arguments,
 * takes the push URL from stored user data and builds a LiveMasterManager on the inflated view.
 * Pushing starts only when onTitleChanged supplies the room ID; when the manager reports the
 * stream started, masterListener posts that RoomID with Status "1", and a network failure or a
 * result code other than 1000 closes the activity. Camera, flash and beauty values reported by the
 * manager are cached so the settings popup opens with current state, and popup changes go back to
 * the manager. onDestroyView dismisses the popup and calls onAnchorStopped, which broadcasts a
 * list update and releases the manager and HTTP helper.
 */
package com.alvetia.lovehotel.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.live.manager.LiveMasterManager;
import com.alvetia.lovehotel.model.Base;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LiveSettingPopupWindow;
import unnamed.Logger;
import unnamed.UserInfoDao;

/**
 * 直播主播端
 */
public class LiveMatserFragment extends BaseLiveFragment {

    private Context context;
    private final String logTag = "LiveMatserFragment ";

    private String dynamicId;
    private String sponsorId;
    private String avatar;

    private View contentView;

    // 推流地址
    private String streamUrl;
    /**
     * Set to true in onActivityCreated and handed to initLiveRoom.
     */
    private boolean liveStarted = false;
    // 主播端钮进行视频录制的管理类
    private LiveMasterManager liveManager;
    /**
     * Null until onTitleChanged runs; onLiveStarted sends it as RoomID.
     */
    private String roomId;

    private LiveSettingPopupWindow beautyPopup;

    /**
     * These three mirror the manager's reported state and start as front camera, flash off and
     * beauty level 3, which is also passed to the manager's constructor.
     */
    private boolean frontCamera = true;
    private boolean flashOn = false;
    private int beautyLevel = 3;

    /**
     * Created on the first onLiveStarted and released and nulled in onAnchorStopped.
     */
    private HttpManager httpRequest;

    LiveMasterManager.MasterListener masterListener = new LiveMasterManager.MasterListener() {
        /**
         * 上报直播间开播状态
         */
        @Override
        public void onLiveStarted() {
            if (httpRequest == null) {
                httpRequest = HttpManager.getInstance(context);
            }
            params = new ArrayMap<>();
            params.put("RoomID", roomId);
            params.put("Status", "1");
            httpRequest.setHeadersInitialized(false);
            httpRequest.setMethod(HttpManager.HttpMethod.POST);
            httpRequest.requestWithParams(ApiUrls.liveRootAlt, params, requestCallback);
        }

        @Override
        public void onStopLive() {

            stopLive();
        }
    };

    LiveMasterManager.CameraListener cameraListener = new LiveMasterManager.CameraListener() {
        /**
         * 闪光灯回调
         */
        @Override
        public void onFlashChanged(boolean onOpenCameraFlashPara) {
            Logger.debug("onOpenCameraFlashPara>>>>" + onOpenCameraFlashPara);
            flashOn = onOpenCameraFlashPara;
        }

        /**
         * 前后摄像头的切换
         */
        @Override
        public void onCameraSwitched(int cameraPara) {   // 0为后置 1为前置
            Logger.debug("前后摄像头的切换 0为后置 1为前置 = " + cameraPara);
            // A reported 0 means back camera; every other value is treated as front.
            if(cameraPara == 0){
                frontCamera = false;
            }else {
                frontCamera = true;
            }
        }

        /**
         * 美颜等级的调节
         */
        @Override
        public void onBeautyLevelChanged(int beautyEffectCount) {
            beautyLevel = beautyEffectCount;
        }
    };

    /**
     * Each failure path, and any success whose result is not code 1000, shows a toast and finishes
     * the host activity; the cast relies on the context being the Activity stored in onAttach.
     */
    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int stateCode) {
            Logger.showToast(context, context.getString(R.string.network_failure));
            ((Activity) context).finish();
        }

        @Override
        public void getDataSuccess(int code, String data) {
            GsonUtils parser = new GsonUtils();
            Base result = parser.fromJson(data, Base.class);
            // An unparseable body yields a null result and takes the failure branch.
            if (result != null && result.getResultCode() == 1000) {
            } else {
                Logger.showToast(context, "网络不稳定，请重试");
                ((Activity) context).finish();
            }
        }

        @Override
        public void getDataFail(int stateCode, String error) {
            Logger.showToast(context, context.getString(R.string.network_failure));
            ((Activity) context).finish();
        }
    };

    /**
     * The three keys must match the ones read in onActivityCreated.
     */
    public static Fragment newInstance(String dynamicId, String sponsorId, String avatar) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("DynamicID", dynamicId);
        fragmentArgs.putString("SponsorId", sponsorId);
        fragmentArgs.putString("Avatar", avatar);
        LiveMatserFragment fragment = new LiveMatserFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container the fragment has no view and contentView stays null.
        if (container == null) {
            return null;
        }
        contentView = inflater.inflate(R.layout.fragment_live_master, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setPageName("主播端直播界面");
        // Returns before reading arguments or creating the manager when the base activity is
        // missing.
        if (getBaseActivity() == null) {
            Logger.error(">>>获取直播间getBaseActivity()为null");
            return;
        } else {
            Logger.debug(">>>>主播端直播界面");
        }

        dynamicId = getArguments().getString("DynamicID");
        sponsorId = getArguments().getString("SponsorId");
        avatar = getArguments().getString("Avatar");

        if (!TextUtils.isEmpty(dynamicId)) {
            Logger.debug(">>>>DynamicID = " + dynamicId);
        } else {
            Logger.debug(">>>>DynamicID = null");
        }
        if (!TextUtils.isEmpty(sponsorId)) {
            Logger.debug(">>>>SponsorId = " + sponsorId);
        } else {
            Logger.debug(">>>>SponsorId = null");
        }
        if (!TextUtils.isEmpty(avatar)) {
            Logger.debug(">>>>Avatar = " + avatar);
        } else {
            Logger.debug(">>>>Avatar = null");
        }

        liveStarted = true;

        // An empty stored push URL means no manager is created; the activity is told to finish,
        // yet initLiveRoom below still runs with the current fields.
        if (!TextUtils.isEmpty(UserInfoDao.getUserString("push_url"))) {

            streamUrl = UserInfoDao.getUserString("push_url");
            Logger.debug(">>>mliveStreamingURL = " + streamUrl);

            // 主播端直播管理类
            liveManager = new LiveMasterManager(context, contentView, streamUrl, beautyLevel);
            liveManager.setMasterListener(masterListener);
            liveManager.setCameraListener(cameraListener);

        } else {
            Logger.showToast(context, "开启直播发生错误");
            ((Activity) context).finish();
        }
        initLiveRoom(context, contentView, liveStarted, dynamicId, sponsorId, avatar);

        ((MediaPreviewFragmentActivity)context).setPageListener(new MediaPreviewFragmentActivity.KeyInterceptListener() {
            @Override
            public void onKeyIntercepted(int keyCode, KeyEvent event, int page) {
                // The activity passes its current pager page; only page 0 handles back here, and
                // because the activity consumes back whenever a listener is set, other pages get
                // no back handling.
                if(page == 0){
                    handleBackKey(keyCode, event);
                }
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * roomId is stored before startPush so that onLiveStarted, called back once pushing starts,
     * has a room ID to report; each title change calls startPush again.
     */
    @Override
    public void onTitleChanged(String content) {
        roomId = content;
        if(liveManager != null){
            liveManager.startPush();
        }
        super.onTitleChanged(content);
    }

    /**
     * The popup is built once and then reused, refreshed each time with the camera, flash and
     * beauty values cached from the manager's callbacks.
     */
    @Override
    public void onMoreClick() {
        if (beautyPopup == null) {
            beautyPopup = new LiveSettingPopupWindow(context, frontCamera, flashOn, beautyLevel, popupListener);
            beautyPopup.setAnimationStyle(R.style.PopupAnimation);
        } else {
            beautyPopup.setFrontCamera(frontCamera);
            beautyPopup.setFlashOn(flashOn);
            beautyPopup.setBeautyLevel(beautyLevel);
        }
        beautyPopup.show(getMoreButton());
        super.onMoreClick();
    }

    private LiveSettingPopupWindow.OnSettingListener popupListener = new LiveSettingPopupWindow.OnSettingListener() {
        @Override
        public void onShareClick() {
            openShare();
        }

        /**
         * 闪光灯
         */
        @Override
        public void onFlashToggled(boolean b) {
            Logger.debug("闪光灯是否开启>>>>" + b);
            if (liveManager != null) {
                liveManager.setFlash(b);
            }
        }

        /**
         * 摄像头是否为前置的切换
         */
        @Override
        public void onCameraToggled(boolean b) {
            Logger.debug("摄像头是否前置>>>>" + b);
            if (liveManager != null) {
                liveManager.switchCamera();
            }
        }

        /**
         * 美颜等级的调节 默认是3
         */
        @Override
        public void onBeautyLevelChanged(int beautycount) {
            beautyLevel = beautycount;
            // Only this log uses the scaled value, e.g. level 3 logs 8; the manager receives the
            // raw level.
            Logger.debug("美颜等级>>>>" + (beautyLevel + 1) * 2);
            if (liveManager != null) {
                liveManager.setBeautyLevel(beautyLevel);
            }
        }
    };

    /**
     * The popup is dismissed before the manager is released so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {

        if (beautyPopup != null) {
            beautyPopup.dismiss();
            beautyPopup = null;
        }

        onAnchorStopped();
        System.gc();
        System.runFinalization();
        super.onDestroyView();
    }

    /**
     * Sends the list-update broadcast only while attached; nulling the manager and HTTP helper
     * makes a repeated call skip their release.
     */
    @Override
    public void onAnchorStopped() {
        Logger.debug("主播关闭直播时做的资源释放处理 liveMasterManager.ReleaseResource");
        if (context != null && isAdded()) {
            Logger.debug("从热门列表中去掉用户开播的数据 广播 ");
            Intent intent = new Intent("com.alvetia.lovehotel.activity.live.master.uplivelist");
            context.sendBroadcast(intent);
        }
        if (liveManager != null) {
            liveManager.releaseResource();
            liveManager = null;
        }
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
    }
}
