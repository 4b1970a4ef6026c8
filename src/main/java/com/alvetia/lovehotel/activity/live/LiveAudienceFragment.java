/*
 * Audience-side page of a live room, one page per index in a host activity. onActivityCreated
 * reads the dynamic, sponsor and avatar values from the arguments, passes them to the base
 * initLiveRoom, and registers a key listener with the host activity. When the base class reports a
 * loaded cover through onCoverLoaded, a LivePlayerHelper is built for the stream URL.
 * onDestroyView calls onViewerLeft, which releases the player and, when isSendingBroadcast is
 * true, broadcasts the dynamic id.
 */
package com.alvetia.lovehotel.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;

import unnamed.Logger;
import unnamed.LivePlayerHelper;

public class LiveAudienceFragment extends BaseLiveFragment {


    private View rootView;
    private Context context;
    private LivePlayerHelper livePlayer;
    private String streamUrl;
    private ImageView previewView;
    private String dynamicId;
    private String sponsorId;
    private String avatarUrl;
    private int index;
    /**
     * Always false when it is passed to initLiveRoom.
     */
    private boolean started = false;

    public static Fragment newInstance(int index, String dynamicID, String sponsorID, String avatar) {
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("DynamicID", dynamicID);
        b.putString("SponsorId", sponsorID);
        b.putString("Avatar", avatar);
        LiveAudienceFragment fragment = new LiveAudienceFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.info(" 观众页面 >>> " + index + " ---setUserVisibleHint---isVisibleToUser - TURE");
        } else {
            Logger.info(" 观众页面 >>> " + index + " ---setUserVisibleHint---isVisibleToUser - FALSE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is inflated and rootView stays null.
        if (container == null) {
            return null;
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_audience, container, false);
            return rootView;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setPageName("观众端直播界面");
        // Without a base activity this returns before reading arguments, and before
        // super.onActivityCreated.
        if (getBaseActivity() == null) {
            Logger.error(">>>获取直播间getBaseActivity()为null");
            return;
        }
        dynamicId = getArguments().getString("DynamicID");
        sponsorId = getArguments().getString("SponsorId");
        avatarUrl = getArguments().getString("Avatar");
        index = getArguments().getInt("index");
        Logger.info(">>>>观众页面 onActivityCreated == " + index);
        if (!TextUtils.isEmpty(dynamicId)) {
            Logger.info(">>>>DynamicID = " + dynamicId);
        } else {
            Logger.info(">>>>DynamicID = null");
        }
        if (!TextUtils.isEmpty(sponsorId)) {
            Logger.info(">>>>SponsorId = " + sponsorId);
        } else {
            Logger.info(">>>>SponsorId = null");
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            Logger.info(">>>>Avatar = " + avatarUrl);
        } else {
            Logger.info(">>>>Avatar = null");
        }
        started = false;

        // The context saved in onAttach is cast to MediaPreviewFragmentActivity next, so the
        // fragment only works inside that activity.
        initLiveRoom(context, rootView, started, dynamicId, sponsorId, avatarUrl);

        ((MediaPreviewFragmentActivity) context).setPageListener(new MediaPreviewFragmentActivity.KeyInterceptListener() {
            @Override
            public void onKeyIntercepted(int keyCode, KeyEvent event, int index) {
                // Switches on the index the listener receives, not on this page's field. Only 0
                // routes the key to handleBackKey.
                switch (index) {
                    case 0:
                        handleBackKey(keyCode, event);
                        break;
                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCoverLoaded(String rtmp, ImageView preview) {
        // Each call builds a new player from the stream URL and preview image, and sets
        // playerListener to get playback events before the base class handles the cover.
        streamUrl = rtmp;
        previewView = preview;
        Logger.info(">>>>拉流/推流 = " + streamUrl);
        livePlayer = new LivePlayerHelper(context, rootView, streamUrl, previewView);
        livePlayer.setPlaybackCallback(playerListener);
        super.onCoverLoaded(rtmp, preview);
    }

    LivePlayerHelper.PlaybackCallback playerListener = new LivePlayerHelper.PlaybackCallback() {
        @Override
        public void onPlaybackFinished() {
            // When playback finishes, the base turntable state is reset.
            resetTurntable();
        }
    };

    @Override
    public void onDestroyView() {
        Logger.info(" 观众页面 onDestroyView>>> " + index);
        // Runs the same release path as a viewer leaving, so the player is freed whenever the view
        // is torn down.
        onViewerLeft();
        System.gc();
        System.runFinalization();
        super.onDestroyView();
    }

    @Override
    public void onViewerLeft() {
        Logger.info("观众页面 观众关闭直播时做的资源释放处理 livePlayerManager.ReleaseResource " + index);
        if (livePlayer != null) {
            livePlayer.release();
            // Nulling the field makes a repeat call skip the release.
            livePlayer = null;
        }
        // Broadcasts only while the fragment is attached and the base class reports
        // isSendingBroadcast. Integer.valueOf throws NumberFormatException if dynamicId is not
        // numeric.
        if (context != null && isAdded() && isSendingBroadcast()) {
            if (!TextUtils.isEmpty(dynamicId)) {
                Logger.info("主播正常关闭的时候，从热门列表中去掉此数据 广播 == " + dynamicId);
                Intent intent = new Intent("com.alvetia.lovehotel.activity.live.uplivelist");
                intent.putExtra("DynamicID", Integer.valueOf(dynamicId));
                context.sendBroadcast(intent);
            }
        }

    }
}
