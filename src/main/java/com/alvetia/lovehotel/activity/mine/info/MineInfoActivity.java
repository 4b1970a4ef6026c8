/*
 * Edits the signed-in user's profile: photo album, nickname, sex, birthday, signature, approval
 * state, home-place tag and five hobby tag groups plus a personal tag group. On creation it reads
 * the stored user record from the local database and fills the views. It loads album bitmaps one
 * at a time on a single-thread executor and hands them to the main thread through messageHandler.
 * Each edit either comes back through onActivityResult from a child screen, or is uploaded at
 * once, as a newly picked photo is. Pressing Save gathers the photo paths and tag IDs on a worker
 * thread that runs its own Looper, posts one JSON edit request, stores the server's reply locally,
 * broadcasts an update and closes the screen.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.BindingCellphoneActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.model.PersonAlbumModel;
import com.alvetia.lovehotel.model.UserEditModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.dragsquare.DraggableSquareView;
import com.alvetia.lovehotel.view.tagview.TagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DataCallback;
import unnamed.AppConstants;
import com.bumptech.glide.Glide;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.PhotoSquareItem;
import unnamed.ScreenUtil;
import unnamed.Tag;
import unnamed.UserInfoDao;

/**
 * Implements View.OnClickListener itself, so every clickable row and both top-bar buttons go
 * through the one onClick switch, which branches on the view ID.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;

	private RelativeLayout avatarLayout;

    /**
     * Shared request object, reused for the photo upload and the profile save. Each use first sets
     * the JSON flag and the method. It is nulled in onDestroy, so submitUserInfo fetches a new one
     * if it finds null.
     */
    private HttpManager httpRequest;
	/**
	 * Holds the photo slots. The Save handler reads each child's status and image path to decide
	 * which paths are sent.
	 */
	private DraggableSquareView photoSquare;
	private RoundedImageView userPhoto;
	private TextView nameText;
	private TextView sexText;
	private ImageView sexImage;
	private TextView constellationText;
	private TextView mottoText;
	private TextView rankText;

	private RelativeLayout approveLayout;
	/**
	 * Display text of the approval state. It is shown as-is in approveText, and authStatusCode
	 * drives the click behaviour and the icon.
	 */
	private String authStatus;// 认证状态
	/**
	 * Numeric approval state read from the user record or from ApproveActivity's result: 0 or 1
	 * opens ApproveActivity on click, 2 and 3 show toasts, and 3 also shows approveIcon.
	 */
	private int authStatusCode;
	private ImageView approveIcon;
	private TextView approveText;

	private TextView mobileText;
	private RelativeLayout bindingPhoneLayout;

	private String tagId, tagName;
	/**
	 * Tag ID from the radio-tag result. Only a value above 0 is accepted as a selection.
	 */
	private int selectedTagId = 0;

	private String groupCode;

	private int pendingCount;
	private String occupation;
	private UserTagsViewModel.DataEntity tagEntityHolder = new UserTagsViewModel.DataEntity();
	private List<UserTagsViewModel.DataEntity> tagEntityList = new ArrayList<>();

	private RelativeLayout fromPlaceLayout;
	private String fromPlaceName;
	/**
	 * ID of the chosen home-place tag. 0 means none, and buildSelectedTagIds adds it to the saved
	 * ID list only when it is positive.
	 */
	private int fromPlaceTagId;
	private TextView fromPlaceText;
	/**
	 * Home-place tags built from the stored tag groups. Only the first entry is shown and kept in
	 * fromPlaceName/fromPlaceTagId.
	 */
	private List<UserTagsViewModel.DataEntity> comeFromTags = new ArrayList<>();

	private RelativeLayout receivingGiftsLayout;
	private ImageView receivingMoreArrow;
	private TextView numberText;
	private String liveCodeText;
	private TextView sendGiftsText;
	private int putMoney;
	private TextView receivingGiftsText;
	/**
	 * Count of received gifts. When it is 0 the row gets no click listener and its arrow is
	 * hidden.
	 */
	private int userTicket;

	private RelativeLayout personalLabelsLayout;
	private TextView personalLabelsText;
	private TagView personalTagView;
	private ImageView personalLabelsMore;
	private UserTagsViewModel.DataEntity personalTag = new UserTagsViewModel.DataEntity();
	/**
	 * Selected personal tags. The list is sent to the picker, replaced by the picker's result and
	 * read by buildSelectedTagIds at save time. The other group lists below follow the same
	 * pattern.
	 */
	private ArrayList<UserTagsViewModel.DataEntity> personalTags = new ArrayList<>();

	private RelativeLayout sportsLayout;
	private TagView sportsTagView;
	private TextView sportsText;
	private ImageView sportsMore;
	private UserTagsViewModel.DataEntity sportsTag = new UserTagsViewModel.DataEntity();
	private ArrayList<UserTagsViewModel.DataEntity> sportsTags = new ArrayList<>();

	private RelativeLayout musicLayout;
	private TagView musicTagView;
	private TextView musicText;
	private ImageView musicMore;
	private UserTagsViewModel.DataEntity musicTag = new UserTagsViewModel.DataEntity();
	private ArrayList<UserTagsViewModel.DataEntity> musicTags = new ArrayList<>();

	private RelativeLayout foodLayout;
	private TagView foodTagView;
	private TextView foodText;
	private ImageView foodMore;
	private UserTagsViewModel.DataEntity foodTag = new UserTagsViewModel.DataEntity();
	private ArrayList<UserTagsViewModel.DataEntity> foodTags = new ArrayList<>();

	private RelativeLayout movieLayout;
	private TagView movieTagView;
	private TextView movieText;
	private ImageView movieMore;
	private UserTagsViewModel.DataEntity movieTag = new UserTagsViewModel.DataEntity();
	private ArrayList<UserTagsViewModel.DataEntity> movieTags = new ArrayList<>();

	private RelativeLayout bookLayout;
	private TagView bookTagView;
	private TextView bookText;
	private ImageView bookMore;
	private UserTagsViewModel.DataEntity bookTag = new UserTagsViewModel.DataEntity();
	private ArrayList<UserTagsViewModel.DataEntity> bookTags = new ArrayList<>();

	/**
	 * Group code and name of the tag row last clicked. They are set just before a picker is
	 * started and passed to it as extras.
	 */
	private String currentGroupCode;
	private String currentGroupName;

	private StringBuilder tagIdBuilder = new StringBuilder();
	private String selectedTagIds = "";
	private UserInfoModel.Data userInfo = new UserInfoModel.Data();
	/**
	 * Slot index in photoSquare that the next picked bitmap goes into. It is set by setPhotoState
	 * and replaced by the index that photoSquare.setImage returns.
	 */
	private int currentImageIndex;
	/**
	 * Whether the target slot already held an image when the add button was pressed. It is passed
	 * on to photoSquare.setImage, and the upload thread sets it to true once a server photo
	 * arrives.
	 */
	private boolean photoFlag;
	/**
	 * PNG bytes waiting to be uploaded. onAddClick clears it, so each upload carries only the
	 * image picked last.
	 */
	private List<byte[]> avatarBytes = new ArrayList<>();
	private ByteArrayOutputStream byteStream;
	private String nickName, ageText;
	private String sex, constellation, birthMonth, birthDay, birthday;
	private Bitmap ba;
	private String signature;
	private UserTagsListViewModel.TagListEntity tagList = new UserTagsListViewModel.TagListEntity();
	private List<UserTagsListViewModel.TagListEntity.GroupsEntity> tagGroups = new ArrayList<>();
	private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> tagItems = new ArrayList<>();
	private String footprints = "";
	/**
	 * A single thread, so album bitmaps load one after another in submission order rather than all
	 * at once.
	 */
	private ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Six photo paths indexed by each slot item's status value. They are filled on Save, and empty
	 * strings are skipped when the request list is built. A slot whose status no child reports
	 * keeps its earlier value across saves.
	 */
	String[] selectedImagePaths = {"", "", "", "", "", ""};
	private PersonAlbumModel albumModel;
	/**
	 * Thread of the latest DelayDismissTask, kept so onDestroy can interrupt its one-second sleep.
	 */
	private Thread photoUploadThread;
	/**
	 * Looper of the Save worker thread. quitSaveLooper quits it once the save request answers or
	 * the activity is destroyed, which ends that thread's loop.
	 */
	private Looper saveLooper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//在这里设置框架
		setContentView(R.layout.activity_mineinfo);
		setPageNameTag("我的个人信息界面");

		httpRequest = HttpManager.getInstance(MineInfoActivity.this);

		// Views must be bound before initData, because loadUserInfo writes straight into them.
		initViews();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on every resume, so the mobile row shows the stored number, or the default
		// prompt when none is stored, after returning from another screen.
		if (TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))) {
			mobileText.setText(getString(R.string.bindingcellphone_default));
		} else {
			mobileText.setText(UserInfoDao.getUserString("mobile"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending requests are cancelled and the reference is dropped, so no callback starts new
		// work on a destroyed screen.
		if (httpRequest != null) {
			httpRequest.cancelAll();
			httpRequest = null;
		}

		if (photoUploadThread != null) {
			photoUploadThread.interrupt();
			photoUploadThread = null;
		}
		// Quits the Save worker's loop, in case a save request is still outstanding, so the thread
		// does not stay parked in Looper.loop.
		quitSaveLooper();
		LoadingDialogManager.dismiss();
		recycleImageView(userPhoto);
		// Drops queued bitmap and avatar messages, so none is applied to views after destruction.
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			case R.id.btLeft:// 返回
				finish();
				break;
			case R.id.btRight:// 保存按钮
				// Copies each slot's path into selectedImagePaths at the position given by its
				// status. Example: a child with status 2 and path "p" sets selectedImagePaths[2] =
				// "p". A status outside 0 to 5 is ignored.
				for (int i = 0; i < photoSquare.getChildCount(); i++) {
					PhotoSquareItem photoSquareItem = (PhotoSquareItem) photoSquare
							.getChildAt(i);

					if (photoSquareItem.getStatus() == 0) {
						selectedImagePaths[0] = photoSquareItem.getImagePath();
					}
					if (photoSquareItem.getStatus() == 1) {
						selectedImagePaths[1] = photoSquareItem.getImagePath();
					}
					if (photoSquareItem.getStatus() == 2) {
						selectedImagePaths[2] = photoSquareItem.getImagePath();
					}
					if (photoSquareItem.getStatus() == 3) {
						selectedImagePaths[3] = photoSquareItem.getImagePath();
					}
					if (photoSquareItem.getStatus() == 4) {
						selectedImagePaths[4] = photoSquareItem.getImagePath();
					}
					if (photoSquareItem.getStatus() == 5) {
						selectedImagePaths[5] = photoSquareItem.getImagePath();
					}
				}

				ScreenUtil.hideKeyboard(topBar.getBtRight(),MineInfoActivity.this);

				// The save runs on a new thread that prepares its own Looper. submitUserInfo is
				// called on that thread, and the request callbacks end the loop through
				// quitSaveLooper.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						// Stored so the callbacks and onDestroy can quit this thread's loop later.
						saveLooper = Looper.myLooper();

						// The loading dialog is shown from the view's thread through post, not
						// from this worker.
						photoSquare.post(new Runnable() {
							@Override
							public void run() {
								LoadingDialogManager.show(MineInfoActivity.this, getString(R.string.mineinfo_toast1),
										0);
							}
						});

						// Collects the non-empty paths in slot order, then pads with "" to exactly
						// six. Example: {"a","","b","","",""} becomes [a, b, "", "", "", ""].
						List<String> pictures = new ArrayList<>();
						for (int i = 0; i < selectedImagePaths.length; i++) {
							if (!TextUtils.isEmpty(selectedImagePaths[i])) {
								pictures.add(selectedImagePaths[i]);
							}
						}
						int size = pictures.size();
						int length = 6 - size;
						for (int i = 0; i < length; i++) {
							pictures.add("");
						}
						submitUserInfo(pictures);

						// Blocks this worker until quitSaveLooper quits its Looper. Without that
						// call the thread would never finish.
						Looper.loop();
					}
				}).start();

				break;
			// Binding is offered only while no mobile number is stored. Otherwise a toast is
			// shown.
			case R.id.rl_bindingcellphone:
				if (TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))) {
					intent = new Intent(MineInfoActivity.this, BindingCellphoneActivity.class);
					startActivity(intent);
				} else {
					Logger.showToast(MineInfoActivity.this, getString(R.string.accountmanage_toast2));
				}
				break;
			// Sends the current profile fields to AccountEditActivity. The edited values come back
			// under request code 1010.
			case R.id.rl_avatar:
				intent = new Intent(MineInfoActivity.this, AccountEditActivity.class);
				intent.putExtra("NickName", nickName);
				intent.putExtra("Birthday", birthday);
				intent.putExtra("Sex", sex);
				intent.putExtra("Signature", signature);
				startActivityForResult(intent, 1010);
				break;
			case R.id.rl_approve:
				// Codes 0 and 1 open ApproveActivity for result 1013. Codes 2 and 3 show different
				// toasts, and any other code does nothing.
				if (authStatusCode == 1 || authStatusCode == 0) {
					intent = new Intent(MineInfoActivity.this, ApproveActivity.class);
					startActivityForResult(intent, 1013);
				} else if (authStatusCode == 3) {
					Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast2));
				} else if (authStatusCode == 2) {
					Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast3));
				}
				break;
			// This row gets its click listener only in loadUserInfo, and only when the
			// received-gift count is non-zero.
			case R.id.rl_receiving_gifts:
				CommonUtils.openReceivedGifts(MineInfoActivity.this, UserInfoDao.getUserString("user_id"));
				break;
			// The home-place group uses a single-choice picker with request code 1011. It passes
			// the current name and ID so the picker can show the present choice.
			case R.id.rl_fromplace:
				intent = new Intent(MineInfoActivity.this, MineRadioTagActivity.class);
				intent.putExtra("name","来自");
				currentGroupCode = "come_from";
				currentGroupName = "来自";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putExtra("TagName", fromPlaceName);
				intent.putExtra("TagID", fromPlaceTagId);
				startActivityForResult(intent, 1011);
				break;
			// Every multi-choice group uses request code 1012 and passes its current list.
			// onActivityResult picks the target list by the GroupCode the picker returns, not by
			// the request code.
			case R.id.rl_personalized_labels:
				intent = new Intent(MineInfoActivity.this, MineCheckBoxTagActivity.class);
				intent.putExtra("name","个人");
				currentGroupCode = "personal";
				currentGroupName = "个人";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", personalTags);
				startActivityForResult(intent, 1012);
				break;
			case R.id.rl_sports:
				intent = new Intent(MineInfoActivity.this,MineCheckBoxTagActivity.class);
				intent.putExtra("name","运动");
				currentGroupCode = "sports";
				currentGroupName = "运动";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", sportsTags);
				startActivityForResult(intent, 1012);
				break;
			case R.id.rl_music:
				intent = new Intent(MineInfoActivity.this, MineCheckBoxTagActivity.class);
				intent.putExtra("name","音乐");
				currentGroupCode = "music";
				currentGroupName = "音乐";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", musicTags);
				startActivityForResult(intent, 1012);
				break;
			case R.id.rl_food:
				intent = new Intent(MineInfoActivity.this, MineCheckBoxTagActivity.class);
				intent.putExtra("name","食物");
				currentGroupCode = "food";
				currentGroupName = "食物";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", foodTags);
				startActivityForResult(intent, 1012);
				break;
			case R.id.rl_movie:
				intent = new Intent(MineInfoActivity.this, MineCheckBoxTagActivity.class);
				intent.putExtra("name","电影");
				currentGroupCode = "movie";
				currentGroupName = "电影";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", movieTags);
				startActivityForResult(intent, 1012);
				break;
			case R.id.rl_book:
				intent = new Intent(MineInfoActivity.this, MineCheckBoxTagActivity.class);
				intent.putExtra("name","书和卡通");
				currentGroupCode = "book_cartoon";
				currentGroupName = "书和卡通";
				intent.putExtra("GroupCode", currentGroupCode);
				intent.putExtra("GroupName", currentGroupName);
				intent.putParcelableArrayListExtra("TagList", bookTags);
				startActivityForResult(intent, 1012);
				break;
			default:
				break;
		}
	}

	/**
	 * Binds every view, configures the top bar with back and Save buttons, makes the avatar round
	 * with a white border and wires the rows to onClick. The received-gifts row is left unwired
	 * here.
	 */
	private void initViews() {

		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.getBtLeft().setVisibility(View.VISIBLE);
		topBar.getBtRight().setVisibility(View.VISIBLE);
		topBar.setRightButtonText(getString(R.string.mineinfo_text1));
		topBar.getBtRight().setTextColor(ContextCompat.getColor(this, R.color.color_000000));
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(getString(R.string.mineinfo_text2));
		topBar.getBtLeft().setOnClickListener(this);
		topBar.getBtRight().setOnClickListener(this);

		photoSquare = (DraggableSquareView) findViewById(R.id.drag_square);
		photoSquare.setOnItemClickListener(squareItemListener);

		userPhoto = (RoundedImageView) findViewById(R.id.iv_user_photo);
		nameText = (TextView) findViewById(R.id.tv_name);
		sexText = (TextView) findViewById(R.id.tv_sex);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		constellationText = (TextView) findViewById(R.id.tv_constellation);
		mottoText = (TextView) findViewById(R.id.tv_motto);
		approveIcon = (ImageView) findViewById(R.id.iv_me_approve);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
		rankText = (TextView) findViewById(R.id.tv_rank);
		avatarLayout.setOnClickListener(this);

		approveLayout = (RelativeLayout) findViewById(R.id.rl_approve);
		approveText = (TextView) findViewById(R.id.tv_approve1);

		mobileText = (TextView) findViewById(R.id.tv_text);
		bindingPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bindingcellphone);
		bindingPhoneLayout.setOnClickListener(this);

		fromPlaceLayout = (RelativeLayout) findViewById(R.id.rl_fromplace);
		fromPlaceText = (TextView) findViewById(R.id.tv_fromplace);
		fromPlaceLayout.setOnClickListener(this);

		receivingGiftsLayout = (RelativeLayout) findViewById(R.id.rl_receiving_gifts);
		receivingMoreArrow = (ImageView) findViewById(R.id.iv_receiving_more);
		numberText = (TextView) findViewById(R.id.tv_number);
		receivingGiftsText = (TextView) findViewById(R.id.tv_receiving_gifts);
		sendGiftsText = (TextView) findViewById(R.id.tv_send_gifts);

		personalLabelsLayout = (RelativeLayout) findViewById(R.id.rl_personalized_labels);
		personalTagView = (TagView) findViewById(R.id.tagview_personal);
		personalLabelsText = (TextView) findViewById(R.id.tv_personalized_labels);
		personalLabelsMore = (ImageView) findViewById(R.id.iv_personalized_labels_more);
		personalLabelsLayout.setOnClickListener(this);

		userPhoto.setOval(true);
		userPhoto.setBorderWidth(getResources().getDimension(R.dimen.distance_2));
		userPhoto.setBorderColor(ContextCompat.getColor(this, R.color.color_ffffff));

		sportsLayout = (RelativeLayout) findViewById(R.id.rl_sports);
		sportsTagView = (TagView) findViewById(R.id.tagview_sports);
		sportsText = (TextView) findViewById(R.id.tv_sports);
		sportsMore = (ImageView) findViewById(R.id.iv_sports_more);
		sportsLayout.setOnClickListener(this);

		musicLayout = (RelativeLayout) findViewById(R.id.rl_music);
		musicTagView = (TagView) findViewById(R.id.tagview_music);
		musicText = (TextView) findViewById(R.id.tv_music);
		musicMore = (ImageView) findViewById(R.id.iv_music_more);
		musicLayout.setOnClickListener(this);

		foodLayout = (RelativeLayout) findViewById(R.id.rl_food);
		foodTagView = (TagView) findViewById(R.id.tagview_food);
		foodText = (TextView) findViewById(R.id.tv_food);
		foodMore = (ImageView) findViewById(R.id.iv_food_more);
		foodLayout.setOnClickListener(this);

		movieLayout = (RelativeLayout) findViewById(R.id.rl_movie);
		movieTagView = (TagView) findViewById(R.id.tagview_movie);
		movieText = (TextView) findViewById(R.id.tv_movie);
		movieMore = (ImageView) findViewById(R.id.iv_movie_more);
		movieLayout.setOnClickListener(this);

		bookLayout = (RelativeLayout) findViewById(R.id.rl_book);
		bookTagView = (TagView) findViewById(R.id.tagview_book);
		bookText = (TextView) findViewById(R.id.tv_book);
		bookMore = (ImageView) findViewById(R.id.iv_book_more);
		bookLayout.setOnClickListener(this);

		approveLayout.setOnClickListener(this);

	}

	private void initData() {
		loadUserInfo();
	}

	/**
	 * Fills all fields and views from the locally stored user record. If the record is missing, a
	 * toast is shown and everything stays at its layout defaults.
	 */
	private void loadUserInfo() {// 加载个人信息
		if (userInfo == null) {
			userInfo = new UserInfoModel.Data();
		}

		// Replaces the object created just above with the database result, which may be null.
		userInfo = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase());
		if (userInfo == null) {
			Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast4));
		} else {
			nickName = userInfo.getNickName();
			sex = userInfo.getSex();
			constellation = userInfo.getConstellation();
			birthday = userInfo.getBirthday();
			ageText = String.valueOf(userInfo.getAge());
			authStatus = userInfo.getAuthStatus();
			authStatusCode = userInfo.getAuthStatusCode();
			occupation = userInfo.getOccupation();
			tagList = userInfo.getTagList();
			liveCodeText = String.valueOf(userInfo.getLiveCode());
			putMoney = userInfo.getPutMoney();
			userTicket = userInfo.getUserTicket();

			ImageLoader.getInstance().displayImage(this, userInfo.getAvatar(),userPhoto, R.mipmap.ic_default_circle_avater);

			if (!TextUtils.isEmpty(nickName)) {
				nameText.setText(nickName);
			}

			// The VIP icon is drawn to the left of the name only when getIsVIP() returns 1. Any
			// other value clears the drawable.
			if (userInfo.getIsVIP() == 1){
				CommonUtils.setDrawables(nameText,R.mipmap.ic_vip,0,0,0);
			}else {
				CommonUtils.setDrawables(nameText,0,0,0,0);
			}

			// Only a sex string equal to AppConstants.FEMALE as text gets the female icon. Empty
			// or any other value falls back to the male icon.
			if (!TextUtils.isEmpty(sex) && String.valueOf(AppConstants.FEMALE).equals(sex)) {
				sexImage.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_near_female));
			} else {
				sexImage.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_near_male));
			}

			CommonUtils.setLevel(rankText, userInfo.getUserLevel());
			sexText.setText(ageText);

			numberText.setText(liveCodeText);

			if (userTicket == 0) {
				receivingMoreArrow.setVisibility(View.GONE);
			} else {
				receivingGiftsLayout.setOnClickListener(this);
				receivingMoreArrow.setVisibility(View.VISIBLE);
				CommonUtils.setCountText(receivingGiftsText, userTicket);
			}

			CommonUtils.setCountText(sendGiftsText, putMoney);
			if (!TextUtils.isEmpty(constellation)) {
				constellationText.setText(constellation);
			}
			// The signature comes from the UserInfoDao string store, not from the loaded record.
			// It is shown after a prefix string, or as a placeholder when empty.
			signature = UserInfoDao.getUserString("signature");
			mottoText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(signature)) {
				mottoText.setText(getResources().getString(R.string.signature_text1) + signature);
			} else {
				mottoText.setText(getResources().getString(R.string.signature_text2));
			}

			if (!TextUtils.isEmpty(authStatus)) {
				approveText.setText(authStatus);
			}

			// approveIcon appears only for code 3.
			if (authStatusCode == 3) {
				approveIcon.setVisibility(View.VISIBLE);
			} else{
				approveIcon.setVisibility(View.GONE);
			}

			// Errors while building tag lists are caught and logged, so a malformed tag group does
			// not stop the rest of the screen from loading.
			if(tagList != null){
				try {
					parseTagGroups();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("MineInfoActivity 处理标签数据出错");
				}
			}
			// One load task per album photo, placed at the photo's list index. With no albums, one
			// task puts the avatar into slot 0.
			List<MineAlbumModel.DataEntity.PhotosEntity> albums = userInfo.getAlbums();
			if(albums != null && albums.size() >0){
				for (int i = 0; i < albums.size(); i++) {
					imageExecutor.execute(new AvatarLoadTask(i,albums.get(i).getNormalUrl(),albums.get(i).getID(),false));
				}
			} else{
				imageExecutor.execute(new AvatarLoadTask(0,userInfo.getAvatar(),0,false));
			}

		}

	}

	/**
	 * Records the target slot and whether it already had an image. updateUserPhoto reads both when
	 * the picked bitmap arrives.
	 */
	public void setPhotoState(int index, boolean flag) {
		this.currentImageIndex = index;
		this.photoFlag = flag;
	}

	/**
	 * Receives the picked bitmap from the base activity. It shows the bitmap at once in the
	 * recorded slot with ID 0 and an empty path, then compresses and uploads it. A null bitmap is
	 * ignored.
	 */
	@Override
	public void updateUserPhoto(Bitmap data) {
		super.updateUserPhoto(data);
		if (data != null) {
			// The returned position replaces currentImageIndex, so the upload callbacks later fill
			// or reset the slot where the image actually landed.
			currentImageIndex = photoSquare.setImage(currentImageIndex, 0, "",  data,
					photoFlag);  // 返回值为当前更换图片的位置
			avatarBytes.add(compressBitmap(data));
			uploadAvatar();

		}
	}

	/**
	 * 将bitmap压缩为PNG字节数组
	 */
	private byte[] compressBitmap(Bitmap bm) {
		// Writes the bitmap into a fresh in-memory stream as PNG and returns the bytes. PNG is
		// lossless, so the quality argument of 1 does not lower image quality.
		byteStream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 1, byteStream);
		images = byteStream.toByteArray();
		return images;
	}

	/**
	 * 上传图片
	 */
	private void uploadAvatar() {
		// Shows a loading dialog, then posts every queued PNG byte array as a non-JSON POST, with
		// photoListCallback handling the reply. With an empty list no request is made and the
		// dialog stays up.
		LoadingDialogManager.show(this, getString(R.string.mineinfo_toast5), 0);
		if(avatarBytes!=null&&avatarBytes.size()>0){
			StringBuilder temp = new StringBuilder();
			StringBuilder tempId = new StringBuilder();
			for (int i = 0; i < avatarBytes.size(); i++) {
				if (i == avatarBytes.size() - 1) {
					temp.append(i).append("avatar").append(".png");//.png endsWith the last one
					tempId.append(String.valueOf(i+1));
				}else{
					temp.append(i).append("avatar").append(".png,");//.png endsWith the last one
					tempId.append(String.valueOf(i+1)).append(",");
				}
			}
			postDataMap = new ArrayMap<>();
			httpRequest.setJsonRequest(false);
			httpRequest.setMethod(HttpManager.HttpMethod.POST);
			httpRequest.uploadImages(ApiUrls.userAlbumnUploadOnlyV2, avatarBytes, photoListCallback);
		}
	}

	/**
	 * Undoes a failed upload: it clears the path and bitmap of the slot at currentImageIndex,
	 * removes its image and makes the item visible again, so Save sends no path for it.
	 */
	private void resetCurrentPhoto(){
		PhotoSquareItem photoSquareItem = photoSquare.getItemView(currentImageIndex);
		photoSquareItem.setImagePath("");
		photoSquare.removeImage(currentImageIndex);
		photoSquareItem.setImagePath("");
		photoSquareItem.setmBitmap(null);
		photoSquareItem.resetImage();
		photoSquareItem.setViewVisible(View.VISIBLE);
	}

	private DraggableSquareView.OnItemClickListener squareItemListener = new DraggableSquareView.OnItemClickListener() {

		@Override
		public void onAddClick(int currentPosition, PhotoSquareItem view) {

			// Clearing first makes the next upload carry only the image about to be picked.
			avatarBytes.clear();
			setPhotoState(currentPosition, view.isImageSet());
			// Starts the base activity's picture picker. The result comes back through
			// updateUserPhoto.
			addPicButtonAction(3, 1);

		}

		// Deleting blanks the item's path and bitmap. The Save loop then reads an empty path for
		// this slot, and it is left out of the saved album list.
		@Override
		public void onDeleteClick(int viewItem, int phoneIndex, PhotoSquareItem view) {
			view.setImagePath("");
			photoSquare.removeImage(phoneIndex);
			view.setImagePath("");
			view.setmBitmap(null);
			view.resetImage();
			view.setViewVisible(View.VISIBLE);
		}

	};

	/**
	 * Created while the activity is constructed, so it runs on the main thread. Background tasks
	 * send it messages to touch views.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// What 0 carries an album bitmap in the Bundle, with the photo ID in arg1, the
				// slot position in arg2 and the URL in obj, as AvatarLoadTask packs them.
				case 0:
					int itemId = msg.arg1;
					int positionIndex = msg.arg2;
					String url = (String) msg.obj;
					Bitmap bitmap = msg.getData().getParcelable("bitmap");
					photoSquare.setImage(positionIndex, itemId, url, bitmap, false);
					break;
				// What 11 is sent after a successful save and reloads the header avatar from the
				// newly stored "avatar" value.
				case 11:
					ImageLoader.getInstance().displayImage(MineInfoActivity.this, UserInfoDao.getUserString("avatar"),userPhoto, R.mipmap.ic_default_circle_avater);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the reply to a photo upload. Every failure path dismisses the dialog, shows a toast
	 * and resets the slot that received the picked bitmap.
	 */
	DataCallback photoListCallback = new DataCallback() {

		@Override
		public void notNet(int failcode) {
			LoadingDialogManager.dismiss();
			Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast6));
			resetCurrentPhoto();
		}

		@Override
		public void getDataSuccess(int failcode, String loadingData) {
			GsonUtils jsonHelper = new GsonUtils();
			// Success needs a parsed model, result code 1000 and non-null data. Any other outcome
			// falls to the failure branches below.
			albumModel = jsonHelper.fromJson(loadingData,PersonAlbumModel.class);
			if (albumModel != null) {   //数据不为空
				if (1000 == albumModel.getResultCode()) {  //请求成功
					if (albumModel.getData() != null) {  //请求到的是正常数据
						// Each returned photo is fetched with a blocking Glide call, which must
						// not run on the main thread, so the work moves to a new thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								for (PersonAlbumModel.DataEntity.PhotosEntity photosEntity : albumModel.getData().getPhotos()){
									Bitmap bitmap = null;
									try {
										// Loads the photo center-cropped to 700 by 700 pixels, the
										// same size AvatarLoadTask uses. get() waits until the
										// bitmap is ready or throws.
										bitmap = Glide.with(getApplicationContext()).load(photosEntity.getNormalUrl()).asBitmap().centerCrop().into(700, 700).get();
										final int photoId = photosEntity.getID();
										final String photoUrl = photosEntity.getNormalUrl();
										final Bitmap finalBitmap = bitmap;
										// From here on, setImage is called for this slot with the
										// flag true.
										photoFlag = true;
										photoSquare.post(new Runnable() {
											@Override
											public void run() {
												photoSquare.setImage(currentImageIndex, photoId, photoUrl,
														finalBitmap, photoFlag);
											}
										});

										// The dialog is closed one second after each photo is
										// placed. Only the newest dismiss thread is kept for
										// onDestroy to interrupt.
										DelayDismissTask task = new DelayDismissTask();
										photoUploadThread = new Thread(task);
										photoUploadThread.start();

									} catch (InterruptedException e) {
										LoadingDialogManager.dismiss();
										e.printStackTrace();
									} catch (ExecutionException e) {
										LoadingDialogManager.dismiss();
										e.printStackTrace();
									}

								}
							}
						}).start();
					} else {   //请求到的是空数据
						LoadingDialogManager.dismiss();
						Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast7));
						resetCurrentPhoto();
					}

				} else {    //请求失败
					LoadingDialogManager.dismiss();
					Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast7));
					resetCurrentPhoto();

				}
			} else {   //数据为空
				LoadingDialogManager.dismiss();
				Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast7));
				resetCurrentPhoto();
			}
		}

		@Override
		public void getDataFail(int failcode, String errMsg) {
			LoadingDialogManager.dismiss();
			Logger.showToast(MineInfoActivity.this, getString(R.string.mineinfo_toast7));
			resetCurrentPhoto();
		}
	};

	/**
	 * Handles the reply to the profile save. Every path quits the Save worker's Looper, so that
	 * thread ends whatever the outcome.
	 */
	private DataCallback infoSaveCallback = new DataCallback() {
		@Override
		public void notNet(int failcode) {
			mFailTextToast(failcode, getString(R.string.network_failure));
			LoadingDialogManager.dismiss();
			quitSaveLooper();
		}

		// On success, the server's user record is saved locally, the header avatar is refreshed
		// through message 11, and the update broadcast is sent, which also closes the screen.
		@Override
		public void getDataSuccess(int failcode, String loadingData) {
			// The Looper is quit before parsing, so the worker stops even if parsing throws and
			// the catch below swallows the exception.
			quitSaveLooper();
			try {
				GsonUtils jsonHelper = new GsonUtils();
				UserInfoModel userInfoModel = jsonHelper.fromJson(loadingData, UserInfoModel.class);
				if (userInfoModel == null) {
					mFailTextToast(0, "");
					LoadingDialogManager.dismiss();
				} else {
					if (1000 == userInfoModel.getResultCode()) {
						if (userInfoModel.getData() != null) {
							// The local record is overwritten with the response. Provider,
							// third-party-login flag, password, rank time, honour list and
							// footprint list are copied in from local storage and the loaded
							// record first, so those values survive the save.
							userInfoModel.getData().setProvider(UserInfoDao.getUserString("provider"));
							userInfoModel.getData().setIsThirdLogin(UserInfoDao.getUserFlag("is_third_login"));
							userInfoModel.getData().setPassword(UserInfoDao.getUserString("password"));
							userInfoModel.getData().setRank_time(UserInfoDao.getRankTime(userInfoModel.getData().getUserID()));
							userInfoModel.getData().setHonorList(userInfo.getHonorList());
							userInfoModel.getData().setFootprintList(userInfo.getFootprintList());
							UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(),userInfoModel.getData());
							Message msg = messageHandler.obtainMessage();
							msg.what = 11;
							messageHandler.sendMessage(msg);
							sendUpdateBroadcast();
						} else {
							mFailTextToast(failcode, userInfoModel.getMessage());
						}
					} else {
						mFailTextToast(failcode, userInfoModel.getMessage());
					}
					LoadingDialogManager.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void getDataFail(int failcode, String errMsg) {
			mFailTextToast(failcode, "");
			LoadingDialogManager.dismiss();
			quitSaveLooper();
		}
	};

	/**
	 * The field is read and cleared before quitting. A second call, from a callback and then
	 * onDestroy, finds null and does nothing.
	 */
	private void quitSaveLooper() {
		Looper looper = saveLooper;
		saveLooper = null;
		if (looper != null) {
			looper.quit();
		}
	}

	/**
	 * Runs on the Save worker thread. It builds the edit model from the current fields and posts
	 * it as JSON. The reply goes to infoSaveCallback.
	 */
	private void submitUserInfo(List<String> pics) {
		// onDestroy nulls the request object, so one is fetched again if needed.
		if (httpRequest == null){
			httpRequest = HttpManager.getInstance(MineInfoActivity.this);
		}

		// Tag IDs are rebuilt from the current group lists at save time, so every picker result
		// since loading is included.
		selectedTagIds = buildSelectedTagIds();
		UserEditModel userEditModel = new UserEditModel();
		userEditModel.setSelectTagIDs(selectedTagIds);
		userEditModel.setFootprints(footprints);
		// The user ID is parsed from the stored "user_id" string. A non-numeric value makes
		// Integer.valueOf throw.
		userEditModel.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
		userEditModel.setNickName(nickName);
		// An empty sex string is sent as 1. Otherwise the string is parsed as an integer.
		if (!TextUtils.isEmpty(sex))
			userEditModel.setSex(Integer.valueOf(sex));
		else
			userEditModel.setSex(1);
		// Always six entries from the Save handler: kept paths first, then empty strings.
		userEditModel.setAlbumnPaths(pics);  // 未删除的图片的路径
		userEditModel.setAddress("");
		userEditModel.setSignature(signature);
		userEditModel.setProvince(ScreenUtil.getProvince());
		userEditModel.setCity(ScreenUtil.getCity());
		userEditModel.setArea(ScreenUtil.getArea());
		userEditModel.setBirthday(birthday);
		userEditModel.setOccupation(occupation);
		userEditModel.setHobbies(UserInfoDao.getUserString("hobbies"));
		userEditModel.setConstellation(constellation);
		GsonUtils jsonHelper = new GsonUtils();
		String json = jsonHelper.toJson(userEditModel);
		httpRequest.setHeaders(httpRequest.getHeaders());
		httpRequest.setJsonRequest(true);
		httpRequest.setMethod(HttpManager.HttpMethod.POST);
		httpRequest.request(ApiUrls.userEditV2, json, infoSaveCallback);
	}

	/**
	 * Routes child-screen results by request code. Codes 1010, 1011 and 1013 act only when
	 * resultCode is -1, the value of RESULT_OK, and data is present.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Profile edits from AccountEditActivity. The header views are updated, but nothing is
			// sent until Save.
			case 1010:
				if (-1 == resultCode && null != data) {
					try {
						Bundle extras = data.getExtras();

						// A Bundle key missing here yields null, and the later isEmpty checks keep
						// the current text in that case.
						nickName = extras.getString("nickname");
						birthday = extras.getString("birthday");
						sex = extras.getString("sex");
						birthMonth = extras.getString("month");
						birthDay = extras.getString("date");
						signature = extras.getString("signature");

						if (!TextUtils.isEmpty(nickName)) {
							nameText.setText(nickName);
						}
						if (!TextUtils.isEmpty(sex)
								&& String.valueOf(AppConstants.FEMALE).equals(sex)) {
							this.sexImage.setBackgroundDrawable(ContextCompat
									.getDrawable(this,
											R.mipmap.ic_near_female));
						} else {
							this.sexImage.setBackgroundDrawable(ContextCompat
									.getDrawable(this,
											R.mipmap.ic_near_male));
						}
						if (!TextUtils.isEmpty(signature)) {
							mottoText.setText(signature);
						}
						// The sign is recomputed only when both month and day are present. A
						// non-numeric value throws, and the outer catch swallows it.
						if (!TextUtils.isEmpty(birthMonth)
								&& !TextUtils.isEmpty(birthDay)) {
							constellation = CommonUtils.getConstellationName(
									Integer.valueOf(birthMonth),
									Integer.valueOf(birthDay));
							if (!TextUtils.isEmpty(constellation)) {
								constellationText.setText(constellation);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Single-choice home-place result. The name, group code and a positive tag ID are all
			// required before anything changes.
			case 1011:
				if (-1 == resultCode && null != data) {
					try {
						Bundle extras = data.getExtras();
						selectedTagId = extras.getInt("TagID", 0);
						tagName = extras.getString("TagName");
						groupCode = extras.getString("GroupCode");

						// Example: TagID 0 or an empty TagName leaves fromPlaceTagId unchanged, so
						// the old home-place tag is still sent on Save.
						if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(groupCode) && selectedTagId > 0){
							selectedTagIds = tagIdBuilder.toString();

							if ("come_from".equals(groupCode)) {
								fromPlaceName = tagName;
								fromPlaceTagId = selectedTagId;
								fromPlaceText.setText(tagName);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Multi-choice result. The returned GroupCode selects which of the six lists and views
			// to replace.
			case 1012:
				if (RESULT_OK == resultCode && data != null) {
					Bundle extras = data.getExtras();
					String groupCode = extras.getString("GroupCode");
					if (!TextUtils.isEmpty(groupCode)) {
						// This local list shadows the field of the same name. The new ArrayList is
						// replaced at once by the Bundle's list.
						List<UserTagsViewModel.DataEntity> tagEntityList = new ArrayList<>();
						tagEntityList = extras.getParcelableArrayList("TagList");

						if (TextUtils.equals("personal", groupCode)) {
							// The returned list replaces the stored one, and the tag view is
							// cleared before it is redrawn. An empty or null list shows the
							// placeholder text and arrow again.
							personalTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							personalTagView.removeAllTags();
							if (personalTags != null && personalTags.size() > 0) {
								personalLabelsText.setVisibility(View.GONE);
								personalLabelsMore.setVisibility(View.GONE);
								renderTagViews(personalTags,personalTagView, R.color.color_146528,R.color.color_C1E4C9);
							} else {
								personalLabelsText.setVisibility(View.VISIBLE);
								personalLabelsMore.setVisibility(View.VISIBLE);
							}

						} else if (TextUtils.equals("sports", groupCode)) {
							sportsTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							sportsTagView.removeAllTags();
							if (sportsTags != null && sportsTags.size() > 0) {
								sportsText.setVisibility(View.GONE);
								sportsMore.setVisibility(View.GONE);
								renderTagViews(sportsTags, sportsTagView,R.color.color_AF732D,R.color.color_EDD1AE);
							} else {
								sportsText.setVisibility(View.VISIBLE);
								sportsMore.setVisibility(View.VISIBLE);
							}

						} else if (TextUtils.equals("music", groupCode)) {
							musicTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							musicTagView.removeAllTags();
							if (musicTags != null && musicTags.size() > 0) {
								musicText.setVisibility(View.GONE);
								musicMore.setVisibility(View.GONE);
								renderTagViews(musicTags, musicTagView,R.color.color_6E5DF1,R.color.color_BDB4FF);
							} else {
								musicText.setVisibility(View.VISIBLE);
								musicMore.setVisibility(View.VISIBLE);
							}

						} else if (TextUtils.equals("food", groupCode)) {
							foodTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							foodTagView.removeAllTags();
							if (foodTags != null && foodTags.size() > 0) {
								foodText.setVisibility(View.GONE);
								foodMore.setVisibility(View.GONE);
								renderTagViews(foodTags, foodTagView,R.color.color_BE417C,R.color.color_F399C3);
							} else {
								foodText.setVisibility(View.VISIBLE);
								foodMore.setVisibility(View.VISIBLE);
							}

						} else if (TextUtils.equals("movie", groupCode)) {
							movieTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							movieTagView.removeAllTags();
							if (movieTags != null && movieTags.size() > 0) {
								movieText.setVisibility(View.GONE);
								movieMore.setVisibility(View.GONE);
								renderTagViews(movieTags, movieTagView,R.color.color_D25E4D,R.color.color_FAB1A6);
							} else {
								movieText.setVisibility(View.VISIBLE);
								movieMore.setVisibility(View.VISIBLE);
							}

						} else if (TextUtils.equals("book_cartoon",groupCode)) {
							bookTags = (ArrayList<UserTagsViewModel.DataEntity>) tagEntityList;
							bookTagView.removeAllTags();
							if (bookTags != null && bookTags.size() > 0) {
								bookText.setVisibility(View.GONE);
								bookMore.setVisibility(View.GONE);
								renderTagViews(bookTags,bookTagView,R.color.color_327DB0,R.color.color_95D0F9);
							} else {
								bookText.setVisibility(View.VISIBLE);
								bookMore.setVisibility(View.VISIBLE);
							}

						}
					}
				}
				break;
			// Approval result. It applies only when an "Approve" string is returned. The code
			// defaults to 0 when absent. Both values are written to local storage, so later loads
			// see them.
			case 1013:
				if (-1 == resultCode && null != data) {
					Bundle extras = data.getExtras();
					if (!TextUtils.isEmpty(extras.getString("Approve"))) {
						authStatus = extras.getString("Approve");
						authStatusCode = extras.getInt("AuthStatusCode",0);
						approveText.setText(authStatus);
						UserInfoDao.updateUserField("imageauth",authStatus);
						UserInfoDao.updateUserField("authstatuscode",authStatusCode);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Appends one styled, non-deletable Tag per entry, using one color for the text and a second
	 * color for both background and border. It does not clear the view, so callers remove old tags
	 * first when replacing.
	 */
	private void renderTagViews(List<UserTagsViewModel.DataEntity> tags,TagView tageView,int textColor,int letterColor) {
		for (int i = 0; i < tags.size(); i++) {
			Tag tagStyle = new Tag(tags.get(i).getTagName());
			tagStyle.textColor = ContextCompat.getColor(MineInfoActivity.this,textColor);
			tagStyle.backgroundColor = ContextCompat.getColor(MineInfoActivity.this,letterColor);
			tagStyle.borderColor = ContextCompat.getColor(MineInfoActivity.this,letterColor);
			tagStyle.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
			tagStyle.textSize = 12f;
			tagStyle.isDeletable = false;
			tageView.addTag(tagStyle);
		}

	}

	/**
	 * Converts the loaded record's tag groups into the per-group DataEntity lists and draws them.
	 * A known group with no tags leaves its list and view as they were, and unknown group codes
	 * are ignored.
	 */
	private void parseTagGroups() {
		tagGroups = tagList.getGroups();
		// A null or empty group list leaves every tag list at its initial empty state.
		if (tagGroups == null || tagGroups.size() <= 0) return;
		for (int i = 0; i < tagGroups.size(); i++) {
			if (TextUtils.equals("sports", tagGroups.get(i).getGroupCode())) {
				// Each tag copies the user ID from the tag list, the group's code and name, and
				// its own ID, name and system flag. The same copy is made for every group below.
				tagItems = tagGroups.get(i).getTags();
				// 创建标签信息赋值给sportsTag
				if (tagItems != null && tagItems.size() > 0) {
					sportsTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						sportsTag = new UserTagsViewModel.DataEntity();
						sportsTag.setUserID(tagList.getUserID());
						sportsTag.setGroupCode(tagGroups.get(i).getGroupCode());
						sportsTag.setGroupName(tagGroups.get(i).getGroupName());
						sportsTag.setID(tagItems.get(tagIndex).getID());
						sportsTag.setTagName(tagItems.get(tagIndex).getTagName());
						sportsTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						sportsTags.add(sportsTag);
					}

					if (sportsTags != null && sportsTags.size() > 0) {
						sportsText.setVisibility(View.GONE);
						sportsMore.setVisibility(View.GONE);
						renderTagViews(sportsTags, sportsTagView,R.color.color_AF732D,R.color.color_EDD1AE);
					} else {
						sportsText.setVisibility(View.VISIBLE);
						sportsMore.setVisibility(View.VISIBLE);
					}
				}
			} else if (TextUtils.equals("music", tagGroups.get(i).getGroupCode())) {
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					musicTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						musicTag = new UserTagsViewModel.DataEntity();
						musicTag.setUserID(tagList.getUserID());
						musicTag.setGroupCode(tagGroups.get(i).getGroupCode());
						musicTag.setGroupName(tagGroups.get(i).getGroupName());
						musicTag.setID(tagItems.get(tagIndex).getID());
						musicTag.setTagName(tagItems.get(tagIndex).getTagName());
						musicTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						musicTags.add(musicTag);
					}
					if (musicTags != null && musicTags.size() > 0) {
						musicText.setVisibility(View.GONE);
						musicMore.setVisibility(View.GONE);
						renderTagViews(musicTags, musicTagView,R.color.color_6E5DF1,R.color.color_BDB4FF);
					} else {
						musicText.setVisibility(View.VISIBLE);
						musicMore.setVisibility(View.VISIBLE);
					}
				}
			} else if (TextUtils.equals("food", tagGroups.get(i).getGroupCode())) {
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					foodTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						foodTag = new UserTagsViewModel.DataEntity();
						foodTag.setUserID(tagList.getUserID());
						foodTag.setGroupCode(tagGroups.get(i).getGroupCode());
						foodTag.setGroupName(tagGroups.get(i).getGroupName());
						foodTag.setID(tagItems.get(tagIndex).getID());
						foodTag.setTagName(tagItems.get(tagIndex).getTagName());
						foodTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						foodTags.add(foodTag);
					}
					if (foodTags != null && foodTags.size() > 0) {
						foodText.setVisibility(View.GONE);
						foodMore.setVisibility(View.GONE);
						renderTagViews(foodTags, foodTagView,R.color.color_BE417C,R.color.color_F399C3);
					} else {
						foodText.setVisibility(View.VISIBLE);
						foodMore.setVisibility(View.VISIBLE);
					}
				}
			} else if (TextUtils.equals("movie", tagGroups.get(i).getGroupCode())) {
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					movieTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						movieTag = new UserTagsViewModel.DataEntity();
						movieTag.setUserID(tagList.getUserID());
						movieTag.setGroupCode(tagGroups.get(i).getGroupCode());
						movieTag.setGroupName(tagGroups.get(i).getGroupName());
						movieTag.setID(tagItems.get(tagIndex).getID());
						movieTag.setTagName(tagItems.get(tagIndex).getTagName());
						movieTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						movieTags.add(movieTag);
					}
					if (movieTags != null && movieTags.size() > 0) {
						movieText.setVisibility(View.GONE);
						movieMore.setVisibility(View.GONE);
						renderTagViews(movieTags, movieTagView,R.color.color_D25E4D,R.color.color_FAB1A6);
					} else {
						movieText.setVisibility(View.VISIBLE);
						movieMore.setVisibility(View.VISIBLE);
					}
				}
			} else if (TextUtils.equals("book_cartoon",tagGroups.get(i).getGroupCode())) {
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					bookTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						bookTag = new UserTagsViewModel.DataEntity();
						bookTag.setUserID(tagList.getUserID());
						bookTag.setGroupCode(tagGroups.get(i).getGroupCode());
						bookTag.setGroupName(tagGroups.get(i).getGroupName());
						bookTag.setID(tagItems.get(tagIndex).getID());
						bookTag.setTagName(tagItems.get(tagIndex).getTagName());
						bookTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						bookTags.add(bookTag);
					}
					if (bookTags != null && bookTags.size() > 0) {
						bookText.setVisibility(View.GONE);
						bookMore.setVisibility(View.GONE);
						renderTagViews(bookTags, bookTagView,R.color.color_327DB0,R.color.color_95D0F9);
					} else {
						bookText.setVisibility(View.VISIBLE);
						bookMore.setVisibility(View.VISIBLE);
					}
				}
			}else if (TextUtils.equals("personal", tagGroups.get(i).getGroupCode())) {
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					personalTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						personalTag = new UserTagsViewModel.DataEntity();
						personalTag.setUserID(tagList.getUserID());
						personalTag.setGroupCode(tagGroups.get(i).getGroupCode());
						personalTag.setGroupName(tagGroups.get(i).getGroupName());
						personalTag.setID(tagItems.get(tagIndex).getID());
						personalTag.setTagName(tagItems.get(tagIndex).getTagName());
						personalTag.setIsSys(tagItems.get(tagIndex).isIsSys());
						personalTags.add(personalTag);
					}

					if (personalTags != null && personalTags.size() > 0) {
						personalLabelsText.setVisibility(View.GONE);
						personalLabelsMore.setVisibility(View.GONE);
						renderTagViews(personalTags, personalTagView,R.color.color_146528,R.color.color_C1E4C9);
					} else {
						personalLabelsText.setVisibility(View.VISIBLE);
						personalLabelsMore.setVisibility(View.VISIBLE);
					}
				}
			}else if (TextUtils.equals("come_from", tagGroups.get(i).getGroupCode())) {
				// Only the first home-place tag is used. Example: tags [12, 30] set fromPlaceTagId
				// to 12 and show that tag's name.
				tagItems = tagGroups.get(i).getTags();
				if (tagItems != null && tagItems.size() > 0) {
					comeFromTags = new ArrayList<>();
					for (int tagIndex = 0; tagIndex < tagItems.size(); tagIndex++) {
						tagEntityHolder = new UserTagsViewModel.DataEntity();
						tagEntityHolder.setUserID(tagList.getUserID());
						tagEntityHolder.setGroupCode(tagGroups.get(i).getGroupCode());
						tagEntityHolder.setGroupName(tagGroups.get(i).getGroupName());
						tagEntityHolder.setID(tagItems.get(tagIndex).getID());
						tagEntityHolder.setTagName(tagItems.get(tagIndex).getTagName());
						tagEntityHolder.setIsSys(tagItems.get(tagIndex).isIsSys());
						comeFromTags.add(tagEntityHolder);
					}
					if (comeFromTags != null && comeFromTags.size() > 0) {
						fromPlaceTagId = comeFromTags.get(0).getID();
						fromPlaceName = comeFromTags.get(0).getTagName();
						if (!TextUtils.isEmpty(fromPlaceName)){
							fromPlaceText.setText(fromPlaceName);
						}
					}
				}
			}
		}
	}

	/**
	 * Joins the IDs of all six tag groups, then the home-place ID when positive, with commas. It
	 * then drops the trailing comma. Example: sports [3, 5] and home place 9 give "3,5,9,",
	 * returned as "3,5,9". With nothing selected it returns "".
	 */
	private String buildSelectedTagIds() {
		selectedTagIds = "";
		StringBuilder stringBuilder = new StringBuilder();
		if (sportsTags != null && sportsTags.size() > 0) {
			for (int i = 0; i < sportsTags.size(); i++) {
				stringBuilder.append(sportsTags.get(i).getID()).append(",");
			}
		}
		if (musicTags != null && musicTags.size() > 0) {
			for (int i = 0; i < musicTags.size(); i++) {
				stringBuilder.append(musicTags.get(i).getID()).append(",");
			}
		}
		if (foodTags != null && foodTags.size() > 0) {
			for (int i = 0; i < foodTags.size(); i++) {
				stringBuilder.append(foodTags.get(i).getID()).append(",");
			}
		}
		if (movieTags != null && movieTags.size() > 0) {
			for (int i = 0; i < movieTags.size(); i++) {
				stringBuilder.append(movieTags.get(i).getID()).append(",");
			}
		}
		if (bookTags != null && bookTags.size() > 0) {
			for (int i = 0; i < bookTags.size(); i++) {
				stringBuilder.append(bookTags.get(i).getID()).append(",");
			}
		}
		if (personalTags != null && personalTags.size() > 0) {
			for (int i = 0; i < personalTags.size(); i++) {
				stringBuilder.append(personalTags.get(i).getID()).append(",");
			}
		}
		// 0 marks no home place, so it is left out.
		if (fromPlaceTagId > 0){
			stringBuilder.append(fromPlaceTagId).append(",");
		}

		selectedTagIds = stringBuilder.toString();
		if (!TextUtils.isEmpty(selectedTagIds)) {
			// Every appended ID is followed by a comma, so a non-empty result always ends with
			// one, and it is removed here.
			if (TextUtils.equals(",", selectedTagIds.substring(selectedTagIds.length() - 1, selectedTagIds.length()))) {
				selectedTagIds = selectedTagIds.substring(0,selectedTagIds.length() - 1);
			}
			return selectedTagIds;
		}
		return "";
	}

	/**
	 * Back closes the screen straight away without saving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 更新成功，发送广播更新userinfo
	private void sendUpdateBroadcast() {          // 从这里发送的更新信息
		// Tells listeners for this action that the user info changed. Finishing right after means
		// a successful save always closes this screen.
		Intent intent = new Intent("com.alvetia.lovehotel.activity.free.upMy");
		intent.putExtra("isUpdateInfo", true);
		sendBroadcast(intent);

		finish();
	}

	/**
	 * Closes the loading dialog one second after an uploaded photo is placed. If it is interrupted
	 * by onDestroy, it returns without dismissing, and onDestroy dismisses the dialog itself.
	 */
	class DelayDismissTask implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				LoadingDialogManager.dismiss();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Loads one album bitmap on imageExecutor and sends it to messageHandler for the given slot.
	 * Nothing is sent when the URL is empty or the load fails.
	 */
	class AvatarLoadTask implements Runnable {

		private int position;
		private String avatarUrl;
		private int id;
		private boolean flag;

		public AvatarLoadTask(int position, String avatarUrl, int id, boolean flag) {
			this.position = position;
			// Slot 0 always shows the user's avatar, whatever URL was passed. Example: album photo
			// 0's URL is ignored in favour of userInfo.getAvatar().
			if (this.position == 0) {
				this.avatarUrl = userInfo.getAvatar();
			} else {
				this.avatarUrl = avatarUrl;
			}
			this.id = id;
			this.flag = flag;
		}

		@Override
		public void run() {
			try {
				if(!TextUtils.isEmpty(avatarUrl)){
					// A blocking Glide load, center-cropped to 700 by 700 pixels. It is safe to
					// wait here only because this runs off the main thread.
					Bitmap bitmap = Glide.with(getApplicationContext()).load(avatarUrl).asBitmap().centerCrop().into(700, 700).get();
					Message msg = messageHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putParcelable("bitmap", bitmap);
					msg.setData(bundle);
					msg.what = 0;
					// arg1 and arg2 carry the photo ID and slot, which handler case 0 passes to
					// photoSquare.setImage.
					msg.arg1 = id;
					msg.arg2 = position;
					msg.obj = avatarUrl;
					messageHandler.sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
