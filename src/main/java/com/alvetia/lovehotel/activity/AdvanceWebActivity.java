/*
 * Shows a web page passed in by intent extras in an AdvancedWebView, switching between a loading
 * layout, an error layout and the page as load callbacks arrive. Page script can call the bridge
 * registered as huanlv, which stores a share title, text, image and link and opens the share
 * dialog. Choosing an entry in that dialog starts a ShareHelper that reports to umShareListener.
 * After a successful share the listener records an event and, when the activity was started with a
 * URL, posts a share task to the server, whose reply shows a success toast. Links that are not
 * http or https go to other apps, with a confirm dialog for tel links.
 */
package com.alvetia.lovehotel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.view.AdvancedWebView;
import com.alvetia.lovehotel.view.TopBarView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.ShareHelper;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.JsShareBridge;
import unnamed.UserInfoDao;
import unnamed.ShareDialog2;
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;

/**
 * 
 * 广告页面
 */
public class AdvanceWebActivity extends BaseActivity implements
		AdvancedWebView.Listener {
	private AdvancedWebView mWebView;
	private String title;// 广告标题
	private String url;// 广告链接
	private String type;
	private RelativeLayout load;// 加载布局
	private RelativeLayout error;// 失败布局
	private SimpleDialog simpleDialog;

	private FrameLayout customViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Created lazily by postTaskShare and released in onDestroy.
	 */
	private HttpManager httpConnetManager;
	/** 加载地址 **/
	private String initUrl;
	/**
	 * 和前端约定好 ，允许简单的js交于java接口
	 * */
	private JsShareBridge jsToJavaShare;
	/** js交互java，分享 */
	private JsShareBridge.ShareDialogListener jsToJavaClickListener = new JsShareBridge.ShareDialogListener() {
		// Called from page script through the bridge. A new ShareContentModel is set so that
		// shareClickDeal, which fills the model only while its content is empty, takes these new
		// values instead of a previous share's. The dialog opens only if none is showing.
		@Override
		public void showShareDialog(String title, String content,
				String imageUrl, String jumpUrl) {
			// 分享的内容
			AdvanceWebActivity.this.shareTitle = title;
			AdvanceWebActivity.this.shareContent = content;
			AdvanceWebActivity.this.shareImage = imageUrl;
			AdvanceWebActivity.this.shareUrl = jumpUrl;
			AdvanceWebActivity.this.shareContentModel = new ShareContentModel();
			if (liveShareDialog == null || !liveShareDialog.isShowing()) {
				showliveShareDialog();
			}
		}
	};
	/**
	 * 在分享面板中显示的内容主体
	 */
	private ShareContentModel shareContentModel = new ShareContentModel();
	/**
	 * Raw share values from the page; shareUrl must be non-empty for the dialog to open or for a
	 * share to start.
	 */
	private String shareTitle, shareContent, shareImage, shareUrl;

	/**
	 * 分享Dialog
	 */
	private ShareDialog2 liveShareDialog;
	private ShareDialog2.ShareDialogListener liveShareClickListener = new ShareDialog2.ShareDialogListener() {
		@Override
		public void yesClick(int i) {
			// The index picks the share target in shareClickDeal.
			shareClickDeal(i);
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			LoadingDialogManager.show(AdvanceWebActivity.this, "请稍等...", 0);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			// Closes and drops the dialog, so the next page request builds a fresh one.
			if (liveShareDialog != null) {
				if (liveShareDialog.isShowing()) {
					liveShareDialog.cancel();
				}
				liveShareDialog = null;
			}
			Logger.info("分享成功");
			String value = "";
			// Maps the platform to the label sent with the tracking event; any other platform
			// sends an empty label.
			if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
				value = "朋友圈";
			} else if (SHARE_MEDIA.WEIXIN == platform) {
				value = "微信好友";
			} else if (SHARE_MEDIA.QQ == platform) {
				value = "QQ好友";
			} else if (SHARE_MEDIA.QZONE == platform) {
				value = "QQ空间";
			} else if (SHARE_MEDIA.SINA == platform) {
				value = "新浪微博";
			}
			// 统计自定义事件
			EventTracker.onEvent(AdvanceWebActivity.this, "Live_ver5", "分享",
					value);
			// initUrl is set only when the activity got a URL. In that case the server reply
			// decides the success toast; otherwise the toast is shown here.
			if (!TextUtils.isEmpty(initUrl)) {
				postTaskShare();
			} else {
				Logger.showToast(AdvanceWebActivity.this, "分享成功");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LoadingDialogManager.dismiss();
			Logger.showToast(AdvanceWebActivity.this, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LoadingDialogManager.dismiss();
			Logger.showToast(AdvanceWebActivity.this, "分享取消");
		}

	};
	private DataCallback mTaskShareConnectListener = new DataCallback() {

		@Override
		public void notNet(int taskcode) {
		}

		@Override
		public void getDataSuccess(int taskcode, String result) {
			GsonUtils helper = new GsonUtils();
			// A null model shows no toast, and only result code 1000 counts as success; notNet and
			// getDataFail show nothing.
			Base tempModel = helper.fromJson(result, Base.class);
			if (tempModel != null) {
				if (tempModel.getResultCode() == 1000) {
					Logger.showToast(AdvanceWebActivity.this, "分享成功");
				}
			}
		}

		@Override
		public void getDataFail(int taskcode, String message) {
		}
	};

	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advance_web);
		// Reads the extras url, titel (key as written) and type.
		url = getIntent().getStringExtra("url");// 广告链接
		title = getIntent().getStringExtra("titel");// 广告标题
		type = getIntent().getStringExtra("type");

		if (!TextUtils.isEmpty(title)) {
			setPageNameTag(title + getString(R.string.advance_web_text1));
		} else {
			setPageNameTag(getString(R.string.advance_web_page));
		}

		if (!TextUtils.isEmpty(url)) {
			initUrl = url;
			url += "?UserID=" + UserInfoDao.getUserString("user_id");
		}
		Logger.debug("web>>url>>" + url);
		// initView must run first, since it assigns mWebView, load and error, which are used
		// below.
		initView();

		// js 通交java
		jsToJavaShare = new JsShareBridge(this, jsToJavaClickListener);

		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mWebView.setListener(this, this);
		// Exposes the share bridge to page script under the name huanlv.
		mWebView.addJavascriptInterface(jsToJavaShare, "huanlv");
		if (!TextUtils.isEmpty(url)) {
			error.setVisibility(View.GONE);
			load.setVisibility(View.VISIBLE);
			mWebView.loadUrl(url);

			// Asks the page script to run loadImgFun.
			mWebView.loadUrl("javascript:loadImgFun()");
		} else {
			load.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}

		// Only on API 11 up to 16, removes the searchBoxJavaBridge_ interface from the WebView;
		// any failure is printed and ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Resumes the WebView and its timers, which onPause paused.
		mWebView.onResume();
		mWebView.resumeTimers();
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		mWebView.pauseTimers();

		// Hides both overlays and closes the share dialog, so it is not left showing when the
		// activity returns.
		if (load != null) {
			load.setVisibility(View.GONE);
		}

		if (error != null) {
			error.setVisibility(View.GONE);
		}

		if (liveShareDialog != null) {
			liveShareDialog.cancel();
			liveShareDialog = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			if (null != mWebView) {
				// Detaches the WebView from its parent before destroying it. Errors are caught, so
				// dismissDialog and super.onDestroy still run.
				if (mWebView.getParent() != null) {
					ViewGroup vgp = (ViewGroup) mWebView.getParent();
					vgp.removeView(mWebView);
				}
				mWebView.removeAllViews();// 确保webview被注销
				mWebView.destroy();
			}
			if (httpConnetManager != null) {
				httpConnetManager.release();
				httpConnetManager = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		mWebView.onBackPressed();
		super.onBackPressed();
	}

	private void dismissDialog() {
		if (simpleDialog != null) {
			simpleDialog.cancel();
			simpleDialog.dismiss();
			simpleDialog = null;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		TopBarView top = (TopBarView) findViewById(R.id.top_view1);
		top.getBtLeft().setVisibility(View.VISIBLE);
		top.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(
				R.mipmap.ic_back, 0, 0, 0);
		top.getBtRight().setVisibility(View.INVISIBLE);
		top.setTitleVisible(View.VISIBLE);
		top.setTitileText(title);
		top.getBtLeft().setOnClickListener(new View.OnClickListener() {// 返回

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		top.setViewLineVisible(View.GONE);

		load = (RelativeLayout) findViewById(R.id.load);// 加载
		error = (RelativeLayout) findViewById(R.id.error);// 失败布局
		mWebView = (AdvancedWebView) findViewById(R.id.pull_refresh_webview);

		// Tapping the error layout reloads url, which includes the UserID query.
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
				mWebView.loadUrl(url);
			}
		});
	}

	// WebView回调方法
	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the page; the URL goes to whatever app handles ACTION_VIEW.
		Uri webPage = Uri.parse(url);
		Intent intentview = new Intent(Intent.ACTION_VIEW,
				webPage);
		startActivity(intentview);
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		load.setVisibility(View.VISIBLE);
		error.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(String url) {
		// Lets network images load once the page has finished.
		mWebView.getSettings().setBlockNetworkImage(false);
		load.setVisibility(View.GONE);
		error.setVisibility(View.GONE);
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		// Stops and blanks the page, then shows the error layout in place of the loader.
		mWebView.stopLoading();
		mWebView.clearView();
		load.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
	}

	@Override
	public void onExternalPageRequest(String url) {
		// http and https links stay in this WebView; other schemes are sent out of the app.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				// Any URL containing "tel" gets a confirm dialog whose message is the text after
				// the first colon; for example, "tel:12345" shows "12345". With no colon, indexOf
				// gives -1 and the whole URL shows. noClick opens the URL with ACTION_VIEW, while
				// yesClick only closes the dialog.
				if (url.contains("tel")) {
					final String tel = url;
					simpleDialog = new SimpleDialog(AdvanceWebActivity.this,
							new SimpleDialog.DialogCallback() {

								@Override
								public void yesClick(int tag) {
									simpleDialog.cancel();
								}

								@Override
								public void noClick() {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(url));
									startActivity(intent);
									simpleDialog.cancel();
								}
							}, "", tel.substring(tel.indexOf(":") + 1,
									tel.length()), getString(R.string.cancel),
							getString(R.string.advance_web_text2));
					simpleDialog.setMessageColor(R.color.color_FF8833);
					// Not shown while the activity is finishing.
					if (!isFinishing()) {
						simpleDialog.show();
					}
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
			} catch (Exception e) {
				// A scheme that no app handles makes startActivity throw, and the exception is
				// only printed.
				e.printStackTrace();
			}
		} else {
			mWebView.loadUrl(url);
		}
	}

	/** **************************************分享********************************************************************************* */
	public void showliveShareDialog() {
		if (TextUtils.isEmpty(shareUrl)) { // 链接是必须的
			Logger.showToast(this, "分享出错");
		} else {
			// The dialog is created once and then reused; show is skipped if it is already up.
			if (liveShareDialog == null) {
				liveShareDialog = new ShareDialog2(this, "",
						liveShareClickListener);
			} else {
				liveShareDialog.setCode("00");
			}
			if (!liveShareDialog.isShowing()) {
				liveShareDialog.setCanceledOnTouchOutside(true);
				liveShareDialog.show();
			}
		}
	}

	/**
	 * 分享
	 */
	private void shareClickDeal(int i) {

		if (TextUtils.isEmpty(shareUrl)) { // 链接是必须的
			Logger.error("分享内容null>>>>>>");
		} else {
			// Filled only while the model's content is empty, so each new model from the bridge is
			// filled once; if shareContent is empty, it is refilled on every click. Placeholder
			// image text becomes an empty image, and placeholder link text becomes the fixed
			// landing URL.
			if (TextUtils.isEmpty(shareContentModel.getContent())) {
				shareContentModel.setContent(shareContent);// 内容
				shareContentModel.setTitle(shareTitle);// 分享内容标题
				if (!TextUtils.isEmpty(shareImage)
						&& !TextUtils.equals("这是张图片", shareImage)) { // 如果有图片
					shareContentModel.setImage(shareImage);// 图片链接
				} else {
					shareContentModel.setImage("");
				}
				if (!TextUtils.isEmpty(shareUrl)
						&& !TextUtils.equals("这是超链接", shareUrl)) {
					shareContentModel.setUrl(shareUrl);// 内容链接
				} else {
					shareContentModel.setUrl("http://www.share-landing.example/");// 内容链接
				}
			}
			// Indexes 0 to 4 map to WEIXIN_CIRCLE, WEIXIN, QQ, QZONE and SINA, and any other index
			// starts no share. Each ShareHelper reports to umShareListener.
			if (i == 0) {// 微信朋友圈
				new ShareHelper(this, shareContentModel,
						SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
			}
			if (1 == i) {// 微信好友
				new ShareHelper(this, shareContentModel, SHARE_MEDIA.WEIXIN,
						umShareListener);
			}
			if (2 == i) {// QQ好友
				new ShareHelper(this, shareContentModel, SHARE_MEDIA.QQ,
						umShareListener);
			}
			if (3 == i) {// QQ空间
				new ShareHelper(this, shareContentModel, SHARE_MEDIA.QZONE,
						umShareListener);
			}
			if (4 == i) {// 新浪微博
				new ShareHelper(this, shareContentModel, SHARE_MEDIA.SINA,
						umShareListener);

			}
		}
	}

	private void postTaskShare() {
		if (httpConnetManager == null) {
			httpConnetManager = HttpManager.getInstance(AdvanceWebActivity.this);
		}
		// POSTs the current user id, ShareType=Banner and the bare initUrl as query parameters;
		// the reply goes to mTaskShareConnectListener.
		httpConnetManager.setHeadersInitialized(false);
		httpConnetManager.setMethod(HttpManager.HttpMethod.POST);
		httpConnetManager.request(ApiUrls.shareTaskShare + "?tagerid="
				+ UserInfoDao.getUserString("user_id") + "&ShareType=Banner"
				+ "&H5URL=" + initUrl, mTaskShareConnectListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the page only when there is none. Any
		// other key returns true and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

}
