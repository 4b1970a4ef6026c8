/*
 * Shows another user's profile and lets the viewer follow, block, report or chat with them.
 * onCreate sizes layout params, binds views, and works out the target id, query type and own
 * account id. It then builds a comma list of the viewer's own hobby tag ids from the cached
 * profile and sends one GET for the target profile. userInfoCallback parses the reply with Gson,
 * and fillUserInfo spreads it over the gallery, relation buttons, text rows, footprints and tags,
 * with fillTags building the hobby lists that the common-interest section matches against. Follow
 * and block actions update relationType, which is broadcast on exit only if it changed from the
 * loaded value.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.PersonDynamicActivity;
import com.alvetia.lovehotel.activity.ReportActivity;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.tagview.TagView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.RelationRequest;
import unnamed.ToastUtil;
import unnamed.DensityUtil;
import unnamed.CommonUtils;
import unnamed.Tag;
import unnamed.EventTracker;
import unnamed.BannerHelper;

/**
 * 朋友信息页
 */

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {

    // 查询类型
    private int queryType = 1;
    // 目标用户id、本人账号、类型
    private String userId, accountId, userType;
    // 是否屏蔽
    private boolean blocked = false;
    // 是否关注
    private boolean followed = false;
    // 请求数据
    private HttpRequest dataManager;
    // 标签id
    private String tagIds;
    // 获取对方的资料信息
    private UserInfoModel userInfo;
    // 顶部title的控件
    private TopBarView topBar;
    // 加载动画控件
    private LoadingAnimationView loadingView;
    // 弹出视图
    private View popupView;
    // 屏蔽的对象
    private LinearLayout stateLayout;
    /**
     * Label inside the popup's block row; it is reset to the block or unblock text every time the
     * More popup is opened.
     */
    private TextView stateText;
    // 举报的对象
    private LinearLayout reportLayout;
    // 弹窗的对象
    private PopupWindow popupWindow;
    // 用户详情信息
    private UserInfoModel.Data userData;
    // 用户头像的轮播图
    private FocusGallery adGallery;
    /**
     * Square layout params with screenWidth on both sides, handed to the banner helper so every
     * gallery page is as tall as the screen is wide.
     */
    private FrameLayout.LayoutParams galleryParams;
    private RadioGroup indicatorGroup;
    /**
     * Created in initViews around the gallery and its indicator group; its timers are stopped in
     * onDestroy so they do not keep running after the screen closes.
     */
    private BannerHelper galleryController;
    /**
     * Screen width in pixels, read once in initLayoutParams; the gallery size, the icon size and
     * the icon margins are all derived from it.
     */
    private int screenWidth;
    /**
     * Comma-joined normal-size album URLs built in fillUserInfo; when no album entry has a URL it
     * is empty and the gallery falls back to the avatar.
     */
    private String photoUrls;
    // 进入动态的按钮
    private RelativeLayout dynamicLayout;
    // 用户姓名和是否认证
    private TextView nameText, approveText, ageText, constellationText, onlineStatusText, distanceText, attentionText;
    // 性别图标
    private ImageView sexIcon;
    // 进入聊天的图标
    private ImageView sendMsgIcon;
    /**
     * Container of the chat icon, sized and placed over the gallery by sendMsgParams.
     */
    private LinearLayout sendMsgLayout;
    // 关注的图标和文字
    private ImageView focusIcon;
    /**
     * Container of the follow icon and its label, placed by focusParams at the right edge.
     */
    private LinearLayout focusLayout;
    private TextView focusText;
    /**
     * One sixth of screenWidth, used for both icon width and icon height and to centre the two
     * round buttons on the gallery's bottom edge.
     */
    private int iconSize;
    private LinearLayout.LayoutParams iconParams;
    /**
     * Right-aligned params for the chat and follow containers; their margins are set in
     * initLayoutParams and must exist before initViews applies them.
     */
    private RelativeLayout.LayoutParams sendMsgParams, focusParams;
    /**
     * Only built when the viewed user is not verified, shrinking the sex icon to a distance_15
     * square once the verified label is hidden.
     */
    private LinearLayout.LayoutParams sexLayoutParams;
    // 昵称、认证状态、性别、年龄、星座、在线状态、距离、被关注的人数
    private String nicknameStr, authStatusStr, sex, ageStr, constellationStr, onlineStatusStr, distanceStr;
    /**
     * Follower count from the profile; the follower line is hidden when it is zero or below.
     */
    private int attentionCount;
    // 职业、经常去的地方、签名
    private String occupationStr, frequentPlaceStr, signatureStr;
    /**
     * Each of these rows shows the profile value in dark text, or the grey not-filled text when
     * the value is empty.
     */
    private TextView occupationText, frequentPlaceText, signatureText;
    // 职业的小箭头
    private ImageView occupationMoreIcon;
    // 个性化标签、兴趣爱好
    private View personalLabelsView, hobbiesView, personalLine, hobbiesLine;
    private TextView fromPlaceText, personalLabelsText, sportsText, musicText, foodText, movieText, bookText, footprintText, commonPointText;
    // 存放标签的值
    private TagView personalTagView, sportsTagView, musicTagView, foodTagView, movieTagView, bookTagView, footprintTagView, commonPointTagView;
    // 编辑个性标签、兴趣爱好的小箭头
    private ImageView fromPlaceMoreIcon, frequentPlaceMoreIcon, signatureMoreIcon, personalMoreIcon, sportsMoreIcon, musicMoreIcon, foodMoreIcon, movieMoreIcon, bookMoreIcon;
    // 进入部分标签的按钮
    private RelativeLayout personalLayout, sportsLayout, musicLayout, foodLayout, movieLayout, bookLayout;
    // 足迹布局和共同兴趣分隔线
    private View footprintLayout, commonPointLine;
    /**
     * Tag groups of the viewed user, taken from the profile reply and walked by fillTags.
     */
    private UserTagsListViewModel.TagListEntity userTagList = new UserTagsListViewModel.TagListEntity();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity> userTagGroups = new ArrayList<>();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> groupTags = new ArrayList<>();
    /**
     * Tag groups from the viewer's own cached profile; only its five hobby groups feed tagIds.
     */
    private UserTagsListViewModel.TagListEntity localTagList = new UserTagsListViewModel.TagListEntity();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity> localGroups = new ArrayList<>();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> localTags = new ArrayList<>();
    private List<UserTagsViewModel.DataEntity> commonTags = new ArrayList<>();
    /**
     * Scratch entry for building commonTags; each match gets a fresh instance so no two list items
     * share one object.
     */
    private UserTagsViewModel.DataEntity tempTag = new UserTagsViewModel.DataEntity();
    // 获取经度和纬度
    private String latitude, longitude;
    private List<MineAlbumModel.DataEntity.PhotosEntity> albumPhotos = new ArrayList<>();
    /**
     * The viewer's own profile loaded from the local database; when it is null, tagIds stays unset
     * and the request leaves out the tag parameter.
     */
    private UserInfoModel.Data cachedUserInfo = new UserInfoModel.Data();
    //职业
    private UserTagsViewModel.DataEntity occupationTemp = new UserTagsViewModel.DataEntity();
    private List<UserTagsViewModel.DataEntity> occupationTags = new ArrayList<>();
    // 来自哪里
    private UserTagsViewModel.DataEntity fromPlaceTemp = new UserTagsViewModel.DataEntity();
    private List<UserTagsViewModel.DataEntity> fromPlaceTags = new ArrayList<>();
    // 个性标签
    private UserTagsViewModel.DataEntity personalTemp = new UserTagsViewModel.DataEntity();
    /**
     * Personal-label tags of the viewed user, rebuilt in fillTags from the personal group.
     */
    private ArrayList<UserTagsViewModel.DataEntity> personalTags = new ArrayList<>();
    // 运动
    private UserTagsViewModel.DataEntity sportsTemp = new UserTagsViewModel.DataEntity();
    /**
     * Sports tags of the viewed user; like the music, food, movie and book lists below, it is
     * filled by fillTags and later scanned by name to colour the matching common interests.
     */
    private ArrayList<UserTagsViewModel.DataEntity> sportsTags = new ArrayList<>();
    // 音乐
    private UserTagsViewModel.DataEntity musicTemp = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> musicTags = new ArrayList<>();

    private UserTagsViewModel.DataEntity foodTemp = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> foodTags = new ArrayList<>();
    // 获取标签里面的电影数据
    private UserTagsViewModel.DataEntity movieTemp = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> movieTags = new ArrayList<>();
    // 获取标签里面的图书数据
    private UserTagsViewModel.DataEntity bookTemp = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> bookTags = new ArrayList<>();
    // 足迹
    private ArrayList<FootprintListModel.DataEntity> footprintList = new ArrayList<>();
    //共同兴趣与标签
    private String commonPointNames, commonPointCodes;
    //关系
    private int relationType, originalRelation;

    /**
     * Layout params are built before initViews because initViews applies iconParams, sendMsgParams
     * and focusParams to the button views. The profile request is only sent when the intent
     * carries a non-empty userID; otherwise a toast is shown and the loading view stays visible
     * with no request in flight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendinfo);
        setPageNameTag("好友用户资料界面");
        dataManager = HttpRequest.getInstance(this);
        initLayoutParams();
        initViews();
        // The target id arrives in the "userID" extra and is later sent to the server as
        // targetAccout.
        userId = getIntent().getStringExtra("userID");
        userType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(this, "获取好友资料错误，请返回重试");
        } else {
            // A saved id replaces the intent id, but only after the intent id has passed the
            // emptiness check above.
            if (savedInstanceState != null) {
                userId = savedInstanceState.getString("userID");
            }
            // The query type from CommonUtils.classifyNumber decides which of the viewer's own
            // identifiers is sent as sourceAccount, and is itself sent as the queryType parameter.
            queryType = CommonUtils.classifyNumber(userId);
            // When isFree() returns true the viewer is sent as "0"; for query type 1 the stored
            // user_id is used, and for any other type the stored account.
            if (isFree()) {
                accountId = "0";
            } else if (1 == queryType) {
                accountId = UserInfoDao.getUserString("user_id");
            } else {
                accountId = UserInfoDao.getUserString("account");
            }
            dataManager = HttpRequest.getInstance(this);
            // Must run before requestUserInfo, because it fills tagIds and the latitude and
            // longitude that the request URL is built from.
            loadLocalUser();
            requestUserInfo();
        }
    }

    /**
     * Keeps the target id across recreation so onCreate can read it back from the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userID", userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the shared request helper and nulls it, so requestUserInfo would fetch a new
     * instance. It also stops the loading animation and the gallery timers and dismisses any open
     * More popup so the window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (dataManager != null) {
            dataManager.release();
            dataManager = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (galleryController != null) {
            galleryController.stopTimers();
        }
    }

    /**
     * Success means the JSON parses, has a non-null data object and fillUserInfo finishes without
     * throwing; only then is the loading view hidden and the More button enabled. A null data
     * object, a parse error or an exception inside fillUserInfo all end in showFailToast with code
     * 0 and the raw reply.
     */
    HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void onSuccess(String result) {
            boolean success = false;
            try {
                Gson gson = new Gson();
                // Gson maps the whole reply onto UserInfoModel; everything the screen shows is
                // read from its data object.
                userInfo = gson.fromJson(result, UserInfoModel.class);
                userData = userInfo.getData();
                if (userData != null) {
                    fillUserInfo();
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.logError("FriendInfoActivity parse user data Exception");
                success = false;
            }
            if (!success) {
                showFailToast(0, result);
            } else {
                loadingView.setLoadingViewVisible(View.GONE);
                // The More button stays disabled from initViews until this point, so the block and
                // report rows cannot be reached before userData is set.
                topBar.getBtRight().setEnabled(true);
            }
        }

        @Override
        public void onFailure(String result) {
            showFailToast(0, result);
        }
    };

    // 错误点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry path handed to showFailToast; it sends the same GET again with the same tagIds
            // and coordinates.
            requestUserInfo();
        }
    };

    /**
     * Routes every click of the activity and of its popup rows. Chat, follow, block and report
     * first check isFree() and show showFreeDialog instead of acting when it returns true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                // Closes the popup first so it is not left attached when the activity finishes.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                sendRelationResultAndFinish();
                break;
            // A new PopupWindow is built over the same inflated popupView on each tap. It is
            // focusable and gets a background drawable, which together let a touch outside the
            // popup close it.
            case R.id.btRight:
                if (popupWindow != null) {
                    popupWindow = null;
                }
                // Relation type 3 marks a blocked user, so the label offers unblocking; any other
                // value offers blocking.
                if (3 == relationType) {
                    stateText.setText("取消拉黑");
                } else {
                    stateText.setText("拉黑");
                }
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                try {
                    // Shown at the top right, 10dp in from the right edge and 55dp down, in the
                    // window of the More button. Exceptions from showing are printed and the tap
                    // is otherwise ignored.
                    popupWindow.showAtLocation(topBar.getBtRight(), Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 55));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_dynamic:
                // The event is logged before the id check, so it is recorded even when no page
                // opens.
                EventTracker.onEvent(FriendInfoActivity.this, "Near", "人", "查看人资料-动态");
                // Opens the dynamic page only when the loaded data has a non-empty user id,
                // passing that id and the nickname.
                if (!TextUtils.isEmpty(userData.getUserID())) {
                    Intent intent = new Intent(FriendInfoActivity.this, PersonDynamicActivity.class);
                    intent.putExtra("userID", userData.getUserID());
                    intent.putExtra("username", userData.getNickName());
                    startActivity(intent);
                }

                break;
            case R.id.iv_sengmsg:
                if (isFree()) {
                    showFreeDialog(this);
                } else if (userInfo == null) {
                    ToastUtil.show(this, "获取用户资料失败");
                    loadingView.setLoadingViewVisible(View.GONE);
                } else if (userInfo.getData() == null) {
                    ToastUtil.show(this, "获取用户资料失败");
                    loadingView.setLoadingViewVisible(View.GONE);
                } else if (TextUtils.isEmpty(userInfo.getData().getAccount())) {
                    ToastUtil.show(this, "获取用户资料失败");
                    loadingView.setLoadingViewVisible(View.GONE);
                } else if (userInfo.getData().getAccount().length() == 0) {
                    ToastUtil.show(this, "获取用户资料失败");
                    loadingView.setLoadingViewVisible(View.GONE);
                } else {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChattingActivity in the task to
                    // the front by closing the activities above it. receive_from is the viewer's
                    // stored account and send_to the target's account, with nickname and avatar
                    // for the chat header.
                    Intent intent = new Intent();
                    intent.setClass(this, ChattingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ROOM_TYPE", ChattingActivity.TYPE_SINGLE);
                    intent.putExtra("receive_from", UserInfoDao.getUserString("account"));
                    intent.putExtra("send_to", userInfo.getData().getAccount());
                    intent.putExtra("chat_type", "chat");
                    intent.putExtra("nickname", userInfo.getData().getNickName());
                    intent.putExtra("avatar", userInfo.getData().getAvatar());
                    startActivity(intent);
                }
                break;
            case R.id.iv_focus:
                if (isFree()) {
                    showFreeDialog(this);
                } else {
                    // The icon is disabled until the request answers, so a second tap cannot send
                    // a second toggle; both callbacks enable it again.
                    focusIcon.setEnabled(false);
                    // This local RelationRequest shadows the dataManager field, so the shared
                    // HttpRequest is left as it was.
                    final RelationRequest dataManager = new RelationRequest(this, UserInfoDao.getUserString("user_id"));
                    dataManager.setRelationListener(new RelationRequest.SetRelation() {
                        @Override
                        public void onSuccess(String result) {
                            focusIcon.setEnabled(true);
                            try {
                                JSONObject json = new JSONObject(result);
                                // relationType is taken from data.relationType of the reply; if
                                // that JSON cannot be read, relationType keeps its old value while
                                // the follow state below still flips.
                                relationType = json.getJSONObject("data").getInt("relationType");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The label and icon flip from the local followed flag, not from the
                            // returned relationType.
                            if (followed) {
                                focusText.setText("关注");
                                focusIcon.setImageResource(R.mipmap.ic_frieng_no);
                                followed = false;
                            } else {
                                followed = true;
                                focusText.setText("取消关注");
                                focusIcon.setImageResource(R.mipmap.ic_frieng_yes);
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                            focusIcon.setEnabled(true);
                            // The server's failure text is shown as is, and the follow state is
                            // left unchanged.
                            ToastUtil.show(FriendInfoActivity.this, result);
                        }
                    });
                    // Sends the current state, not the wanted one: "1" while followed, "0"
                    // otherwise. For example, a followed user sends "1" and on success ends as not
                    // followed.
                    dataManager.changeFollow(userData.getUserID(), (followed == true ? "1" : "0"));
                }
                break;
            case R.id.ll_state:
                if (isFree()) {
                    showFreeDialog(this);
                } else {
                    // The row is disabled while the block request runs and enabled again in both
                    // callbacks.
                    stateLayout.setEnabled(false);
                    final RelationRequest dataManager = new RelationRequest(this, UserInfoDao.getUserString("user_id"));
                    dataManager.setBlockListener(new RelationRequest.BlockUser() {
                        @Override
                        public void onSuccess(String result) {
                            stateLayout.setEnabled(true);
                            // Unblocking sets relationType to -1 and blocking sets it to 3, so
                            // after one successful toggle relationType differs from the loaded
                            // value and the exit broadcast fires; two toggles from a loaded 3
                            // return to 3 and send nothing.
                            if (blocked) {
                                blocked = false;
                                relationType = -1;
                                ToastUtil.show(FriendInfoActivity.this, "取消拉黑成功");
                            } else {
                                ToastUtil.show(FriendInfoActivity.this, "拉黑成功");
                                relationType = 3;
                                blocked = true;
                            }
                            // 拉黑或取消拉黑后关注都失效
                            followed = false;
                            focusText.setText("关注");
                            focusIcon.setImageResource(R.mipmap.ic_frieng_no);
                        }

                        @Override
                        public void onFailure(String result) {
                            stateLayout.setEnabled(true);
                            // On failure blocked, followed and relationType are left as they were.
                            ToastUtil.show(FriendInfoActivity.this, "服务器异常，请稍候重试");
                        }
                    });
                    // Sends the current blocked state, "1" while blocked and "0" otherwise, the
                    // same scheme as the follow toggle.
                    dataManager.changeBlock(userData.getUserID(), (blocked == true ? "1" : "0"));
                }
                // The popup closes right after the request is sent, before any reply arrives.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            case R.id.ll_report:
                if (isFree()) {
                    showFreeDialog(this);
                } else {
                    // ReportActivity gets the target id and "User" as the report location.
                    Intent intent = new Intent(FriendInfoActivity.this, ReportActivity.class);
                    intent.putExtra("targetID", userData.getUserID());
                    intent.putExtra("reportLocation", "User");
                    startActivity(intent);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds views, wires click listeners and sets the fixed states. The More button starts
     * disabled and the loading view visible until the profile arrives, and every edit arrow is
     * hidden because this screen only displays another user's data.
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.VISIBLE);
        topBar.getBtRight().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_friend_more, 0, 0, 0);
        topBar.getBtRight().setText("更多");
        topBar.setTitleVisible(View.VISIBLE);
        // Placeholder title; fillUserInfo replaces it with the nickname when one is present.
        topBar.setTitileText("....");
        topBar.setTitileTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        topBar.getBtRight().setEnabled(false);

        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadingView.setLoadingViewVisible(View.VISIBLE);

        // The popup content is inflated once and reused by every PopupWindow built in onClick; its
        // block and report rows share this activity's click listener.
        popupView = LayoutInflater.from(this).inflate(R.layout.include_friend_popuwindow, null);
        stateLayout = (LinearLayout) popupView.findViewById(R.id.ll_state);
        stateText = (TextView) popupView.findViewById(R.id.tv_state);
        reportLayout = (LinearLayout) popupView.findViewById(R.id.ll_report);

        stateLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        // BannerHelper drives the gallery pages together with the radio-button indicator group.
        adGallery = (FocusGallery) findViewById(R.id.gallery_ad);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_indicator);
        // 轮播图控制器
        galleryController = new BannerHelper(this, adGallery, indicatorGroup);

        dynamicLayout = (RelativeLayout) findViewById(R.id.rl_dynamic);
        dynamicLayout.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_name);
        approveText = (TextView) findViewById(R.id.tv_approve);
        ageText = (TextView) findViewById(R.id.tv_age);
        constellationText = (TextView) findViewById(R.id.tv_constellation);
        onlineStatusText = (TextView) findViewById(R.id.tv_onlinestatus);
        attentionText = (TextView) findViewById(R.id.tv_attentioncount);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);

        sendMsgIcon = (ImageView) findViewById(R.id.iv_sengmsg);
        sendMsgLayout = (LinearLayout) findViewById(R.id.ll_sengmsg);
        focusText = (TextView) findViewById(R.id.tv_focus);
        focusIcon = (ImageView) findViewById(R.id.iv_focus);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);

        // iconParams, sendMsgParams and focusParams are null until initLayoutParams runs, which is
        // why onCreate calls it first.
        sendMsgIcon.setLayoutParams(iconParams);
        focusIcon.setLayoutParams(iconParams);
        sendMsgLayout.setLayoutParams(sendMsgParams);
        focusLayout.setLayoutParams(focusParams);

        focusIcon.setOnClickListener(this);
        sendMsgIcon.setOnClickListener(this);

        //共同兴趣
        commonPointLine = findViewById(R.id.view_commonpoint_line);
        commonPointText = (TextView) findViewById(R.id.tv_commonpoint);
        commonPointTagView = (TagView) findViewById(R.id.tagview_commonpoint);

        occupationText = (TextView) findViewById(R.id.tv_occupation);
        frequentPlaceText = (TextView) findViewById(R.id.tv_frequentplace);
        signatureText = (TextView) findViewById(R.id.tv_signature);

        occupationMoreIcon = (ImageView) findViewById(R.id.iv_occupation_more);
        fromPlaceMoreIcon = (ImageView) findViewById(R.id.iv_fromplace_more);
        frequentPlaceMoreIcon = (ImageView) findViewById(R.id.iv_frequentplace_more);
        signatureMoreIcon = (ImageView) findViewById(R.id.iv_signature_more);

        occupationMoreIcon.setVisibility(View.GONE);
        fromPlaceMoreIcon.setVisibility(View.GONE);
        frequentPlaceMoreIcon.setVisibility(View.GONE);
        signatureMoreIcon.setVisibility(View.GONE);

        // 个性标签
        personalLayout = (RelativeLayout) findViewById(R.id.rl_personalized_labels);
        personalLabelsView = findViewById(R.id.view_mineinfo_personalized_labels);
        personalLine = findViewById(R.id.view_mineinfo_personalized_line);
        personalTagView = (TagView) findViewById(R.id.tagview_personal);
        fromPlaceText = (TextView) findViewById(R.id.tv_fromplace);
        personalLabelsText = (TextView) findViewById(R.id.tv_personalized_labels);
        personalMoreIcon = (ImageView) findViewById(R.id.iv_personalized_labels_more);
        personalMoreIcon.setVisibility(View.GONE);
        // The from-place row shows the grey not-filled text until fillTags finds a come_from tag
        // with a name.
        fromPlaceText.setText("未填");
        fromPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        // 兴趣爱好
        hobbiesView = findViewById(R.id.view_mineinfo_hobbies);
        hobbiesLine = findViewById(R.id.view_mineinfo_hobbies_line);
        // 运动、音乐、食物等内容
        sportsText = (TextView) findViewById(R.id.tv_sports);
        sportsMoreIcon = (ImageView) findViewById(R.id.iv_sports_more);
        sportsLayout = (RelativeLayout) findViewById(R.id.rl_sports);
        sportsTagView = (TagView) findViewById(R.id.tagview_sports);
        sportsMoreIcon.setVisibility(View.GONE);

        musicText = (TextView) findViewById(R.id.tv_music);
        musicMoreIcon = (ImageView) findViewById(R.id.iv_music_more);
        musicLayout = (RelativeLayout) findViewById(R.id.rl_music);
        musicTagView = (TagView) findViewById(R.id.tagview_music);
        musicMoreIcon.setVisibility(View.GONE);

        foodLayout = (RelativeLayout) findViewById(R.id.rl_food);
        foodTagView = (TagView) findViewById(R.id.tagview_food);
        foodText = (TextView) findViewById(R.id.tv_food);
        foodMoreIcon = (ImageView) findViewById(R.id.iv_food_more);
        foodMoreIcon.setVisibility(View.GONE);

        movieLayout = (RelativeLayout) findViewById(R.id.rl_movie);
        movieTagView = (TagView) findViewById(R.id.tagview_movie);
        movieText = (TextView) findViewById(R.id.tv_movie);
        movieMoreIcon = (ImageView) findViewById(R.id.iv_movie_more);
        movieMoreIcon.setVisibility(View.GONE);

        bookLayout = (RelativeLayout) findViewById(R.id.rl_book);
        bookTagView = (TagView) findViewById(R.id.tagview_book);
        bookText = (TextView) findViewById(R.id.tv_book);
        bookMoreIcon = (ImageView) findViewById(R.id.iv_book_more);
        bookMoreIcon.setVisibility(View.GONE);
        // 足迹
        footprintTagView = (TagView) findViewById(R.id.tagview_hotel_footprint);
        footprintLayout = findViewById(R.id.view_footprint_layout);
        // 隐藏足迹文字
        footprintText = (TextView) findViewById(R.id.tv_footprint);
        // Only the label is hidden here; footprintLayout's visibility is decided later from the
        // footprint list.
        footprintText.setVisibility(View.GONE);

    }

    // 加载本人缓存数据
    private void loadLocalUser() {
        // 获取经纬度
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        // 获取用户的信息
        cachedUserInfo = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase());
        // Without a cached profile or without its tag list, tagIds stays null and requestUserInfo
        // leaves out the loguserTagIDs parameter.
        if (cachedUserInfo != null) {
            //获取用户标签列表
            localTagList = cachedUserInfo.getTagList();
            if (localTagList != null) {
                buildTagIds();
            }
        }
    }

    // 从用户标签里面创建标签id
    private void buildTagIds() {
        // Collects the ids of the viewer's own sports, music, food, movie and book_cartoon tags
        // into one comma list; personal, come_from and any other group are skipped. For example,
        // sports tags 3 and 7 plus music tag 12 give "3,7,12," which is then trimmed to "3,7,12".
        // The shared localTags field is overwritten by each matching group.
        StringBuilder stringBuilder = new StringBuilder();
        localGroups = localTagList.getGroups();
        if (localGroups != null && localGroups.size() > 0) {
            for (int i = 0; i < localGroups.size(); i++) {
                if (TextUtils.equals("sports", localGroups.get(i).getGroupCode())) {
                    localTags = localGroups.get(i).getTags();
                    if (localTags != null && localTags.size() > 0) {
                        for (int j = 0; j < localTags.size(); j++) {
                            stringBuilder.append(localTags.get(j).getID()).append(",");
                        }
                    }
                } else if (TextUtils.equals("music", localGroups.get(i).getGroupCode())) {
                    localTags = localGroups.get(i).getTags();
                    if (localTags != null && localTags.size() > 0) {
                        for (int j = 0; j < localTags.size(); j++) {
                            stringBuilder.append(localTags.get(j).getID()).append(",");
                        }
                    }
                } else if (TextUtils.equals("food", localGroups.get(i).getGroupCode())) {
                    localTags = localGroups.get(i).getTags();
                    if (localTags != null && localTags.size() > 0) {
                        for (int j = 0; j < localTags.size(); j++) {
                            stringBuilder.append(localTags.get(j).getID()).append(",");
                        }
                    }
                } else if (TextUtils.equals("movie", localGroups.get(i).getGroupCode())) {
                    localTags = localGroups.get(i).getTags();
                    if (localTags != null && localTags.size() > 0) {
                        for (int j = 0; j < localTags.size(); j++) {
                            stringBuilder.append(localTags.get(j).getID()).append(",");
                        }
                    }
                } else if (TextUtils.equals("book_cartoon", localGroups.get(i).getGroupCode())) {
                    localTags = localGroups.get(i).getTags();
                    if (localTags != null && localTags.size() > 0) {
                        for (int j = 0; j < localTags.size(); j++) {
                            stringBuilder.append(localTags.get(j).getID()).append(",");
                        }
                    }
                }
            }
        }
        // With no matching tags the builder is empty and tagIds ends as "", so the request leaves
        // out the tag parameter.
        tagIds = stringBuilder.toString();
        // 删除最后一个,
        if (!TextUtils.isEmpty(tagIds)) {
            // Every appended id is followed by a comma, so exactly one trailing comma is cut.
            String strEnd = tagIds.substring(tagIds.length() - 1, tagIds.length());
            if (TextUtils.equals(",", strEnd)) {
                tagIds = tagIds.substring(0, tagIds.length() - 1);
            }
        } else {
            tagIds = "";
        }
    }

    // 获取用户资料
    private void requestUserInfo() {
        // Builds a GET URL from target account, viewer account, query type and cached latitude and
        // longitude, plus loguserTagIDs when tagIds is non-empty; the reply goes to
        // userInfoCallback.
        String infoUrl = "";
        // Fetches the helper again when the field is null, as it is after onDestroy.
        if (dataManager == null) {
            dataManager = HttpRequest.getInstance(FriendInfoActivity.this);
        }
        postDataMap = new ArrayMap<String, String>();
        // The helper's own loading display is turned off; this screen uses loadingView, made
        // visible in initViews.
        dataManager.setShowLoading(false);
        dataManager.setMethod(HttpRequest.HttpMethod.GET);
        if (!TextUtils.isEmpty(tagIds)) {
            infoUrl = ApiUrls.FRIEND_INFO + "?" + "targetAccout=" + userId + "&sourceAccount=" + accountId + "&queryType=" + queryType + "&latitude=" + latitude + "&longitude=" + longitude + "&loguserTagIDs=" + tagIds;
        } else {
            infoUrl = ApiUrls.FRIEND_INFO + "?" + "targetAccout=" + userId + "&sourceAccount=" + accountId + "&queryType=" + queryType + "&latitude=" + latitude + "&longitude=" + longitude;
        }
        dataManager.request(infoUrl, postDataMap, userInfoCallback);
    }

    // 填充用户数据
    private void fillUserInfo() {
        //处理相册数据
        albumPhotos = userData.getAlbums();
        // Joins the non-empty normal URLs with commas, with no comma after the last index. For
        // example, URLs a, b, c give "a,b,c"; if c is empty the result is "a,b," and the split in
        // loadPhotoGallery drops the trailing empty piece, so two pages show. If every URL is
        // empty the avatar is used as the only page.
        if (albumPhotos != null && albumPhotos.size() > 0) {
            StringBuilder imgUrlsStringBuilder = new StringBuilder();
            for (int i = 0; i < albumPhotos.size(); i++) {
                if (i < albumPhotos.size() - 1) {
                    if (!TextUtils.isEmpty(albumPhotos.get(i).getNormalUrl())) {
                        imgUrlsStringBuilder.append(albumPhotos.get(i).getNormalUrl()).append(",");
                    }
                } else {
                    if (!TextUtils.isEmpty(albumPhotos.get(i).getNormalUrl())) {
                        imgUrlsStringBuilder.append(albumPhotos.get(i).getNormalUrl());
                    }
                }
            }
            photoUrls = imgUrlsStringBuilder.toString();
            if (!TextUtils.isEmpty(photoUrls)) {
                // 轮播图
                loadPhotoGallery(photoUrls);
            } else if (!TextUtils.isEmpty(userData.getAvatar())) {
                // A single avatar page at the same square size, with auto scroll off since there
                // is nothing to scroll to.
                List<Banner.Data> bannerLists = new ArrayList<>();
                Banner.Data bannerData = new Banner().new Data();
                bannerData.setCoverImg(userData.getAvatar());
                bannerLists.add(bannerData);
                galleryController.setAutoScrollEnabled(false);
                galleryController.setBanners(bannerLists, galleryParams, screenWidth, screenWidth);
            }

        } else if (!TextUtils.isEmpty(userData.getAvatar())) {
            // With no album the avatar alone is shown; with neither album nor avatar the gallery
            // gets no banners.
            List<Banner.Data> bannerLists = new ArrayList<>();
            Banner.Data bannerData = new Banner().new Data();
            bannerData.setCoverImg(userData.getAvatar());
            bannerLists.add(bannerData);
            galleryController.setAutoScrollEnabled(false);
            galleryController.setBanners(bannerLists, galleryParams, screenWidth, screenWidth);
        }

        // 关注关系：0未关注，1、2已关注，3黑名单
        relationType = userData.getRelationType();
        // Kept as the loaded value so sendRelationResultAndFinish can tell whether the relation
        // changed on this screen.
        originalRelation = relationType;
        // Values 1 and 2 both count as followed; 3 sets blocked but shows the plain follow label.
        // Any other value leaves followed and blocked as they were and the follow views as in the
        // layout.
        if (relationType == 0) {
            focusText.setText("关注");
            focusIcon.setImageResource(R.mipmap.ic_frieng_no);
        } else if (relationType == 1) {
            followed = true;
            focusText.setText("取消关注");
            focusIcon.setImageResource(R.mipmap.ic_frieng_yes);
        } else if (relationType == 2) {
            followed = true;
            focusText.setText("取消关注");
            focusIcon.setImageResource(R.mipmap.ic_frieng_yes);
        } else if (relationType == 3) {
            blocked = true;
            focusText.setText("关注");
            focusIcon.setImageResource(R.mipmap.ic_frieng_no);
        }

        //昵称
        nicknameStr = userData.getNickName();
        // The nickname is written both to the name row and to the top-bar title.
        if (!TextUtils.isEmpty(nicknameStr)) {
            nameText.setText(nicknameStr);
            topBar.setTitileText(nicknameStr);
        }
        // 是否认证
        authStatusStr = userData.getAuthStatus();
        // Anything other than the exact verified text hides the label and resizes the sex icon to
        // a distance_15 square.
        if (!TextUtils.isEmpty(authStatusStr) && TextUtils.equals("已认证", authStatusStr)) {
            approveText.setText(authStatusStr);
        } else {
            approveText.setVisibility(View.GONE);
            sexLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.distance_15), getResources().getDimensionPixelOffset(R.dimen.distance_15));
            sexIcon.setLayoutParams(sexLayoutParams);
        }
        // 性别
        sex = userData.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // Sex "1" shows the male icon; any other non-empty value shows the female icon, and an
            // empty value leaves the layout's icon.
            if ("1".equals(sex)) {
                sexIcon.setImageResource(R.mipmap.ic_mineinfo_male);
            } else {
                sexIcon.setImageResource(R.mipmap.ic_mineinfo_female);
            }
        }
        // 年龄
        ageStr = String.valueOf(userData.getAge());
        // For a numeric age String.valueOf never returns an empty string, so this check always
        // passes and 0 is shown as well.
        if (!TextUtils.isEmpty(ageStr)) {
            ageText.setText(ageStr);
        }
        // 星座
        constellationStr = userData.getConstellation();
        if (!TextUtils.isEmpty(constellationStr)) {
            constellationText.setText(constellationStr);
        }
        // 在线状态
        onlineStatusStr = userData.getOnlineStatus();
        if (!TextUtils.isEmpty(onlineStatusStr)) {
            onlineStatusText.setText(onlineStatusStr);
        }
        // 距离
        distanceStr = userData.getDistance();
        if (!TextUtils.isEmpty(distanceStr)) {
            distanceText.setText(distanceStr);
        }
        // For example, a count of 5 with sex "1" shows "5人关注了他", while any other sex value uses 她.
        attentionCount = userData.getAttentionCount();
        if (attentionCount > 0) {
            attentionText.setVisibility(View.VISIBLE);
            if ("1".equals(sex)) {
                attentionText.setText(attentionCount + "人关注了他");
            } else {
                attentionText.setText(attentionCount + "人关注了她");
            }
        } else {
            attentionText.setVisibility(View.GONE);
        }
        // 职业
        occupationStr = userData.getOccupation();
        if (!TextUtils.isEmpty(occupationStr)) {
            occupationText.setText(occupationStr);
            occupationText.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
        } else {
            occupationText.setText("未填");
            occupationText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }
        // 常去的地方
        frequentPlaceStr = userData.getFrequentPlaceStr();
        if (!TextUtils.isEmpty(frequentPlaceStr)) {
            // A "0" from the server is treated as not filled, the same as an empty value.
            if (!"0".equals(frequentPlaceStr)) {
                frequentPlaceText.setText(frequentPlaceStr);
                frequentPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
            } else {
                frequentPlaceText.setText("未填");
                frequentPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
            }
        } else {
            frequentPlaceText.setText("未填");
            frequentPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }
        // 签名档
        signatureStr = userData.getSignature();
        if (!TextUtils.isEmpty(signatureStr)) {
            signatureText.setText(signatureStr);
            signatureText.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
        } else {
            signatureText.setText("未填");
            signatureText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }
        // 足迹列表
        footprintList = userData.getFootprintList();
        // A null or empty list hides the section; a non-empty list can still end hidden in
        // addFootprintTags when no entry is selected with a hotel name.
        if (footprintList != null && footprintList.size() > 0) {
            // 添加足迹标签
            addFootprintTags(footprintList);
        } else {
            footprintLayout.setVisibility(View.GONE);
        }
        //用户标签数据
        userTagList = userData.getTagList();
        // The tag fill is wrapped so a malformed tag group only logs an error instead of failing
        // the whole profile; the common-interest step below still runs on whatever hobby lists
        // were built.
        if (userTagList != null) {
            try {
                fillTags();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.logError("MineInfoActivity 处理标签数据出错");
            }
        } else {
            hobbiesView.setVisibility(View.GONE);
            hobbiesLine.setVisibility(View.GONE);
            personalLabelsView.setVisibility(View.GONE);
            personalLine.setVisibility(View.GONE);
            fromPlaceText.setText("未填");
            fromPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }

        //处理共同兴趣与标签
        commonPointNames = userData.getCommonPoint();
        commonPointCodes = userData.getCommonPointCode();
        // Both strings must be non-empty. Names and codes are split separately; only the names
        // drive the count and the matching, while the codes only need to yield at least one piece.
        if (!TextUtils.isEmpty(commonPointNames) && !TextUtils.isEmpty(commonPointCodes)) {
            String[] commonPointCodeArray = commonPointCodes.split(",");
            String[] commonPointNameArray = commonPointNames.split(",");
            // A string of only commas, such as ",,", splits to zero pieces because split drops
            // trailing empty strings, and then the section is hidden.
            if (commonPointCodeArray.length > 0 && commonPointNameArray.length > 0) {
                // The count is the number of names, even when fewer of them match a hobby tag;
                // "A,B,C" shows 3 while only matched names get a tag.
                commonPointText.setText(commonPointNameArray.length + "个共同兴趣");
                commonTags = new ArrayList<>();
                for (int i = 0; i < commonPointNameArray.length; i++) {
                    // Each name is looked up in all five hobby lists that fillTags built, so
                    // fillTags must run first; a name present in two lists yields two tags.
                    if (sportsTags != null && sportsTags.size() > 0) {
                        for (int j = 0; j < sportsTags.size(); j++) {
                            if (TextUtils.equals(commonPointNameArray[i], sportsTags.get(j).getTagName())) {
                                tempTag = new UserTagsViewModel.DataEntity();
                                tempTag.setTagName(sportsTags.get(j).getTagName());
                                // The ID and UserID fields carry colour resource ids, background
                                // and text, which addTags reads back; each group gets the same
                                // colours fillTags gave it.
                                tempTag.setID(R.color.color_AF732D);
                                tempTag.setUserID(R.color.color_EDD1AE);
                                commonTags.add(tempTag);
                            }
                        }
                    }
                    if (musicTags != null && musicTags.size() > 0) {
                        for (int j = 0; j < musicTags.size(); j++) {
                            if (TextUtils.equals(commonPointNameArray[i], musicTags.get(j).getTagName())) {
                                tempTag = new UserTagsViewModel.DataEntity();
                                tempTag.setTagName(musicTags.get(j).getTagName());
                                tempTag.setID(R.color.color_6E5DF1);
                                tempTag.setUserID(R.color.color_BDB4FF);
                                commonTags.add(tempTag);
                            }
                        }
                    }
                    if (foodTags != null && foodTags.size() > 0) {
                        for (int j = 0; j < foodTags.size(); j++) {
                            if (TextUtils.equals(commonPointNameArray[i], foodTags.get(j).getTagName())) {
                                tempTag = new UserTagsViewModel.DataEntity();
                                tempTag.setTagName(foodTags.get(j).getTagName());
                                tempTag.setID(R.color.color_BE417C);
                                tempTag.setUserID(R.color.color_F399C3);
                                commonTags.add(tempTag);
                            }
                        }
                    }
                    if (movieTags != null && movieTags.size() > 0) {
                        for (int j = 0; j < movieTags.size(); j++) {
                            if (TextUtils.equals(commonPointNameArray[i], movieTags.get(j).getTagName())) {
                                tempTag = new UserTagsViewModel.DataEntity();
                                tempTag.setTagName(movieTags.get(j).getTagName());
                                tempTag.setID(R.color.color_D25E4D);
                                tempTag.setUserID(R.color.color_FAB1A6);
                                commonTags.add(tempTag);
                            }
                        }
                    }
                    if (bookTags != null && bookTags.size() > 0) {
                        for (int j = 0; j < bookTags.size(); j++) {
                            if (TextUtils.equals(commonPointNameArray[i], bookTags.get(j).getTagName())) {
                                tempTag = new UserTagsViewModel.DataEntity();
                                tempTag.setTagName(bookTags.get(j).getTagName());
                                tempTag.setID(R.color.color_327DB0);
                                tempTag.setUserID(R.color.color_95D0F9);
                                commonTags.add(tempTag);
                            }
                        }
                    }
                }
                // Tags are added in name order and, for one name, in the order sports, music,
                // food, movie, book.
                addTags(commonTags, commonPointTagView);
            } else {
                // Reached when one of the splits produced no pieces.
                commonPointLine.setVisibility(View.GONE);
                commonPointText.setVisibility(View.GONE);
                commonPointTagView.setVisibility(View.GONE);
            }
        } else {
            commonPointLine.setVisibility(View.GONE);
            commonPointText.setVisibility(View.GONE);
            commonPointTagView.setVisibility(View.GONE);
        }
    }

    // 请求失败时弹窗信息
    private void showFailToast(int code, String text) {
        // Hands the code and text to the base activity's mFailLoadToast together with the loading
        // view and clickListener, so the error state can retry through requestUserInfo.
        this.mFailLoadToast(code, text, loadingView, clickListener);
    }

    // 轮播图
    private void loadPhotoGallery(String urls) {
        // Splits the joined URL list back into one banner per URL and shows them square without
        // auto scroll; an empty string adds nothing.
        List<Banner.Data> bannerLists = new ArrayList<Banner.Data>();
        if (!TextUtils.isEmpty(urls)) {
            String[] imgs = urls.split(",");
            for (int i = 0; i < imgs.length; i++) {
                Banner.Data bannerData = new Banner().new Data();
                bannerData.setCoverImg(imgs[i]);
                bannerLists.add(bannerData);
            }
            galleryController.setAutoScrollEnabled(false);
            galleryController.setBanners(bannerLists, galleryParams, screenWidth, screenWidth);
        }
    }

    private String fromPlaceStr;

    // 填充标签
    private void fillTags() {
        // Maps each tag group by its code into typed lists and fills the matching TagView.
        // Recognised codes are sports, music, food, movie, book_cartoon, personal and come_from;
        // other codes are ignored. A group counts as found only when it holds at least one tag,
        // and each hobby not found shows its empty text after the loop.
        userTagGroups = userTagList.getGroups();
        if (userTagGroups != null && userTagGroups.size() > 0) {
            // A flag stays false for a missing group or for a group whose tag list is null or
            // empty, which the checks after the loop turn into the empty state.
            boolean sportsFound = false, musicFound = false, foodFound = false, movieFound = false, bookFound = false, personalFound = false;
            for (int i = 0; i < userTagGroups.size(); i++) {
                // sports:运动, music:音乐, food:食物, movie:电影, book_cartoon:图书与动漫, personal:个性标签, come_from:来自哪里
                if (TextUtils.equals("sports", userTagGroups.get(i).getGroupCode())) {
                    // groupTags is a shared field, overwritten by each group in turn.
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        // The list is replaced rather than cleared, so the common-interest
                        // matching in fillUserInfo sees only this reply's tags.
                        sportsTags = new ArrayList<>();
                        // Each server tag is copied into a view-model entry that also carries the
                        // owner id and the group code and name.
                        for (int j = 0; j < groupTags.size(); j++) {
                            sportsTemp = new UserTagsViewModel.DataEntity();
                            sportsTemp.setUserID(userTagList.getUserID());
                            sportsTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            sportsTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            sportsTemp.setID(groupTags.get(j).getID());
                            sportsTemp.setTagName(groupTags.get(j).getTagName());
                            sportsTemp.setIsSys(groupTags.get(j).isIsSys());
                            sportsTags.add(sportsTemp);
                        }
                        // A non-empty list shows the tag row, hides the empty text and adds the
                        // tags in the sports colours.
                        if (sportsTags != null && sportsTags.size() > 0) {
                            sportsFound = true;
                            sportsLayout.setVisibility(View.VISIBLE);
                            sportsText.setVisibility(View.GONE);
                            addColoredTags(sportsTags, sportsTagView, R.color.color_AF732D, R.color.color_EDD1AE);
                        } else {
                            sportsFound = true;
                            sportsLayout.setVisibility(View.GONE);
                            sportsText.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("music", userTagGroups.get(i).getGroupCode())) {
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        musicTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            musicTemp = new UserTagsViewModel.DataEntity();
                            musicTemp.setUserID(userTagList.getUserID());
                            musicTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            musicTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            musicTemp.setID(groupTags.get(j).getID());
                            musicTemp.setTagName(groupTags.get(j).getTagName());
                            musicTemp.setIsSys(groupTags.get(j).isIsSys());
                            musicTags.add(musicTemp);
                        }
                        if (musicTags != null && musicTags.size() > 0) {
                            musicLayout.setVisibility(View.VISIBLE);
                            musicText.setVisibility(View.GONE);
                            musicFound = true;
                            addColoredTags(musicTags, musicTagView, R.color.color_6E5DF1, R.color.color_BDB4FF);
                        } else {
                            musicLayout.setVisibility(View.GONE);
                            musicText.setVisibility(View.VISIBLE);
                            musicFound = true;
                        }
                    }
                } else if (TextUtils.equals("food", userTagGroups.get(i).getGroupCode())) {
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        foodTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            foodTemp = new UserTagsViewModel.DataEntity();
                            foodTemp.setUserID(userTagList.getUserID());
                            foodTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            foodTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            foodTemp.setID(groupTags.get(j).getID());
                            foodTemp.setTagName(groupTags.get(j).getTagName());
                            foodTemp.setIsSys(groupTags.get(j).isIsSys());
                            foodTags.add(foodTemp);
                        }
                        if (foodTags != null && foodTags.size() > 0) {
                            foodLayout.setVisibility(View.VISIBLE);
                            foodText.setVisibility(View.GONE);
                            foodFound = true;
                            addColoredTags(foodTags, foodTagView, R.color.color_BE417C, R.color.color_F399C3);
                        } else {
                            foodLayout.setVisibility(View.GONE);
                            foodText.setVisibility(View.VISIBLE);
                            foodFound = true;
                        }
                    }
                } else if (TextUtils.equals("movie", userTagGroups.get(i).getGroupCode())) {
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        movieTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            movieTemp = new UserTagsViewModel.DataEntity();
                            movieTemp.setUserID(userTagList.getUserID());
                            movieTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            movieTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            movieTemp.setID(groupTags.get(j).getID());
                            movieTemp.setTagName(groupTags.get(j).getTagName());
                            movieTemp.setIsSys(groupTags.get(j).isIsSys());
                            movieTags.add(movieTemp);
                        }
                        if (movieTags != null && movieTags.size() > 0) {
                            movieLayout.setVisibility(View.VISIBLE);
                            movieText.setVisibility(View.GONE);
                            movieFound = true;
                            addColoredTags(movieTags, movieTagView, R.color.color_D25E4D, R.color.color_FAB1A6);
                        } else {
                            movieLayout.setVisibility(View.GONE);
                            movieText.setVisibility(View.VISIBLE);
                            movieFound = true;
                        }
                    }
                } else if (TextUtils.equals("book_cartoon", userTagGroups.get(i).getGroupCode())) {
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        bookTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            bookTemp = new UserTagsViewModel.DataEntity();
                            bookTemp.setUserID(userTagList.getUserID());
                            bookTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            bookTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            bookTemp.setID(groupTags.get(j).getID());
                            bookTemp.setTagName(groupTags.get(j).getTagName());
                            bookTemp.setIsSys(groupTags.get(j).isIsSys());
                            bookTags.add(bookTemp);
                        }
                        if (bookTags != null && bookTags.size() > 0) {
                            bookLayout.setVisibility(View.VISIBLE);
                            bookText.setVisibility(View.GONE);
                            bookFound = true;
                            addColoredTags(bookTags, bookTagView, R.color.color_327DB0, R.color.color_95D0F9);
                        } else {
                            bookLayout.setVisibility(View.GONE);
                            bookText.setVisibility(View.VISIBLE);
                            bookFound = true;
                        }
                    }
                } else if (TextUtils.equals("personal", userTagGroups.get(i).getGroupCode())) {
                    // 个性标签
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        // Personal labels sit in their own block with a separator line, shown or
                        // hidden together.
                        personalTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            personalTemp = new UserTagsViewModel.DataEntity();
                            personalTemp.setUserID(userTagList.getUserID());
                            personalTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            personalTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            personalTemp.setID(groupTags.get(j).getID());
                            personalTemp.setTagName(groupTags.get(j).getTagName());
                            personalTemp.setIsSys(groupTags.get(j).isIsSys());
                            personalTags.add(personalTemp);
                        }
                        if (personalTags != null && personalTags.size() > 0) {
                            personalLabelsView.setVisibility(View.VISIBLE);
                            personalLine.setVisibility(View.VISIBLE);
                            personalFound = true;
                            personalLabelsText.setVisibility(View.GONE);
                            addColoredTags(personalTags, personalTagView, R.color.color_146528, R.color.color_C1E4C9);
                        } else {
                            personalLabelsView.setVisibility(View.GONE);
                            personalLine.setVisibility(View.GONE);
                            personalFound = true;
                        }
                    }
                } else if (TextUtils.equals("come_from", userTagGroups.get(i).getGroupCode())) {
                    // Only the first come_from tag is displayed; an empty tag name shows the grey
                    // not-filled text.
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        fromPlaceTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            fromPlaceTemp = new UserTagsViewModel.DataEntity();
                            fromPlaceTemp.setUserID(userTagList.getUserID());
                            fromPlaceTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            fromPlaceTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            fromPlaceTemp.setID(groupTags.get(j).getID());
                            fromPlaceTemp.setTagName(groupTags.get(j).getTagName());
                            fromPlaceTemp.setIsSys(groupTags.get(j).isIsSys());
                            fromPlaceTags.add(fromPlaceTemp);
                        }
                        if (fromPlaceTags != null && fromPlaceTags.size() > 0) {
                            fromPlaceStr = fromPlaceTags.get(0).getTagName();
                            if (!TextUtils.isEmpty(fromPlaceStr)) {
                                fromPlaceText.setText(fromPlaceStr);
                                fromPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
                            } else {
                                fromPlaceText.setText("未填");
                                fromPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
                            }
                        }
                    }
                } else if (TextUtils.equals("come_from", userTagGroups.get(i).getGroupCode())) {
                    groupTags = userTagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        occupationTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            occupationTemp = new UserTagsViewModel.DataEntity();
                            occupationTemp.setUserID(userTagList.getUserID());
                            occupationTemp.setGroupCode(userTagGroups.get(i).getGroupCode());
                            occupationTemp.setGroupName(userTagGroups.get(i).getGroupName());
                            occupationTemp.setID(groupTags.get(j).getID());
                            occupationTemp.setTagName(groupTags.get(j).getTagName());
                            occupationTemp.setIsSys(groupTags.get(j).isIsSys());
                            occupationTags.add(occupationTemp);
                        }
                        if (occupationTags != null && occupationTags.size() > 0) {
                            occupationStr = fromPlaceTags.get(0).getTagName();
                            if (!TextUtils.isEmpty(occupationStr)) {
                                occupationText.setText(occupationStr);
                                occupationText.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
                            } else {
                                occupationText.setText("未填");
                                occupationText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
                            }
                        }
                    }
                }
            }
            // Groups that were missing or empty show their placeholder text instead of a tag row.
            if (!sportsFound) {
                sportsLayout.setVisibility(View.GONE);
                sportsText.setVisibility(View.VISIBLE);
            }
            if (!musicFound) {
                musicLayout.setVisibility(View.GONE);
                musicText.setVisibility(View.VISIBLE);
            }
            if (!foodFound) {
                foodLayout.setVisibility(View.GONE);
                foodText.setVisibility(View.VISIBLE);
            }
            if (!movieFound) {
                movieLayout.setVisibility(View.GONE);
                movieText.setVisibility(View.VISIBLE);
            }
            if (!bookFound) {
                bookLayout.setVisibility(View.GONE);
                bookText.setVisibility(View.VISIBLE);
            }
            if (!personalFound) {
                personalLabelsView.setVisibility(View.GONE);
                personalLine.setVisibility(View.GONE);
            }
        } else {
            // No groups at all: the hobby and personal blocks and their lines are hidden, and the
            // from-place row shows not filled.
            hobbiesView.setVisibility(View.GONE);
            hobbiesLine.setVisibility(View.GONE);
            personalLabelsView.setVisibility(View.GONE);
            personalLine.setVisibility(View.GONE);
            fromPlaceText.setText("未填");
            fromPlaceText.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        }
    }

    // 彩色标签
    private void addColoredTags(List<UserTagsViewModel.DataEntity> userTags, TagView tagView, int backgroundColor, int textColor) {
        // Adds one non-deletable tag per entry, filled with backgroundColor and using textColor
        // for both text and border, with a distance_2 corner radius and text size 12. Tags are
        // appended to whatever the view already holds.
        for (int i = 0; i < userTags.size(); i++) {
            Tag tag = new Tag(userTags.get(i).getTagName());
            tag.backgroundColor = ContextCompat.getColor(this, backgroundColor);
            tag.textColor = ContextCompat.getColor(this, textColor);
            tag.borderColor = ContextCompat.getColor(this, textColor);
            tag.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
            tag.textSize = 12;
            tag.isDeletable = false;
            tagView.addTag(tag);
        }
    }

    // 颜色资源存放在标签数据的ID和UserID里的标签
    private void addTags(List<UserTagsViewModel.DataEntity> userTags, TagView tagView) {
        // Same style as addColoredTags, but the two colour resource ids come from each entry's ID
        // (background) and UserID (text and border), as set in fillUserInfo.
        for (int i = 0; i < userTags.size(); i++) {
            Tag tag = new Tag(userTags.get(i).getTagName());
            tag.backgroundColor = ContextCompat.getColor(this, userTags.get(i).getID());
            tag.textColor = ContextCompat.getColor(this, userTags.get(i).getUserID());
            tag.borderColor = ContextCompat.getColor(this, userTags.get(i).getUserID());
            tag.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
            tag.textSize = 12;
            tag.isDeletable = false;
            tagView.addTag(tag);
        }
    }

    // 足迹
    private void addFootprintTags(List<FootprintListModel.DataEntity> footprintList) {
        // Only selected entries with a non-empty hotel name become tags; flag records whether at
        // least one was added.
        boolean flag = false;
        for (int i = 0; i < footprintList.size(); i++) {
            if (footprintList.get(i).isSelect() && !TextUtils.isEmpty(footprintList.get(i).getHotelName())) {
                flag = true;
                Tag tag = new Tag(footprintList.get(i).getHotelName());
                tag.backgroundColor = ContextCompat.getColor(this, R.color.color_AA2C3C);
                tag.textColor = ContextCompat.getColor(this, R.color.color_F995A1);
                tag.borderColor = ContextCompat.getColor(this, R.color.color_F995A1);
                tag.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
                tag.textSize = 12;
                tag.isDeletable = false;
                footprintTagView.addTag(tag);
            }
        }
        // The section is shown only when a tag was added; for example three entries with none
        // selected hide it.
        if (flag) {
            footprintLayout.setVisibility(View.VISIBLE);
        } else {
            footprintLayout.setVisibility(View.GONE);
        }
    }

    // 退出并发送关注关系改变广播
    private void sendRelationResultAndFinish() {
        // The broadcast with the current relationType and the user id is sent only when
        // relationType differs from originalRelation; for example a loaded 0, followed here with a
        // reply of 1, sends relationType 1.
        if (originalRelation != relationType) {
            Intent intent = new Intent("com.alvetia.lovehotel.action.relation.processing");
            intent.putExtra("relationType", relationType);
            // The id is sent as an Integer, so userData must hold a decimal id string;
            // Integer.valueOf throws NumberFormatException otherwise.
            intent.putExtra("userID", Integer.valueOf(userData.getUserID()));
            sendBroadcast(intent);
        }
        // finish runs whether or not a broadcast was sent.
        finish();
    }

    /**
     * Back runs the same exit path as the left top-bar button, so a relation change is broadcast
     * before finishing; false is returned after that. Any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendRelationResultAndFinish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sizes the gallery as a screenWidth square and the two round icons as sixth-width squares;
     * must run before initViews, which applies these params.
     */
    private void initLayoutParams() {
        screenWidth = DensityUtil.getScreenWidth(this);
        galleryParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        // For example, a 1080 px wide screen gives 180 px icons.
        iconSize = screenWidth / 6;
        iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        sendMsgParams = new RelativeLayout.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendMsgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The top margin screenWidth - iconSize / 2 puts the icon centre on the gallery's bottom
        // edge: 1080 - 90 = 990 on a 1080 px screen. The right margin is the follow button's width
        // plus its 15dp margin plus a 10dp gap, so the chat button sits just left of follow.
        sendMsgParams.setMargins(0, screenWidth - iconSize / 2, iconSize + DensityUtil.dp2px(this, 15) + DensityUtil.dp2px(this, 10), 0);

        focusParams = new RelativeLayout.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        focusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Follow sits at the same height, 15dp in from the right edge.
        focusParams.setMargins(0, screenWidth - iconSize / 2, DensityUtil.dp2px(this, 15), 0);

    }
}
