/*
 * Shows a help page from a fixed address in an AdvancedWebView, plus two text entries: one opens
 * SuggestionsActivity, the other shows a simple dialog with a contact line. The activity is its
 * own page listener: a page start shows the loading layout, a finished page hides both overlays,
 * and an error stops loading and shows the error layout, which reloads the address when tapped.
 * The lifecycle methods forward resume and pause to the web view and detach and destroy it at the
 * end. The back key walks the web history before leaving.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.AdvancedWebView;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.SimpleDialog;

/**
 *
 * @Desc 帮助与反馈
 *
 */
public class HelpAndFeedbackActivity extends BaseActivity implements
		View.OnClickListener, AdvancedWebView.Listener {

	private Context context = this;
	private TopBarView topBar;
	private TextView feedbackText;
	private TextView artificialText;
	private AdvancedWebView webView;
	private RelativeLayout loadLayout;
	private RelativeLayout errorLayout;
	/**
	 * Set at declaration, so the else branch in onCreate runs only if this is changed to null.
	 */
	private String url = "http://h5.company.example/Text/List.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_and_feedback);
		initView();
		// set web view param
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The activity receives both the page callbacks and the view's activity reference.
		webView.setListener(this, this);// 提供页面监听

		if (this.url != null) {
			errorLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			webView.loadUrl(this.url);
			// Runs the page's loadImgFun script through a javascript: URL right after starting the
			// page load.
			webView.loadUrl("javascript:loadImgFun()");
		} else {
			loadLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

		// 此段代码解决内置webview 安全漏洞，删除webview中的searchBoxJavaBridge_对象
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Runs only on API levels 11 to 16. Any Throwable is caught and printed so creation
			// continues.
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			} catch (Throwable localThrowable) {
				localThrowable.printStackTrace();
			}
		}
	}

	private void initView() {
		topBar = (TopBarView)findViewById(R.id.top_view1);
		topBar.setTitileText("帮助与反馈");
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		feedbackText = (TextView)findViewById(R.id.tv_feedback);
		artificialText = (TextView)findViewById(R.id.tv_artificial);
		feedbackText.setOnClickListener(this);
		artificialText.setOnClickListener(this);

		loadLayout = (RelativeLayout) findViewById(R.id.load);
		errorLayout = (RelativeLayout) findViewById(R.id.error);
		webView = (AdvancedWebView) findViewById(R.id.pull_refresh_webview);
		// Tapping the error layout retries the same address and shows the loading layout again.
		errorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				webView.loadUrl(url);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}

	@Override
	public void onPause() {
		webView.onPause();
		// pauseTimers pauses WebView timers for the whole process, and onResume restarts them.
		// Both overlays are hidden while paused.
		webView.pauseTimers();
		loadLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Forwards back to the web view first; super then finishes the activity.
		webView.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if(v == feedbackText){
			Intent feedback = new Intent(context, SuggestionsActivity.class);
			startActivity(feedback);
		} else if(v == artificialText) {
			// Both callbacks are empty, so the dialog only shows the text with a single confirm
			// button.
			new SimpleDialog(context, new SimpleDialog.DialogCallback() {
	
				@Override
				public void yesClick(int type) {
					
				}

				@Override
				public void noClick() {
					
				}
				
			}, "", "官方QQ：123456789", "", "确定").show();
		}
	}

	/* ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ custom methods ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ */

	@Override
	public void onDownloadRequested(String url, String suggestedFilename,
			String mimeType, String contentLength, long contentDisposition) {
		// Downloads are handed to the system with ACTION_VIEW rather than fetched here.
		Uri webAddress = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webAddress);
		startActivity(intent);
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		loadLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}// onPageStarted

	@Override
	public void onPageFinished(String url) {
		// Turns network image loading back on once the page finishes.
		webView.getSettings().setBlockNetworkImage(false);
		loadLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}// onPageFinished

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		webView.stopLoading();
		// Clears the failed page's content before the error layout is shown.
		webView.clearView();
		loadLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}// onPageError

	@Override
	public void onExternalPageRequest(String url) {
		// Only http and https links are loaded in this view; other schemes are ignored.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			webView.loadUrl(url);
		}
	}// onExternalPageRequest

	/* ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ custom methods ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back in the web history when there is any, and the event is consumed; with no
		// history the default handling runs. Every other key returns true, so it is consumed and
		// skips default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
