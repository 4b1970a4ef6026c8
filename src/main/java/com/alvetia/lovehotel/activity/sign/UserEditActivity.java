/*
 * Lets a user fill in a profile (avatar, nickname, birthday, sex, signature and three personal
 * tags) and submit it, after which the app signs into the instant-messaging SDK and opens
 * MainActivity. onCreate reads the stored user fields, builds the views, prepares the exit dialog
 * and requests the tag list. tagCallback fills tagList, the visible grid, and friendTags, the full
 * grid shown in a blurred slide-down panel; selections are mirrored between the two by
 * syncTagToFriend and syncFriendToTag. Picking a photo uploads it at once and keeps the returned
 * URL in avatarUrl, which submitForm requires. submitUserEdit posts the profile as JSON, and
 * userInfoCallback then runs completeLogin, which stores the merged user record locally.
 */
package com.alvetia.lovehotel.activity.sign;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.UpdateAvatarModel;
import com.alvetia.lovehotel.model.UserEditModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagListModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.TopBarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import eightbitlab.com.blurview.BlurView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.EventTracker;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.TagListAdapter;
import unnamed.LocationDao;
import unnamed.LoginInfoDao;
import unnamed.UserInfoDao;
import unnamed.DatePickerDialog;
import unnamed.EditTextDialog;
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.RequestListener;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.AppVersionHelper;
import unnamed.TimeUtil;
import unnamed.ScreenUtil;
import unnamed.CommonUtils;
import unnamed.TextLimitWatcher;
import unnamed.NotificationConfig;
import unnamed.UserSession;
import unnamed.BlurTransform;

/**
 * 用户资料编辑页面
 * 
 */
public class UserEditActivity extends BaseActivity implements View.OnClickListener {

	//////////////////////////////////对象创建///////////////////////////////////

	private boolean tagMoreMode;

	/**
	 * Comma-joined IDs of the selected visible tags, rebuilt by submitForm and sent by
	 * submitUserEdit with the trailing comma removed.
	 */
	private String selectedTagIds;

	/**
	 * Sex buttons; selectMale and selectFemale swap their backgrounds and set sex at the same
	 * time.
	 */
	private LinearLayout maleLayout;

	private LinearLayout femaleLayout;

	/**
	 * 上下文对象
	 */
	private Context context = this;

	/***
	 * HTTP请求参数
	 */
	private HashMap<String, String> extraParams = new HashMap<String, String>();

	/**
	 * 修改头像返回的实体类
	 */
	private UpdateAvatarModel updateAvatarModel = new UpdateAvatarModel();

	/**
	 * 修改登录的实体类
	 */
	private LoginInfoModel loginInfoModel = new LoginInfoModel();

	/**
	 * 获取标签列表返回的实体类
	 */
	private UserTagListModel tagListModel = new UserTagListModel();

	/**
	 * 获返回的标签数据
	 */
	private UserTagListModel.DataEntity tagData = new UserTagListModel.DataEntity();

	/***
	 * 交友和自己标签集合
	 */

	private List<UserTagListModel.DataEntity.GroupsEntity> tagGroups = new ArrayList<UserTagListModel.DataEntity.GroupsEntity>();

	/**
	 * Tags shown in the main grid. When the group has ten or more tags it holds the first eight
	 * plus a '更多' entry at the end; otherwise it becomes the very same list object as friendTags,
	 * so both grids share one list.
	 */
	private List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tagList = new ArrayList<UserTagListModel.DataEntity.GroupsEntity.TagsEntity>();

	/**
	 * Every tag of the current group, shown in the blurred panel; the entries of tagList are the
	 * same objects, so a selection flag set on one is seen by both.
	 */
	private List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> friendTags = new ArrayList<UserTagListModel.DataEntity.GroupsEntity.TagsEntity>();

	/**
	 * 个性签名输入啊对话框
	 */

	EditTextDialog.InputListener signatureListener = new EditTextDialog.InputListener() {

		// Stores the entered signature; an empty entry puts the placeholder prompt back into the
		// row.
		@Override
		public void onInputConfirmed(String text) {

			/**
			 * 个性签名的记录
			 */
			signature = text;

			if (!TextUtils.isEmpty(signature)) {
				signatureView.setText(signature);
			} else {
				signatureView.setText("点击编辑个性签名...(选填)");
			}

		}

	};

	/***
	 * 修改用户信息的回调
	 */
	DataCallback userInfoCallback = new DataCallback() {
		// Every failure path in this callback closes the loading dialog and saves isFirstlogin as
		// true; only the success path saves it as false.
		@Override
		public void notNet(int errorType) {
			//关闭加载
			LoadingDialogManager.dismiss();
			//没有网弹出土丝
			mFailTextToast(errorType, getString(R.string.network_failure));
			//登录信息保存到数据库
			loginInfoModel.setIsFirstlogin(true);
			LoginInfoDao.saveLoginInfo(loginInfoModel);
		}

		// Success needs both a non-null data block and result code 1000; then the login record is
		// saved as no longer first-time, and the stored user_id and im_token are used to sign into
		// the messaging SDK. The loading dialog stays open here and is closed later by
		// completeLogin. On failure the server message is shown if present, otherwise a generic
		// toast plus mFailTextToast with an empty message.
		@Override
		public void getDataSuccess(int errorType, String data) {
			//JsonHelper进行json的传换
			GsonUtils userHelper = new GsonUtils();
			UserInfoModel userInfoModel = userHelper.fromJson(data, UserInfoModel.class);
			//解析成功之后判空
			if (userInfoModel.getData() != null && userInfoModel.getResultCode() == 1000) {
				//登录信息保存到数据库
				loginInfoModel.setIsFirstlogin(false);
				//是否第一次进入
				loginInfoModel.setIsFirstenterFree(false);
				LoginInfoDao.saveLoginInfo(loginInfoModel);
				//登录信息从数据库取出来
				String account = UserInfoDao.getUserString("user_id");
				String token = UserInfoDao.getUserString("im_token");
				//请求成功后登录
				completeLogin(userInfoModel, account, token);
			} else {
				//请求失败，关闭加载
				LoadingDialogManager.dismiss();
				//登录信息保存到数据库
				loginInfoModel.setIsFirstlogin(true);
				LoginInfoDao.saveLoginInfo(loginInfoModel);
				//显示后台返回的错误信息
				if (!TextUtils.isEmpty(userInfoModel.getMessage())) {
					mFailTextToast(userInfoModel.getResultCode(), userInfoModel.getMessage());
				} else {
					Logger.showToast(context, getString(R.string.user_edit_toast2));
					mFailTextToast(userInfoModel.getResultCode(), "");
				}

			}
		}

		// Timeout or request failure: same first-login bookkeeping as notNet, with an empty
		// message.
		@Override
		public void getDataFail(int errorType, String data) {
			//登录信息保存到数据库
			loginInfoModel.setIsFirstlogin(true);
			LoginInfoDao.saveLoginInfo(loginInfoModel);
			//请求网络超时
			LoadingDialogManager.dismiss();
			mFailTextToast(errorType, "");

		}
	};
	/***
	 * 标签请求成功的回调
	 */
	private DataCallback tagCallback = new DataCallback() {

		@Override
		public void notNet(int errorType) {
			mFailTextToast(errorType, getString(R.string.network_failure));
		}

		// Goes on only for result code 1000 with non-null data and a non-empty groups list; each
		// other case shows the server message. Each group in the response reassigns friendTags and
		// refreshes both grids. Any exception, such as a parse error, is only printed, so the
		// grids stay empty.
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void getDataSuccess(int errorType, String data) {
			try {
				if (tagListModel == null) {
					tagListModel = new UserTagListModel();
				}
				/***
				 * 转JSON
				 */
				GsonUtils myJsonObject = new GsonUtils();
				tagListModel = myJsonObject.fromJson(data,
						UserTagListModel.class);
				/***
				 * 数据解析成功
				 */
				if (1000 == tagListModel.getResultCode()) {
					tagData = tagListModel.getData();

					if (tagData != null) {
						/***
						 * 交友和自己的标签
						 */
						tagGroups = tagData.getGroups();
						if ((tagGroups != null) && (tagGroups.size() > 0)) {
							for (int i = 0; i < tagGroups.size(); i++) {
								friendTags = tagGroups.get(i).getTags();

								if ((friendTags != null)
										&& (friendTags.size() > 0)) {
									// With ten or more tags only the first eight are shown and a
									// ninth '更多' entry opens the full panel; e.g. 15 tags give 8
									// real entries plus '更多'. With one to nine tags the whole list
									// is shown as is.
									if (friendTags.size() > 9) {
										for (int j = 0; j < 8; j++) {
											tagList.add(friendTags.get(j));
										}

										// The '更多' entry gets only a name; it must stay last in
										// tagList because the click handler, setupTagGrid and
										// syncFriendToTag find it by position.
										UserTagListModel.DataEntity.GroupsEntity.TagsEntity tagsEntity = new UserTagListModel.DataEntity.GroupsEntity.TagsEntity();

										tagsEntity.setTagName("更多");

										tagList.add(tagsEntity);

										tagMoreMode = true;

										setupTagGrid();

									} else {
										tagList = friendTags;
										tagMoreMode = false;
										setupTagGrid();
									}

									// Built after setupTagGrid, so the random preselection made
									// there on the shared tag objects already shows in the full
									// panel.
									setupFriendTagGrid();

								} else {
									mFailTextToast(errorType,
											tagListModel.getMessage());
								}
							}
						} else {
							mFailTextToast(errorType, tagListModel.getMessage());
						}
					} else {
						mFailTextToast(errorType, tagListModel.getMessage());
					}
				} else {
					mFailTextToast(errorType, tagListModel.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void getDataFail(int errorType, String data) {
			mFailTextToast(errorType, "");
		}
	};

	/*** 用户昵称输入框文本监听 */
	private TextLimitWatcher nameLimitWatcher;

	/***
	 * 图片在内存中的二进制流
	 */
	private byte[] avatarBytes;

	private String sessionKey;

	/***
	 * 头像上传成功后返回的图片地址
	 */
	private String avatarUrl;

	/***
	 * 用户的头像
	 */
	private String avatar;

	/***
	 * 页面传入的额外参数
	 */
	private String extraValue;
	/**
	 * HTTP请求操作助手
	 */
	private HttpManager requestHelper;
	/**
	 * 图片加载操作助手
	 */
	private ImageLoader imageLoader;

	/***
	 * 用户昵称
	 */
	private String nickname;

	/**
	 * 生日
	 */
	private String birthday;

	/**
	 * Filled by the one-argument completeLogin from the stored 'account' value; the three-argument
	 * completeLogin uses its own account parameter taken from user_id.
	 */
	private String account;

	private String mobile;

	private String password;
	/***
	 * 用户性别，1男0女
	 */
	private String sex = "1";

	/**
	 * Last path segment of the stored avatar URL; when it equals 'default.png' the avatar is not
	 * shown and avatarUrl stays empty.
	 */
	private String avatarName;

	/***
	 * 星座
	 */
	private String constellation;

	/**
	 * 签名
	 */
	private String signature;

	///////////////////////////////////视图变量/////////////////////////////////
	// View
	private TopBarView topBar;

	/**
	 * Recreated on each tap of the signature row so it opens with the current signature; cancelled
	 * in onDestroy.
	 */
	private EditTextDialog signatureDialog;

	/**
	 * Main tag grid backed by tagList; disabled by lockInputs while the panel is open.
	 */
	private AutoHeightGridView tagGrid;

	/**
	 * Full tag grid inside the blurred panel, backed by friendTags; it stays hidden until '更多' is
	 * tapped.
	 */
	private AutoHeightGridView friendTagGrid;

	private TagListAdapter tagAdapter;

	private TagListAdapter friendTagAdapter;

	/**
	 * The blur layer, background view, arrow and friendTagGrid are always animated and shown or
	 * hidden together as one panel.
	 */
	private BlurView blurView;

	private View bgView;

	/**
	 * Slide animations for that panel, built in initViews.
	 */
	private TranslateAnimation slideInAnim;

	private TranslateAnimation slideOutAnim;

	/***
	 * 灰色的layout
	 */
	private View divider;
	/**
	 * 左边上传的头像box
	 */
	private RoundedImageView avatarView;

	/**
	 * 中间布局
	 */
	private RelativeLayout photoLayout;

	/**
	 * 昵称输入框
	 */
	private EditText nicknameEdit;
	/**
	 * 照相机标志图片
	 */
	private ImageView photoIcon;
	/**
	 * 添加图片标志图片
	 */
	private ImageView addPhotoIcon;
	/***
	 * 向下箭头图片
	 */
	private ImageView downArrow;
	/**
	 * 生日选择器标志
	 */
	private TextView birthdayView;
	/***
	 * 个性签名标志
	 */
	private TextView signatureView;
	/**
	 * 保存按钮
	 */
	private TextView okView;
	// View sizing
	private int screenWidth;
	/**
	 * 头像线性布局参数
	 */
	private LinearLayout.LayoutParams avatarLinearParams;

	/***
	 * 图片大小控制
	 */
	private RelativeLayout.LayoutParams avatarParams;
	/**
	 * 灰色的layout大小
	 */
	private RelativeLayout.LayoutParams dividerParams;

	/**
	 * A quarter of the screen width, used as the avatar's side and, halved, as the divider height;
	 * e.g. 1080 px wide gives a 270 px avatar and a 135 px divider.
	 */
	private int avatarSize;

	///////////////////////////////////事件变量/////////////////////////////////
	// Dialogs
	private SimpleDialog exitDialog;

	//////////////////////////////////生命周期//////////////////////////////////

	/***
	 * 生日选择
	 */
	DatePickerDialog.DateSelectListener birthdayListener = new DatePickerDialog.DateSelectListener() {

		// Shows year-month-day and derives the constellation from month and day; the second date
		// triple is not used. When getZodiacSign yields an empty string the not_filling text is
		// stored instead.
		@Override
		public void onDateSelected(String year, String month, String day,
								   String year2, String month2, String day2) {
			//生日显示年月日
			birthdayView.setText(year + "-" + month + "-" + day);
			//月份，日期转成Int
			constellation = getZodiacSign(Integer.valueOf(month),
					Integer.valueOf(day));
			if (TextUtils.isEmpty(constellation)) {
				constellation = getString(R.string.not_filling);
			}
		}

		@Override
		public void onCancel() {
		}
	};
	/**
	 * Called when the tag panel opens; disables the avatar, photo icon, nickname, birthday,
	 * signature, save button and main grid so the panel takes the taps.
	 */
	private void lockInputs() {
		avatarView.setEnabled(false);
		photoIcon.setEnabled(false);
		nicknameEdit.setEnabled(false);
		birthdayView.setEnabled(false);
		signatureView.setEnabled(false);
		maleLayout.setEnabled(true);
		femaleLayout.setEnabled(true);
		okView.setEnabled(false);
		tagGrid.setEnabled(false);
	}
	/**
	 * Called when the panel is closed through the down arrow, undoing lockInputs.
	 */
	private void unlockInputs() {
		avatarView.setEnabled(true);
		photoIcon.setEnabled(true);
		nicknameEdit.setEnabled(true);
		birthdayView.setEnabled(true);
		signatureView.setEnabled(true);
		maleLayout.setEnabled(true);
		femaleLayout.setEnabled(true);
		okView.setEnabled(true);
		tagGrid.setEnabled(true);
	}
	/**
	 * Order matters: the stored profile fields and avatarSize must be read before initViews and
	 * fillUserInfo use them, and the views must exist before loadTagList, whose callback fills the
	 * grids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//页面布局
		setContentView(R.layout.activity_user_edit);

		setPageNameTag(getString(R.string.user_edit_page));

		loginInfoModel = LoginInfoDao.queryLoginInfo(AlvetiaApplication
				.getInstance().getDatabase());
		/***
		 * 宽度除以4
		 */
		screenWidth = ScreenUtil.getScreenWidth(UserEditActivity.this);
		avatarSize = screenWidth / 4;

		extraValue = getIntent().getStringExtra("AAA");

		requestHelper = HttpManager.getInstance(context);

		nickname = UserInfoDao.getUserString("nickname");

		birthday = UserInfoDao.getUserString("birthday");

		avatar = UserInfoDao.getUserString("avatar");

		sex = UserInfoDao.getUserString("sex");

		signature = UserInfoDao.getUserString("signature");

		imageLoader = ImageLoader.getInstance();

        initViews();

        fillUserInfo();

		showExitDialog();

		loadTagList();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Copies the stored profile into the views, leaving the layout defaults for empty fields. A
	 * stored sex of '1' or '0' highlights a button; any other value leaves both plain while sex
	 * keeps that value.
	 */
	private void fillUserInfo() {

		if (!TextUtils.isEmpty(nickname)) {
			nicknameEdit.setText(nickname);
		}
		if (!TextUtils.isEmpty(birthday)) {
			birthdayView.setText(birthday);
		}
		if (!TextUtils.isEmpty(avatar)) {
			Logger.debug("!TextUtils.isEmpty(avatar)");
			// Takes the text after the last '/', e.g. '.../img/default.png' gives 'default.png';
			// with no '/' lastIndexOf returns -1 and the whole string is kept.
			avatarName = avatar.substring(avatar.lastIndexOf("/")+1,avatar.length());
			Logger.debug("avatarName = " + avatarName);
			// Only a non-default avatar is displayed and copied into avatarUrl, which is what
			// submitForm checks; a default one leaves the photo prompts visible.
			if(!"default.png".equals(avatarName)) {
				Logger.debug("!default.png.equals(avatarName)");
				photoIcon.setVisibility(View.GONE);
				addPhotoIcon.setVisibility(View.GONE);
				avatarUrl = avatar;
				imageLoader.displayImage(context, avatar, avatarView,
						R.mipmap.ic_default);
				avatarView.setVisibility(View.VISIBLE);
			}else{
				Logger.debug("default.png.equals(avatarName)");
			}
		}

		//1男0女
		if ("1".equals(sex)) {
			selectMale();
		} else if ("0".equals(sex)) {
			selectFemale();
		}

		if (!TextUtils.isEmpty(signature)) {
			signatureView.setText(signature);
		}
	}
	/**
	 * Cancels both dialogs, releases the shared HttpManager and drops the upload listener before
	 * calling super.
	 */
	@Override
	protected void onDestroy() {
		// 销毁
		if (exitDialog != null) {
			exitDialog.cancel();
			exitDialog = null;
		}
		// 中断请求
		if (requestHelper != null) {
			requestHelper.release();
		}
		// 中断上传
		if (uploadListener != null) {
			uploadListener = null;
		}

		if (signatureDialog != null) {
			// 销毁签名对话框
			signatureDialog.cancel();
			signatureDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 创建退出对话框
	 */
	private void showExitDialog() {
		// Only builds the dialog; it is shown from the left top-bar button or the back key.
		// yesClick just dismisses it, while noClick dismisses it and finishes the activity,
		// dropping unsaved edits.
		exitDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {

			@Override
			public void yesClick(int position) {
				// 取消关闭操作
				exitDialog.dismiss();
			}

			@Override
			public void noClick() {
				// 关闭页面
				exitDialog.dismiss();
				UserEditActivity.this.finish();
			}

		}, "", getString(R.string.user_edit_text1), getString(R.string.cancel),
				getString(R.string.text_ok));
	}

	//////////////////////////////////视图事件//////////////////////////////////

	@Override
	public void onClick(View v) {
		// Single dispatcher for the views registered in initViews plus the top bar's left button.
		switch (v.getId()) {
		case R.id.tv_birthday:
			//生日的view

			//点击之后收起键盘
			ScreenUtil.hideKeyboard(birthdayView, context);

			// The picker is seeded with whatever birthdayView shows, so reopening starts from the
			// last choice or the stored birthday.
			DatePickerDialog birthdayDialog = new DatePickerDialog(context,
					getString(R.string.select_time), "", birthdayListener,
					birthdayView.getText().toString(), -100, -1, 0);
			birthdayDialog.show();
			break;
		case R.id.tv_signature:

			if (signatureDialog != null) {
				signatureDialog = null;
			}

			// Built fresh with the current signature; the 30 passed here matches the limit quoted
			// in the hint text.
			signatureDialog = new EditTextDialog(context, signatureListener,
					"个性签名", signature, 0, 30, ScreenUtil.dp2px(context, 100.0F),
					getString(R.string.mineinfo_dialog2) + "30"
							+ getString(R.string.user_edit_toast6),
					getString(R.string.complete), false);
			// 显示
			if (!UserEditActivity.this.isFinishing()) {
				signatureDialog.show();
			}

			break;
		case R.id.tv_ok:

			ScreenUtil.hideKeyboard(okView, context);
			submitForm();
			break;

		case R.id.rl_photo:
			ScreenUtil.hideKeyboard(photoLayout, context);

			addPicButtonAction(3, 1);
			break;

		case R.id.ll_male:

			selectMale();

			break;

		case R.id.ll_female:
			selectFemale();
			break;

		case R.id.iv_down:

			// Closes the panel: each part starts the slide-out and is then set to GONE, and
			// unlockInputs re-enables the form.
			bgView.startAnimation(slideOutAnim);
			downArrow.startAnimation(slideOutAnim);
			blurView.startAnimation(slideOutAnim);
			friendTagGrid.startAnimation(slideOutAnim);

			bgView.setVisibility(View.GONE);
			downArrow.setVisibility(View.GONE);
			blurView.setVisibility(View.GONE);
			friendTagGrid.setVisibility(View.GONE);

			unlockInputs();

			break;
		// The left top-bar button and the back key both ask for confirmation through exitDialog
		// instead of leaving at once.
		case R.id.btLeft://返回
			if(exitDialog!=null&&!isFinishing()) {
				exitDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 表单检测
	 */
	private void submitForm() {
		// 检测输入框
		nickname = nicknameEdit.getText().toString().trim();

		// Checks run in order and stop at the first failure: avatar uploaded, nickname present and
		// at least two characters, birthday set, sex not '-1', then exactly three selected tags.
		// The birthday is the view's text, so it is either the stored value or what the picker
		// last wrote.
		birthday = birthdayView.getText().toString().trim();
		/***
		 * 头像判断
		 */
		if (TextUtils.isEmpty(avatarUrl)) {
			Logger.showToast(context, getString(R.string.user_edit_text2));

			// 检测昵称
		} else if (TextUtils.isEmpty(nickname)) {
			//请填写昵称
			Logger.showToast(context, getString(R.string.user_edit_text3));

			// 昵称长度
		} else if (nickname.trim().length() < 2) {
			//昵称必须2位以上
			Logger.showToast(context, getString(R.string.user_edit_text4));
			// 检测生日
		} else if (TextUtils.isEmpty(birthday)) {
			//请填写生日
			Logger.showToast(context, getString(R.string.user_edit_text5));
			// 检测性别
		} else if (sex.equals("-1")) {
			Logger.showToast(context, getString(R.string.user_edit_text5));
			// 检测标签
		} else {

			/***
			 * 当前点击的标签
			 */
			int selectedCount = 0;
			// Only tagList entries count, so a tag chosen in the panel counts once syncFriendToTag
			// has put it into tagList. E.g. tags with IDs 4, 7 and 12 build '4,7,12,' and the
			// trailing comma is cut to '4,7,12'; any count other than three shows the tag toast.
			if ((tagList != null) && (tagList.size() > 0)) {
				StringBuilder tagStringBuilder = new StringBuilder();
				for (int i = 0; i < tagList.size(); i++) {
					if (tagList.get(i).isSelect()) {
						selectedCount = selectedCount + 1;
						tagStringBuilder.append(tagList.get(i).getID()).append(
								",");
					}
				}
				selectedTagIds = tagStringBuilder.toString();
				if (!TextUtils.isEmpty(selectedTagIds)) {
					String lastChar = selectedTagIds.substring(
							selectedTagIds.length() - 1,
							selectedTagIds.length());

					if (TextUtils.equals(",", lastChar)) {
						selectedTagIds = selectedTagIds.substring(0,
								selectedTagIds.length() - 1);
					}
				} else {
					selectedTagIds = "";
				}
				if ((selectedCount == 3) && !TextUtils.isEmpty(selectedTagIds)) {
					//满足条件提交
					submitUserEdit();
				} else {
					//请选择三个标签
					Logger.showToast(context, getString(R.string.user_edit_tag));
				}
			} else {
				Logger.showToast(context, getString(R.string.user_edit_tag));
			}

		}

	}

	/***
	 * 提交个人资料
	 */
	private void submitUserEdit() {
		//请稍等/提交资料
		LoadingDialogManager.show(context,
				getString(R.string.user_edit_toast1), 0);
		sessionKey = TimeUtil.getCurrentTime();
		// Six album slots: slot 0 gets the uploaded avatar URL and the other five are empty
		// strings, e.g. [url, '', '', '', '', ''].
		List<String> editAlbumPaths = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				if (!TextUtils.isEmpty(avatarUrl)) {
					editAlbumPaths.add(avatarUrl);
				} else {
					editAlbumPaths.add("");
				}
			} else {
				editAlbumPaths.add("");
			}
		}

		String postData;

		UserEditModel userEditModel = new UserEditModel();
		userEditModel.setSelectTagIDs(selectedTagIds);
		userEditModel.setFootprints("");
		userEditModel.setFrequentPlace("");
		// UserID and Sex are sent as integers parsed from the stored user_id and the sex string.
		userEditModel.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
		//昵称
		userEditModel.setNickName(nickname);
		//性别
		userEditModel.setSex(Integer.valueOf(sex));

		userEditModel.setAlbumnPaths(editAlbumPaths);

		userEditModel.setAddress("");

		userEditModel.setSignature(signature);

		// Province, city and area come from ScreenUtil; the stored location city is used only for
		// analytics labels in completeLogin.
		userEditModel.setProvince(ScreenUtil.getProvince());

		userEditModel.setCity(ScreenUtil.getCity());

		userEditModel.setArea(ScreenUtil.getArea());
		//生日
		userEditModel.setBirthday(birthday);

		userEditModel.setOccupation("");

		userEditModel.setHobbies("");
		//星座
		userEditModel.setConstellation(constellation);

        GsonUtils myJsonObject = new GsonUtils();
		//转转json传给后台
		postData = myJsonObject.toJson(userEditModel);
		// requestHelper is shared by the tag, upload and profile requests, so each sets its own
		// headers, header flag and method right before sending.
		requestHelper.setHeaders(requestHelper.buildDefaultHeaders());
		requestHelper.setHeadersInitialized(true);
		requestHelper.setMethod(HttpManager.HttpMethod.POST);
		requestHelper.requestJson(ApiUrls.userEditV2, postData,
				userInfoCallback);
	}

	/**
	 * 完成登录操作
	 * 
	 * @param userInfoModel
	 */
	private void completeLogin(final UserInfoModel userInfoModel, final String account, final String token) {
		// 登录
		Logger.debug("account>>>>"+account);
		// Signs into the messaging SDK with user_id as the account and im_token as the token.
		// Success records the session and saves the profile through the one-argument
		// completeLogin; failure or an exception only closes the loading dialog and still opens
		// MainActivity, so the local user record is not refreshed on that path.
		LoginInfo loginInfo = new LoginInfo(account, token);
		//登录网易云信
		NimUIKit.doLogin(loginInfo, new RequestCallback() {
			@Override
			public void onSuccess(Object param) {
				handleLoginSuccess((LoginInfo) param);
			}

			@Override
			public void onFailed(int code) {
				LoadingDialogManager.dismiss();
				// 假如失败，记录失败信息并进入主页面
				if (code == 302 || code == 404) {
					// Codes 302 and 404 log the login_failed text, others log the raw code; both
					// then take the same route to MainActivity.
					Logger.debug(getResources().getString(R.string.login_failed));
				} else {
					Logger.debug("登录失败: " + code);
				}
				Intent intent = new Intent(context, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK drops every earlier activity, so back from
				// MainActivity cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				UserEditActivity.this.finish();
			}

			@Override
			public void onException(Throwable exception) {
				LoadingDialogManager.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				UserEditActivity.this.finish();
			}

			// Updates the push configuration with the stored 'Token' (not im_token) and the app
			// version code, stores account and token in UserSession, and sets up notifications
			// before the profile is saved.
			public void handleLoginSuccess(LoginInfo param) {
				// 更新推送配置信息
				NotificationConfig.update(account, UserInfoDao.getUserString("Token"), String.valueOf(new AppVersionHelper(UserEditActivity.this.context).getVersionCode()),
						AppInfo.getAppType());
				// 执行登录
				UserSession.setAccount(account);
				UserSession.setToken(token);
				// 配置通知栏
				initNotificationConfig();
				// 完成登录
				completeLogin(userInfoModel);
			}
		});
	}

	/**
	 * 完成登录操作
	 *
	 * @param userInfoModel
	 */
	private void completeLogin(UserInfoModel userInfoModel) {
		// Merges the server's user data with locally stored account, mobile, password and
		// third-party flag before saving it; a missing mobile becomes an empty string.
		account = UserInfoDao.getUserString("account");
		mobile = UserInfoDao.getUserString("mobile");
		password = UserInfoDao.getUserString("password");
		boolean thirdLogin = UserInfoDao.getUserFlag("is_third_login");
		// 补全用户信息
		UserInfoModel.Data userData = userInfoModel.getData();
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		}
		userData.setMobile(mobile);
		userData.setAccount(account);
		userData.setPassword(password);
		// A freshly uploaded avatar overrides whatever avatar the response carries.
		if(!TextUtils.isEmpty(avatarUrl)) {
			userData.setAvatar(avatarUrl);
		}
		userData.setIsThirdLogin(thirdLogin);
		userInfoModel.getData().setProvider(UserInfoDao.getUserString("provider"));
		AnalyticsHelper.onProfileSignIn(userInfoModel.getData().getUserID());
		// Third-party logins keep the stored provider and send analytics events labelled by it:
		// 'QQ' and 'WEIBO' are matched exactly and any other provider is reported as '微信'. Phone
		// logins get an empty provider. The city label falls back to '火星' when no location city is
		// stored.
		if (thirdLogin) {
			userData.setProvider(UserInfoDao
					.getUserString("provider"));

			String city = "火星";

			if(!TextUtils.isEmpty(LocationDao.getLocationField("location_city"))) {
				city = LocationDao.getLocationField("location_city");
			}

			String result = "微信";
			if ("QQ".equals(userData.getProvider())) {
				result = "QQ";
				EventTracker.onEvent(context, "Login_ver4", "QQ登录", city);
			} else if ("WEIBO".equals(userData.getProvider())) {
				result = "微博";
				EventTracker.onEvent(context, "Login_ver4", "微博登录", city);
			} else {
				EventTracker.onEvent(context, "Login_ver4", "微信登录", city);
			}
			EventTracker.onEvent(context, "Style_ver4", "登录", result);
		}else {
			userData.setProvider("");

			String city = "火星";

			if(!TextUtils.isEmpty(LocationDao.getLocationField("location_city"))) {
				city = LocationDao.getLocationField("location_city");
			}

			EventTracker.onEvent(context,"Login_ver4","手机号登录",city);
			EventTracker.onEvent(context,"Style_ver4","登录","手机号");
		}
		String imgUrl = userInfoModel.getData().getAvatar();
		if (TextUtils.isEmpty(imgUrl)) {
			if(!TextUtils.isEmpty(avatarUrl)) {
				userData.setAvatar(avatarUrl);
			}
		}


		// The stored rank time for this user ID is copied into the record so the save below keeps
		// it.
		String rankTime = UserInfoDao.getRankTime(userData.getUserID());
		userData.setRank_time(rankTime);

		/**
		 * 储存登录信息（以后自动登录时可用）
		 */
		UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(),
				userData);
		//关闭加载
		LoadingDialogManager.dismiss();
		//成功界面后跳转
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/***
	 * 修改用户的头像
	 *
	 */
	@Override
	public void updateUserPhoto(Bitmap photoBitmap) {

		// Shows the picked bitmap at once, then uploads it. avatarUrl changes only when the upload
		// answers with result code 1000, so until then submitForm still reports a missing avatar
		// unless an earlier URL exists. A null bitmap only shows a toast.
		if (photoBitmap != null) {
			photoIcon.setVisibility(View.GONE);
			addPhotoIcon.setVisibility(View.GONE);
			avatarView.setVisibility(View.VISIBLE);
			avatarView.setImageBitmap(photoBitmap);
			// 将位图压缩为PNG
			ByteArrayOutputStream photoBAOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality argument of 1 for this
			// format.
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 1,photoBAOutputStream);
			avatarBytes = photoBAOutputStream.toByteArray();
			Logger.debug(">>>>>image>>>>>>size>>>>>>>" + avatarBytes.length);
			DataCallback updateAvatarCallback = new DataCallback() {
				@Override
				public void notNet(int errorType) {
					mFailTextToast(errorType, getString(R.string.network_failure));

				}

				@Override
				public void getDataSuccess(int errorType, String data) {
					updateAvatarModel = new UpdateAvatarModel();
					/***
					 * 转JSON
					 */
					GsonUtils myJsonObject = new GsonUtils();
					updateAvatarModel = myJsonObject.fromJson(data, UpdateAvatarModel.class);
					if (1000 == updateAvatarModel.getResultCode()) {
						// The response's data field is the uploaded image URL; it replaces any URL
						// taken from the stored profile.
						avatarUrl = updateAvatarModel.getData();
						Logger.info(" >>>>>>>>>>>>>>>>>>>>imgUrl" + avatarUrl);

					} else {
						mFailTextToast(updateAvatarModel.getResultCode(), getString(R.string.user_edit_toast3));
					}
				}

				@Override
				public void getDataFail(int errorType, String data) {
					mFailTextToast(errorType, getString(R.string.user_edit_toast3));

				}
			};

			// The listener only logs upload progress; it lives in a field so onDestroy can drop
			// it.
			uploadListener = new RequestListener() {
				@Override
				public void onProgress(int i) {
					Logger.debug(">>>>>persent>>>>>>>"+i);
				}
			};

			// The upload builds its own header map (token, version code, uid, app type, channel)
			// instead of using buildDefaultHeaders.
			ArrayMap<String, String> headers = new ArrayMap<>();
			headers.put("token", UserInfoDao.getUserString("Token"));
			headers.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
			headers.put("uid", UserInfoDao.getUserString("user_id"));
			headers.put("AppType", AppInfo.getAppType());
			headers.put("Channel", ScreenUtil.getChannel(context));
			if (requestHelper == null) {
				requestHelper = HttpManager.getInstance(context);
			}

			requestHelper.setHeadersInitialized(true);
			requestHelper.setHeaders(headers);
			requestHelper.setMethod(HttpManager.HttpMethod.POST);
			requestHelper.setRequestListener(uploadListener);
			requestHelper.requestWithImages(	ApiUrls.userUpdateAvatar, null, avatarBytes, updateAvatarCallback);
		} else {
			Logger.showToast(context, getString(R.string.user_edit_toast4));
		}
	}

	/***
	 * 上传进度监听
	 */
	public RequestListener uploadListener;

	private void loadTagList() {
		postDataMap = new ArrayMap<>();
		postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));

		postDataMap.put("GroupCode", "personal");

		postDataMap.put("PageIndex", "1");

		postDataMap.put("PageSize", "100");

		if (requestHelper == null) {
			requestHelper = HttpManager.getInstance(context);
		}
		// Tag parameters go as form fields: the 'personal' group, page 1, up to 100 tags; the
		// header flag is false here, unlike the other two requests, and the response goes to
		// tagCallback.
		requestHelper.setHeadersInitialized(false);

		requestHelper.setMethod(HttpManager.HttpMethod.POST);

		requestHelper.requestWithParams(ApiUrls.userTagListV2, postDataMap, tagCallback);
	}

	/**
	 * Preselects three distinct random tags so the form starts with the required three. The upper
	 * bound is the last real tag's index: size - 2 in more-mode, e.g. 7 for eight tags plus '更多',
	 * and size - 1 otherwise. The adapter and click handler are created once; later calls only
	 * swap the data.
	 */
	private void setupTagGrid() {
		int[] intArray = CommonUtils.randomDistinctInts(0, tagList.size() - (tagMoreMode ? 2 : 1), 3);
		int int1 = intArray[0];
		int int2 = intArray[1];
		int int3 = intArray[2];

		Logger.info(">>>>>>int1 = " + int1);
		Logger.info(">>>>>>int2 = " + int2);
		Logger.info(">>>>>>int3 = " + int3);

		for (int i = 0; i < tagList.size(); i++) {
			if ((i == int1) || (i == int2) || (i == int3)) {
				tagList.get(i).setSelect(true);
			}
		}
		if (tagAdapter == null) {
			//标签adapter
			tagAdapter = new TagListAdapter(context, tagList);
			tagGrid.setAdapter(tagAdapter);
			tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// In more-mode the last position is the '更多' entry: tapping it slides the
					// blurred full panel down and locks the form, while other positions toggle
					// normally.
					if (tagMoreMode) {
						if (position == tagList.size() - 1) {
							bgView.startAnimation(slideInAnim);
							downArrow.startAnimation(slideInAnim);
							blurView.startAnimation(slideInAnim);
							friendTagGrid.startAnimation(slideInAnim);
							bgView.setVisibility(View.VISIBLE);
							downArrow.setVisibility(View.VISIBLE);
							blurView.setVisibility(View.VISIBLE);
							friendTagGrid.setVisibility(View.VISIBLE);
							lockInputs();
						} else {
							toggleTag(position);
						}
					} else {
						toggleTag(position);
					}
				}
			});
		} else {
			tagAdapter.setTags(tagList);
			tagAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deselecting always succeeds; selecting is refused once three tags are already selected. The
	 * count runs over friendTags, which holds every tag of the group, so selections made in either
	 * grid count. E.g. with three selected, tapping a fourth shows load_toast8 and changes
	 * nothing.
	 */
	private void toggleTag(int position) {
		int selectedVoiceTagCount = 0;
		for (int i = 0; i < friendTags.size(); i++) {
			if (friendTags.get(i).isSelect()) {
				selectedVoiceTagCount = selectedVoiceTagCount + 1;
			}
		}

		if (tagList.get(position).isSelect()) {
			tagList.get(position).setSelect((!tagList.get(position).isSelect()));
			tagAdapter.setTags(tagList);
			tagAdapter.notifyDataSetChanged();
			syncTagToFriend(position);
		} else {

			if (selectedVoiceTagCount > 2) {
				Logger.showToast(context, getString(R.string.load_toast8));
			} else {
				tagList.get(position)
						.setSelect((!tagList.get(position).isSelect()));
				tagAdapter.setTags(tagList);
				tagAdapter.notifyDataSetChanged();
				syncTagToFriend(position);
			}
		}
	}

	/**
	 * Copies the toggled tag's flag onto every friendTags entry with the same ID and refreshes the
	 * panel; friendTagAdapter exists because setupFriendTagGrid runs right after the first grid
	 * setup.
	 */
	private void syncTagToFriend(int position) {
		for (int i = 0; i < friendTags.size(); i++) {
			if ((friendTags.get(i).getID() == tagList.get(position).getID())) {
				friendTags.get(i).setSelect(tagList.get(position).isSelect());
			}
		}
		friendTagAdapter.setTags(friendTags);
		friendTagAdapter.notifyDataSetChanged();
	}

	/**
	 * 同步好友标签到标签
	 * 
	 * @param position
	 */
	private void syncFriendToTag(int position) {
		// A newly selected panel tag not yet visible is put at the front of tagList, and one
		// visible tag is removed to keep the size: the last real tag if unselected, else the one
		// before it, else the one before that. E.g. in more-mode with nine entries, if index 7 is
		// selected and 6 is not, index 6 goes; '更多' stays last. Deselecting a tag not in tagList
		// leaves it unchanged; a visible tag just gets its flag copied.
		boolean isShow = false;

		for (int i = 0; i < tagList.size(); i++) {
			if ((tagList.get(i).getID() == friendTags.get(position).getID())) {
				isShow = true;
			}
		}
		if (!isShow) {
			if (friendTags.get(position).isSelect()) {
				if (tagMoreMode) {
					if (tagList.get(tagList.size() - 2).isSelect()) {
						if (tagList.get(tagList.size() - 3).isSelect()) {
							tagList.remove(tagList.size() - 4);
						} else {
							tagList.remove(tagList.size() - 3);
						}
					} else {
						tagList.remove(tagList.size() - 2);
					}
				} else {
					if (tagList.get(tagList.size() - 1).isSelect()) {
						if (tagList.get(tagList.size() - 2).isSelect()) {
							tagList.remove(tagList.size() - 3);
						} else {
							tagList.remove(tagList.size() - 2);
						}
					} else {
						tagList.remove(tagList.size() - 1);
					}
				}

				tagList.add(0, friendTags.get(position));
			}
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				if ((tagList.get(i).getID() == friendTags.get(position).getID())) {
					tagList.get(i).setSelect(friendTags.get(position).isSelect());
				}
			}
		}
		tagAdapter.setTags(tagList);
		tagAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the adapter and click handler on the first call; later calls only swap in the
	 * current friendTags.
	 */
	private void setupFriendTagGrid() {
		if (friendTagAdapter == null) {
			friendTagAdapter = new TagListAdapter(context, friendTags);
			friendTagGrid.setAdapter(friendTagAdapter);
			friendTagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					toggleFriendTag(position);
				}
			});
		} else {
			friendTagAdapter.setTags(friendTags);
			friendTagAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same three-tag rule as toggleTag, counted over friendTags, with the change mirrored into the
	 * visible grid by syncFriendToTag.
	 */
	private void toggleFriendTag(int position) {
		int selectedFriendTagCount = 0;
		for (int i = 0; i < friendTags.size(); i++) {
			if (friendTags.get(i).isSelect()) {
				selectedFriendTagCount = selectedFriendTagCount + 1;
			}
		}

		if (friendTags.get(position).isSelect()) {
			friendTags.get(position).setSelect((!friendTags.get(position).isSelect()));
			friendTagAdapter.setTags(friendTags);
			friendTagAdapter.notifyDataSetChanged();
			syncFriendToTag(position);
		} else {

			if (selectedFriendTagCount > 2) {
				Logger.showToast(context, "交友标签最多只能选3个");
			} else {
				friendTags.get(position)
						.setSelect((!friendTags.get(position).isSelect()));
				friendTagAdapter.setTags(friendTags);
				friendTagAdapter.notifyDataSetChanged();
				syncFriendToTag(position);
			}
		}
	}

	/**
	 * Sets sex to '1' and highlights the male button; the unselected background drawable is the
	 * same one selectFemale gives the male button.
	 */
	private void selectMale() {
		//性别男
		sex = "1";

		maleLayout
				.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgc4a90e2);

		femaleLayout
				.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgcc0c0ca);

	}

	private void selectFemale() {
		//性别女
		sex = "0";

		maleLayout
				.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgcc0c0ca);

		femaleLayout
				.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgce644b4);

	}

	/**
	 * Hides the keyboard on any touch outside the nickname field that reaches the activity, i.e.
	 * one not consumed by a child view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸其他区域收键盘
		if (!isTouchInView(nicknameEdit, event)) {
			ScreenUtil.hideKeyboard(nicknameEdit, context);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Must run after screenWidth and avatarSize are set in onCreate, since the avatar, photo icon
	 * and divider layout params use them. Both top-bar buttons are made invisible.
	 */
	private void initViews() {
		// 标题栏
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.getBtRight().setVisibility(View.INVISIBLE);

		topBar.setViewLineVisible(View.GONE);

		topBar.setTitleVisible(View.VISIBLE);

		topBar.setTitileText(getString(R.string.user_edit_text8));
		//标题文字颜色
		topBar.setTitileTextColor(ContextCompat.getColor(context,
				R.color.color_333333));
		topBar.getBtLeft().setVisibility(View.INVISIBLE);

		// 控件
		nicknameEdit = (EditText) findViewById(R.id.et_nikeName);

		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		//个人签名
		signatureView = (TextView) findViewById(R.id.tv_signature);
		//保存按钮
		okView = (TextView) findViewById(R.id.tv_ok);

		divider = (View) findViewById(R.id.view);

		photoIcon = (ImageView) findViewById(R.id.iv_photo_ic);

		addPhotoIcon = (ImageView) findViewById(R.id.iv_photo_add_pictures);

		photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);

		avatarView = (RoundedImageView) findViewById(R.id.imageView);

		maleLayout = (LinearLayout) findViewById(R.id.ll_male);

		femaleLayout = (LinearLayout) findViewById(R.id.ll_female);

		// Limits the nickname to 15 characters, the number repeated in the hint text.
		nameLimitWatcher = new TextLimitWatcher(context, nicknameEdit, 15,
				TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT,
				getString(R.string.user_edit_toast5) + "15"
						+ getString(R.string.user_edit_toast6));

		nicknameEdit.addTextChangedListener(nameLimitWatcher);

		avatarView.setImageResource(R.color.color_00000000);

		avatarLinearParams = new LinearLayout.LayoutParams(avatarSize,
				avatarSize);

		avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);

		dividerParams = new RelativeLayout.LayoutParams(screenWidth,
				avatarSize / 2);

		avatarView.setLayoutParams(avatarParams);

		divider.setLayoutParams(dividerParams);

		avatarView.setOval(true);

		avatarView.setBorderWidth((float) context.getResources().getDimension(
				R.dimen.distance_1));

		avatarView.setBorderColor(ContextCompat.getColor(context,
				R.color.color_999999));

		photoIcon.setLayoutParams(avatarParams);

		//标签
		tagGrid = (AutoHeightGridView) findViewById(R.id.gv_photo);

		//高斯
		friendTagGrid = (AutoHeightGridView) findViewById(R.id.gv_photo_blur);

		blurView = (BlurView) findViewById(R.id.blurView);
		//动画
		downArrow = (ImageView) findViewById(R.id.iv_down);

		bgView = findViewById(R.id.bg_view);

		// The blur samples the window's content root, clears each frame with the window background
		// and uses radius 13.
		View decorView = getWindow().getDecorView();

		View rootView = decorView.findViewById(android.R.id.content);

		Drawable windowBackground = decorView.getBackground();

		BlurTransform transform = new BlurTransform(context, true);

		blurView.setupWith((ViewGroup) rootView).setFrameClearDrawable(windowBackground).setBlurAlgorithm(transform)
				.setBlurRadius(13.0F); // radius

		// slideInAnim moves from one own height above (-1.0) to the resting place, slideOutAnim
		// does the reverse, both in 500 ms; callers set visibility right after starting them.
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnim.setDuration(500);

		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

		slideOutAnim.setDuration(500);

		birthdayView.setOnClickListener(UserEditActivity.this);
		photoLayout.setOnClickListener(UserEditActivity.this);
		okView.setOnClickListener(UserEditActivity.this);
		signatureView.setOnClickListener(UserEditActivity.this);
		downArrow.setOnClickListener(UserEditActivity.this);
		maleLayout.setOnClickListener(UserEditActivity.this);
		femaleLayout.setOnClickListener(UserEditActivity.this);

	}

	/**
	 * arr holds, per month, the first day of the next sign: a day before that cutoff takes the
	 * sign at index month - 1 of the astro array, otherwise the one at index month. E.g. 15 March:
	 * cutoff arr[2] = 21, 15 < 21, so zodiacArr[2]; 25 March gives zodiacArr[3].
	 */
	private String getZodiacSign(int month, int day) {
		String sign;
		int[] arr = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
		String[] zodiacArr = getResources().getStringArray(R.array.astro);
		sign = (day < arr[month - 1]) ? zodiacArr[month - 1] : zodiacArr[month];
		return sign;
	}

	/**
	 * Back is consumed to show exitDialog; the default handling runs only when the dialog is null
	 * or the activity is finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(exitDialog!=null&&!isFinishing()) {
				exitDialog.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
