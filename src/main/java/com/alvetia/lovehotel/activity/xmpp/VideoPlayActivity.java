/*
 * Shows a chat video, fetching it first when it can. initViews reads the intent extras, then
 * either starts a DownloadThread (network up and a video URL present) or, without one of those,
 * shows the existing local file or a toast. The background download reports to the main-thread
 * handler with codes 1 (play), 2 (failure) and 3 (HTTP 404), and code 1 adds a VideoPlayFragment
 * for filePath. After a fresh download filePath points at the new file, that path is written to
 * the message row, and the back key returns it with the list position to the caller.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.VideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ChatMessageDao;
import unnamed.FileUtil;
import unnamed.JsonParser;
import unnamed.NetworkChecker;
import unnamed.ToastUtil;

public class VideoPlayActivity extends BaseActivity {

	/**
	 * Local copy of the video; empty until extras are read, and replaced by the download path once
	 * a download finishes.
	 */
	private String filePath = "";
	/**
	 * Taken from the vedioPath of the JSON in the fileUrl extra; stays empty when that extra is
	 * missing or parses to null.
	 */
	private String videoUrl = "";
	private String stanzaId = "";
	private String from = "";
	private String to = "";
	/**
	 * Caller's list position, echoed back unchanged in the result intent.
	 */
	private int position;
	private Fragment videoFragment;

	/** 是否已经下载完成 */
	private boolean downloadComplete = false;
	/** 返回时是否以结果码 1 回传位置 */
	private boolean needsRefresh = false;

	private FrameLayout videoContainer;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		setPageNameTag("视频播放界面");

		initViews();
	}

	private void initViews() {
		videoContainer = (FrameLayout) findViewById(R.id.fl_video);
		videoContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VideoPlayActivity.this.finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);

		// Extras must be read before the branch below, since it tests videoUrl and filePath.
		readIntentExtras();

		// With network and a URL, the thread still plays an existing local file without fetching
		// it; only starts without network or URL reach the local-file check here.
		if (NetworkChecker.isNetworkAvailable(this) && !TextUtils.isEmpty(videoUrl)) {
			new DownloadThread().start();
		} else {
			if (TextUtils.isEmpty(filePath) || !FileUtil.exists(filePath)) {
				progressBar.setVisibility(View.GONE);
				ToastUtil.showToast(this, "视频已不存在");
			} else {
				// Goes through the handler like the download thread, so both paths share the same
				// hide-progress-and-show step.
				handler.sendEmptyMessage(1);
			}
		}
	}

    private void showVideoFragment() {
	    try {
	        // Skips adding the fragment once the activity is finishing, for example after a tap on
	        // the container; commitAllowingStateLoss lets the commit go through even after state
	        // was saved.
	        if (!isFinishing()) {
	            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	            videoFragment = VideoPlayFragment.newInstance(filePath);
	            transaction.add(R.id.fl_video, videoFragment);
	            transaction.commitAllowingStateLoss();
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 读取intent中的数据
	 */
	public void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
			filePath = bundle.getString("filePath");
			stanzaId = bundle.getString("stanzaId");
			from = bundle.getString("from");
			to = bundle.getString("to");
			position = bundle.getInt("position");
			
			ToastUtil.log("videoPath" + "---->" + filePath);
			// fileUrl carries JSON, not a plain URL; it is parsed into VideoModel.DataEntity.
			if(!TextUtils.isEmpty(bundle.getString("fileUrl"))){
				VideoModel.DataEntity entity = new JsonParser().fromJson(bundle.getString("fileUrl"), VideoModel.DataEntity.class);
				if(entity != null){
					videoUrl = entity.getVedioPath();
					ToastUtil.log("videoUrl" + "---->" + videoUrl);
				}
			}else{
				ToastUtil.log("videoUrl" + "---->" + null);
			}
		}
	}

	/**
	 * 下载视频的子线程
	 */
	class DownloadThread extends Thread {
		@Override
		public void run() {
			downloadVideo(videoUrl, buildDownloadPath());
		}
	}

	/**
	 * 构建下载地址
	 */
	private String buildDownloadPath() {
		// 创建视频的保存路径
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(new Date());
		// The file name is the URL text after the last slash, so "a/b/clip.mp4" is saved as
		// clip.mp4 in the video directory; with no slash, -1 + 1 = 0 keeps the whole string.
		String path = FileUtil.getDirectory(FileUtil.DIR_VIDEO).getPath() + File.separator + videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
		ToastUtil.log("下载存放的地址i----》" + path);
		return path;
	}

	/**
	 * 下载视频
	 * 
	 * @param videoUrl 视频地址
	 * @param path 保存路径
	 */
	public void downloadVideo(String videoUrl, String path) {
		// 初始化网络输入输出
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection connection = null;
		ToastUtil.log("url:" + videoUrl);
		try {
			URL url = new URL(videoUrl);
			// The response code is read before the local-file check, so even a stored video closes
			// the screen with code 3 if the server answers 404.
			connection = (HttpURLConnection) url.openConnection();
			// 判断是否存在这个文件
			if (connection.getResponseCode() == 404) {
				handler.sendEmptyMessage(3);
				return;
			} else if (TextUtils.isEmpty(filePath) || !FileUtil.exists(filePath)) {
				// 本地没有视频时下载
				inputStream = connection.getInputStream();
				// false opens the file for overwriting, so a rerun for the same URL replaces the
				// earlier file.
				outputStream = new FileOutputStream(path, false);
				byte[] buffer = new byte[1024];
				while (true) {
					// read returns up to 1024 bytes per call and -1 at end of stream, which ends
					// the loop.
					int i = inputStream.read(buffer);
					if (i != -1) {
						outputStream.write(buffer, 0, i);
					} else {
						break;
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				inputStream.close();
				outputStream.close();

				// filePath changes only after both streams are closed, so the fragment started by
				// code 1 opens the finished file.
				filePath = path;
				// 保存到数据库
				ChatMessageDao.updateMessageField(stanzaId, from, to, "file_path", filePath);
				handler.sendEmptyMessage(1);
				downloadComplete = true;
				return;
			} else {
				// A local copy already exists, so nothing is fetched and the stored file is
				// played.
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL or an I/O error mid-download, hides progress,
			// shows a toast and closes the screen.
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}

	/**
	 * Created during activity construction with the default constructor, so it handles messages on
	 * the main thread, where view changes are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				showVideoFragment();
				break;
			case 2:
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				ToastUtil.showToast(VideoPlayActivity.this, "加载失败");
				finish();
				break;
			case 3:
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				ToastUtil.showToast(VideoPlayActivity.this, "视频不存在");
				finish();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops codes still queued at destruction so they are not handled afterwards.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 返回时回传视频路径和位置
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A finished download returns RESULT_OK with the new path and position; otherwise
			// needsRefresh gives result code 1 with only the position, and if neither holds no
			// result is set.
			if (downloadComplete) {
				Intent intent = new Intent();
				intent.putExtra("path", filePath);
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
			} else if (needsRefresh) {
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(1, intent);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
