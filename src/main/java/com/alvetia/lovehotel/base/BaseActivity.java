/*
 * Base screen behaviour shared by the app's activities, built on PictureBaseActivity: it styles
 * the status bar, listens for a user-experience broadcast that triggers the daily-login-reward
 * check, handles a forced logout passed in through launch-intent extras, and runs the share,
 * report and delete dialogs and their server reports. It also checks the stored avatar's
 * resolution on a worker thread, hides the soft keyboard on outside touches, sets the launcher
 * badge when the app goes to the background and releases dialogs, handlers and SDK objects in
 * onDestroy. All requests go through one HttpManager field and the reusable postDataMap. Each
 * request first sets the header flag and HTTP method on that shared manager, so those setters must
 * be called right before each request. onCreate registers the receiver and fetches the manager;
 * methods that can run after onDestroy has nulled the manager fetch it again when it is null.
 */
package com.alvetia.lovehotel.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.MyLoginDayCountModel;
import com.alvetia.lovehotel.model.TaskShareModel;
import com.alvetia.lovehotel.model.UserExtendModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.photoselector.ui.PictureBaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.ShareHelper;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.LoginInfoDao;
import unnamed.SettingDao;
import unnamed.UserInfoDao;
import unnamed.LoginDayCountDialog;
import unnamed.LoadingDialogManager;
import unnamed.ShareDialog3;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.HttpManager.HttpMethod;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.NotificationConfig;
import unnamed.NimCleaner;
import unnamed.UserSession;
import unnamed.NotificationSettings;
import unnamed.BadgeHelper;
import com.bumptech.glide.Glide;

/**
 * 所有activity都继承这个父类
 */
public class BaseActivity extends PictureBaseActivity {

	/**
	 * Intent extra keys read by exitForCode_1009: a launch intent carrying ISEXIT true and CODE
	 * 1009 makes this screen run the expired-session logout once.
	 */
	public static final String ISEXIT = "ISEXIT";
	public static final String CODE = "CODE";
	public String to;
	public byte[] images;
	/**
	 * Built on the UI thread by changeAvaterHandler after the avatar check; cancelled and nulled
	 * in onPause and dismissed in onDestroy.
	 */
	private SimpleDialog changeAvaterDialog;

	/**
	 * Holds the prompt built by showFreeDialog so that onDestroy can dismiss it.
	 */
	public SimpleDialog outSimpleDialog;
	/**
	 * Shared by every request in this class; obtained in onCreate, released and nulled in
	 * onDestroy, which is why later callers fetch it again when null.
	 */
	private HttpManager httpConnetManager;
	/**
	 * Reusable parameter map: uploadDeviceToken and postShareAPI clear it before filling it, while
	 * getOpenAppLog sends it with whatever the previous request left in it.
	 */
	public ArrayMap<String, String> postDataMap = new ArrayMap<String, String>();
	/**
	 * Controls whether setUmengOnResume/setUmengOnPause report page start and end, and the page
	 * name used; subclasses change them through setPage and setPageNameTag.
	 */
	private boolean isPage = true;
	private String pageNameTag = "其他界面";
	/**
	 * Alias for this activity, used inside anonymous classes, where this would refer to the inner
	 * object.
	 */
	private Context mContext = this;
	/**
	 * Reset in onCreate and set by exitForCode_1009, so the forced-logout handling runs at most
	 * once per creation.
	 */
	private boolean isToastShow = false;
	public LoadingAnimationView loadingAnimationView;
	public boolean isDefaultBrandType = true;// 默认所有的状态栏颜色都是一种色系（目前只是指小米、魅族等一些修改的Ammdroid版本的颜色状态栏），除了需要

	// 截屏的界面「绿色系」不需要预制该颜色

	public void setDefaultBrandType(boolean isDefaultBrandType) {
		// This only stores the flag and does not restyle the bar; the value takes effect on the
		// next setStatusBar call, for example through setStatusBarColor.
		this.isDefaultBrandType = isDefaultBrandType;
	}

	/**
	 * 用户经验等级信息更新的广播
	 */
	private BroadcastReceiver publicReceiver = new BaseBrocastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the user-extend action is acted on. The onCreate filter also admits the
			// no-network action, which this override ignores. A match re-fetches the login day
			// count, which may open the reward dialog.
			if (intent != null
					&& intent.getAction() != null
					&& intent.getAction().equals(
							"com.alvetia.lovehotel.activity.login.userextend")) {// 用户
																					// 经验
																					// 等级信息
																					// 进行更新
																					// 广播
				MyLoginDayCount();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the flag reset and the status bar come first, then the receiver
		// registration that onDestroy's unregisterReceiver depends on, then the manager, and last
		// the check of the launch intent's logout extras.
		super.onCreate(savedInstanceState);
		isToastShow = false;

		setStatusBar();

		// 判断网络状态
		IntentFilter intentFilter = new IntentFilter();
		// Without this registration publicReceiver never fires, and onDestroy would throw when it
		// unregisters a receiver that was never registered.
		intentFilter.addAction("com.alvetia.lovehotel.action.notnet");
		intentFilter
				.addAction("com.alvetia.lovehotel.activity.login.userextend");// 用户
																				// 经验
																				// 等级信息
																				// 进行更新
																				// 广播
		registerReceiver(publicReceiver, intentFilter);
		// 请求参数
		httpConnetManager = HttpManager.getInstance(this);

		exitForCode_1009();

	}

	/**
	 * 设置状态栏颜色和样式
	 */
	public void setStatusBar() {
		// statusBarColorResId stays 0 until setStatusBarColor is called; the window colour call
		// needs API 21 or later, so older devices keep the theme colour.
		if (statusBarColorResId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(statusBarColorResId));
		}
		// 设置状态栏颜色和样式
		if (isDefaultBrandType) {
			// Two manufacturer strings get their vendor dark-icon helpers. Every other device on
			// API 23 or later gets layout-fullscreen plus light-status-bar flags, so content draws
			// under the bar with dark icons. Failures are only printed.
			if (TextUtils.equals(ScreenUtil.getManufacturer(), "Xiaomi")) {
				ScreenUtil.setMiuiStatusBarDarkMode((Activity) mContext, true);
			} else if (TextUtils.equals(ScreenUtil.getManufacturer(), "Meizu")) {
				ScreenUtil.setFlymeStatusBarDarkMode((Activity) mContext, true);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					try {
						getWindow()
								.getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
												|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 上传设备token
	 */
	public void uploadDeviceToken() {
		// Rebuilds the parameter map from device, channel and location helpers and sends it as a
		// GET whose response is discarded because the callback is null.
		if (postDataMap != null) {
			postDataMap.clear();
		} else {
			postDataMap = new ArrayMap<String, String>();
		}
		postDataMap.put("deviceToken", AlvetiaApplication.getDeviceToken());
		postDataMap.put("deviceType", ScreenUtil.getDeviceType());
		postDataMap.put("channel", ScreenUtil.getChannel(this));
		postDataMap.put("brand", ScreenUtil.getBrand());
		postDataMap.put("mobileType", ScreenUtil.getMobileType());
		postDataMap.put("province", ScreenUtil.getProvince());
		postDataMap.put("city", ScreenUtil.getCity());
		postDataMap.put("region", ScreenUtil.getRegion());

		ArrayMap<String, String> headers = new ArrayMap<String, String>();
		// A guest user (see isFree, user_id "0") sends an empty token header; other users send the
		// stored token.
		if (isFree()) {
			headers.put("token", "");
		} else {
			headers.put("token", UserInfoDao.getUserString("Token"));
		}
		headers.put("version",
				String.valueOf(new AppVersionHelper(BaseActivity.this).getVersionCode()));
		headers.put("uid", UserInfoDao.getUserString("user_id"));
		headers.put("AppType", AppInfo.getAppType());
		headers.put("Channel", ScreenUtil.getChannel(this));
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(this);
		}
		// Unlike the other requests in this class, this one marks headers as initialized and
		// supplies its own set: token, version code, uid, app type and channel.
		httpConnetManager.setHeadersInitialized(true);
		httpConnetManager.setHeaders(headers);
		httpConnetManager.setMethod(HttpMethod.GET);
		httpConnetManager.requestWithParams(
				ApiUrls.userUploadDeviceTokenV2, postDataMap, null);

	}

	@Override
	protected void onResume() {
		// Resumes analytics and closes a global loading dialog that may still be open, for example
		// one started by a share that began on this screen before it was left.
		super.onResume();
		setUmengOnResume();
		if (LoadingDialogManager.loadingShowing) {
			LoadingDialogManager.dismiss();
		}
	}

	@Override
	protected void onPause() {
		// Removes any queued run of networkTask and closes the low-resolution dialog so no dialog
		// window outlives the paused activity; the decoded avatar bitmap is recycled as well.
		changeAvaterHandler.removeCallbacks(networkTask);
		//防止dialog泄露行窗口
		if (changeAvaterDialog != null) {
			Logger.debug("_________changeAvaterDialog.cancel()___________");
			changeAvaterDialog.cancel();
			changeAvaterDialog = null;
		}
		if(avaterBitmap!=null){
			Logger.debug("_________avaterBitmap.recycle()___________");
			avaterBitmap.recycle();
			avaterBitmap = null;
		}
		// Analytics pause is reported before super.onPause, mirroring onResume, where it runs
		// after super.
		setUmengOnPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the rest tears down every dialog, the HTTP
		// manager and both handlers' queues.
		unregisterReceiver(publicReceiver);
		if (outSimpleDialog != null) {
			outSimpleDialog.dismiss();
			outSimpleDialog = null;
		}
		if (mLoginDayCountDialog != null) {
			mLoginDayCountDialog.dismiss();
			mLoginDayCountDialog = null;
		}
		if (httpConnetManager != null) {
			httpConnetManager.release();
			httpConnetManager = null;
		}
		if (changeAvaterDialog != null) {
			changeAvaterDialog.dismiss();
			changeAvaterDialog = null;
		}
		if (shareAndReportDialog != null) {
			shareAndReportDialog.dismiss();
			shareAndReportDialog = null;
		}
		// Clearing the queue also drops the 600 ms delayed GetLoginReceive call if the screen
		// closes during that delay.
		handler.removeCallbacksAndMessages(null);// 防止内存泄露
		changeAvaterHandler.removeCallbacksAndMessages(null);// 防止内存泄露
		UMShareAPI.get(this).release();
		// Runs after the dialogs are gone so that input-method references pointing at this
		// activity's views can be cleared.
		clearInputMethodManagerLeak(this);
		// 清空Activity相关Glide资源请求
		Glide.get(this).clearMemory();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		 // Frees Glide's memory cache when the system reports low memory, before the platform
		 // handling.
		 Glide.get(this).clearMemory();
		super.onLowMemory();
	}
	@Override
	public void onTrimMemory(int level) {
		// Lets Glide trim its caches to match the trim level the system passes in.
		Glide.with(getApplicationContext()).onTrimMemory(level);
		Glide.get(this).trimMemory(level);
		super.onTrimMemory(level);
	}
	/**
	 * 计算界面停留时间
	 */
	public void setUmengOnPause() {
		// The page-end event uses the current pageNameTag, so changing the tag between resume and
		// pause makes start and end carry different names.
		AnalyticsHelper.onPause(this);

		if (isPage) {
			AnalyticsHelper.onPageEnd(pageNameTag);
		}
	}

	/**
	 * 计算界面停留时间
	 */
	public void setUmengOnResume() {
		AnalyticsHelper.onResume(this);

		if (isPage) {
			AnalyticsHelper.onPageStart(pageNameTag);
		}

	}

	public void setPage(boolean isPage) {
		this.isPage = isPage;
	}

	public void setPageNameTag(String pageNameTag) {
		this.pageNameTag = pageNameTag;
	}

	/**
	 * 设置状态栏颜色（颜色资源id）
	 */
	public void setStatusBarColor(int colorResId) {
		// Stores the colour and reapplies the whole status bar style at once, including the
		// dark-icon handling driven by isDefaultBrandType.
		statusBarColorResId = colorResId;
		setStatusBar();
	}

	/**
	 * A colour resource id; 0 means no custom colour, and setStatusBar skips the colour call in
	 * that case.
	 */
	private int statusBarColorResId;

	public String getUserACCOUNT() {
		// 返回手机号，用户名，或者其他能唯一标识用户身份的，都可以
		return UserInfoDao.getUserString("account");
	}

	public String getUserID() {
		// 返回用户ID
		return UserInfoDao.getUserString("user_id");
	}

	// 设置正处于聊天界面，不需要推送通知
	public void setIsChatActivity(boolean is) {
		// Each of these four setters only writes a boolean under its settings key in the app
		// database; nothing here resets it, so callers must write false themselves on leaving the
		// screen.
		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"set_is_chatactivity", is);

	}

	// 设置处于消息通知界面，不需要推送
	public void setIsPushactivity(boolean is) {
		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"set_is_pushactivity", is);

	}

	// 设置处于意见反馈聊天界面
	public void setFeedBackActivity(boolean is) {
		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"SET_IS_FEEDBACKCHATACTIVITY", is);

	}

	// 设置处于官方小秘书界面
	public void setOfficialActivity(boolean is) {
		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"SET_IS_OFFICIALSECRETARYACTIVITY", is);

	}
	
	// --------网易推送相关-----------

	// 退出网易IM登录状态
	public void stopNimIM() {
		// 退出NIM登录状态
		NIMClient.getService(AuthService.class).logout();
		// After the IM logout the stored IM account is set to empty and the cached IM data is
		// cleared.
		UserSession.setAccount("");
		NimCleaner.clear();
	}

	/**
	 * Shared by all share dialog overloads: each call replaces the reference without dismissing a
	 * previous dialog, and ShareDialogListener cancels whichever dialog is current.
	 */
	private ShareDialog3 shareAndReportDialog;

	/**
	 * 显示分享和投诉dialog
	 */
	public void showShareAndReportDialog(ShareContentModel shareContentModel,
			ShareDialogListener operationListener,
			String ReferencesUserID, int idBlocking) {
		// The dialog is built even while the activity is finishing, but it is shown only when the
		// activity is not finishing, so no window is attached to a closing screen.
		shareAndReportDialog = new ShareDialog3(this, operationListener,
				shareContentModel, ReferencesUserID, idBlocking);

		if (!isFinishing()) {
			shareAndReportDialog.show();
		}
	}

	/**
	 * 显示分享和拉黑dialog
	 * 
	 * @param shareContentModel
	 * @param operationListener
	 * @param ReferencesUserID
	 * @param idBlocking
	 * @param mUserBlacklistState
	 *            显示是拉黑还是取消拉黑
	 */
	public void showShareAndReportDialog(ShareContentModel shareContentModel,
			ShareDialogListener operationListener,
			String ReferencesUserID, int idBlocking, int mUserBlacklistState) {
		shareAndReportDialog = new ShareDialog3(this, operationListener,
				shareContentModel, ReferencesUserID, idBlocking,
				mUserBlacklistState);

		if (!isFinishing()) {
			shareAndReportDialog.show();
		}
	}

	/**
	 * 分享 投诉 拉黑
	 * 
	 * @param shareContentModel
	 * @param operationListener
	 * @param ReferencesUserID
	 * @param idBlocking
	 * @param mBlackStateListener
	 * @param mErrorListener
	 * @param mUserBlacklistState
	 */
	public void showShareAndReportDialog(ShareContentModel shareContentModel,
			ShareDialogListener operationListener,
			String ReferencesUserID, int idBlocking,
			ShareDialog3.StateClickListener mBlackStateListener,
			ShareDialog3.ReportClickListener mErrorListener,
			int mUserBlacklistState) {
		// This overload uses the five-argument constructor and supplies the blacklist state and
		// the two extra listeners through setters before showing.
		shareAndReportDialog = new ShareDialog3(this, operationListener,
				shareContentModel, ReferencesUserID, idBlocking);
		shareAndReportDialog.setStateListener(mBlackStateListener);
		shareAndReportDialog.setReportListener(mErrorListener);
		shareAndReportDialog.setBlacklistState(mUserBlacklistState);
		if (!isFinishing()) {
			shareAndReportDialog.show();
		}
	}

	/**
	 * 分享 删除的dialog
	 */
	public void showShareAndDeleteDialog(ShareContentModel shareContentModel,
			ShareDialogListener operationListener,
			ShareDialog3.DeleteListener mDeleteListener, String ReferencesUserID,
			int idBlocking, int mUserBlacklistState) {
		// Same as the blacklist overload, plus a delete listener set before showing.
		shareAndReportDialog = new ShareDialog3(this, operationListener,
				shareContentModel, ReferencesUserID, idBlocking,
				mUserBlacklistState);
		shareAndReportDialog.setDeleteListener(mDeleteListener);
		if (!isFinishing()) {
			shareAndReportDialog.show();
		}
	}

	/**
	 * Inner class, so it reaches the activity's dialog, share listener and takeShareUserID. Item
	 * ids 0 to 4 each pick one SHARE_MEDIA target, and any other id does nothing. Source types 0,
	 * 1, 5 and 6 also report the share to the server through postShareAPI.
	 */
	public class ShareDialogListener implements ShareDialog3.ShareItemListener {
		private String title;
		private int contentId;
		private String content;
		private String url;
		private String imageUrl;
		private ShareContentModel shareData;
		private int sourceType;

		/**
		 * 
		 * @param contentId内容型id
		 * @param title
		 * @param content
		 * @param url
		 * @param imageUrl
		 * @param shareData
		 * @param sourceType
		 */
		public ShareDialogListener(int contentId, String title, String content,
				String url, String imageUrl, ShareContentModel shareData,
				int sourceType) {
			this.title = title;
			this.contentId = contentId;
			this.content = content;
			this.url = url;
			this.shareData = shareData;
			this.imageUrl = imageUrl;
			this.sourceType = sourceType;
		}

		@Override
		public void onShareItem(int shareItemId, String ReferencesUserId,
				double ReferencesAmount, String takeShareUserID) {
			// Stored for umShareListener.onResult, which sends it as the target of the share-task
			// report.
			BaseActivity.this.takeShareUserID = takeShareUserID;
			if (shareItemId == 0) {
				// Item 0 uses SHARE_MEDIA.WEIXIN_CIRCLE; each helper gets umShareListener, which
				// drives the loading dialog and the task report.
				ShareHelper shareHelper = new ShareHelper(mContext, shareData,
						SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
				// The server report goes out as soon as the item is chosen, before the SDK says
				// whether the share succeeded.
				if (sourceType == 1 || sourceType == 0 || sourceType == 6
						|| sourceType == 5) {
					postShareAPI(contentId, sourceType);
				}
				// The dialog is cancelled after every handled item, so a later show call builds a
				// fresh one.
				shareAndReportDialog.cancel();
			}
			// Same pattern with SHARE_MEDIA.WEIXIN.
			if (1 == shareItemId) {//微信
				// 微信好友
				ShareHelper shareHelper = new ShareHelper(mContext, shareData,
						SHARE_MEDIA.WEIXIN, umShareListener);
				if (sourceType == 1 || sourceType == 0 || sourceType == 6
						|| sourceType == 5) {
					postShareAPI(contentId, sourceType);
				}
				shareAndReportDialog.cancel();

			}
			// Same pattern with SHARE_MEDIA.QQ.
			if (2 == shareItemId) {//qq好友
				// qq好友
				ShareHelper shareHelper = new ShareHelper(mContext, shareData,
						SHARE_MEDIA.QQ, umShareListener);
				if (sourceType == 1 || sourceType == 0 || sourceType == 6
						|| sourceType == 5) {
					postShareAPI(contentId, sourceType);
				}
				shareAndReportDialog.cancel();

			}

			// Same pattern with SHARE_MEDIA.QZONE.
			if (3 == shareItemId) {//qq空间
				// qq空间
				ShareHelper shareHelper = new ShareHelper(mContext, shareData,
						SHARE_MEDIA.QZONE, umShareListener);
				if (sourceType == 1 || sourceType == 0 || sourceType == 6
						|| sourceType == 5) {
					postShareAPI(contentId, sourceType);
				}
				shareAndReportDialog.cancel();

			}

			// Same pattern with SHARE_MEDIA.SINA.
			if (4 == shareItemId) {//新浪微博
				// 新浪微博
				ShareHelper shareHelper = new ShareHelper(mContext, shareData,
						SHARE_MEDIA.SINA, umShareListener);
				if (sourceType == 1 || sourceType == 0 || sourceType == 6
						|| sourceType == 5) {
					postShareAPI(contentId, sourceType);
				}
				shareAndReportDialog.cancel();
			}

		}
	}

	/**
	 * 分享接口
	 */
	public void postShareAPI(int sourceID, int sourceType) {
		// Builds the share URL from the source id and a type word. For example, source id 42 with
		// type 5 gives sharePrefix + "42?type=hotel", and type 6 gives "activity". Types outside
		// 0, 1, 5 and 6 leave the type empty.
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(this);
		}
		if (postDataMap != null) {
			postDataMap.clear();
		} else {
			postDataMap = new ArrayMap<String, String>();
		}
		String typeStr = "";// 分享 的type时使用，不可单纯使用1,0
		if (sourceType == 1 || sourceType == 5) {
			typeStr = "hotel";
		} else if (sourceType == 0 || sourceType == 6) {
			typeStr = "activity";
		}
		// POST with the cleared, empty map and a null callback, so the server's answer is not
		// read.
		httpConnetManager.setHeadersInitialized(false);
		httpConnetManager.setMethod(HttpMethod.POST);
		httpConnetManager.requestWithParams(
				ApiUrls.sharePrefix + String.valueOf(sourceID) + "?type="
						+ typeStr, postDataMap, null);
	}

	/**
	 * Written by getAvater on the worker thread and recycled both there and in onPause.
	 */
	private Bitmap avaterBitmap = null;
	/**
	 * Replaced by each successful day-count response; GetLoginReceive's success path reads its
	 * reward figures for the toast.
	 */
	private MyLoginDayCountModel mMyLoginDayCountModel = new MyLoginDayCountModel();// 每日登录奖励Model
	private MyLoginDayCountModel.DataEntity mMyLoginDayCountDataEntity = new MyLoginDayCountModel().getData();// 每日登录奖励列表类

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// The loading dialog opened here is closed by each of the result, error and cancel
			// callbacks.
			LoadingDialogManager.show(mContext, "请稍等...", 0);

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			Logger.toast(mContext, "分享成功");
			Logger.debug("BaseActivity 分享成功");
			// 发送分享任务完成接口
			if (httpConnetManager == null) {
				httpConnetManager = HttpManager.getInstance(mContext);
			}

			// 当分享到官方秘书时，此takeShareUserID为null
			if (TextUtils.isEmpty(takeShareUserID)) {
				takeShareUserID = UserInfoDao.getUserString("user_id");
			}
			// Reports the completed share task and routes the answer to iConnectListener.
			httpConnetManager.setHeadersInitialized(false);
			httpConnetManager.setMethod(HttpMethod.POST);
			httpConnetManager.request(ApiUrls.shareTaskShare + "?tagerid="
					+ takeShareUserID, iConnectListener);

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LoadingDialogManager.dismiss();
			Logger.toast(mContext, "分享失败");

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			Logger.toast(mContext, "分享取消");
		}
	};

	/**
	 * 分享接口回调
	 */
	private DataCallback iConnectListener = new DataCallback() {
		@Override
		public void notNet(int status) {

		}

		@Override
		public void getDataSuccess(int returnCode, String content) {
			// On parsed data, broadcasts the completed task id so listening screens can update,
			// then stores the returned experience, money and level figures. Failure and no-network
			// callbacks do nothing.
			GsonUtils jsonHelper = new GsonUtils();
			TaskShareModel taskShareModel = jsonHelper.fromJson(content,
					TaskShareModel.class);
			if (taskShareModel != null && taskShareModel.getData() != null) {
				Intent intent = new Intent(
						"com.alvetia.lovehotel.activity.task_share");
				intent.putExtra("TaskID", taskShareModel.getData()
						.getCompeleID());
				sendBroadcast(intent);
				// 保存任务完成获得的经验值到本地
				CommonUtils.saveUserLevelInfo(
						BaseActivity.this,
						taskShareModel.getData().getUserExperience(),
						taskShareModel.getData().getUserDiffer(), taskShareModel
								.getData().getUserMoney(), taskShareModel
								.getData().getUserLevel(), taskShareModel
								.getData().getNextLevel());
			}
		}

		@Override
		public void getDataFail(int failCode, String content) {

		}

	};
	/**
	 * Set by ShareDialogListener.onShareItem and read by umShareListener.onResult.
	 */
	private String takeShareUserID;
	/**
	 * Avatar URL read from the user store by showChangeAvaterDialog and opened by getAvater.
	 */
	private String avater;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to the share SDK first so its authorization and share callbacks
		// complete; SDK exceptions are printed so that super still runs.
		try {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断是否是免登录,不是免登录时才做登录状态的判断
	 */
	public boolean isFree() {
		// Guest mode is exactly a stored user_id of "0"; any other value, including null, counts
		// as a logged-in user.
		boolean isFree = (0 + "").equals(UserInfoDao.getUserString("user_id"));
		if (isFree) {
			return true;
		}
		return false;
	}

	/**
	 * 设置登录的不同场景
	 */
	public void toLogin() {
		// Resets the login flags before opening LoginActivity; SINGLE_TOP reuses the login screen
		// if it is already on top, and the extra asks it to show a back button.
		setQuitLoginSet();
		Intent non_member = new Intent(this, LoginActivity.class);
		non_member.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		non_member.putExtra("isVisibilityBackBtn", true);// 显示返回按钮
		this.startActivity(non_member);
	}

	/**
	 * 免登录用户使用需要登录的功能时，提示去登录
	 */
	public void showFreeDialog(Context context) {
		// Only the noClick callback acts, by calling toLogin; yesClick does nothing. The dialog
		// has no title, and its last two strings are the cancel and go-login labels.
		outSimpleDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {

			@Override
			public void yesClick(int tag) {
			}

			@Override
			public void noClick() {
				toLogin();
			}
		}, "", getString(R.string.login_first), getString(R.string.cancel), getString(R.string.go_login));
		outSimpleDialog.show();
	}

	/**
	 * 退出登录的一些设置
	 */
	public void setQuitLoginSet() {
		// Prepares the next login: the gender button is shown, and the stored login info is marked
		// as a first login and not a first guest entry.
		AppConstants.setShowGenderButton(true);
		AppConstants.setGenderChosen(false);
		LoginInfoModel loginInfoModel = LoginInfoDao
				.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
		loginInfoModel.setIsFirstenterFree(false);
		loginInfoModel.setIsFirstlogin(true);
		LoginInfoDao.saveLoginInfo(loginInfoModel);
	}

	/**
	 * 验证登录过期，code等于1009时程序被踢
	 */
	private void exitForCode_1009() {
		// Runs only when ISEXIT is true and not yet handled. Code 1009 resets the login info, with
		// the gender button hidden unlike setQuitLoginSet, then shows the expiry toast, signs the
		// analytics profile off and logs out of IM. Other codes only set the flag.
		boolean isExit = getIntent().getBooleanExtra(ISEXIT, false);
		int code = getIntent().getIntExtra(CODE, 0);
		if (isExit && !isToastShow) {
			if (code == 1009) {

				AppConstants.setShowGenderButton(false);
				AppConstants.setGenderChosen(false);
				LoginInfoModel loginInfoModel = LoginInfoDao
						.queryLoginInfo(AlvetiaApplication.getInstance()
								.getDatabase());
				loginInfoModel.setIsFirstenterFree(false);
				loginInfoModel.setIsFirstlogin(true);
				LoginInfoDao.saveLoginInfo(loginInfoModel);
				Logger.toast(this, "账号验证已过期\r\n或者在别的设备登录过\r\n请重新登录");
				AnalyticsHelper.onProfileSignOff();
				stopNimIM();
			}
			isToastShow = true;
		}



	}

	/**
	 * 
	 * @param context
	 * @param UserID
	 * @param Address详细地址
	 * @param Latitude
	 * @param Longitude
	 * @param Country
	 * @param Province
	 * @param City
	 * @param Citycode城市代码
	 * @param Adcode
	 * @param District城市区域
	 * @param Township
	 * @param Towncode
	 */
	public static void updateLocation(Context context, String UserID,
			String Address, String Latitude, String Longitude, String Country,
			String Province, String City, String Citycode, String Adcode,
			String District, String Township, String Towncode) {
		// 上传地址
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		// Address and City pass through removeCitySuffix; all other values are sent as given.
		params.put("UserID", UserID);
		params.put("Address", CommonUtils.removeCitySuffix(Address));
		params.put("Latitude", Latitude);
		params.put("Longitude", Longitude);
		params.put("Country", Country);// 国家 用作用户中心的 标签
		params.put("Province", Province);
		params.put("City", CommonUtils.removeCitySuffix(City));
		params.put("Citycode", Citycode);
		params.put("Adcode", Adcode);
		params.put("District", District);
		params.put("Township", Township);
		params.put("Towncode", Towncode);
		// With a null context nothing is sent; the callback only logs each outcome.
		if (context != null) {
			HttpManager httpConnetManager = HttpManager.getInstance(context);
			httpConnetManager.setMethod(HttpManager.HttpMethod.POST);
			httpConnetManager.requestWithParams(ApiUrls.userUploadLocation,
					params, new DataCallback() {
						@Override
						public void notNet(int status) {
							Logger.debug("上传经纬度，网络链接失败");
						}

						@Override
						public void getDataSuccess(int returnCode, String content) {
							Logger.info("上传经纬度成功");
						}

						@Override
						public void getDataFail(int failCode, String content) {
							Logger.e("上传经纬度失败！");

						}
					});
		}

	}

	/**
	 * 是否点击在视图上
	 * 
	 * @param view
	 *            用于检测的视图
	 * @param event
	 *            用于代表ACTION_DOWN的MotionEvent事件
	 * @return true 如果抬起位置在 视图中
	 */
	public boolean isTouchInView(View view, MotionEvent event) {
		// Both the global visible rect and the raw event coordinates are in screen space, so they
		// compare directly; parts of the view that are clipped or off screen do not count.
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the app has left the foreground and IM is logged in, the launcher badge is set to
		// the total unread count, and a count below 1 sets it to 0.
		if (!isAppOnForeground()
				&& NIMClient.getStatus() == StatusCode.LOGINED) {
			Logger.info("__________已经进入后台_________________");
			// 重置角标
			final int count = NIMClient.getService(MsgService.class)
					.getTotalUnreadCount();
			if (count >= 1) {
				BadgeHelper.setBadgeCount(BaseActivity.this, count);
			} else {
				BadgeHelper.setBadgeCount(BaseActivity.this, 0);
			}
		}
	}

	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the process named exactly like the package counts; a null process list is treated
		// as background.
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		// Returns true on the first process of this package with foreground importance, and false
		// when none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 回收ImageView
	 * 
	 * @param imageView
	 */
	public void recycleImageView(ImageView imageView) {
		// Clearing the drawable's callback keeps the drawable from holding the view; then both
		// image and background are removed.
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);

	}

	/**
	 * 判断用户头像质量，清晰度等，并显示不合格提醒对话框
	 */
	public void showChangeAvaterDialog() {
		// Nothing happens without a stored avatar URL. The check runs on a new thread because
		// getAvater does blocking network I/O, which the main thread may not do.
		avater = UserInfoDao.getUserString("avatar");
		if (!TextUtils.isEmpty(avater)) {
			Logger.debug("______进入判断头像是否清晰Thread_____");
			Thread networkThread = new Thread(networkTask);
			networkThread.start();
		}
	}

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			// 这里进行 网络连接和数据交换
			getAvater();
			Looper.myLooper().quit();
			Looper.loop();
		}
	};
	/**
	 * Created on the activity's thread (the main thread), so the worker's message 1 is handled
	 * there and can safely build and show the dialog.
	 */
	public Handler changeAvaterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// A single confirm button whose noClick opens MineInfoActivity with
					// ISCHANGEAVATER true.
					changeAvaterDialog = new SimpleDialog(
							BaseActivity.this,
							new SimpleDialog.DialogCallback() {

								@Override
								public void yesClick(int tag) {
								}

								@Override
								public void noClick() {
									// 跳转到修改用户详情界面
									Intent intent = new Intent(
											BaseActivity.this,
											MineInfoActivity.class);
									intent.putExtra("ISCHANGEAVATER", true);
									startActivity(intent);
								}
							}, "", "头像不清晰会被嫌弃哦，换一个试试吧", "", "确定");
					changeAvaterDialog
							.setCanceledOnTouchOutside(false);
					changeAvaterDialog.setCancelable(false);
					// Outside touches and cancel are off and the first back press is consumed, so
					// the dialog's own button is the only way out.
					changeAvaterDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {

								return true;
							} else {
								return false;
							}
						}
					});
					// Shown only while the activity is alive and the dialog is not already
					// visible.
					if (!isFinishing()
							&& !changeAvaterDialog.isShowing()) {
						changeAvaterDialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	public void getAvater() {
		URL imgUrl = null;
		try {
			// A malformed URL is logged and the check ends without a prompt.
			imgUrl = new URL(avater);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			Logger.e(e1.getMessage());
			return;
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			avaterBitmap = BitmapFactory.decodeStream(is);
			if (avaterBitmap != null) {
				int avaterHeight = avaterBitmap.getHeight();
				int avaterWidth = avaterBitmap.getWidth();
				Logger.info(" avaterHeight = " + avaterHeight);
				Logger.info(" avaterWidth = " + avaterWidth);
				// 图片尺寸小于360*360时提醒修改
				if (avaterHeight < 360 || avaterWidth < 360) {
					changeAvaterHandler.sendEmptyMessage(1);
				}
			}
			is.close();
		} catch (IOException e) {
			Logger.e(e.getMessage());
		} finally {
			// The bitmap is needed only for its size, so it is recycled here whether or not the
			// prompt was sent.
			if (avaterBitmap != null && !avaterBitmap.isRecycled()) {
				avaterBitmap.recycle();
			}
		}

	}

	/**
	 * Toast提示失败
	 */
	public void mFailTextToast(int failCode, String content) {
		String textToas;
		// Maps failure codes to messages: 100 or 101 time out, 1001 network failure, 1002 link
		// error. Any other code shows the given content, or the link error when it is empty; for
		// example, code 500 with "" shows the link error.
		if (100 == failCode || 101 == failCode) {
			textToas = getString(R.string.out_time);
		} else if (1001 == failCode) {
			textToas = getString(R.string.network_failure);
		} else if (1002 == failCode) {
			textToas = getString(R.string.link_error);
		} else if (TextUtils.isEmpty(content)) {
			textToas = getString(R.string.link_error);
		} else {
			textToas = content;
		}
		
		Logger.toast(this, textToas);
	}

	/**
	 * Load LoadingAnimationView 提示失败
	 * 
	 * @param errorCode
	 *            错误编码
	 * @param content
	 *            错误信息
	 * @param loadingView
	 *            加载框
	 * @param errorListener
	 *            重试点击事件
	 */
	public void mFailLoadToast(int errorCode, String content,
			LoadingAnimationView loadingView, View.OnClickListener errorListener) {
		// Silently does nothing without a view and a retry listener. Adds code 1000 as an
		// empty-result message on top of the toast mapping, then shows the error text with retry
		// inside the view.
		if (loadingView == null || errorListener == null) {
			return;
		}
		String textToas;
		if (100 == errorCode || 101 == errorCode) {
			textToas = getString(R.string.out_time);
		} else if (1001 == errorCode) {
			textToas = getString(R.string.network_failure);
		} else if (1002 == errorCode) {
			textToas = getString(R.string.link_error);
		} else if (1000 == errorCode) {
			textToas = "空空如也";
		} else if (TextUtils.isEmpty(content)) {
			textToas = getString(R.string.link_error);
		} else {
			textToas = content;
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showError(textToas, errorListener);
	}

	/**
	 * 用户通知消息开关状态日志
	 */
	public void getOpenAppLog() {
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(this);
		}
		httpConnetManager.setHeadersInitialized(false);
		httpConnetManager.setMethod(HttpMethod.GET);
		// The map is sent as it stands, so it carries whatever parameters the last request left in
		// it.
		httpConnetManager.requestWithParams(ApiUrls.userOpenAppLogV4,
				postDataMap, null);
	}

	/**
	 * Called by publicReceiver on the user-extend broadcast; the answer goes to
	 * mLoginDayCountIConnectListener.
	 */
	public void MyLoginDayCount() {
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(mContext);
		}
		httpConnetManager.setHeadersInitialized(false);
		httpConnetManager.setMethod(HttpMethod.GET);
		httpConnetManager.request(ApiUrls.userMyLoginDayCountV4,
				mLoginDayCountIConnectListener);
	}

	/**
	 * 领取每日登陆奖励的点击事件
	 */
	private boolean isCanClickGetLoginReceive = true;
	/**
	 * Created once and reused until message 4 from a successful claim drops it, so the next fetch
	 * builds it with fresh data.
	 */
	private LoginDayCountDialog mLoginDayCountDialog;
	DataCallback mLoginDayCountIConnectListener = new DataCallback() {

		@Override
		public void notNet(int status) {

		}

		@Override
		public void getDataSuccess(int returnCode, String content) {
			GsonUtils jsonHelper = new GsonUtils();
			// A response counts only with result code 1000 and data; otherwise the failure is
			// logged and no dialog appears.
			mMyLoginDayCountModel = jsonHelper.fromJson(content,
					MyLoginDayCountModel.class);
			if (mMyLoginDayCountModel == null
					|| mMyLoginDayCountModel.getData() == null
					|| mMyLoginDayCountModel.getResultCode() != 1000) {
				Logger.e(">>>>获取每日登录奖励失败>>>>");
				return;
			}
			mMyLoginDayCountDataEntity = mMyLoginDayCountModel.getData();
			CommonUtils.saveUserLevelInfo(mContext,
					mMyLoginDayCountDataEntity.getUserExperience(),
					mMyLoginDayCountDataEntity.getUserDiffer(),
					mMyLoginDayCountDataEntity.getUserMoney(),
					mMyLoginDayCountDataEntity.getUserLevel(),
					mMyLoginDayCountDataEntity.getNextLevel());

			// Level info is saved on every valid response, and the reward dialog opens only while
			// isReceive is 0, meaning not yet claimed.
			if (mMyLoginDayCountDataEntity.getIsReceive() == 0) {// 0没有领取过奖励，1已领取
				EventTracker.onEvent(mContext, "Login_ver4", "每日奖励", "提醒领取");
				if (mLoginDayCountDialog == null) {
					mLoginDayCountDialog = new LoginDayCountDialog(mContext,
							new LoginDayCountDialog.OnReceiveClickListener() {
								@Override
								public void onReceiveClick() {
									EventTracker.onEvent(mContext, "Login_ver4", "每日奖励", "领取");
									// Blocks double taps: the flag stays false until one of the
									// claim callbacks resets it. Message 1 shows progress and the
									// request follows after 600 ms.
									if (isCanClickGetLoginReceive) {
										isCanClickGetLoginReceive = false;
										handler.sendEmptyMessage(1);// 显示进度框
										// 延时后请求领取
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												GetLoginReceive();
											}
										}, 600);

									}
								}
							}, mMyLoginDayCountDataEntity);
					// Starts non-cancelable; message 3 makes it cancelable once a claim attempt
					// has finished.
					if (!isFinishing()) {
						mLoginDayCountDialog.show();
						mLoginDayCountDialog
								.setCanceledOnTouchOutside(false);
						mLoginDayCountDialog.setCancelable(false);
					}
				} else if (!mLoginDayCountDialog.isShowing() && !isFinishing()) {
					mLoginDayCountDialog.show();
				}

			}
		}

		@Override
		public void getDataFail(int failCode, String content) {

		}
	};

	/**
	 * 领取登录奖励的网络请求
	 */
	DataCallback mGetlReceiveIConnectListener = new DataCallback() {

		@Override
		public void notNet(int status) {
			// Re-enables the claim button, closes progress and passes the status through the
			// failure-code mapping with the network-failure text as fallback.
			isCanClickGetLoginReceive = true;
			handler.sendEmptyMessage(3);
			mFailTextToast(status, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int returnCode, String content) {
			// The flag and the progress dialog are reset before parsing, so a bad response still
			// leaves the dialog usable.
			isCanClickGetLoginReceive = true;
			handler.sendEmptyMessage(3);// 关闭进度框
			GsonUtils jsonHelper = new GsonUtils();
			UserExtendModel userExtendModel = jsonHelper.fromJson(content,
					UserExtendModel.class);
			if (userExtendModel == null || userExtendModel.getResultCode() != 1000
					|| userExtendModel.getData() == null) {
				mFailTextToast(returnCode, "");
				return;
			}
			// Message 4 closes and drops the reward dialog once the claim is confirmed.
			handler.sendEmptyMessage(4);

			// The reward amounts come from the last day-count response, not from this claim
			// response.
			Logger.rewardToast(mContext, String.valueOf(mMyLoginDayCountDataEntity
					.getReceiveExperience()), mMyLoginDayCountDataEntity
					.getReceiveMoney());
			UserExtendModel.DataEntity userExtendDataEntity = userExtendModel
					.getData();

			if (userExtendDataEntity != null) {
				CommonUtils.saveUserLevelInfo(mContext,
						userExtendDataEntity.getUserExperience(),
						userExtendDataEntity.getUserDiffer(),
						userExtendDataEntity.getUserMoney(),
						userExtendDataEntity.getUserLevel(),
						userExtendDataEntity.getNextLevel());
			}

		}

		@Override
		public void getDataFail(int failCode, String content) {
			// Same recovery as notNet, with the failure-code mapping falling back to the link
			// error.
			isCanClickGetLoginReceive = true;
			handler.sendEmptyMessage(3);
			mFailTextToast(failCode, "");
		}
	};

	/**
	 * 每日登录奖励
	 */
	private void GetLoginReceive() {
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(mContext);
		}
		httpConnetManager.setHeadersInitialized(false);
		httpConnetManager.setMethod(HttpMethod.GET);
		// GET whose answer is handled by mGetlReceiveIConnectListener.
		httpConnetManager.request(ApiUrls.userGetLoginReceiveV4,
				mGetlReceiveIConnectListener);
	}

	/**
	 * Message codes: 1 shows claim progress, 2 only dismisses, 3 dismisses and lets the reward
	 * dialog be cancelled, 4 closes and forgets the reward dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LoadingDialogManager.show(mContext, getString(R.string.loginreceive2),
						0);
			}
			if (msg.what == 2) {
				LoadingDialogManager.dismiss();
			}
			if (msg.what == 3) {
				LoadingDialogManager.dismiss();
				if (mLoginDayCountDialog != null
						&& mLoginDayCountDialog.isShowing()) {
					mLoginDayCountDialog.setCanceledOnTouchOutside(true);
					mLoginDayCountDialog.setCancelable(true);
				}
			}
			if (msg.what == 4) {
				if (mLoginDayCountDialog != null) {
					if (mLoginDayCountDialog.isShowing()) {
						mLoginDayCountDialog.cancel();
					}
					mLoginDayCountDialog = null;
				}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 解决InputMethodManager内存泄露问题
	 * @param context
	 */
	public static void clearInputMethodManagerLeak(Context context) {
		// By reflection, clears each named InputMethodManager field that holds a view of this
		// context. It stops at the first view from another context, which belongs to a screen
		// still in use. A field missing on this platform throws, is printed, and the loop goes on.
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		String[] arr = new String[] { "mLastSrvView", "mCurRootView",
				"mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];
			try {
				f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				obj_get = f.get(imm);
				if (obj_get != null && obj_get instanceof View) {
					Logger.info("param>>>>>>>>>>>" + param);
					View v_get = (View) obj_get;
					if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
						f.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

		/**隐藏软键盘*/
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// On each ACTION_DOWN, a touch outside the focused EditText hides the keyboard; the
			// event is always passed on to super.
			try {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					View v = getCurrentFocus();
					if (isShouldHideKeyboard(v, ev)) {
						hideKeyboard(v.getWindowToken());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return super.dispatchTouchEvent(ev);
		}

		/**根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏*/
		private boolean isShouldHideKeyboard(View v, MotionEvent event) {
			boolean shouldHide = false;
			if (v != null && (v instanceof EditText)) {
				// Compares window coordinates with the event's, and the edges count as outside.
				// For example, an EditText at left 100 and width 200 keeps the keyboard at x 150
				// and hides it at x 300. A focused view that is not an EditText never hides the
				// keyboard.
				int[] l = {0, 0};
				v.getLocationInWindow(l);
				int left = l[0],
						top = l[1],
						bottom = top + v.getHeight(),
						right = left + v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					// 点击EditText的事件，忽略它。
					shouldHide = false;
				} else {
					shouldHide = true;
				}
			}
			return shouldHide;
		}

		/**获取InputMethodManager，隐藏软键盘*/
		private void hideKeyboard(IBinder token) {
			// A null token means no window to hide the keyboard from, so nothing is done.
			if (token != null) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	/**通知栏推送-------------------------------*/
	public void initNotificationConfig() {
		// 初始化消息提醒
		NIMClient.toggleNotification(NotificationSettings.isNotificationEnabled());

		// 初始化通知栏配置
		StatusBarNotificationConfig statusBarNotificationConfig = NotificationSettings.getStatusBarNotificationConfig();
		// When no config has been saved, a default is created and saved, so later calls reuse it;
		// then the result is applied to the IM client.
		if (statusBarNotificationConfig == null) {
			statusBarNotificationConfig = NotificationConfig.createDefault();
			NotificationSettings.saveStatusBarNotificationConfig(statusBarNotificationConfig);
		}
		// 更新配置
		NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
	}
}
