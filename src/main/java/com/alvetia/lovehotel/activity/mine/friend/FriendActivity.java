/*
 * Shows another user's profile page. On create it reads the target id from the intent, picks
 * whether to query by user id or by account, gathers the signed-in user's interest tag ids, and
 * after a 100 ms delay fetches the profile over HTTP. A successful response fills the header views
 * and builds a three-page ViewPager; a failure shows a retry panel on the loading view. The follow
 * button, the blacklist button and the share dialog's blacklist action all go through one shared
 * FollowRequester, whose result filter is replaced before each request, and they update the shared
 * flags isFocused, isBlacklisted and relationType. On leaving, a broadcast reports the relation if
 * it differs from the one first loaded, and a registered receiver forwards like and comment
 * updates to the dynamic pages.
 */
package com.alvetia.lovehotel.activity.mine.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.ReportActivity;
import com.alvetia.lovehotel.activity.mine.FocusActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ContributionModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBarStateListener;
import unnamed.ApiUrls;
import unnamed.AppInfo;
import unnamed.ChatLauncher;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.FollowRequester;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.LocationDao;
import unnamed.ScreenUtil;
import unnamed.ShareContentModel;
import unnamed.ShareDialog3;
import unnamed.TabPagerAdapter;
import unnamed.UserInfoDao;

/**
 * Acts as its own click listener: onClick tells the clicked view apart by comparing it against the
 * stored view fields, so any new clickable view needs both a field and a branch there.
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Target id taken from the "userID" extra, or from saved state on recreation; it is sent as
	 * targetAccout and also decides queryType.
	 */
	private String userId;
	/**
	 * "0" for a guest; otherwise the local user_id when queryType is 1, or the local account for
	 * any other queryType.
	 */
	private String sourceAccount;
	private String latitude;
	private String longitude;
	private PagerSlidingTabStrip tabStrip;
	private List<BaseFragment> fragments;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private FrameLayout contributionLayout;
	/**
	 * Set from relationType in bindUserInfo and toggled by successful blacklist responses;
	 * becoming true clears isFocused.
	 */
	private boolean isBlacklisted = false;
	/**
	 * Set from relationType in bindUserInfo and toggled by successful follow responses; becoming
	 * true clears isBlacklisted.
	 */
	private boolean isFocused = false;
	private int screenWidth;
	private ShareContentModel shareParams = new ShareContentModel();
	private ShareModel shareModel = new ShareModel();
	private String shareUrl;
	private FollowRequester followManager;
	private HttpManager httpRequest;
	private ShareDialog3 shareDialog;
	private LoadingAnimationView loadingView;
	private RoundedImageView avatarView;
	private ImageView approveIcon;
	private RelativeLayout.LayoutParams photoParams;
	private RelativeLayout.LayoutParams approveParams;
	private ImageView sexIcon;
	private ImageView nobilityIcon;
	private ImageView contributionIcon1;
	private ImageView contributionIcon2;
	private ImageView contributionIcon3;
	/**
	 * Value of the "type" extra; when it is 1, private chat also requires the local user level to
	 * be at least 2.
	 */
	private int entryType = 0;
	private RelativeLayout imageLayout;
	private RelativeLayout.LayoutParams tagParams;
	private ImageView moreButton;
	private TextView focusText;
	private TextView privateLetterText;
	private TextView blackText;
	private RelativeLayout avatarLayout;
	private ImageView backButton;
	private TextView nameText;
	private TextView signatureText;
	private TextView rankText;
	private TextView alvetiaNumberText;
	private TextView anchorDegreeText;
	private TextView titleText;
	private TextView focusSumText;
	private TextView fansSumText;
	private LinearLayout headView;
	private LinearLayout focusLayout;
	private LinearLayout privateLetterLayout;
	private LinearLayout blackLayout;
	private Context context = this;
	/**
	 * Copied from relationType once in bindUserInfo, then compared with it in finishWithRelation
	 * to decide whether to broadcast.
	 */
	private int originalRelationType; // 初次的关系类型
	private int relationType; // 关系类型(0:未关注, 1、2:已关注, 3:已拉黑)
	/**
	 * Handed to TabPagerAdapter together with the three fragments from createFragments, in the
	 * same count and order.
	 */
	private String[] tabTitles = {"TA的动态", "TA的关注", "TA的资料"};
	/**
	 * Keeps the default of 1 only when onCreate returns early on an empty userId; otherwise
	 * classifyNumber overwrites it.
	 */
	private int queryType = 1;
	/**
	 * Comma-joined tag ids from collectTagIds, or "" for guests; when it is non-empty,
	 * requestUserInfo appends it as loguserTagIDs.
	 */
	private String userTagIds;
	/**
	 * Whole parsed profile response, replaced on every successful request; the private-chat branch
	 * checks it and its data before use.
	 */
	private UserInfoModel userInfo = new UserInfoModel();;
	/**
	 * Starts as an empty object, so it is non-null before the profile loads; getDataSuccess
	 * replaces it with the response data.
	 */
	private UserInfoModel.Data userData = new UserInfoModel.Data();
	/**
	 * Signed-in user's stored profile; only its tag list is read.
	 */
	private UserInfoModel.Data localUserData = new UserInfoModel.Data();
	/**
	 * Working state for collectTagIds: tagList comes from localUserData, and groups and tags are
	 * overwritten while iterating.
	 */
	private UserTagsListViewModel.TagListEntity tagList = new UserTagsListViewModel.TagListEntity();
	private List<UserTagsListViewModel.TagListEntity.GroupsEntity> groups = new ArrayList<>();
	private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> tags = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up before the extras are read, because the empty-id path below needs
		// loadingView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		initViews();
		setPage(false);
		userId = getIntent().getStringExtra("userID");
		entryType = getIntent().getIntExtra("type", 0);
		// With no target id, no request is made; the loading view shows an error whose button
		// closes the activity.
		if (TextUtils.isEmpty(userId)) {

			loadingView.showErrorWithButton(getString(R.string.friendinfo_toast1),getString(R.string.toback), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} else {

			// Only reached when the extra is non-empty; a saved id then replaces it.
			if (savedInstanceState != null) {
				userId = savedInstanceState.getString("userID");
			}
			queryType = CommonUtils.classifyNumber(userId); // 根据userID判断查询类型

			//获取来源账号
			if(isFree()){
				sourceAccount = "0";
				userTagIds = "";
			}else {
				//queryType为1时通过userId查询信息，否则通过account查询信息
				if(1 == queryType) {
					sourceAccount = UserInfoDao.getUserString("user_id");
				}else{
					sourceAccount = UserInfoDao.getUserString("account");
				}
				// Tag ids are collected only when both the stored user and its tag list exist;
				// otherwise userTagIds stays null and the short URL form is used.
				localUserData = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase());
				if(localUserData != null){
					tagList = localUserData.getTagList();
					if(tagList != null){
						collectTagIds();
					}
				}
			}

			// The profile request runs 100 ms later through the handler; onDestroy removes pending
			// callbacks, so it does not fire after destruction.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					requestUserInfo();
				}
			}, 100);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores userId so that onCreate can read it back when the activity is recreated.
		super.onSaveInstanceState(outState);
		outState.putString("userID", userId);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Releases the HttpManager shared by the profile and share requests and drops the
		// reference.
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
		if (loadingView != null) {
			loadingView.clearFailImage();
		}
		// Closes the share dialog so it does not outlive the activity window.
		if (shareDialog != null) {
			shareDialog.cancel();
			shareDialog = null;
		}
		// Releases the FollowRequester shared by the follow, blacklist and share-dialog handlers.
		if (followManager != null) {
			followManager.release();
			followManager = null;
		}
		// The receiver registered in initViews is removed here; any exception is only printed, so
		// the handler cleanup below still runs.
		try {
			unregisterReceiver(dynamicReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Drops the delayed requestUserInfo and requestShareInfo runnables and any queued dismiss
		// or toast messages.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		// Back skips the userData check, so it works even before the profile has loaded.
		if (v == backButton) {
			finishWithRelation();
		}else{
			if(userData != null){
				if (v == moreButton) {
					onShareClick();
				} else if (v == privateLetterLayout ) { // 私信
					EventTracker.onEvent(context,"Mine_ver4","他人资料","聊天");
					// Guests are sent to login instead of chatting; the follow and blacklist
					// branches below do the same.
					if (isFree()) {
						toLogin();
					} else if (userInfo == null) {
						Logger.showToast(context, getString(R.string.friendinfo_toast2));
						loadingView.setLoadingViewVisible(View.GONE);
					} else if (userInfo.getData() == null) {
						Logger.showToast(context, getString(R.string.friendinfo_toast2));
						loadingView.setLoadingViewVisible(View.GONE);
					} else if (TextUtils.isEmpty(userInfo.getData().getAccount())) {
						Logger.showToast(context, getString(R.string.friendinfo_toast2));
						loadingView.setLoadingViewVisible(View.GONE);
					} else if (userInfo.getData().getAccount().length() == 0) {
						Logger.showToast(context, getString(R.string.friendinfo_toast2));
						loadingView.setLoadingViewVisible(View.GONE);
					} else {
						//如果是直播间入口则判断用户级别
						if(1 == entryType) {
							// Level comes from the local user store; below 2 only a toast is shown
							// and no chat opens.
							if (UserInfoDao.getUserInt("level") >= 2) {
								EventTracker.onEvent(context,"Message_ver4","消息","进入私聊");
								ChatLauncher.startChat(context, userInfo.getData().getNickName(), userInfo.getData().getUserID());
							} else {
								Logger.showToast(context, "直播间2级才能私聊哦");
							}
						}else{
							EventTracker.onEvent(context,"Message_ver4","消息","进入私聊");
							ChatLauncher.startChat(context, userInfo.getData().getNickName(), userInfo.getData().getUserID());
						}
					}

				} else if (v == focusLayout) { // 关注
					EventTracker.onEvent(context,"Mine_ver4","他人资料","关注");
					if (isFree()) {
						toLogin();
					} else {
						// Disabled until filterResult or getErrorMessage re-enables it, so
						// repeated taps cannot send overlapping follow requests.
						focusLayout.setEnabled(false);
						// Created lazily with the signed-in user's id and reused by the blacklist
						// button and the share dialog.
						if (followManager == null) {
							followManager = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
						}

						// The filter is replaced on every tap, so whichever handler set it last
						// receives the next response.
						followManager.setResultFilter(new FollowRequester.ResultFilter() {

							@Override
							public String filterResult(String response) {

								String msg;

								try {
									// Re-enabled before parsing, so a malformed response still
									// leaves the button usable.
									focusLayout.setEnabled(true);
									JSONObject json = new JSONObject(response);
									int resultCode = json.optInt("ResultCode");
									// Only ResultCode 1000 toggles state. For example, isFocused
									// false sends "0"; on 1000 it becomes true, relationType
									// becomes 2 and the text changes to 已关注. Any other code only
									// returns ResultMessage.
									if (resultCode == 1000) {
										isFocused = !isFocused;
										Logger.showToast(context, getResources().getString(isFocused ? R.string.isfous_y : R.string.isfous_n));
										CommonUtils.updateFollowCount(context, isFocused); // 关注/取消关注请求完成时，更新关注数量显示
										// A follow made here is always recorded as 2, even though
										// bindUserInfo also treats 1 as followed.
										relationType = isFocused ? 2 : 0;
										focusText.setText(isFocused ? "已关注" : "关注");

										// 选择黑名单之后，再选择关注(只取消拉黑，关注用户)
										if (isBlacklisted) {
											// The instant-messaging blacklist entry is removed
											// only if one exists, so following also lifts a
											// blacklist there.
											if (NIMClient.getService(FriendService.class).isInBlackList(userData.getUserID())) {
												NIMClient.getService(FriendService.class).removeFromBlackList(userData.getUserID());
											}
										}
										// Following clears the local blacklist flag; unfollowing
										// leaves it as it was.
										isBlacklisted = isFocused ? false : isBlacklisted;
										blackText.setText(isBlacklisted ? "已拉黑" : "拉黑");

										msg = json.optString("ResultMessage");
									} else {
										msg = json.optString("ResultMessage");
									}
								} catch (JSONException e) {
									// A parse failure returns a generic message and leaves all
									// flags and texts unchanged.
									msg = getString(R.string.friendinfo_text3);
								}
								return msg;
							}

							@Override
							public String getErrorMessage() {
								focusLayout.setEnabled(true);
								String errMsg = getString(R.string.friendinfo_text3);
								return errMsg;
							}

						});

						if (userData != null) {
							// Sends the state before the toggle, as "1" when currently followed
							// and "0" when not; the result filter then flips it.
							followManager.follow(userData.getUserID(), isFocused ? "1" : "0");
						}
					}
				} else if (v == blackLayout) { // 拉黑

					if (isFree()) {
						toLogin();
					} else {
						// Same pattern as the follow button: disabled until the response or error
						// handler runs.
						blackLayout.setEnabled(false);
						if (followManager == null) {
							followManager = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
						}

						followManager.setResultFilter(new FollowRequester.ResultFilter() {

							@Override
							public String filterResult(String response) {
								String msg;
								try {
									blackLayout.setEnabled(true);
									JSONObject json = new JSONObject(response);
									int resultCode = json.optInt("ResultCode");
									if (resultCode == 1000) {
										// Toggles on ResultCode 1000: relationType becomes 3 when
										// blacklisted and 0 when the blacklist is lifted.
										isBlacklisted = !isBlacklisted;
										relationType = isBlacklisted ? 3 : 0;
										blackText.setText(isBlacklisted ? "已拉黑" : "拉黑");

										// Blacklisting clears the follow flag; lifting the
										// blacklist keeps isFocused as it was.
										isFocused = isBlacklisted ? false : (isFocused ? true : false);
										focusText.setText(isFocused ? "已关注" : "关注");
										Logger.showToast(context, getResources().getString(isBlacklisted ? R.string.isblack_y : R.string.isblack_n));

										//云信黑名单同步
										if (isBlacklisted) {
											// Mirrors the new blacklist state in the NIM friend
											// service so that messaging matches the server
											// relation.
											NIMClient.getService(FriendService.class).addToBlackList(userData.getUserID());
										} else {
											NIMClient.getService(FriendService.class).removeFromBlackList(userData.getUserID());
										}

										msg = json.optString("ResultMessage");
									} else {
										msg = json.optString("ResultMessage");
									}
								} catch (JSONException e) {
									msg = getString(R.string.friendinfo_text3);
								}
								return msg;
							}

							@Override
							public String getErrorMessage() {
								blackLayout.setEnabled(true);
								String errMsg = getString(R.string.friendinfo_text3);
								return errMsg;
							}

						});

						if (userData != null) {
							// Sends the blacklist state before the toggle, "1" or "0"; the filter
							// above flips it.
							followManager.queryFollowState(userData.getUserID(), isBlacklisted ? "1" : "0");
						}
					}
				} else if (v == contributionLayout) {
					// Opens the contribution list for the profile owner, not for the signed-in
					// user.
					CommonUtils.openContributionList(context, userData.getUserID());
				} else if (v == fansSumText) {
					// Fans open FocusActivity with type 0, and the follow count opens it with type
					// 1, both for the profile owner.
					Intent intent = new Intent(context, FocusActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("userID", userData.getUserID());
					startActivity(intent);
				} else if (v == focusSumText) {
					Intent intent = new Intent(context, FocusActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("userID", userData.getUserID());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化视图
	 * @return void
	 */
	private void initViews() {

		// Cached for the nickname width limit below.
		screenWidth = ScreenUtil.getScreenWidth((Activity) context);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);

		setSupportActionBar(toolbar);
		loadingView = (LoadingAnimationView) findViewById(R.id.loading_view1);
		// The loading view stays visible and the header stays hidden until bindUserInfo shows the
		// header.
		loadingView.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.iv_back);
		moreButton = (ImageView) findViewById(R.id.iv_more);
		focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
		focusText = (TextView) findViewById(R.id.tv_focus);
		privateLetterLayout = (LinearLayout) findViewById(R.id.ll_private_letter);
		privateLetterText = (TextView) findViewById(R.id.tv_private_letter);
		blackLayout = (LinearLayout) findViewById(R.id.ll_black);
		blackText = (TextView) findViewById(R.id.tv_black);
		headView = (LinearLayout) findViewById(R.id.ll_head_view);
		headView.setVisibility(View.GONE);
		nameText = (TextView) findViewById(R.id.tv_name);

		// Example: a 1080 px wide screen at 3x density gives 1080 minus 600 = 480 px for the
		// nickname.
		nameText.setMaxWidth(screenWidth - ScreenUtil.dp2px(context, 200)); // 限制昵称的最大宽度

		alvetiaNumberText = (TextView) findViewById(R.id.tv_alvetia_number);
		sexIcon = (ImageView) findViewById(R.id.iv_sex);
		signatureText = (TextView) findViewById(R.id.tv_signature);
		approveIcon = (ImageView) findViewById(R.id.iv_me_approve);
		avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
		avatarView = (RoundedImageView) findViewById(R.id.iv_user_photo);
		rankText = (TextView) findViewById(R.id.tv_rank);
		nobilityIcon = (ImageView) findViewById(R.id.iv_nobility);
		contributionIcon1 = (ImageView) findViewById(R.id.iv_contribution1);
		contributionIcon2 = (ImageView) findViewById(R.id.iv_contribution2);
		contributionIcon3 = (ImageView) findViewById(R.id.iv_contribution3);
		imageLayout = (RelativeLayout) findViewById(R.id.ll_image);
		contributionLayout = (FrameLayout) findViewById(R.id.ll_contribution);
		anchorDegreeText = (TextView) findViewById(R.id.iv_anchor_degree);
		focusSumText = (TextView) findViewById(R.id.tv_focus_sum);
		fansSumText = (TextView) findViewById(R.id.tv_fans_sum);
		titleText = (TextView) findViewById(R.id.tv_title);

		// Share and more stay disabled until getDataSuccess enables them, so onShareClick never
		// runs before userData is set.
		moreButton.setEnabled(false);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		privateLetterLayout.setOnClickListener(this);
		blackLayout.setOnClickListener(this);
		contributionLayout.setOnClickListener(this);
		focusSumText.setOnClickListener(this);
		fansSumText.setOnClickListener(this);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_friend);
		tabStrip.setSelectedTextColorResource(R.color.color_000000);
		tabStrip.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
		tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_15));
		tabStrip.setTabPaddingLeftRight(context.getResources().getDimensionPixelSize(R.dimen.distance_8));
		// Style 1 is Typeface.BOLD, used for both normal and selected tab text.
		tabStrip.setTypeface(null, 1);
		tabStrip.setSelectedTypeface(null, 1);
		tabStrip.setIndicatorAsWideAsText(true);
		viewPager = (ViewPager) findViewById(R.id.viewpager_friend);

		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
		collapsingToolbarLayout.setTitleEnabled(false);//不显示折叠标题

		AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
		//监听AppBarLayout展开和折叠状态
		appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
				Logger.log("appBarLayout state > " + state.name());
				// The title appears only when the bar is fully collapsed; both expanded and
				// intermediate states hide it.
				if(state == ScrollState.EXPANDED) {
					titleText.setVisibility(View.GONE);
				}else if(state == ScrollState.COLLAPSED){
					titleText.setVisibility(View.VISIBLE);
				}else {
					titleText.setVisibility(View.GONE);
				}
			}
		});

		// Registered on every create and paired with the unregister in onDestroy.
		IntentFilter dynamicFilter = new IntentFilter();
		dynamicFilter.addAction("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
		registerReceiver(dynamicReceiver, dynamicFilter);
	}

	/**
	 * @Title: layoutViews
	 * @Description: 根据屏幕宽度设置头像区域的布局
	 * @return void
	 */
	private void layoutViews() {
		int headHeight = screenWidth / 4;
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headHeight);
		imageParams.addRule(RelativeLayout.BELOW, R.id.top_view);
		imageParams.topMargin = ScreenUtil.dp2px(context, 15);
		imageLayout.setLayoutParams(imageParams);

		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(headHeight, headHeight); // 头像的高宽
		avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarLayout.setLayoutParams(avatarParams);

		photoParams = new RelativeLayout.LayoutParams(headHeight, headHeight);
		photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarView.setLayoutParams(photoParams);

		int approveSid = screenWidth / 15;
		approveParams = new RelativeLayout.LayoutParams(approveSid, approveSid);
		approveParams.addRule(RelativeLayout.ALIGN_END, R.id.iv_user_photo);
		approveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		approveIcon.setLayoutParams(approveParams);

		RelativeLayout.LayoutParams leftNobilityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headHeight * 7 / 8);
		leftNobilityParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_avatar);
		leftNobilityParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nobilityIcon.setLayoutParams(leftNobilityParams);

		RelativeLayout.LayoutParams rightContributionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headHeight / 2);
		rightContributionParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_avatar);
		rightContributionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contributionLayout.setLayoutParams(rightContributionParams);

		FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(headHeight / 2, headHeight / 2);
		firstParams.gravity = Gravity.CENTER;
		firstParams.setMargins(0, 0, headHeight / 4, 0);
		contributionIcon1.setLayoutParams(firstParams);

		FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(headHeight / 2, headHeight / 2);
		secondParams.gravity = Gravity.CENTER;
		contributionIcon2.setLayoutParams(secondParams);

		FrameLayout.LayoutParams thirdParams = new FrameLayout.LayoutParams(headHeight / 2, headHeight / 2);
		thirdParams.gravity = Gravity.CENTER;
		contributionIcon3.setLayoutParams(thirdParams);
		thirdParams.setMargins(headHeight / 4, 0, 0, 0);
	}

	/**
	 * @Title: collectTagIds
	 * @Description: 获取标签
	 * @return void
	 */
	private void collectTagIds(){
		// Joins the ids of tags from the sports, music, food, movie and book_cartoon groups only,
		// skipping any other group code. Example: sports tags 3 and 7 plus music tag 12 build
		// "3,7,12,", and the trailing comma is then cut to give "3,7,12". No matching tags gives
		// "".
		StringBuilder ids = new StringBuilder();

		groups = tagList.getGroups();
		if(groups != null && groups.size() > 0){
			for(int i=0; i<groups.size(); i++){
				if (TextUtils.equals("sports", groups.get(i).getGroupCode())){//sports	 运动
					tags = groups.get(i).getTags();
					if(tags != null && tags.size() > 0){
						for(int j=0; j<tags.size(); j++){
							ids.append( tags.get(j).getID()).append(",");
						}
					}
				}else if(TextUtils.equals("music", groups.get(i).getGroupCode())){    //music	 音乐
					tags = groups.get(i).getTags();
					if(tags != null && tags.size() > 0){
						for(int j=0; j<tags.size(); j++){
							ids.append( tags.get(j).getID()).append(",");
						}
					}
				}else if(TextUtils.equals("food", groups.get(i).getGroupCode())){	//food	美食
					tags = groups.get(i).getTags();
					if(tags != null && tags.size() > 0){
						for(int j=0; j<tags.size(); j++){
							ids.append( tags.get(j).getID()).append(",");
						}
					}
				}else if(TextUtils.equals("movie", groups.get(i).getGroupCode())){	//movie	电影
					tags = groups.get(i).getTags();
					if(tags != null && tags.size() > 0){
						for(int j=0; j<tags.size(); j++){
							ids.append( tags.get(j).getID()).append(",");
						}
					}
				}else if(TextUtils.equals("book_cartoon", groups.get(i).getGroupCode())){	//book_cartoon	动漫
					tags = groups.get(i).getTags();
					if(tags != null && tags.size() > 0){
						for(int j=0; j<tags.size(); j++){
							ids.append( tags.get(j).getID()).append(",");
						}
					}
				}
			}
		}

		userTagIds = ids.toString();

		if(!TextUtils.isEmpty(userTagIds)){
			if(TextUtils.equals(",",userTagIds.substring(userTagIds.length() - 1, userTagIds.length()))){
				userTagIds = userTagIds.substring(0, userTagIds.length() - 1);
			}
		}else{
			userTagIds = "";
		}
	}

	/**
	 * 根据用户ID，获取用户个人信息
	 * @Title: requestUserInfo
	 * @Description: 根据用户ID，获取用户个人信息
	 * @return void
	 */
	private void requestUserInfo() {

		// Obtained lazily and shared with requestShareInfo; onDestroy releases it.
		if (httpRequest == null) {
			httpRequest = HttpManager.getInstance(context);
		}

		// Location is read on every call, so a retry from the error panel sends the current
		// coordinates.
		latitude = LocationDao.getLocationField("latitude");
		longitude = LocationDao.getLocationField("longitude");

		httpRequest.setHeadersInitialized(false);
		httpRequest.setMethod(HttpManager.HttpMethod.GET);
		String url = "";
		// Both forms carry targetAccout, sourceAccount, queryType, latitude and longitude as plain
		// concatenated values; the first adds loguserTagIDs only when tag ids exist.
		if(!TextUtils.isEmpty(userTagIds)){
			url = ApiUrls.userGetUserV4 + "?targetAccout=" + userId + "&sourceAccount=" + sourceAccount + "&queryType=" + queryType + "&latitude=" + latitude + "&longitude=" + longitude + "&loguserTagIDs=" + userTagIds;
		}else{
			url = ApiUrls.userGetUserV4 + "?targetAccout=" + userId + "&sourceAccount=" + sourceAccount + "&queryType=" + queryType + "&latitude=" + latitude + "&longitude=" + longitude;
		}

		httpRequest.request(url, userInfoCallback);
	}

	/**
	 * Every failure path ends in showLoadError: no network uses the network-failure text, and a
	 * failed request passes on its status code and message.
	 */
	DataCallback userInfoCallback = new DataCallback() {

		@Override
		public void notNet(int statusCode) {
			showLoadError(statusCode, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int statusCode, String data) {

			GsonUtils jsonHelper = new GsonUtils();
			userInfo = jsonHelper.fromJson(data, UserInfoModel.class);
			// An unparseable body or a missing data object shows the error with code 0 and an
			// empty message.
			if (userInfo == null) {
				showLoadError(0, "");
			} else {
				if (userInfo.getData() == null) {
					showLoadError(0, "");
				} else {
					// Only ResultCode 1000 counts as success; other codes show the server's
					// message.
					if (userInfo.getResultCode() == 1000) {
						loadingView.setLoadingViewVisible(View.GONE);
						userData = userInfo.getData();
						if (userData != null) {
							// The pager is built before binding, and both read userData; fragments
							// are created only here, on a successful load.
							setupPager();
							bindUserInfo();
							// Enables share only now, since showShareDialog reads userData.
							moreButton.setEnabled(true);

						} else {
							showLoadError(userInfo.getResultCode(), userInfo.getMessage());
						}
					} else {
						showLoadError(userInfo.getResultCode(), userInfo.getMessage());
					}
				}
			}
		}

		@Override
		public void getDataFail(int statusCode, String errorMsg) {
			showLoadError(statusCode, errorMsg);
		}
	};

	/**
	 * Shows the failure through the base activity's helper; its retry button resets the loading
	 * text and runs requestUserInfo again with the same target and tags.
	 */
	private void showLoadError(int statusCode, String errorMsg) {
		mFailLoadToast(statusCode, errorMsg, loadingView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingView.setTvToastText(getString(R.string.efforts_loading));
				requestUserInfo();
			}
		});
	}

	/**
	 * @Title: bindUserInfo
	 * @Description: 绑定用户资料
	 * @return void
	 */
	private void bindUserInfo() {
		// The header becomes visible only after a successful load.
		headView.setVisibility(View.VISIBLE);
		titleText.setText(userData.getNickName());

		ImageLoader.getInstance().displayImage(context, userData.getAvatar(), avatarView, R.mipmap.ic_default_circle_avater);
		alvetiaNumberText.setText("恋爱号："+userData.getLiveCode());
		// Only auth status 3 shows the approval badge; any other value hides it.
		if (3 == userData.getAuthStatusCode()) {
			approveIcon.setVisibility(View.VISIBLE);
		} else {
			approveIcon.setVisibility(View.GONE);
		}
		//添加vip标志
		if (userData.getIsVIP() == 1) { // VIP 1 是 / 0 否
			CommonUtils.setDrawables(nameText, R.mipmap.ic_vip, 0,0, 0);
		} else {
			CommonUtils.setDrawables(nameText, 0, 0,0, 0); // 清除VIP图标
		}

		// Sex "0" shows the female icon; any other value, and an empty one, shows the male icon.
		if (!TextUtils.isEmpty(userData.getSex())) {
			if ("0".equals(userData.getSex())) {
				sexIcon.setImageResource(R.mipmap.ic_near_female);
			} else {
				sexIcon.setImageResource(R.mipmap.ic_near_male);
			}
		} else {
			sexIcon.setImageResource(R.mipmap.ic_near_male);
		}

		// An empty nickname falls back to the app's default name.
		if (!TextUtils.isEmpty(userData.getNickName())) {
			nameText.setText(userData.getNickName());
		} else {
			nameText.setText(AppInfo.getDefaultNickName());
		}

		signatureText.setVisibility(View.VISIBLE);
		// The signature text is prefixed with a label; when it is empty, a placeholder string is
		// shown instead.
		if (!TextUtils.isEmpty(userData.getSignature())) {
			signatureText.setText(context.getResources().getString(R.string.signature_text1) + userData.getSignature());
		} else {
			signatureText.setText(context.getResources().getString(R.string.signature_text2));
		}

		CommonUtils.setUserLevel(rankText, userData.getUserLevel());
		CommonUtils.setNobilityLevel(nobilityIcon, userData.getNobilityLevel());
		loadHonorIcons();
		CommonUtils.setAnchorDegree(anchorDegreeText, userData.getUserTicket());
		focusSumText.setText("关注：" + userData.getFollowCount());
		fansSumText.setText("粉丝：" + userData.getAttentionCount());

		// Both values are set together, so finishWithRelation broadcasts only if a later action
		// changes relationType.
		relationType = userData.getRelationType();
		originalRelationType = relationType;

		// 1 and 2 both mean followed, and 3 means blacklisted; any other value leaves the texts
		// and flags untouched.
		if (relationType == 0) {
			focusText.setText("关注");
			blackText.setText("拉黑");

		} else if (relationType == 1) {
			focusText.setText("已关注");
			blackText.setText("拉黑");

			isFocused = true;

		} else if (relationType == 2) {

			focusText.setText("已关注");
			blackText.setText("拉黑");

			isFocused = true;
		} else if (relationType == 3) {
			focusText.setText("关注");
			blackText.setText("已拉黑");

			isBlacklisted = true;
		}
	}

	// 显示贡献榜前三名的头像
	private void loadHonorIcons() {
		// Fills up to three icons from the first three entries. A mystery entry shows the
		// placeholder scaled with FIT_XY; with fewer than three entries, the remaining icons keep
		// whatever they showed.
		ArrayList<ContributionModel> honorList = userData.getHonorList();
		if (honorList != null && honorList.size() > 0) {
			if (honorList.size() > 0) {
				if (honorList.get(0).isMystery()) {
					contributionIcon1.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayResource(context, R.mipmap.ic_mystery_man, contributionIcon1);
				} else {
					String avatar = honorList.get(0).getAvatar();
					ImageLoader.getInstance().displayImage(context, avatar, contributionIcon1, R.mipmap.ic_default_circle_avater);
				}
			}
			if (honorList.size() > 1) {
				if (honorList.get(1).isMystery()) {
					contributionIcon2.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayResource(context, R.mipmap.ic_mystery_man, contributionIcon2);
				} else {
					String avatar = honorList.get(1).getAvatar();
					ImageLoader.getInstance().displayImage(context, avatar, contributionIcon2, R.mipmap.ic_default_circle_avater);
				}
			}
			if (honorList.size() > 2) {
				if (honorList.get(2).isMystery()) {
					contributionIcon3.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayResource(context, R.mipmap.ic_mystery_man, contributionIcon3);
				} else {
					String avatar = honorList.get(2).getAvatar();
					ImageLoader.getInstance().displayImage(context, avatar, contributionIcon3, R.mipmap.ic_default_circle_avater);
				}
			}
		}
	}

	/**
	 * @Title: setupPager
	 * @Description: 设置ViewPager
	 * @return void
	 */
	private void setupPager() {
		// Assigns the fragments field that dynamicReceiver later reads; until this runs, the field
		// is null and the receiver does nothing.
		fragments = createFragments();
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// 4 dp converted to pixels; for example, density 3 gives a 12 px gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// With only three pages, a limit of 3 keeps every page attached when switching tabs.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setCurrentItem(0);

		tabStrip.setViewPager(viewPager);
		tabStrip.setScrollContainer(false);
	}

	/**
	 * @Title: createFragments
	 * @Description: 创建Fragment
	 * @return List<BaseFragment>
	 */
	private List<BaseFragment> createFragments() {
		// Positions 0 and 1 are dynamic fragments in modes 1 and 2, and position 2 shows profile
		// info; dynamicReceiver forwards updates by these positions and checks their type.
		fragments = new ArrayList<BaseFragment>();

		FriendDynamicFragment nineGridFragment = FriendDynamicFragment.newInstance(userData.getUserID(), 1);
		FriendDynamicFragment enclosureFragment = FriendDynamicFragment.newInstance(userData.getUserID(), 2);
		FriendInfoFragment infoFragment = FriendInfoFragment.newInstance(userData);

		fragments.add(nineGridFragment);
		fragments.add(enclosureFragment);
		fragments.add(infoFragment);
		return fragments;

	}

	/**
	 * @Title: onShareClick
	 * @Description: 点击分享
	 * @return void
	 */
	private void onShareClick() {

		if (isFree()) {
			toLogin();
		} else {
			// With no share data yet, a loading dialog is shown and the fetch starts 600 ms later;
			// once data is held, later taps open the dialog at once.
			if (null == shareModel || null == shareModel.getData()) {
				LoadingDialogManager.show(context, getResources().getString(R.string.authorizeing), 0);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						requestShareInfo();
					}
				}, 600);
			} else {
				showShareDialog();
			}
		}
	}

	/**
	 * @Title: requestShareInfo
	 * @Description: 分享信息请求接口
	 * @return void
	 */
	private void requestShareInfo() {

		if (httpRequest == null) {
			httpRequest = HttpManager.getInstance(context);
		}

		httpRequest.setHeadersInitialized(false);
		httpRequest.setMethod(HttpManager.HttpMethod.GET);
		// Requests share data for the signed-in user's id, through the same HttpManager as the
		// profile request.
		String url = ApiUrls.shareUserShare + "?userid=" + UserInfoDao.getUserString("user_id");
		httpRequest.request(url, shareCallback);
	}

	DataCallback shareCallback = new DataCallback() {

		@Override
		public void notNet(int statusCode) {
			// Message 0 dismisses the loading dialog on every path, whether the request succeeds
			// or fails.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void getDataSuccess(int statusCode, String data) {

			handler.sendEmptyMessage(0);

			GsonUtils jsonHelper = new GsonUtils();
			shareModel = jsonHelper.fromJson(data, ShareModel.class);
			// A null model, a non-1000 code or missing data all count as failure and show the
			// toast; a null parse also resets shareModel, so the next tap fetches again.
			if (shareModel == null || shareModel.getResultCode() != 1000 || shareModel.getData() == null) {
				handler.sendEmptyMessage(1);
			} else {
				showShareDialog();
			}
		}

		@Override
		public void getDataFail(int statusCode, String errorMsg) {
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Blacklist toggle offered inside the share dialog. Unlike the blacklist button, it disables
	 * no view, and lifting the blacklist leaves isFocused as it was.
	 */
	private ShareDialog3.StateClickListener shareListener = new ShareDialog3.StateClickListener() {

		@Override
		public void onStateClick() {

			if (isFree()) {
				toLogin();
			} else {
				if (followManager == null) {
					followManager = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
				}

				followManager.setResultFilter(new FollowRequester.ResultFilter() {

					@Override
					public String filterResult(String response) {
						String msg;
						try {
							JSONObject json = new JSONObject(response);
							int resultCode = json.optInt("ResultCode");
							if (resultCode == 1000) {
								// On ResultCode 1000 the flag flips: blacklisting sets
								// relationType 3, clears the follow flag and adds the NIM
								// blacklist entry, while lifting sets 0 and removes it.
								isBlacklisted = !isBlacklisted;
								blackText.setText(isBlacklisted ? "已拉黑" : "拉黑");
								if (isBlacklisted) {

									Logger.showToast(context, getResources().getString(R.string.isblack_y));

									relationType = 3;

									// 选择拉黑后，取消关注
									focusText.setText("关注");
									isFocused = false;

									//云信黑名单同步
									NIMClient.getService(FriendService.class).addToBlackList(userData.getUserID());
								} else {
									Logger.showToast(context, getResources().getString(R.string.isblack_n));
									relationType = 0;

									//云信黑名单同步
									NIMClient.getService(FriendService.class).removeFromBlackList(userData.getUserID());
								}

								msg = json.optString("ResultMessage");
							} else {
								msg = json.optString("ResultMessage");
							}
						} catch (JSONException e) {
							msg = getString(R.string.friendinfo_text3);
						}
						return msg;
					}

					@Override
					public String getErrorMessage() {
						String errMsg = getString(R.string.friendinfo_text3);
						return errMsg;
					}
				});

				if (userData != null) {
					// Sends the blacklist state before the toggle, "1" or "0", as the blacklist
					// button does.
					followManager.queryFollowState(userData.getUserID(), isBlacklisted ? "1" : "0");
				}
			}
		}
	};

	/**
	 * Opens ReportActivity for the profile owner with the report location "User"; guests are sent
	 * to login instead.
	 */
	private ShareDialog3.ReportClickListener reportListener = new ShareDialog3.ReportClickListener() {

		@Override
		public void onReportClick() {
			if (isFree()) {
				toLogin();
			} else {
				if (userData != null) {
					Intent intent = new Intent(context, ReportActivity.class);
					intent.putExtra("targetID", userData.getUserID());
					intent.putExtra("reportLocation", "User");
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * @Title: showShareDialog
	 * @Description: 显示分享信息对话框
	 * @return void
	 */
	private void showShareDialog() {
		// Does nothing while the dialog is already showing, so repeated taps or a late callback do
		// not stack dialogs.
		if (shareDialog == null || !shareDialog.isShowing()) {

			// When shareUrl is empty it falls back to a fixed site address.
			if (TextUtils.isEmpty(shareUrl)) {
				shareUrl = "http://www.share-site.example/";
			}

			String shareTitle = shareModel.getData().getTitle();
			String shareContent = shareModel.getData().getContent();
			shareParams.setTitle(shareTitle);
			shareParams.setContent(shareContent);

			String shareImageUrl = shareModel.getData().getImage();
			// A missing image is stored as "" rather than null.
			if (TextUtils.isEmpty(shareImageUrl)) {
				shareParams.setImage("");
			} else {
				shareParams.setImage(shareImageUrl);
			}

			shareParams.setUrl(shareUrl);

			BaseActivity.ShareDialogListener shareData = new BaseActivity.ShareDialogListener(0, shareContent, userData.getNickName(), shareParams.getImage(), shareTitle, shareParams, 4);
			// Skipped when the activity is finishing, since this can be reached from the share
			// network callback; the current relationType is passed to the dialog along with both
			// listeners.
			if (!isFinishing()) {
				showShareAndReportDialog(shareParams, shareData, userData.getUserID(), 4, shareListener, reportListener, relationType);
			}
		}
	}

	/**
	 * Created while the activity is built, so its messages and posted runnables run on that
	 * thread's looper: what 0 dismisses the loading dialog, and what 1 shows the share-failure
	 * toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				LoadingDialogManager.dismiss();
				break;

			case 1:
				Logger.showToast(context, getResources().getString(R.string.authorize_fail));

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithRelation so a changed relation is broadcast before closing;
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回时通知关系状态的变化
			finishWithRelation();
			return false;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 关系状态有变化时发送广播，然后关闭页面
	 */
	private void finishWithRelation() {
		// Broadcasts only on a change. Example: loaded as 0, then followed, gives 2, which is
		// sent; followed and then unfollowed returns to 0, so nothing is sent. The id is sent as
		// an Integer parsed from the string id.
		if (originalRelationType != relationType && userData != null) { // 跟之前的关系状态不一致
			// 设置关注或拉黑状态
			Intent relationIntent = new Intent("com.alvetia.lovehotel.action.relation.processing");
			relationIntent.putExtra("relationType", relationType);
			relationIntent.putExtra("userID", Integer.valueOf(userData.getUserID()));
			sendBroadcast(relationIntent);
		}
		finish();
	}

	// 动态评论点赞广播接收器
	private BroadcastReceiver dynamicReceiver = new BaseBrocastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores intents without a positive dynamicID; the default of 0 means the extra was
			// missing.
			if(intent != null){
				String action = intent.getAction();
				if(TextUtils.equals(action, "com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList")){
					int dynamicID = intent.getIntExtra("dynamicID", 0);
					if(dynamicID > 0){
						boolean isLike = intent.getBooleanExtra("isLike", false);
						boolean isFocus = intent.getBooleanExtra("isFocus", false);
						boolean isReward = intent.getBooleanExtra("isReward", false);
						int LikeCount = intent.getIntExtra("LikeCount", 0);
						int CommentCount = intent.getIntExtra("CommentCount", 0);
						int postsUserID = intent.getIntExtra("postsUserID", 0);
						boolean isActivite = intent.getBooleanExtra("isActivite", false);
						ArrayList data = intent.getParcelableArrayListExtra("commentList");
						ArrayList rewards =  intent.getParcelableArrayListExtra("rewards");
						int join = 0;
						boolean isJoin = false;
						// Join count and join state are read only for activities; for other posts
						// they stay 0 and false.
						if(isActivite){//如果目标为活动
							join = intent.getIntExtra("JoinCount", 0);
							isJoin = intent.getBooleanExtra("isJoin", false);
						}
						// The same update goes to both dynamic pages; the size and type checks let
						// it pass safely before setupPager has run.
						if(fragments != null && fragments.size() > 0 && fragments.get(0) != null && fragments.get(0) instanceof FriendDynamicFragment){
							((FriendDynamicFragment)fragments.get(0)).updateDynamic(dynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID, isActivite, join, isJoin, isReward, rewards, data);
						}

						if(fragments != null && fragments.size() > 1 && fragments.get(1) != null && fragments.get(1) instanceof FriendDynamicFragment){
							((FriendDynamicFragment)fragments.get(1)).updateDynamic(dynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID, isActivite, join, isJoin, isReward, rewards, data);
						}
					}
				}
			}
		}
	};
}
