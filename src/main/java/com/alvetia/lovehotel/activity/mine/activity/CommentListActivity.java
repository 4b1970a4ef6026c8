/*
 * Shows the paged comment list for one event, with pull-to-refresh, load-more and a bottom bar for
 * writing comments. onCreate reads the event ID and starting comment count, wires the views and
 * requests page 1 over GET. handleCommentResponse then replaces or appends the list and moves
 * pageIndex forward. Listener and callback classes get this activity and reach its private state
 * through the static accessors at the end, which is how paging, pending codes and the comment
 * count are shared. Pressing back returns the possibly changed comment count and an update flag to
 * the caller.
 */
package com.alvetia.lovehotel.activity.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.AcivityCommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommentAdapter;
import unnamed.CommentFetchCallback;
import unnamed.CommentItemClickListener;
import unnamed.CommentRequestCallback;
import unnamed.ConfirmDialog;
import unnamed.EmoteDialog;
import unnamed.EmoteSendCallback;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.CommentListLoadMoreListener;
import unnamed.CommentListRefreshListener;
import unnamed.ListRefreshHandler;
import unnamed.PostCallback;
import unnamed.UserInfoDao;
import unnamed.PtrHeaderHelper;
import unnamed.RetryClickListener;
import unnamed.SheetDialog;
import unnamed.SheetDialogCallback;
import unnamed.ToastUtil;
import unnamed.TopBarClickListener;

/**
 * 活动详情评论列表
 * 
 */
@SuppressWarnings("deprecation")
public class CommentListActivity extends BaseActivity implements View.OnClickListener, RetryClickListener.Retryable {

	private HttpRequest httpRequest;
	private LoadingAnimationView loadingView;
	private LoadMoreListView listView;
	private PtrClassicFrameLayout ptrFrame;
	private PtrHeaderHelper ptrHelper;
	private TopBarView topBar;
	private Context context = CommentListActivity.this;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Used in every list URL; it is 0 when the caller passes no "activityID".
	 */
	private int activityId;

	/**
	 * The adapter's data; on page 1 it is replaced by the response list rather than cleared, so
	 * the adapter must be given the new reference.
	 */
	private List<AcivityCommentListModel.DataEntity> comments = new ArrayList<AcivityCommentListModel.DataEntity>();
	/**
	 * True until the first non-empty page arrives; while true, a page-1 failure shows the
	 * full-screen error with retry instead of a toast.
	 */
	private boolean firstLoad = true;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refresh_listview);
		activityId = getIntent().getIntExtra("activityID", 0);
		commentCount = getIntent().getIntExtra("commentCount", 0);
		initViews();
		initList();
		requestComments();
		setPageNameTag("活动评论列表界面");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
		// Each dialog is both dismissed and cancelled before its reference is cleared, and the
		// loading animation is stopped.
		if (commentSheet != null) {
			commentSheet.dismiss();
			commentSheet.cancel();
			commentSheet = null;
		}
		if (emoteDialog != null) {
			emoteDialog.dismiss();
			emoteDialog.cancel();
			emoteDialog = null;
		}
		if (loadingView != null) {
			loadingView.stopAnimation();
		}
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("全部评论");
		topBar.setLeftButtonOnClickListener(new TopBarClickListener(this));
	}

	private void initList() {
		listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		listView.setDividerHeight(0);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		// The loading view covers the list until the first page succeeds.
		loadingView.setLoadingViewVisible(View.VISIBLE);
		listView.resetLoadState();
		listView.setOnLoadMoreListener(new CommentListLoadMoreListener(CommentListActivity.this));
		// 初始化下拉刷新框架
		ptrHelper = new PtrHeaderHelper(this, ptrFrame);
		ptrHelper.setup();
		// 设置刷新与加载更多辅助类
		ptrHelper.setRefreshHandler(new ListRefreshHandler(listView, new CommentListRefreshListener(this)));
		// Created here, before onCreate calls requestComments, which depends on it.
		httpRequest = HttpRequest.getInstance(this);

		commentAdapter = new CommentAdapter(this, comments, 0, CommentModel.ACTIVITE_LIST);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));

		userId = UserInfoDao.getUserString("user_id");
		commentLayout = findViewById(R.id.view_comment);
		btnConnect = (Button) findViewById(R.id.bt_connet);
		btnComment = (Button) findViewById(R.id.btn_comment);
		emoteIcon = (ImageView) findViewById(R.id.iv_emote);

		btnConnect.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		emoteIcon.setOnClickListener(this);
	}

	/**
	 * 请求评论列表
	 */
	private void requestComments() {
		httpRequest.setMethod(HttpRequest.HttpMethod.GET);
		// No request dialog is shown because the list's own loading view or refresh header shows
		// progress.
		httpRequest.setShowLoading(false);
		httpRequest.request(commentUrl(), requestCallback);
	}

	/**
	 * 处理活动评论列表返回结果
	 * 
	 * @param response
	 */
	private void handleCommentResponse(final String response) {
		AcivityCommentListModel m = new JsonParser().parse(response, AcivityCommentListModel.class);
		if (m == null) {
			handleError(0, "");
		} else if (m.getResultCode() != 1000) {
			handleError(m.getResultCode(), m.getMessage());
		} else if (m.getData() != null && m.getData().size() > 0) {
			// pageIndex is the page just fetched. Example: the first load uses page 1, replaces
			// the list and moves to 2; load-more then fetches page 2, appends it and moves to 3.
			if (pageIndex > 1) {
				comments.addAll(m.getData());
			} else {
				comments = m.getData();
			}
			loadingView.setLoadingViewVisible(View.GONE);
			commentAdapter.setData(comments);
			commentAdapter.notifyDataSetChanged();
			pageIndex++;
			// The comment bar appears only after a non-empty page has loaded.
			commentLayout.setVisibility(View.VISIBLE);
			firstLoad = false;
		} else { // 返回结果为空时处理
			// A successful response with no items goes through the error path, so load-more or
			// refresh stops and the user sees "暂无数据".
			handleError(m.getResultCode(), "暂无数据");
		}
	}

	/**
	 * 处理错误请求或返回码异常
	 * 
	 * @param code
	 * @param msg
	 */
	private void handleError(int code, String msg) {
		// pageIndex is still 1 only when no page has loaded yet, which covers the first load and a
		// refresh after it has been reset. Those end the pull-to-refresh header, while later pages
		// end load-more with false.
		if (pageIndex == 1) {
			ptrFrame.refreshComplete();
		} else {
			listView.onLoadMoreComplete(false);
		}
		if (pageIndex == 1 && firstLoad) {
			mFailLoadToast(code, msg, loadingView, retryClickListener);
		} else {
			mFailTextToast(code, msg);
		}
	}

	// ************************ 请求参数 ****************************//

	/**
	 * 评论列表请求Url
	 */
	private String commentUrl() {
		// Example: event 5 on page 2 gives COMMENT_LIST followed by
		// "?activityID=5&pageSize=20&pageIndex=2".
		return ApiUrls.COMMENT_LIST + "?activityID=" + activityId + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
	}

	/** 显示底部选择对话框 */
	private void showSheetDialog() {
		// The sheet is anchored to the bottom of the screen with the dialog animation style and is
		// rebuilt each time it is shown.
		commentSheet = new SheetDialog(context, sheetListener, dialogHeight, null);
		dialogWindow = commentSheet.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_style);
		commentSheet.show();
	}

	// ********************** 底部 ***************** //

	/** 底部视图 **/
	private View commentLayout;
	private Button btnConnect;
	/** 评论按钮 **/
	private Button btnComment;
	/** 表情按钮 **/
	private ImageView emoteIcon;
	// 选择项提交弹出对话框
	private SheetDialog commentSheet;
	private int dialogHeight;
	private Window dialogWindow;
	private ConfirmDialog confirmDialog;
	private EmoteDialog emoteDialog;
	/**
	 * Set and read only by the callback classes through the accessors below.
	 */
	private int pendingCode;
	private int commentCount;
	private boolean isUpdated = false;

	// ********************** 评论 ***************** //
	private String userId;
	/**
	 * Cleared before each compose dialog opens, and read and set by the callbacks through the
	 * accessors.
	 */
	private boolean hasRequested = false;
	private CommentModel commentModel = new CommentModel();
	/**
	 * These callbacks are built during field initialization with this activity, so they exist
	 * before onCreate sends the first request.
	 */
	HttpCallback requestCallback = new CommentRequestCallback(this);
	View.OnClickListener retryClickListener = new RetryClickListener(this);

	/**
	 * Called by the retry listener after a full-screen failure, and repeats the request for the
	 * current pageIndex.
	 */
	public void retry() {
		requestComments();
	}

	private String emoteHint;
	private String commentHint;

	// 选择对话框回调
	SheetDialog.SheetDialogListener sheetListener = new SheetDialogCallback(this);

	public HttpCallback fetchCallback = new CommentFetchCallback(this);

	/** 表情评论对话框回调 */
	private EmoteDialog.EmoteSendListener emoteSendListener = new EmoteSendCallback(this);

	public HttpCallback postCallback = new PostCallback(this);

	// Accessors used by the listener and callback classes
	public static int getPageIndex(CommentListActivity activity) {
		return activity.pageIndex;
	}

	public static void setPageIndex(CommentListActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	public static void requestComments(CommentListActivity activity) {
		activity.requestComments();
	}

	public static void handleResponse(CommentListActivity activity, String response) {
		activity.handleCommentResponse(response);
	}

	public static void handleError(CommentListActivity activity, int code, String msg) {
		activity.handleError(code, msg);
	}

	public static LoadMoreListView getListView(CommentListActivity activity) {
		return activity.listView;
	}

	public static PtrClassicFrameLayout getPtrFrame(CommentListActivity activity) {
		return activity.ptrFrame;
	}

	public static List<AcivityCommentListModel.DataEntity> getComments(CommentListActivity activity) {
		return activity.comments;
	}

	public static CommentAdapter getCommentAdapter(CommentListActivity activity) {
		return activity.commentAdapter;
	}

	public static HttpRequest getHttpRequest(CommentListActivity activity) {
		return activity.httpRequest;
	}

	public static int getActivityId(CommentListActivity activity) {
		return activity.activityId;
	}

	public static String getUserId(CommentListActivity activity) {
		return activity.userId;
	}

	public static int getPendingCode(CommentListActivity activity) {
		return activity.pendingCode;
	}

	public static void setPendingCode(CommentListActivity activity, int pendingCode) {
		activity.pendingCode = pendingCode;
	}

	public static boolean isHasRequested(CommentListActivity activity) {
		return activity.hasRequested;
	}

	public static void setHasRequested(CommentListActivity activity, boolean hasRequested) {
		activity.hasRequested = hasRequested;
	}

	public static void setCommentHint(CommentListActivity activity, String commentHint) {
		activity.commentHint = commentHint;
	}

	/**
	 * Example: a count of 7 with delta 1 becomes 8. isUpdated is then set so that back reports a
	 * change to the caller.
	 */
	public static void changeCommentCount(CommentListActivity activity, int delta) {
		activity.commentCount += delta;
		activity.isUpdated = true;
	}

	public static EmoteDialog getEmoteDialog(CommentListActivity activity) {
		return activity.emoteDialog;
	}

	public static void showSheetDialog(CommentListActivity activity) {
		activity.showSheetDialog();
	}

	public static void showCommentDialog(CommentListActivity activity, String commentContent) {
		activity.showCommentDialog(commentContent);
	}

	/** 显示提交评论 */
	private void showEmoteDialog(boolean enabled) {
		// Plain compose dialog: it opens empty with emoteHint, and the flag decides whether emotes
		// are available.
		emoteDialog = new EmoteDialog(context, emoteSendListener, "", emoteHint);
		emoteDialog.setEmoteEnabled(enabled);
		emoteDialog.showDialog();
	}

	/** 显示评论框 */
	private void showCommentDialog(String commentContent) {
		// Opens prefilled with the given text and uses the hint set through setCommentHint. It
		// also replaces the emoteDialog field, so onDestroy closes whichever dialog was opened
		// last.
		this.emoteDialog = new EmoteDialog(context, emoteSendListener, commentContent, commentHint);
		this.emoteDialog.showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment: // 评论
			// All three bar actions are blocked for free users, who get the free-user dialog
			// instead.
			if (isFree()) {
				showFreeDialog(context);
				return;
			}
			// This button only shows a toast prompt. Composing goes through the other two buttons.
			ToastUtil.show(context, "请输入评论内容");
			break;
		case R.id.bt_connet:
			if (isFree()) {
				showFreeDialog(context);
				return;
			}
			hasRequested = false;
			showEmoteDialog(false);
			break;
		case R.id.iv_emote: // 表情
			if (isFree()) {
				showFreeDialog(context);
				return;
			}
			hasRequested = false;
			showEmoteDialog(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press returns the current comment count and update flag with RESULT_OK before
		// finishing, including repeated key events.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("commentCount", commentCount);
			intent.putExtra("isUpdate", isUpdated);
			CommentListActivity.this.setResult(RESULT_OK, intent);
			CommentListActivity.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
