package com.alvetia.lovehotel.activity.xmpp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 播放本地的聊天小视频，循环播放
 */
public class VideoPlayFragment extends Fragment {

    private VideoView videoView;

    public static VideoPlayFragment newInstance(String filePath) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(getArguments().getString("filePath"));
        videoView.start();
        return videoView;
    }

    @Override
    public void onDestroyView() {
        videoView.stopPlayback();
        super.onDestroyView();
    }
}
