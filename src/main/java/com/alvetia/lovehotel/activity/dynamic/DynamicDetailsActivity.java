/*
 * Shows one hotel-circle post and lets the viewer like, reward, follow, share, report or delete
 * it, and read, like, delete and write comments with @-mentions. Post data either comes from
 * intent extras, which are bound at once and then refreshed, or comes only from loadDynamicDetail,
 * whose callback copies the response into fields and calls bindDynamicData. Each action sends a
 * request through the shared httpClient, and a DataCallback field updates the fields and then the
 * views. Changed state goes out by broadcast on exit and after deletion, and commentReceiver
 * applies comment changes broadcast by other screens.
 */
package com.alvetia.lovehotel.activity.dynamic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ContactActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.ChatATModel;
import com.alvetia.lovehotel.model.CommentLikeModel;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.DeleteCommentModel;
import com.alvetia.lovehotel.model.DynamicInfoModel;
import com.alvetia.lovehotel.model.LikeModel;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.lantavel.DynamicCommentKeyBoardBar;
import com.lantavel.view.EmoticonsEditText;
import com.photoselector.ui.PhotoPreviewActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.ApiUrls;
import unnamed.CommentAdapter;
import unnamed.CommentRewardAdapter;
import unnamed.CommonUtils;
import unnamed.GiftConfirmDialog;
import unnamed.DataCallback;
import unnamed.DeleteCommentDialog;
import unnamed.EmoticonSpanBuilder;
import unnamed.EventTracker;
import unnamed.FollowRequester;
import unnamed.AppConstants;
import unnamed.HttpManager;
import unnamed.HttpManager.HttpMethod;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.OnItemClickListener;
import unnamed.PhotoItem;
import unnamed.RecyclerItemAnimator;
import unnamed.ScreenUtil;
import unnamed.ShareContentModel;
import unnamed.ShareDialog3;
import unnamed.TimeUtil;
import unnamed.UserInfoDao;
import unnamed.AppInitializer;

/**
 * 酒店圈详情页面
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The activity itself, used wherever a Context is needed; computeLayoutSizes also casts it to
	 * Activity to read the screen width.
	 */
	private Context appContext = this;
	/**
	 * Launch extras, read once in readIntentExtras; null when the activity was started without
	 * extras, in which case nothing is loaded.
	 */
	private Bundle intentExtras;
	/**
	 * The reward icon (rewardView) shows a selected or normal drawable chosen by
	 * refreshRewardStatus from the rewarded flag.
	 */
	private ImageView avatarView, approveView, moreCommentIcon, sexIcon,moreRewardIcon;
	private TextView nicknameView, timeView, contentView, addressView, praiseView, deleteView, commentCountView, commentMoreView, distanceView,
			lineSpacingView, rankView,remindView,rewardSumView,rewardView;
	/**
	 * Follow button, hidden on the viewer's own post; it is disabled while a follow request is in
	 * flight and re-enabled by the result filter.
	 */
	private TextView focusView;
	private LinearLayout commentLayout,rewardLayout;
	
	/**
	 * Holds one spacer view plus one ImageView per photo URL, built once by showPhotos.
	 */
	private LinearLayout photoLayout;
	/**
	 * Horizontal strip of users who rewarded the post, fed by rewardAdapter from the rewards list.
	 */
	private RecyclerView rewardRecyclerView;
	/**
	 * These sizes are computed by computeLayoutSizes before initViews runs, because initViews
	 * applies avatarSizeParams and avatarLayoutParams to the avatar views.
	 */
	private int screenWidth;
	private int avatarSize;
	private int listTopOffset;
	private int photoSize;
	private RelativeLayout avatarLayout,commentRootLayout;
	private AutoHeightListView commentListView;
	private DynamicCommentKeyBoardBar keyBoardBar;
	/**
	 * Comma-separated photo URLs; showPhotos splits it on commas, so "a,b" yields two images.
	 */
	private String imagesString;
	private List<String> imageUrlList = new ArrayList<String>();
	private int avatarBorderSize;

	/**
	 * commentCountNumber2 is the total count reported by the server and can exceed the six
	 * comments actually loaded; replyCommentId of 0 means the next comment is top-level rather
	 * than a reply.
	 */
	private int dynamicId, likeCount, commentCountNumber2, replyCommentId,isVip,sex,userRank;
	/**
	 * loadFromServer is false only when the launcher passed ISLOADDYNAMIC false, and it decides
	 * whether load errors hide the page; shareForReport selects share type 5 instead of 1 in
	 * showShareDialog.
	 */
	private boolean dynamicLiked, isFocus,rewarded, commentedByUser, loadFromServer = true,shareForReport;
	private TextView loadingTextView;
	private String nickName, createDate, content, avatarUrl, distanceText, hotelName, replyNickName, shareUrl, publishAccount;
	/**
	 * postsUserId is compared as a string with the viewer's id to decide own-post behaviour such
	 * as delete versus reward and follow visibility.
	 */
	private int authStatus, shareCount, postsUserId,rewardSum;
	private PhotoItem photoItem = new PhotoItem();
	private ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	private LikeModel likeModel = new LikeModel();
	/**
	 * loadComments always requests this first page of six; paging beyond it happens in
	 * DynamicCommentActivity, opened when there are more than six comments.
	 */
	private int pageIndex = 1;
	private int pageSize = 6;
	/**
	 * After the first successful load, refreshComments makes commentList refer to the same list
	 * object as visibleComments, so inserts and removals on one show up in the other.
	 */
	private ArrayList<CommentModel.DataEntity> commentList = new ArrayList<CommentModel.DataEntity>();
	/**
	 * At most the first six comments from the server; likeComment and commentLikeCallback look up
	 * comments here by adapter position and id.
	 */
	private ArrayList<CommentModel.DataEntity> visibleComments = new ArrayList<CommentModel.DataEntity>();
	private CommentModel commentModel = new CommentModel();
	private CommentModel.DataEntity commentData = new CommentModel.DataEntity();
	private CommentAdapter commentAdapter;
	private DeleteCommentModel deleteCommentModel = new DeleteCommentModel();
	private DeleteCommentModel.DataEntity deleteCommentData = new DeleteCommentModel.DataEntity();
	private ShareContentModel shareHelper = new ShareContentModel();
	/**
	 * Cleared while the keyboard bar reports state 103 and set again on states 100 and 102; photo
	 * taps open the preview only while it is true.
	 */
	private boolean canPreviewPhoto = true;
	/**
	 * Set to false after the first render so that the second bindDynamicData call, made after the
	 * detail refresh, does not rebuild the photo views.
	 */
	private boolean photosNeedRender = true;
	private ShareModel shareModel = new ShareModel();
	private PopupWindow popupWindow;
	private Window window;
	/**
	 * Users mentioned in the post, rendered as clickable names by bindRemindUsers.
	 */
	private ArrayList<NearDynamicModel.DataEntity.UserList> remindUsers = new ArrayList<NearDynamicModel.DataEntity.UserList>();//提醒好友的列表;
	/**
	 * Reward entries shown in the strip; replaced both by the detail response and by the reward
	 * response.
	 */
	private ArrayList<CommentModel.DataEntity> rewards =new ArrayList<CommentModel.DataEntity>();//打赏数据
	private RelativeLayout.LayoutParams avatarSizeParams, avatarLayoutParams;
	private ShareDialog3 shareDialog;
	private GiftConfirmDialog deleteDialog;
	private DeleteCommentDialog commentMenuDialog;
	private View userInfoView;
	private ImageLoader imageLoader;
	private TopBarView topBarView;
	private ScrollView scrollView;
	private LoadingAnimationView loadingView;
	private String currentUserId;
	private FollowRequester followHelper;
	private CommentRewardAdapter rewardAdapter;
	private DynamicInfoModel dynamicInfoModel = new DynamicInfoModel();
	private NearDynamicModel.DataEntity dynamicData = new NearDynamicModel.DataEntity();
	/**
	 * Passed to the share-and-delete dialog so its delete action opens the same confirmation as
	 * the delete text view.
	 */
	private ShareDialog3.DeleteListener shareDialogListener = new ShareDialog3.DeleteListener() {
		@Override
		public void onDeleteClick() {
			showDeleteDialog();
		}
	};
	/**
	 * Captured in likeComment before the request so commentLikeCallback knows which comment to
	 * change and what its like state was before.
	 */
	private int commentIdToLike;
	private boolean commentLiked;

	/**
	 * Shared HTTP client; each request sets the method, and usually the header flag, immediately
	 * before sending because every action reuses this one instance. It may be null after
	 * onDestroy, hence the lazy re-fetch before each call.
	 */
	private HttpManager httpClient;

	/**
	 * Result of deleting the whole post: result code 1000 counts as success, anything else shows
	 * the server message.
	 */
	DataCallback deleteCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, "");
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			Base base = jsonHelper.fromJson(reponse, Base.class);
			if (1000 == base.getResultCode()) {
				// Tells list screens which post id to drop before this screen closes.
				Intent intent = new Intent("com.alvetia.lovehotel.activity.dynamic.updateDynamicList");
				intent.putExtra("update_dynamiclist_key", dynamicId);
				sendBroadcast(intent);

				Intent dynamicCountIntent = new Intent();
				dynamicCountIntent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
				// Decrements the stored post count and clamps at zero, so a stored 1 becomes 0 and
				// a stored 0 also stays 0.
				int dynamicnumber = UserInfoDao.getUserInt("dynamiccount") - 1;
				UserInfoDao.updateUserField("dynamiccount", dynamicnumber <= 0 ? 0 : dynamicnumber);
				sendBroadcast(dynamicCountIntent);
				EventTracker.onEvent(appContext,"Dynamic_ver4", "酒店圈","删除酒店圈");
				DynamicDetailsActivity.this.finish();
			} else {
				Logger.showToast(appContext, base.getMessage());
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			mFailTextToast(requestId, "");
		}
	};

	/**
	 * Result of liking or cancelling a like on the post; praiseView was disabled in likeDynamic to
	 * stop double taps and is re-enabled here on no network, on failure and on any parsed
	 * response.
	 */
	DataCallback likeCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, "");
			praiseView.setEnabled(true);
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			likeModel = new LikeModel();
			// The response replaces the fresh instance created just above; a null parse result
			// only shows the failure toast.
			likeModel = jsonHelper.fromJson(reponse, LikeModel.class);
			if (likeModel == null) {
				mFailTextToast(requestId, "");
			} else {
				// dynamicLiked still holds the state from before the request, so it tells whether
				// this reply confirms a cancel or a like; for example, a count of 5 becomes 4 on
				// cancel or 6 on like, and a count of 0 is never lowered.
				if (1000 == likeModel.getResultCode()) {
					// 点赞成功更新界面
					if (dynamicLiked) {
						Logger.showToast(appContext, "取消成功");
						dynamicData.setDynamicLike(false);
						dynamicLiked = dynamicData.isDynamicLike();
						if (likeCount > 0) {
							dynamicData.setDynamicLikeCount(likeCount - 1);
							likeCount = dynamicData.getDynamicLikeCount();
						}
					} else {
						Logger.showToast(appContext, "点赞成功");
						EventTracker.onEvent(appContext,"Dynamic_ver4", "酒店圈","酒店圈点赞");
						dynamicData.setDynamicLike(true);
						dynamicLiked = dynamicData.isDynamicLike();
						dynamicData.setDynamicLikeCount(likeCount + 1);
						likeCount = dynamicData.getDynamicLikeCount();
						// Only a new like carries the viewer's level data, which is saved locally
						// through saveUserLevelInfo.
						likeModel.getData().setAvatar(UserInfoDao.getUserString("avatar"));
						CommonUtils.saveUserLevelInfo(appContext,likeModel.getData().getUserExperience(),likeModel.getData().getUserDiffer(),likeModel.getData().getUserMoney(),
								likeModel.getData().getUserLevel(),likeModel.getData().getNextLevel());
					}
					refreshLikeView();
				} else {
					Logger.showToast(appContext, likeModel.getMessage());
				}
				praiseView.setEnabled(true);
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			praiseView.setEnabled(true);
			// The failure toast is picked by the unchanged dynamicLiked flag, so cancel and like
			// failures get different messages.
			if (dynamicLiked) {
				mFailTextToast(requestId, getString(R.string.dynamicdetails_toast2));
			} else {
				mFailTextToast(requestId, getString(R.string.dynamicdetails_toast3));
			}
		}
	};

	/**
	 * Guest users are sent to login; everyone else posts a reward.
	 */
	private void rewardDynamic() {
		if (isFree()) {
			toLogin();
		} else {
			submitReward();
		}
	}

	/**
	 * Posts a reward of one unit for this post. A success reply with a non-empty list replaces the
	 * reward strip, takes the new total from the first entry, marks the post as rewarded and
	 * lowers the locally stored balance.
	 */
	private void submitReward() {

		DataCallback rewardCallback = new DataCallback() {
			@Override
			public void notNet(int requestId) {
				Logger.showToast(appContext, getResources().getString(R.string.network_fail));
			}

			@Override
			public void getDataSuccess(int requestId, String reponse) {
				GsonUtils jsonHelper = new GsonUtils();
				CommentListModel commentListModel = jsonHelper.fromJson(reponse, CommentListModel.class);
				if (commentListModel == null) {
					Logger.showToast(appContext, "打赏失败");
				} else {
					// Success needs result code 1000 and at least one entry, because the total is
					// read from entry 0.
					if (commentListModel.getResultCode() == 1000 && commentListModel.getData() != null && commentListModel.getData().size() != 0) {
						Logger.showToast(appContext, commentListModel.getMessage());
						rewardSum = commentListModel.getData().get(0).getRewardNum();
						if(rewards == null){
							rewards = new ArrayList<CommentModel.DataEntity>();
						}
						rewards = commentListModel.getData();
						rewarded = true;
						refreshRewardStatus();
						refreshRewards();
						// Mirrors the spend locally: a stored "3" becomes 2 and a broadcast tells
						// the balance view to refresh; a stored 0 is left unchanged and nothing is
						// broadcast.
						int currentScore = Integer.parseInt(UserInfoDao.getUserString("usermoney"));
						if (currentScore > 0 ){
							currentScore -= 1;
							UserInfoDao.updateUserField("usermoney", currentScore);
							sendBroadcast(new Intent("com.alvetia.lovehotel.activity.mine.money"));
						}
					} else {
						Logger.showToast(appContext, commentListModel.getMessage());
					}
				}
			}

			@Override
			public void getDataFail(int requestId, String reponse) {
				Logger.showToast(appContext, "打赏失败");
			}
		};

		// Request body fields; DynamicID is added below, after the client is prepared, and before
		// the request is sent.
		ArrayMap<String, String> postDataMap = new ArrayMap<String, String>();
		postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
		postDataMap.put("Content", "打赏");
		postDataMap.put("RewardNum", String.valueOf(1));

		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setMethod(HttpMethod.POST);
		postDataMap.put("DynamicID", String.valueOf(dynamicId));
		httpClient.requestWithParams(ApiUrls.dynamicsRewardV4, postDataMap, rewardCallback);
	}

	/**
	 * Shows the reward strip only when there is at least one entry; the adapter is handed the
	 * current rewards list each time because that field is replaced by the detail and reward
	 * responses.
	 */
	private void refreshRewards() {
		if (rewards != null && rewards.size() > 0) {
			rewardLayout.setVisibility(View.VISIBLE);
			rewardSumView.setText(String.valueOf(rewardSum));
			rewardAdapter.setComments(rewards);
			rewardAdapter.notifyDataSetChanged();
		} else {
			rewardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Result of the first-page comment request. On success the section shows at most six comments;
	 * on any failure updateCommentLayout offers a tap-to-retry text instead.
	 */
	DataCallback commentListCallback = new DataCallback() {

		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, "");
			updateCommentLayout();
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			CommentListModel commentListModel = jsonHelper.fromJson(reponse, CommentListModel.class);
			// The response is assumed to parse; result code 1000 is the only success case.
			if (1000 == commentListModel.getResultCode()) {
				commentList = commentListModel.getData();
				if (commentList != null && commentList.size() > 0) {
					// Caps the shown list at six, so nine returned comments show as six, matching
					// the threshold that enables the "more" link.
					int size = commentList.size() > 6 ? 6 : commentList.size();
					if (visibleComments == null) {
						visibleComments = new ArrayList<CommentModel.DataEntity>();
					} else {
						visibleComments.clear();
					}
					for (int i = 0; i < size; i++) {
						visibleComments.add(commentList.get(i));
					}
					// Passing visibleComments makes refreshComments store it as commentList too.
					refreshComments(visibleComments, false);
				} else {
					commentLayout.setVisibility(View.GONE);
				}
			} else {
				Logger.showToast(appContext, commentListModel.getMessage());
				updateCommentLayout();
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			Logger.debug("获取评论列表错误");
			updateCommentLayout();
		}
	};

	/**
	 * Fallback after a failed comment load: when the post has comments, the section stays visible
	 * with a retry text whose click handler calls loadComments again; otherwise the section is
	 * hidden.
	 */
	private void updateCommentLayout() {
		if (commentCountNumber2 > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			loadingTextView.setText(Html.fromHtml(getString(R.string.dynamicdetails_text6)));
			loadingTextView.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	// 点赞评论
	DataCallback commentLikeCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, getString(R.string.network_failure));
		}

		// Applies a successful comment like or unlike to the entry in visibleComments whose id
		// matches commentIdToLike, flipping its flag relative to commentLiked. Any exception in
		// parsing or updating ends in a generic failure toast.
		@Override
		public void getDataSuccess(int requestId, String reponse) {
			try {
				GsonUtils jsonHelper = new GsonUtils();
				CommentLikeModel likeModel = jsonHelper.fromJson(reponse, CommentLikeModel.class);
				if (likeModel == null) {
					mFailTextToast(0, "");
				} else {
					// Non-success codes toast the server message only when one is present.
					if (likeModel.getResultCode() != 1000) {
						if (!TextUtils.isEmpty(likeModel.getMessage())) {
							mFailTextToast(likeModel.getResultCode(), likeModel.getMessage());
						}
					} else {
						// Level data may be absent; it is saved only when the reply includes it.
						if (likeModel.getData() != null) {
							CommonUtils.saveUserLevelInfo(appContext,likeModel.getData().getUserExperience(),likeModel.getData().getUserDiffer(),likeModel.getData().getUserMoney(),
									likeModel.getData().getUserLevel(),likeModel.getData().getNextLevel());
						}
						if (visibleComments != null && visibleComments.size() > 0) {
							for (int i = 0; i < visibleComments.size(); i++) {
								if (commentIdToLike == visibleComments.get(i).getCommmentID()) {
									visibleComments.get(i).setIsLike(!commentLiked);
									// Liking adds one; unliking subtracts one but never below
									// zero, so 3 becomes 2 and 0 stays 0.
									if (!commentLiked) {
										visibleComments.get(i).setLikeCount(visibleComments.get(i).getLikeCount() + 1);
									} else {
										if (visibleComments.get(i).getLikeCount() > 0) {
											visibleComments.get(i).setLikeCount(visibleComments.get(i).getLikeCount() - 1);
										}
									}
									// Tells the adapter which row changed and the like type before
									// the data refresh, presumably so it can treat that row
									// specially.
									commentAdapter.setLikePosition(i);
									commentAdapter.setLikeType(1);
									commentAdapter.setData(visibleComments);
									commentAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mFailTextToast(0, "");
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			mFailTextToast(requestId, "");
		}
	};

	/**
	 * Installed on the keyboard bar when the viewer starts a reply to someone else's comment; it
	 * routes to sendComment just like the bar's own send callback.
	 */
	DynamicCommentKeyBoardBar.SendListener commentSendListener = new DynamicCommentKeyBoardBar.SendListener() {
		@Override
		public void onSend(String text) {
			sendComment(text);
		}
	};

	/**
	 * Order matters: sizes must exist before initViews applies them, and views must exist before
	 * readIntentExtras binds data and starts requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_details);
		setPageNameTag("酒店圈详情页");
		imageLoader = ImageLoader.getInstance();
		httpClient = HttpManager.getInstance(appContext);
		computeLayoutSizes();
		initViews();
		readIntentExtras();
		
		// Saved state is read back only when the intent supplied no usable id; it restores fields
		// but starts no request.
		if(dynamicId <= 0 && savedInstanceState != null){
			currentUserId = savedInstanceState.getString("USERID");
			dynamicId = savedInstanceState.getInt("DYNAMICID");
			dynamicLiked =  savedInstanceState.getBoolean("ISLIKE");
			likeCount = savedInstanceState.getInt("LIKECOUNT");
			commentCountNumber2 = savedInstanceState.getInt("COMMENTCOUNT");
		    nickName = savedInstanceState.getString("NICKNAME");
		    isVip = savedInstanceState.getInt("isVIP");
		    createDate = savedInstanceState.getString("CREATEDATE");
		    content = savedInstanceState.getString("CONTENT");
		    imagesString = savedInstanceState.getString("IMAGESTR");
		    hotelName = savedInstanceState.getString("HOTELNAME");
		    shareUrl = savedInstanceState.getString("ShareUrl");
		    shareCount = savedInstanceState.getInt("ShareCount");
		    isFocus = savedInstanceState.getBoolean("isIsFocus");
		    publishAccount = savedInstanceState.getString("PublishAccount");
		    authStatus = savedInstanceState.getInt("AuthStatus");
		    postsUserId = savedInstanceState.getInt("PostsUserID");
		    rewardSum = savedInstanceState.getInt("rewardSum");
		    commentedByUser = savedInstanceState.getBoolean("isComment");
		    rewarded = savedInstanceState.getBoolean("isReward");
		}
		
		// Tells the keyboard bar whether the viewer wrote this post by comparing the poster id as
		// a string with the current user id.
		keyBoardBar.setOneselfDynamic(TextUtils.equals(String.valueOf(postsUserId), currentUserId));
		
	}

	/**
	 * Keys written here must match the keys read in onCreate; avatarUrl, distanceText, userRank
	 * and sex are not part of the saved set.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("USERID",currentUserId);
		outState.putInt("DYNAMICID",dynamicId);
		outState.putBoolean("ISLIKE",dynamicLiked);
		outState.putInt("LIKECOUNT",likeCount);
		outState.putInt("COMMENTCOUNT",commentCountNumber2);
		outState.putString("NICKNAME",nickName);
		outState.putInt("isVIP",isVip);
		outState.putString("CREATEDATE",createDate);
		outState.putString("CONTENT",content);
		outState.putString("IMAGESTR",imagesString);
		outState.putString("HOTELNAME",hotelName);
		outState.putString("ShareUrl",shareUrl);
		outState.putInt("ShareCount",shareCount);
		outState.putBoolean("isIsFocus",isFocus);
		outState.putString("PublishAccount",publishAccount);
		outState.putInt("AuthStatus",authStatus);
		outState.putInt("PostsUserID",postsUserId);
		outState.putInt("rewardSum",rewardSum);
		outState.putBoolean("isComment",commentedByUser);
		outState.putBoolean("isReward",rewarded);
	}

	/**
	 * Routes clicks from the views and top-bar buttons registered in initViews and refreshComments
	 * to their actions by view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_dynamic_praise:
			praiseDynamic();
			break;
		case R.id.tv_commentlist_update:
			loadComments();
			break;
		case R.id.iv_avater:
			CommonUtils.openUserProfile(appContext, String.valueOf(postsUserId));
			break;
		case R.id.tv_dynamic_delete:
			showDeleteDialog();
			break;
		case R.id.tv_dynamic_reward:
			rewardDynamic();
			break;
		// This section only has this listener while there are more than six comments; it opens the
		// full comment list with the current total.
		case R.id.ll_comment_layout:
			intent = new Intent(appContext, DynamicCommentActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("dynamicID", dynamicId);
			intent.putExtra("commentCount", commentCountNumber2);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		// Guests go to login. When the author is already followed the tap only re-enables the
		// button, so this path can follow but never unfollow.
		case R.id.tv_focus:
			if (isFree()) {
				toLogin();
			} else {
				if (isFocus) {
					focusView.setEnabled(true);
				} else {
					focusView.setEnabled(false);
					if (followHelper == null) {
						followHelper = new FollowRequester(appContext, UserInfoDao.getUserString("user_id"));
					}
					// The filter re-enables the button, and on result code 1000 flips isFocus,
					// updates the stored follow count, copies the state into dynamicData and
					// restyles the button. The returned string is handed back to FollowRequester;
					// parse errors return a generic message.
					followHelper.setResultFilter(new FollowRequester.ResultFilter() {
						@Override
						public String filterResult(String response) {
							focusView.setEnabled(true);
							try {
								JSONObject jsonObject = new JSONObject(response);
								String resultMessage;
								if (jsonObject.optInt("ResultCode") == 1000) {
									isFocus = !isFocus;
									if (isFocus) {
										Logger.showToast(appContext, getResources().getString(R.string.isfous_y));
										CommonUtils.updateFollowCount(appContext, true);
									} else {
										Logger.showToast(appContext, getResources().getString(R.string.isfous_n));
										CommonUtils.updateFollowCount(appContext, false);
									}
									dynamicData.setUserLike(isFocus);
									refreshFocusButton();
									resultMessage = jsonObject.optString("ResultMessage");
								} else {
									resultMessage = jsonObject.optString("ResultMessage");
								}
								return resultMessage;
							} catch (JSONException e) {
								return appContext.getString(R.string.friendinfo_text3);
							}
						}

						@Override
						public String getErrorMessage() {
							focusView.setEnabled(true);
							return appContext.getString(R.string.friendinfo_text3);
						}
					});
					// isFocus is false on this path, so "0" is always what gets sent here.
					followHelper.follow(String.valueOf(postsUserId), isFocus ? "1" : "0");
				}
			}
			break;
		case R.id.imageView:
			CommonUtils.openUserProfile(appContext, String.valueOf(postsUserId));
			break;
		case R.id.btLeft:
			finishWithResult();
			break;
		// The top-bar "more" button shares without the report option; the keyboard bar's backspace
		// callback calls shareDynamic(true) instead.
		case R.id.btRight:
			shareDynamic(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Reuses share info already fetched; otherwise shows a loading dialog and fetches it after 600
	 * ms. The delayed task is dropped in onDestroy when the handler's queue is cleared.
	 */
	private void shareDynamic(boolean forReport) {
		if (isFree()) {
			toLogin();
		} else {
			shareForReport = forReport;
			if (shareModel != null && shareModel.getData() != null) {
				showShareDialog();
			} else {
				LoadingDialogManager.show(appContext, getResources().getString(R.string.authorizeing), 0);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestShareInfo();
					}
				}, 600);
			}
		}
	}

	/**
	 * GET request for share title, text and image for this post and viewer; the reply goes to
	 * shareInfoCallback.
	 */
	private void requestShareInfo() {
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.GET);
		httpClient.request(ApiUrls.dynamicShareInfo + "?dynamicid=" + dynamicId + "&userid=" + UserInfoDao.getUserString("user_id"), shareInfoCallback);
	}

	/**
	 * Moves callback results onto the main thread by message code: 0 dismisses the loading dialog,
	 * 1 shows the authorisation failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LoadingDialogManager.dismiss();
				break;
			case 1:
				Logger.showToast(appContext, getResources().getString(R.string.authorize_fail));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every outcome dismisses the loading dialog. A good reply is kept in shareModel, so later
	 * shares open the dialog without another request; a bad or failed reply also shows the failure
	 * toast, while no network only dismisses.
	 */
	DataCallback shareInfoCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			handler.sendEmptyMessage(0);
			GsonUtils helper = new GsonUtils();
			shareModel = helper.fromJson(reponse, ShareModel.class);
			if (shareModel != null && shareModel.getResultCode() == 1000 && shareModel.getData() != null) {
				showShareDialog();
			} else {
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Builds the share content and opens the matching dialog. The report flag or a post by someone
	 * else leads to the share-and-report dialog; the viewer's own post gets the share-and-delete
	 * dialog with shareDialogListener.
	 */
	private void showShareDialog() {
		if(isFinishing()){
			return;
		}
		int shareReportType;
		if (shareForReport) {
			shareReportType = 5;
		} else {
			shareReportType = 1;
		}
		// A dialog still showing is cancelled first so only one share dialog exists at a time.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.cancel();
			shareDialog = null;
		}
		String shareTitle = shareModel.getData().getTitle();
		String shareContent = shareModel.getData().getContent();
		shareHelper.setTitle(shareTitle);
		shareHelper.setContent(shareContent);
		String shareImageUrl = shareModel.getData().getImage();
		if (TextUtils.isEmpty(shareImageUrl)) {
			shareHelper.setImage("");
		} else {
			shareHelper.setImage(shareImageUrl);
		}
		// The link comes from the post detail rather than from the share-info reply.
		shareHelper.setUrl(shareUrl);
		ShareDialogListener shareListener;
		if (!TextUtils.isEmpty(shareHelper.getImage())) {
			shareListener = new ShareDialogListener(dynamicId, shareContent, nickName, shareHelper.getImage(), shareTitle, shareHelper, shareReportType);
		} else {
			shareListener = new ShareDialogListener(dynamicId, shareContent, nickName, "", shareTitle, shareHelper, shareReportType);
		}
		if (shareForReport) {
			showShareAndReportDialog(shareHelper, shareListener, String.valueOf(postsUserId), dynamicId, shareReportType);
		} else {
			if (TextUtils.equals(currentUserId, String.valueOf(postsUserId))) {
				showShareAndDeleteDialog(shareHelper, shareListener, shareDialogListener, String.valueOf(postsUserId), dynamicId, shareReportType);
			} else {
				showShareAndReportDialog(shareHelper, shareListener, String.valueOf(postsUserId), dynamicId, shareReportType);
			}
		}
		// Counts this share locally: a stored -1 is first clamped to 0 and then becomes 1.
		if (shareCount <= 0) {
			shareCount = 0;
		}
		shareCount++;
	}

	/**
	 * Asks for confirmation before deleting the post. Confirming sends the delete request,
	 * answered by deleteCallback, and closes any open share dialog; the dialog is not shown while
	 * the activity is finishing.
	 */
	private void showDeleteDialog() {
		deleteDialog = new GiftConfirmDialog(appContext, "确定删除此条动态", R.mipmap.ic_my_dynamic_del, new GiftConfirmDialog.GiftConfirmListener() {
			@Override
			public void onConfirm() {
				if (httpClient == null) {
					httpClient = HttpManager.getInstance(appContext);
				}
				httpClient.setHeadersInitialized(false);
				httpClient.setMethod(HttpMethod.POST);
				httpClient.request(ApiUrls.dynamicsDel + "?dynamciID=" + dynamicId + "&userID=" + UserInfoDao.getUserString("user_id"), deleteCallback);
				if (shareDialog != null) {
					shareDialog.cancel();
				}
			}
		});
		if(!isFinishing()){
			deleteDialog.show();
		}
	}

	private void praiseDynamic() {
		if (isFree()) {
			toLogin();
		} else {
			likeDynamic();
		}
	}

	/**
	 * Disables the like view until likeCallback answers, then picks the cancel or like endpoint
	 * from the current dynamicLiked; the callback flips the state only after success.
	 */
	private void likeDynamic() {
		praiseView.setEnabled(false);
		postDataMap = new ArrayMap<String, String>();
		postDataMap.put("likeType", "HotelMoment");
		postDataMap.put("userID", UserInfoDao.getUserString("user_id"));
		postDataMap.put("targetID", String.valueOf(dynamicId));
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.POST);
		if (dynamicLiked) {
			httpClient.requestWithParams(ApiUrls.likesCancel, postDataMap, likeCallback);
		} else {
			httpClient.requestWithParams(ApiUrls.likesDoLikes, postDataMap, likeCallback);
		}
	}

	/**
	 * Requests the first page of comments and shows a loading text that refreshComments hides once
	 * comments arrive.
	 */
	private void loadComments() {
		loadingTextView.setText(getString(R.string.efforts_loading));
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.GET);
		String commentListUrl = ApiUrls.dynamicCommentListV4 + "?dynamciID=" + dynamicId + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
		httpClient.request(commentListUrl, commentListCallback);
	}

	/**
	 * Replaces commentList with the given list and redraws the comment section. An empty list
	 * hides the section and zeroes the count; otherwise the first non-empty call creates the
	 * adapter and its listeners, and later calls reset the adapter's type and mode and push the
	 * data.
	 */
	private void refreshComments(ArrayList<CommentModel.DataEntity> commentList, boolean clickSend) {
		this.commentList = commentList;
		if (commentList.size() <= 0) {
			commentLayout.setVisibility(View.GONE);
			commentCountNumber2 = 0;
		} else {
			commentLayout.setVisibility(View.VISIBLE);
			loadingTextView.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(appContext, this.commentList, photoSize, 0);
				commentListView.setAdapter(commentAdapter);
				commentAdapter.setOnCommentActionListener(new CommentAdapter.OnCommentActionListener() {
					@Override
					public void onLikeClick(int position) {
						// Guests go to login; others like or unlike the comment at that position
						// in visibleComments.
						if (isFree()) {
							toLogin();
						} else {
							likeComment(position);
						}
					}

					@Override
					public void onContentLongClick(View v, final String content) {
						showCopyPopup(v, content);
					}
				});
				commentAdapter.setOnUserClickListener(new CommentAdapter.OnUserClickListener() {

					@Override
					public void onUserClick(String accoutId) {
						if (!TextUtils.isEmpty(accoutId)) {
							CommonUtils.openUserProfile(appContext, accoutId);
						}
					}
				});
				commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
					@Override
					public void onCommentClick(final int position) {
						// Reads the field at click time, because commentList is replaced after
						// this listener is created; the bounds check drops stale positions.
						ArrayList<CommentModel.DataEntity> comments = DynamicDetailsActivity.this.commentList;
						if (comments == null || comments.size() <= 0 || position >= comments.size()) {
							return;
						}
						if (isFree()) {
							toLogin();
						} else {
							// A tap on one's own comment opens the delete menu unless it is
							// already showing; a tap on someone else's comment starts a reply.
							if (String.valueOf(comments.get(position).getUserID()).equals(UserInfoDao.getUserString("user_id"))) {
								if (keyBoardBar != null) {
								}
								/**
								 * 点同一条评论菜单不再弹出
								 */
								if (commentMenuDialog == null || !commentMenuDialog.isShowing()) {
									showCommentMenu(comments.get(position).getCommmentID());
								}
							} else {
								// A reply starts only while the keyboard bar reports state 100; it
								// records the target comment and nickname and then opens the
								// input.
								if (keyBoardBar != null && (keyBoardBar.getKeyboardState() == 100)) {
									replyCommentId = comments.get(position).getCommmentID();
									replyNickName = comments.get(position).getUserNickName();
									keyBoardBar.openCommentInput();
									// Without a nickname there is nothing to show after "@", so
									// the reply target is dropped and the comment will be sent as
									// top-level.
									if (TextUtils.isEmpty(replyNickName)) {
										replyCommentId = 0;
									} else {
										keyBoardBar.setEtChatHintText("@" + replyNickName);
									}
									keyBoardBar.setKeyBoardBarSendBtn(commentSendListener);
								}
							}
						}
					}
				});
			} else {
				commentAdapter.setType(0);
				commentAdapter.setDetailMode(false);
				commentAdapter.setData(this.commentList);
				commentAdapter.notifyDataSetChanged();
			}
		}
		// clickSend is true only after the viewer posts a comment, which scrolls the new comment
		// into view.
		if (clickSend) {
			scrollToComments();
		}
		commentCountView.setText("全部评论（" + String.valueOf(commentCountNumber2) + "）");
		// The "more" icon and the click-through to the full list appear only above six comments,
		// the most this screen shows.
		if (commentCountNumber2 > 6) {
			moreCommentIcon.setVisibility(View.VISIBLE);
			commentLayout.setOnClickListener(this);
		} else {
			moreCommentIcon.setVisibility(View.GONE);
			commentLayout.setOnClickListener(null);
		}
	}

	/**
	 * 点赞评论
	 */
	private void likeComment(int position) {
		// Records the comment id and its current like state from visibleComments at the tapped
		// position, then sends a GET to the comment-like endpoint; commentLikeCallback applies the
		// change.
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.GET);
		if (visibleComments != null && visibleComments.size() > 0) {
			commentLiked = visibleComments.get(position).isIsLike();
			visibleComments.get(position).getUserID();
			commentIdToLike = visibleComments.get(position).getCommmentID();
			httpClient.request(ApiUrls.dynamicLikeV4 + "?dynamicsCommentId=" + commentIdToLike + "&userid=" + UserInfoDao.getUserString("user_id"),
					commentLikeCallback);
		}
	}

	/**
	 * Receives the comment id chosen in the comment menu and sends the delete request.
	 */
	DeleteCommentDialog.DeleteListener commentMenuListener = new DeleteCommentDialog.DeleteListener() {
		@Override
		public void onClick(int commentIdToDelete) {
			deleteComment(commentIdToDelete);
		}
	};

	/**
	 * The dialog is kept in a field so a second tap does not open a second menu and so onPause can
	 * cancel it.
	 */
	private void showCommentMenu(int commentId) {
		commentMenuDialog = new DeleteCommentDialog(appContext, commentMenuListener, commentId, null);
		window = commentMenuDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		if(!isFinishing()){
			commentMenuDialog.show();
		}
	}

	/**
	 * 删除评论
	 */
	private void deleteComment(int commentId) {
		// POSTs the comment id to delete; deleteCommentCallback removes the entry locally on
		// success.
		postDataMap = new ArrayMap<String, String>();
		postDataMap.put("DynamicCommentID", String.valueOf(commentId));

		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.POST);
		httpClient.requestWithParams(ApiUrls.dynamicsDelComment, postDataMap, deleteCommentCallback);
	}

	/**
	 * Shows the server message, and on result code 1000 with a reply naming a user id above zero
	 * removes the matching comment, lowers the total through dynamicData and redraws the list.
	 */
	DataCallback deleteCommentCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, "");
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			deleteCommentModel = new DeleteCommentModel();
			deleteCommentModel = jsonHelper.fromJson(reponse, DeleteCommentModel.class);
			Logger.showToast(appContext, deleteCommentModel.getMessage());
			if (1000 == deleteCommentModel.getResultCode()) {
				deleteCommentData = deleteCommentModel.getData();
				if (deleteCommentData != null && deleteCommentData.getUserID() > 0) {
					if (commentList != null && commentList.size() > 0) {
						for (int i = 0; i < commentList.size(); i++) {
							// Matches on the comment id returned by the server, not on the id that
							// was requested.
							if (commentList.get(i).getCommmentID() == deleteCommentData.getID()) {
								commentList.remove(i);
								dynamicData.setCommentCount(commentCountNumber2 - 1);
								commentCountNumber2 = dynamicData.getCommentCount();
							}
						}
						refreshComments(commentList, false);
					}
				}
				Logger.showToast(appContext, getResources().getString(R.string.detele_comment));
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			mFailTextToast(requestId, getString(R.string.dynamicdetails_toast4));
		}
	};

	/**
	 * Registers commentReceiver, which onDestroy unregisters, and reads the viewer id before
	 * parsing extras. ISLOADDYNAMIC defaults to true, in which case only the post and poster ids
	 * are read and the page waits for the server.
	 */
	private void readIntentExtras() {
		IntentFilter commentFilter = new IntentFilter();
		commentFilter.addAction("com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList");
		registerReceiver(commentReceiver, commentFilter);
		currentUserId = UserInfoDao.getUserString("user_id");
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			loadFromServer = intentExtras.getBoolean("ISLOADDYNAMIC", true);
			if (loadFromServer) {
				dynamicId = intentExtras.getInt("DINAMICID", 0);
				postsUserId = intentExtras.getInt("UserID");
				loadingView.setVisibility(View.VISIBLE);
				loadDynamicDetail();
			} else {
				// With data supplied in the intent the "more" button and the keyboard bar appear
				// at once, because content is shown before any request.
				topBarView.getBtRight().setVisibility(View.VISIBLE);
				dynamicId = intentExtras.getInt("DINAMICID", 0);
				nickName = intentExtras.getString("NickName");
				isVip = intentExtras.getInt("isVIP");
				avatarUrl = intentExtras.getString("Avatar");
				content = intentExtras.getString("Content");
				createDate = intentExtras.getString("CreateDate");
				distanceText = intentExtras.getString("DistanceText");
				imagesString = intentExtras.getString("Images");
				hotelName = intentExtras.getString("HotelName");
				postsUserId = intentExtras.getInt("UserID");
				dynamicLiked = intentExtras.getBoolean("IsLike", false);
				likeCount = intentExtras.getInt("LikeCount", 0);
				commentCountNumber2 = intentExtras.getInt("CommentCount", 0);

				shareUrl = intentExtras.getString("ShareUrl");
				shareCount = intentExtras.getInt("ShareCount");
				isFocus = intentExtras.getBoolean("isIsFocus");
				publishAccount = intentExtras.getString("PublishAccount");
				// Unlike most extras here, authStatus and sex have explicit defaults of 1.
				authStatus = intentExtras.getInt("AuthStatus", 1);
				userRank = intentExtras.getInt("UserRank",0);
				sex = intentExtras.getInt("sex",1);
				rewardSum = intentExtras.getInt("rewardSum");
				if (keyBoardBar != null) {
					keyBoardBar.setKeyVisibility(View.VISIBLE);
				}
				// Binds the intent data immediately and then fetches the detail, whose callback
				// binds a second time with server values.
				bindDynamicData();
				loadDynamicDetail();
			}
		}
	}

	/**
	 * Pushes the post fields into the views and starts the follow-up loads. It is called once for
	 * intent data and again after each successful detail load, so each step must tolerate running
	 * twice.
	 */
	private void bindDynamicData() {
		loadingView.setLoadingViewVisible(View.GONE);
		// Loads a 120×120 thumbnail of the avatar into a circular frame with a default image.
		imageLoader.displayWithCircleFrame(appContext, CommonUtils.buildThumbnailUrl(120, 120, avatarUrl), avatarView, R.mipmap.ic_default_circle_avater, 0, 0);
		if (TextUtils.isEmpty(nickName)) {
			nicknameView.setText(AppInfo.getDefaultNickName());
		} else {
			nicknameView.setText(nickName);
		}
		// Only isVip equal to 1 shows the VIP badge; any other value clears the drawables.
		if(isVip == 1){
			CommonUtils.setCompoundDrawables(nicknameView,R.mipmap.ic_vip,0,0,0);
		}else {
			CommonUtils.setCompoundDrawables(nicknameView,0,0,0,0);
		}
		CommonUtils.setGradeText(rankView, userRank);
		if(sex==AppConstants.FEMALE){
			sexIcon.setBackgroundDrawable(ContextCompat.getDrawable(appContext,R.mipmap.ic_near_female));
		}else {
			sexIcon.setBackgroundDrawable(ContextCompat.getDrawable(appContext,R.mipmap.ic_near_male));
		}
		refreshFocusButton();
		if (3 == authStatus) { // 3: 显示认证标识
			approveView.setVisibility(View.VISIBLE);
		} else {
			approveView.setVisibility(View.GONE);
		}
		// The formatted time is written back into createDate, so the saved instance state holds
		// the display form.
		if (!TextUtils.isEmpty(createDate)) {
			createDate = TimeUtil.formatTime(createDate);
			timeView.setText(createDate);
		} else {
			timeView.setText("");
		}
		// On the viewer's own post, distance and reward are hidden and delete is shown; on others'
		// posts the reverse.
		if(TextUtils.equals(String.valueOf(postsUserId), getUserID())){
			lineSpacingView.setVisibility(View.GONE);
			distanceView.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
			rewardView.setVisibility(View.GONE);
		}else {
			deleteView.setVisibility(View.GONE);
			rewardView.setVisibility(View.VISIBLE);
			lineSpacingView.setVisibility(View.VISIBLE);
			distanceView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(distanceText)) {
				distanceView.setText(distanceText);
			} else {
				distanceView.setText("");
			}
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			// Replaces emoticon codes in the content with images sized by the distance_15
			// dimension; a long press offers copying the raw content.
			contentView.setText(EmoticonSpanBuilder.buildSpan(appContext, content, new SpannableString(content), (int)appContext.getResources().getDimension(R.dimen.distance_15), (int)appContext.getResources().getDimension(R.dimen.distance_15)));
			contentView.setOnLongClickListener(longClickListener);
		} else {
			contentView.setVisibility(View.GONE);
		}
		// showPhotos renders only on its first call, so the second bind keeps the existing photo
		// views.
		showPhotos(imagesString);
		if (TextUtils.isEmpty(hotelName)) {
			// An empty hotel name is replaced by a resource string and stored back into the field.
			hotelName = getString(R.string.dynamicdetails_text2);
		}
		addressView.setText(hotelName);
		refreshLikeView();
		refreshCommentStatus();
		refreshRewardStatus();
		commentCountView.setText("全部评论（" + String.valueOf(commentCountNumber2) + "）");
		if (commentCountNumber2 > 6) {
			moreCommentIcon.setVisibility(View.VISIBLE);
			commentLayout.setOnClickListener(this);
		} else {
			moreCommentIcon.setVisibility(View.GONE);
			commentLayout.setOnClickListener(null);
		}
		// Comments are requested only when the post reports at least one.
		if (commentCountNumber2 > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			loadComments();
		} else {
			commentLayout.setVisibility(View.GONE);
		}
		scrollView.setVisibility(View.VISIBLE);
		bindRemindUsers();
		refreshRewards();
	}

	/**
	 * Returns false so a long press is not marked as consumed after the copy popup is shown.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			showCopyPopup(v, content);
			return false;
		}
	};

	/**
	 * Reuses the chat popup layout with only the copy action visible and places it 40 dp above the
	 * pressed view, but never closer than 40 dp to the top. At density 3, a view at y=150 gives
	 * 150−120=30, below 120, so the popup sits at 120; a view at y=500 gives 380.
	 */
	private void showCopyPopup(View v, final String content) {
		View popView = LayoutInflater.from(appContext).inflate(R.layout.include_chat_popuwindow, null);
		TextView tvForwarding = (TextView) popView.findViewById(R.id.tv_forwarding);
		TextView tvWithdraw = (TextView) popView.findViewById(R.id.tv_withdraw);
		TextView tvDelete = (TextView) popView.findViewById(R.id.tv_delete);
		TextView tvCopy = (TextView) popView.findViewById(R.id.tv_copy);
		tvForwarding.setVisibility(View.GONE);
		tvWithdraw.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		tvCopy.setBackgroundResource(R.drawable.bg_black_left_right_fillet);
		popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the popup's outside-touch dismissal works.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		int xOffset = xy[0];
		int yOffset;
		int temp = xy[1] - ScreenUtil.dip2px(appContext, 40);
		if (temp < ScreenUtil.dip2px(appContext, 40)) {
			yOffset = ScreenUtil.dip2px(appContext, 40);
		} else {
			yOffset = (xy[1] - ScreenUtil.dip2px(appContext, 40));
		}
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, yOffset);

		tvCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// Copies the text captured when the popup was built; empty text is not copied.
				if (!TextUtils.isEmpty(content)) {
					ScreenUtil.copyToClipboard(appContext, content);
				}
			}
		});
	}

	/**
	 * Hidden on the viewer's own post; otherwise the label, text colour and background show
	 * whether the author is followed.
	 */
	private void refreshFocusButton() {
		if (TextUtils.equals(String.valueOf(postsUserId), UserInfoDao.getUserString("user_id"))) {
			focusView.setVisibility(View.GONE);
		} else {
			focusView.setVisibility(View.VISIBLE);
			if (isFocus) {
				focusView.setText("已关注");
				focusView.setTextColor(ContextCompat.getColor(appContext, R.color.color_999999));
				focusView.setBackgroundDrawable(ContextCompat.getDrawable(appContext, R.drawable.bg_gray_no_fillet1));
			} else {
				focusView.setText("+ 关注");
				focusView.setTextColor(ContextCompat.getColor(appContext, R.color.color_000000));
				focusView.setBackgroundDrawable(ContextCompat.getDrawable(appContext, R.drawable.bg_yellow_no_fillet));
			}
		}
	}

	/**
	 * 加载酒店圈详情
	 */
	private void loadDynamicDetail() {
		// Requests the post detail with the viewer's stored latitude and longitude, presumably so
		// the reply can carry a distance text for the author.
		if (httpClient == null) {
			httpClient = HttpManager.getInstance(appContext);
		}
		httpClient.setHeadersInitialized(false);
		httpClient.setMethod(HttpMethod.GET);
		String dynamicInfoUrl = ApiUrls.dynamicInfoV4 + "?dynamicID=" + dynamicId + "&latitude=" + LocationDao.getLocationField("latitude")
				+ "&longitude=" + LocationDao.getLocationField("longitude") + "&userID=" + UserInfoDao.getUserString("user_id");
		httpClient.request(dynamicInfoUrl, dynamicInfoCallback);
	}

	/**
	 * Outcome of the detail request. Success with data copies every field and rebinds; success
	 * without data means the post is gone; any other result goes to showLoadError.
	 */
	DataCallback dynamicInfoCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			showLoadError(requestId);
			setKeyboardVisible(false);
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			dynamicInfoModel = new DynamicInfoModel();
			dynamicInfoModel = jsonHelper.fromJson(reponse, DynamicInfoModel.class);
			if (1000 == dynamicInfoModel.getResultCode()) {
				dynamicData = dynamicInfoModel.getData();
				// The data block can be missing even with result code 1000.
				if (dynamicData != null) {
					setKeyboardVisible(true);
					topBarView.getBtRight().setVisibility(View.VISIBLE);
					dynamicId = dynamicData.getDynamicID();
					dynamicLiked = dynamicData.isDynamicLike();
					likeCount = dynamicData.getDynamicLikeCount();
					commentCountNumber2 = dynamicData.getCommentCount();
					nickName = dynamicData.getNickName();
					isVip = dynamicData.getIsVIP();
					createDate = dynamicData.getCreateDate();
					content = dynamicData.getContent();
					imagesString = dynamicData.getImages();
					hotelName = dynamicData.getHotelName();
					shareUrl = dynamicData.getShareUrl();
					shareCount = dynamicData.getShareCount();
					avatarUrl = dynamicData.getAvatar();
					distanceText = dynamicData.getDistanceText();
					isFocus = dynamicData.isUserLike();
					postsUserId = dynamicData.getUserID();
					publishAccount = dynamicData.getPublishAccount();
					authStatus = dynamicData.getAuthStatus();
					isFocus = dynamicData.isUserLike();
					remindUsers = dynamicData.getUserLists();
					userRank = dynamicData.getUserLevel();
					rewards = dynamicData.getRewards();
					rewardSum = dynamicData.getReward();
					rewarded = dynamicData.isReward();
					sex = dynamicData.getSex();
					// Sex and rank views start hidden in initViews and are revealed only once
					// server data is present.
					sexIcon.setVisibility(View.VISIBLE);
					rankView.setVisibility(View.VISIBLE);
					bindDynamicData();
				} else {
					// A missing post hides the content, shows the server message with a retry, and
					// broadcasts the id so other screens can remove it.
					setKeyboardVisible(false);
					scrollView.setVisibility(View.GONE);
					showLoadingText(dynamicInfoModel.getMessage());
					loadingView.setVisibility(View.VISIBLE);
					Intent intent=new Intent("com.alvetia.lovehotel.action.delete.activity");
					intent.putExtra("activityID", dynamicId);
					sendBroadcast(intent);
				}
			} else {
				showLoadError(requestId);
				setKeyboardVisible(false);
			}
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			showLoadError(requestId);
			setKeyboardVisible(false);
		}
	};

	/**
	 * Retries the detail request from the error view, resetting its text to the loading message
	 * first.
	 */
	View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadingView.setTvToastText(getString(R.string.efforts_loading));
			loadDynamicDetail();
		}
	};

	/**
	 * Shows the given message in the loading view with the detail retry action.
	 */
	private void showLoadingText(String loadingText) {
		loadingView.showError(loadingText, retryListener);
	}

	/**
	 * 启用评论框
	 */
	public void setKeyboardVisible(boolean hasSupport) {
		// True shows the comment bar. False hides it only when the page depends on the server;
		// with intent data the bar stays visible because content is already on screen.
		if (hasSupport) {
			if (keyBoardBar != null) {
				keyBoardBar.setKeyVisibility(View.VISIBLE);
			}
		} else {
			if (!loadFromServer) {
				if (keyBoardBar != null) {
					keyBoardBar.setKeyVisibility(View.VISIBLE);
				}
			} else {
				if (keyBoardBar != null) {
					keyBoardBar.setKeyVisibility(View.GONE);
				}
			}
		}
	}

	private void showLoadError(int requestId) {
		// Server-only mode has nothing to show, so content is hidden and a retry error appears;
		// with intent data the existing content stays visible and the error is silent.
		if (loadFromServer) {
			scrollView.setVisibility(View.GONE);
			mFailLoadToast(requestId, getString(R.string.dynamicdetails_toast5), loadingView, retryListener);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			loadingView.setLoadingViewVisible(View.GONE);
		}
	}

	private void refreshLikeView() {
		// Keeps the count, the keyboard bar's like state and the icon in step with likeCount and
		// dynamicLiked.
		praiseView.setText(String.valueOf(likeCount));
		if (keyBoardBar != null) {
			keyBoardBar.setLikeStatus(dynamicLiked);
		}
		if (dynamicLiked) {
			CommonUtils.setCompoundDrawables(praiseView,R.mipmap.ic_like_sel,0,0,0);
		} else {
			CommonUtils.setCompoundDrawables(praiseView,R.mipmap.ic_like_nor,0,0,0);
		}
	}

	/**
	 * Lets the keyboard bar reflect whether the viewer has commented on this post.
	 */
	private void refreshCommentStatus() {
		if (keyBoardBar != null) {
			keyBoardBar.setCommentStatus(commentedByUser);
		}
	}
	private void refreshRewardStatus() {
		if (keyBoardBar != null) {
			keyBoardBar.setRewardStatus(rewarded);
		}
		// Keeps the keyboard bar and the reward icon in step with the rewarded flag.
		if (rewarded) {
			CommonUtils.setCompoundDrawables(rewardView,R.mipmap.ic_gratuity_sel,0,0,0);
		} else {
			CommonUtils.setCompoundDrawables(rewardView,R.mipmap.ic_gratuity_nor,0,0,0);
		}
	}

	/**
	 * Builds, on its first call only, a white spacer and an image view for each comma-separated
	 * URL, or hides the section when the string is empty.
	 */
	private void showPhotos(String imagesString) {
		if (photosNeedRender) {
			if (TextUtils.isEmpty(imagesString)) {
				photoLayout.setVisibility(View.GONE);
			} else {
				photoLayout.setVisibility(View.VISIBLE);
				final String[] images = imagesString.split(",");
				imageUrlList = new ArrayList<String>();
				Collections.addAll(imageUrlList, images);
				photoLayout.removeAllViews();
				for (int i = 0; i < imageUrlList.size(); i++) {
					ImageView image = new ImageView(this);
					// The view id is the photo's index, passed to the preview as the start
					// position; for "a,b,c", tapping the second image opens the preview at
					// position 1.
					image.setId(i);
					image.setBackgroundResource(R.color.color_E9E9E9);
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					View view = new View(this);
					view.setBackgroundResource(R.color.color_ffffff);
					photoLayout.addView(view, LayoutParams.FILL_PARENT, appContext.getResources().getDimensionPixelOffset(R.dimen.distance_5));
					photoLayout.addView(image);
					imageLoader.displayImage(this, imageUrlList.get(i), image, R.mipmap.bg_pic_default_340);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (keyBoardBar != null) {
								keyBoardBar.hideKeyboard();
							}
							// Preview is blocked while canPreviewPhoto is false; the keyboard is
							// hidden in either case.
							if (canPreviewPhoto) {
								photoItems = new ArrayList<PhotoItem>();
								for (int i = 0; i < images.length; i++) {
									photoItem = new PhotoItem();
									photoItem.setPath(images[i]);
									photoItems.add(photoItem);
								}
								Intent intent = new Intent(appContext, PhotoPreviewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photos", photoItems);
								bundle.putInt("position", view.getId());
								bundle.putString("REVIEW_INTO", "CHAT_DOWNLOAD_INTO");
								intent.putExtras(bundle);
								appContext.startActivity(intent);
							}
						}
					});
				}
			}
			// Cleared even when the string was empty, so later bindings never retry rendering
			// photos.
			photosNeedRender = false;
		}
	}

	/**
	 * 绑定提醒用户
	 */
	private void bindRemindUsers() {
		// Joins each mentioned user's nickname, with a prefix string before each and a separator
		// string between them, then turns the text into clickable spans; with no users the line is
		// hidden.
		if (remindUsers != null && remindUsers.size() > 0) {
			remindView.setVisibility(View.VISIBLE);
			StringBuffer remindUserNames = new StringBuffer();
			StringBuffer remindUserIds = new StringBuffer();
			for (int i = 0; i < remindUsers.size(); i++) {
				if (i == remindUsers.size() - 1) {
					remindUserNames.append(appContext.getString(R.string.dynamic_remind1)).append(remindUsers.get(i).getNickName());
					remindUserIds.append(remindUsers.get(i).getID());
				} else {
					remindUserNames.append(appContext.getString(R.string.dynamic_remind1)).append(remindUsers.get(i).getNickName()).append(appContext.getString(R.string.dynamic_remind2));
					remindUserIds.append(remindUsers.get(i).getID()).append(appContext.getString(R.string.dynamic_remind2));
				}
			}
			String remindUserNameList = remindUserNames.toString();
			String remindUserIdList = remindUserIds.toString();
			remindUserNames.delete(0, remindUserNames.length());
			remindUserIds.delete(0, remindUserIds.length());
			// LinkMovementMethod is needed for the ClickableSpans to receive taps.
			remindView.setMovementMethod(LinkMovementMethod.getInstance());
			remindView.setText(buildRemindSpan(remindUserNameList, remindUserIdList, remindUsers, appContext.getString(R.string.community_publishing_remind2)), TextView.BufferType.SPANNABLE);
		} else {
			remindView.setVisibility(View.GONE);
		}
	}

	/**
	 * 给提醒人设置点击事件
	 */
	private SpannableStringBuilder buildRemindSpan(String sourceString, String userIdList, List<NearDynamicModel.DataEntity.UserList> remindUsers,
			String initString) {

		// Prepends initString and adds one clickable span per user that has both a nickname and an
		// id, each opening that user's profile.
		SpannableStringBuilder builder = new SpannableStringBuilder(initString);
		builder.append(sourceString);

		if (remindUsers.size() > 0) {
			for (int i = 0; i < remindUsers.size(); i++) {
				String nick = remindUsers.get(i).getNickName();
				final String id = remindUsers.get(i).getID();
				if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(id)) {
					continue;
				}
				// indexOf finds the first occurrence of prefix plus nickname, shifted by the
				// prepended text; two users with the same nickname therefore get spans over the
				// same text.
				int first = sourceString.indexOf(appContext.getString(R.string.dynamic_remind1) + nick) + initString.length();
				// The span covers nick.length()+1 characters from that start; with 4 prepended
				// characters, a match at 0 and the nickname "Ann", the span is 4 to 8.
				int last = nick.length() + first + 1;
				builder.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View view) {
						CommonUtils.openUserProfile(appContext, id);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(ContextCompat.getColor(appContext, R.color.color_FF6E00));
						// Names are drawn in the highlight colour without the default link
						// underline.
						ds.setUnderlineText(false);
					}
				}, first, last, 0);
			}
		}
		return builder;
	}

	/**
	 * Finds and configures all views and sets their listeners. The "more" button stays invisible
	 * until post data is available.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.top_view);
		topBarView.getBtLeft().setVisibility(View.VISIBLE);
		topBarView.getBtRight().setVisibility(View.INVISIBLE);
		topBarView.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
		topBarView.setTitleVisible(View.VISIBLE);
		topBarView.setTitileText(getString(R.string.dynamicdetails_text4));
		topBarView.getBtLeft().setOnClickListener(this);
		topBarView.getBtRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more, 0);
		topBarView.getBtRight().setText("更多");
		topBarView.getBtRight().setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
		keyBoardBar = (DynamicCommentKeyBoardBar) findViewById(R.id.keybar);
		keyBoardBar.setBuilder(AppInitializer.getEmoticonsBuilder(appContext));
		keyBoardBar.setOnKeyBoardBarViewListener(new DynamicCommentKeyBoardBar.KeyBoardBarViewListener() {
			@Override
			public void onKeyBoardStateChange(int state, int height, ImageView btn_face) {
				Logger.verbose(">>>>>OnKeyBoardStateChange>>>>>" + state + ">>>" + height);
				// Keyboard state 100 clears the reply target and the chosen @-users and allows
				// photo preview; 102 allows it; 103 blocks it.
				if (100 == state) {
					canPreviewPhoto = true;
					replyCommentId = 0;
					if (atUsers != null) {
						atUsers.clear();
					} else {
						atUsers = new ArrayList<ChatATModel.ListEntity>();
					}
				} else if (102 == state) {
					canPreviewPhoto = true;
				} else if (103 == state) {
					canPreviewPhoto = false;
				}
			}

			@Override
			public void onSendText(String text) {
				sendComment(text);
			}

			@Override
			public void onLike() {
				praiseDynamic();
			}

			@Override
			public void onBackspace() {
				// The bar's backspace callback is used here to open the share dialog with the
				// report option.
				shareDynamic(true);
			}

			@Override
			public void onActivityClick() {

			}

			@Override
			public void onCommentClick() {
				scrollToComments();
			}

			@Override
			public void onRewardClick() {
				rewardDynamic();
			}
		});
		// Any touch on the scroll area hides the emoticon button and keyboard; returning false
		// lets the scroll view still scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (keyBoardBar != null) {
					keyBoardBar.setBtnFacevisibility(View.GONE);
					keyBoardBar.hideKeyboard();
				}
				return false;
			}
		});
		// The filter watches typed input for "@" to open the contact picker.
		keyBoardBar.setInputFilter(atInputFilter);
		avatarView = (ImageView) findViewById(R.id.iv_avater);
		avatarLayout = (RelativeLayout) findViewById(R.id.rl_avater);
		avatarView.setLayoutParams(avatarSizeParams);
		avatarLayout.setLayoutParams(avatarLayoutParams);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		sexIcon = (ImageView) findViewById(R.id.iv_sex);
		sexIcon.setVisibility(View.GONE);
		rankView = (TextView) findViewById(R.id.tv_rank);
		rankView.setVisibility(View.GONE);
		focusView = (TextView) findViewById(R.id.tv_focus);
		approveView = (ImageView) findViewById(R.id.iv_approve);
		contentView = (TextView) findViewById(R.id.tv_content);
		contentView.setVisibility(View.GONE);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		addressView = (TextView) findViewById(R.id.tv_address);
		timeView = (TextView) findViewById(R.id.tv_time);
		lineSpacingView = (TextView) findViewById(R.id.tv_linespacing);
		distanceView = (TextView) findViewById(R.id.tv_distance);
		praiseView = (TextView) findViewById(R.id.tv_dynamic_praise);
		deleteView = (TextView) findViewById(R.id.tv_dynamic_delete);
		commentCountView = (TextView) findViewById(R.id.tv_dynamic_comment);
		commentMoreView = (TextView) findViewById(R.id.tv_dynamic_comment_more);
		moreCommentIcon = (ImageView) findViewById(R.id.iv_tomore);
		commentListView = (AutoHeightListView) findViewById(R.id.lv_comment);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment_layout);
		commentRootLayout = (RelativeLayout) findViewById(R.id.rl_comment);
		loadingTextView = (TextView) findViewById(R.id.tv_commentlist_update);
		loadingTextView.setText(Html.fromHtml(getString(R.string.dynamicdetails_text6)));
		userInfoView = findViewById(R.id.view_userinfo);
		userInfoView.setBackgroundResource(R.color.color_ffffff);

		remindView = (TextView) findViewById(R.id.tv_dynamic_remind);

		rewardLayout = (LinearLayout)findViewById(R.id.ll_reward);
		rewardSumView = (TextView) findViewById(R.id.tv_reward_sum);
		moreRewardIcon = (ImageView) findViewById(R.id.iv_more_reward);
		rewardView = (TextView) findViewById(R.id.tv_dynamic_reward);
		rewardRecyclerView = (RecyclerView) findViewById(R.id.rv_reward);
		LinearLayoutManager rewardLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
		rewardRecyclerView.setLayoutManager(rewardLayoutManager);
		rewardRecyclerView.setItemAnimator(new RecyclerItemAnimator());
		rewardRecyclerView.setHasFixedSize(true);
		// The adapter starts with the initial list; refreshRewards hands it the current list
		// later.
		rewardAdapter = new CommentRewardAdapter(appContext, rewards);
		rewardAdapter.setClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Reads the rewards field at click time because that list is replaced by later
				// responses.
				CommonUtils.openUserProfile(appContext, String.valueOf(rewards.get(position)
						.getUserID()));
			}
		});
		rewardRecyclerView.setAdapter(rewardAdapter);
		
		avatarView.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		loadingTextView.setOnClickListener(this);
		focusView.setOnClickListener(this);
		rewardView.setOnClickListener(this);
		moreRewardIcon.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		
	}

	/**
	 * Scrolls to the comment section's position in the window, used after posting and from the
	 * keyboard bar.
	 */
	private void scrollToComments() {
		int[] location = new int[2];
		commentRootLayout.getLocationInWindow(location);
		scrollView.scrollTo(location[0], location[1]);
	}

	/**
	 * 发送评论
	 */
	private void sendComment(String content) {
		// Posts a comment or reply. Empty text only toasts; otherwise the body carries the reply
		// target, where 0 means top-level, and a comma-joined list of @-accounts.
		if (isFree()) {
			toLogin();
		} else {
			if (TextUtils.isEmpty(content)) {
				Logger.showToast(appContext, "请输入内容");
			} else {

				postDataMap = new ArrayMap<String, String>();
				postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
				postDataMap.put("Content", content);
				postDataMap.put("DynamicID", String.valueOf(dynamicId));
				postDataMap.put("ReplyCommentID", String.valueOf(replyCommentId));
				// Drops chosen users whose nickname no longer appears in the text; if [A, B] were
				// chosen and only B's nickname remains, only B's account is sent.
				filterAtUsers(content);
				String atAccounts = "";
				if(atUsers != null && atUsers.size() > 0) {
					StringBuilder atAccountsSb = new StringBuilder();
					for(int i = 0; i < atUsers.size(); i++){
						if(!TextUtils.isEmpty(atUsers.get(i).getAccount())){
							if(i == (atUsers.size() - 1)){
								atAccountsSb.append(atUsers.get(i).getAccount());
							}else {
								atAccountsSb.append(atUsers.get(i).getAccount()).append(",");
							}
						}
					}
					atAccounts = atAccountsSb.toString();
					atAccountsSb.delete(0, atAccountsSb.length());
					// The chosen users are cleared once joined, so they are not sent again with
					// the next comment.
					atUsers.clear();
				}
				postDataMap.put("CommentATList", atAccounts);
				if (httpClient == null) {
					httpClient = HttpManager.getInstance(appContext);
				}
				httpClient.setHeadersInitialized(false);
				httpClient.setMethod(HttpMethod.POST);
				// Input is cleared and the keyboard hidden before the request is sent, so the bar
				// is not cleared again when the reply arrives.
				if (keyBoardBar != null) {
					keyBoardBar.clearInput();
					keyBoardBar.hideKeyboard();
				}
				httpClient.requestWithParams(ApiUrls.dynamicsReplyCommentV4, postDataMap, commentPostCallback);
			}
		}
	}

	/**
	 * Result of posting a comment. On result code 1000 the viewer is marked as a commenter and,
	 * when the reply holds the comment, it is inserted at the top, the total is raised and the
	 * list scrolls to it.
	 */
	DataCallback commentPostCallback = new DataCallback() {
		@Override
		public void notNet(int requestId) {
			mFailTextToast(requestId, "");
			replyCommentId = 0;
		}

		@Override
		public void getDataSuccess(int requestId, String reponse) {
			GsonUtils jsonHelper = new GsonUtils();
			commentModel = new CommentModel();
			commentModel = jsonHelper.fromJson(reponse, CommentModel.class);
			if (1000 == commentModel.getResultCode()) {
				EventTracker.onEvent(appContext,"Dynamic_ver4", "酒店圈","评论");
				commentData = new CommentModel.DataEntity();
				commentData = commentModel.getData();
				commentedByUser = true;
				refreshCommentStatus();
				if (commentData != null) {
					// Inserting at index 0 matches the newest-first order of the list.
					commentList.add(0, commentData);
					dynamicData.setCommentCount(commentCountNumber2 + 1);
					commentCountNumber2 = dynamicData.getCommentCount();
					refreshComments(commentList, true);
					Logger.showToast(appContext, commentModel.getMessage());
					CommonUtils.saveUserLevelInfo(appContext,commentData.getUserExperience(),commentData.getUserDiffer(),commentData.getUserMoney(),
							commentData.getUserLevel(),commentData.getNextLevel());
				}
			} else {
				Logger.showToast(appContext, commentModel.getMessage());
			}
			// Resets the reply target after every reply so the next comment defaults to top-level.
			replyCommentId = 0;
		}

		@Override
		public void getDataFail(int requestId, String reponse) {
			// The failure message depends on whether this was a reply; the target is reset
			// afterwards.
			if (replyCommentId == 0) {
				mFailTextToast(requestId, getString(R.string.dynamicdetails_toast6));
			} else {
				mFailTextToast(requestId, getString(R.string.dynamicdetails_toast7));
				replyCommentId = 0;
			}
		}
	};

	/**
	 * Applies comment changes broadcast by other screens, keyed by TAG: 0 inserts the comment
	 * carried in the intent, 1 removes by id, 3 sets like state and count. Ids of 0 or less are
	 * ignored.
	 */
	private BroadcastReceiver commentReceiver = new BaseBrocastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList")) {
				int tag = intent.getIntExtra("TAG", 0);
				int commentID = intent.getIntExtra("CommentId", 0);

				if (commentID > 0) {
					if (tag == 0) {
						// Only acts when the list is already non-empty, because the adapter exists
						// only after a non-empty refreshComments.
						if (commentList != null && commentList.size() > 0) {
							CommentModel.DataEntity data = (CommentModel.DataEntity) intent.getParcelableExtra("comment");
							if (data != null) {
								commentList.add(0, data);
								commentAdapter.setData(commentList);
								commentAdapter.notifyDataSetChanged();
								commentCountNumber2 = commentCountNumber2 + 1;
								commentCountView.setText("全部评论（" + String.valueOf(commentCountNumber2) + "）");
							}
						}
					} else if (tag == 1) {
						if (commentList != null && commentList.size() > 0) {
							for (int i = 0; i < commentList.size(); i++) {
								if (commentID == commentList.get(i).getCommmentID()) {
									commentList.remove(i);
									commentAdapter.setData(commentList);
									commentAdapter.notifyDataSetChanged();
									// The total is lowered only when positive, so it never goes
									// below zero.
									if (commentCountNumber2 > 0) {
										commentCountNumber2 = commentCountNumber2 - 1;
										commentCountView.setText("全部评论（" + String.valueOf(commentCountNumber2) + "）");
									}
									break;
								}
							}
						}
					} else if (tag == 3) {
						if (commentList != null && commentList.size() > 0) {
							for (int i = 0; i < commentList.size(); i++) {
								if (commentID == commentList.get(i).getCommmentID()) {
									// The like state and count come from the broadcast, defaulting
									// to false and 0 when absent.
									commentList.get(i).setLike(intent.getBooleanExtra("isLike", false));
									commentList.get(i).setLikeCount(intent.getIntExtra("LikeCount", 0));
									commentAdapter.setType(0);
									commentAdapter.setDetailMode(false);
									commentAdapter.setData(commentList);
									commentAdapter.setLikeType(1);
									commentAdapter.setLikePosition(i);
									commentAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 计算布局的宽高
	 */
	private void computeLayoutSizes() {
		// Derives view sizes from the screen width; for a width of 1080 px the avatar is 108 px
		// and photoSize is 98 px, since integer division gives 1080/11 = 98.
		screenWidth = ScreenUtil.getScreenWidth((Activity) appContext);
		avatarSize = screenWidth / 10;
		avatarSizeParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		// The avatar frame is 3 dp larger than the avatar.
		avatarBorderSize = avatarSize + ScreenUtil.dip2px(appContext, 3);
		avatarLayoutParams = new RelativeLayout.LayoutParams(avatarBorderSize, avatarBorderSize);
		listTopOffset = avatarSize + ScreenUtil.dip2px(appContext, 40);
		photoSize = screenWidth / 11;
	}

	/**
	 * Hides the keyboard before default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (keyBoardBar != null) {
			keyBoardBar.hideKeyboard();
		}
		super.onBackPressed();
	}

	/**
	 * The first back press, with repeat count 0, goes through finishWithResult and is consumed, so
	 * list screens receive the updated state; held-key repeats use default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Broadcasts the final like, comment, follow and reward state with the current lists so the
	 * list screen can update its entry, then closes.
	 */
	private void finishWithResult() {
		Intent intent = new Intent("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
		intent.putExtra("dynamicID", dynamicId);
		intent.putExtra("isLike", dynamicLiked);
		intent.putExtra("LikeCount", likeCount);
		intent.putExtra("CommentCount", commentCountNumber2);
		intent.putExtra("isFocus", isFocus);
		intent.putExtra("postsUserID", postsUserId);
		intent.putExtra("isReward", rewarded);
		intent.putParcelableArrayListExtra("rewards", rewards);
		intent.putParcelableArrayListExtra("commentList", commentList);
		sendBroadcast(intent);
		this.finish();
	}

	/**
	 * Cancels and drops any open dialog on pause, so none is left attached to the paused window.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (shareDialog != null) {
			shareDialog.cancel();
			shareDialog = null;
		}
		if (commentMenuDialog != null) {
			commentMenuDialog.cancel();
			commentMenuDialog = null;
		}
		if (deleteDialog != null) {
			deleteDialog.cancel();
			deleteDialog = null;
		}
	}

	/**
	 * Releases the HTTP client and follow helper, closes the popup, unregisters the receiver
	 * registered in readIntentExtras, and clears the handler queue so a pending requestShareInfo
	 * never runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpClient != null) {
			httpClient.release();
			httpClient = null;
		}
		if (loadingView != null) {
			loadingView.clearFailImage();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (followHelper != null) {
			followHelper.release();
			followHelper = null;
		}
		unregisterReceiver(commentReceiver);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Users chosen through the contact picker for @-mentions; pruned against the current text
	 * before use and cleared after sending.
	 */
	private List<ChatATModel.ListEntity> atUsers = new ArrayList<ChatATModel.ListEntity>();
	private List<ChatATModel.ListEntity> filteredAtUsers = new ArrayList<ChatATModel.ListEntity>();
	/**
	 * Opens the contact picker when the inserted text is exactly "@" and the viewer is logged in.
	 * It returns the source unchanged, so the "@" stays in the text and insertAtSpan later
	 * replaces it.
	 */
	private InputFilter atInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (!isFree() && source.toString().equalsIgnoreCase("@")) {
				EventTracker.onEvent(appContext,"Dynamic_ver4", "艾特功能","酒店圈评论");
				openContactSelector();
			}
			return source;
		}
	};
	/**
	 * Accumulate every picked id and nickname string by concatenation; lastReplyNickName holds
	 * only the latest pick, which is the text inserted as a span.
	 */
	private String replyUserIds;
	private String replyNickNames;
	private String lastReplyNickName;

	/**
	 * Prunes the chosen users and passes their accounts to the picker space-separated, so they
	 * appear as already selected; the result returns with request code 1006.
	 */
	private void openContactSelector() {
		syncAtUsers();
		StringBuffer userNames = new StringBuffer();
		for (int i = 0; i < atUsers.size(); i++) {
			userNames.append(atUsers.get(i).getAccount() + " ");
		}
		Intent intent = new Intent(appContext, ContactActivity.class);
		intent.putExtra("IS_ATUSER", true);
		intent.putExtra("SELECTED", userNames.toString());
		startActivityForResult(intent, 1006);
	}

	/**
	 * Keeps only chosen users whose nickname still appears in the input box, and clears the list
	 * when the box is empty; any exception is only printed.
	 */
	private void syncAtUsers() {
		try {
			if (keyBoardBar.getEt_chat() != null) {
				if (atUsers != null && atUsers.size() > 0) {
					String content = keyBoardBar.getEt_chat().getText().toString();
					if (!TextUtils.isEmpty(content)) {
						filteredAtUsers = new ArrayList<ChatATModel.ListEntity>();
						for (int i = 0; i < atUsers.size(); i++) {
							if (i < atUsers.size() && content.contains(atUsers.get(i).getNickName())) {
								filteredAtUsers.add(atUsers.get(i));
							} else {
								continue;
							}
						}
						atUsers = filteredAtUsers;
					} else {
						if (atUsers != null) {
							atUsers.clear();
						} else {
							atUsers = new ArrayList<ChatATModel.ListEntity>();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pruning as syncAtUsers, but against the text about to be sent rather than the input
	 * box.
	 */
	private void filterAtUsers(String content) {
		try {
			if (atUsers != null && atUsers.size() > 0) {
				if (!TextUtils.isEmpty(content)) {
					filteredAtUsers = new ArrayList<ChatATModel.ListEntity>();
					for (int i = 0; i < atUsers.size(); i++) {
						if (i < atUsers.size() && content.contains(atUsers.get(i).getNickName())) {
							filteredAtUsers.add(atUsers.get(i));
						} else {
							continue;
						}
					}
					atUsers = filteredAtUsers;
				} else {
					if (atUsers != null) {
						atUsers.clear();
					} else {
						atUsers = new ArrayList<ChatATModel.ListEntity>();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share SDK can finish its own flows started from the share dialog.
		UMShareAPI.get(appContext).onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1006: {
				String userId = data.getStringExtra("UserID");
				String nickName = data.getStringExtra("NickName");
				String avatar = data.getStringExtra("Avatar");
				// The picker returns ids, nicknames and avatars as parallel space-separated
				// strings; "11 12" with "Ann Bo" yields two entries.
				String[] userIds = userId.split(" ");
				String[] nickNames = nickName.split(" ");
				String[] avatars = avatar.split(" ");
				if (userIds != null && userIds.length > 0) {
					for (int w = 0; w < userIds.length; w++) {
						// Entries are added only for indexes that also have a nickname.
						if (nickNames.length > w) {
							ChatATModel.ListEntity user = new ChatATModel.ListEntity();
							user.setAccount(userIds[w]);
							user.setNickName(nickNames[w]);
							user.setAvatar(avatars[w]);
							atUsers.add(user);
						}
					}
				}
				if (replyUserIds == null) {
					replyUserIds = userId;
				} else {
					replyUserIds += userId;
				}
				if (replyNickNames == null) {
					replyNickNames = nickName;
				} else {
					replyNickNames += nickName;
				}
				lastReplyNickName = nickName;
				if (keyBoardBar.getEt_chat() != null) {
					EmoticonsEditText et_chat = keyBoardBar.getEt_chat();
					// The span goes at the cursor, which sits just after the "@" that opened the
					// picker.
					int index = et_chat.getSelectionStart();
					try {
						insertAtSpan(lastReplyNickName, et_chat, index);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error(">>>>評論 選@人出錯");
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws the nickname into a bitmap, wraps it in a baseline-aligned image span, replaces the
	 * character before the cursor (the typed "@") with it and moves the cursor to the end.
	 */
	private void insertAtSpan(String content, EmoticonsEditText et_msg, int index) {
		SpannableString spannableString = new SpannableString(content);
		if (!TextUtils.isEmpty(content)) {
			final Bitmap bitmap = createEmojiBitmap(content);
			DynamicDrawableSpan imageSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
				@Override
				public Drawable getDrawable() {
					Drawable drawable = new BitmapDrawable(getResources(), bitmap);
					// Bounds equal the bitmap size, so the span takes the width and height of the
					// drawn text.
					drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					return drawable;
				}
			};
			spannableString.setSpan(imageSpan, 0, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Editable editable = et_msg.getText();// 先获取Edittext中的内容
		editable.replace(index - 1, index, spannableString);
		et_msg.setSelection(et_msg.getText().length());
	}

	/**
	 * Renders text in the highlight colour at 14 dp into a bitmap just large enough for it.
	 */
	private Bitmap createEmojiBitmap(String content) {
		Paint textPaint = new Paint();
		textPaint.setColor(ContextCompat.getColor(appContext, R.color.color_EF6200));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenUtil.dip2px(appContext, 14));

		Rect rect = new Rect();
		textPaint.getTextBounds(content, 0, content.length(), rect);
		// Width comes from the measured advance and height from the tight glyph bounds.
		int w = (int) textPaint.measureText(content);
		int h = rect.height();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing the baseline at h − rect.bottom keeps descenders inside; bounds of top −30 and
		// bottom 8 give h = 38 and a baseline at 30.
		canvas.drawText(content, rect.left, h - rect.bottom, textPaint);
		return bitmap;
	}
}
