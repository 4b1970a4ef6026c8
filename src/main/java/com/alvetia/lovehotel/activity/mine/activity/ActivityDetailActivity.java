/*
 * Shows one activity's detail page, fetched from the server by id. From it the user can like the
 * activity, join or quit it, delete it when they own it, share or report it, follow its publisher,
 * and read, post, reply to, like and delete comments. onCreate reads the ids, sizes the layouts,
 * wires the views and a broadcast receiver, then calls loadActivity. Its callback fills
 * activityData and runs bindActivityData, which cascades into the banner, the joiner grid and the
 * first page of comments. Every request reuses the one HttpManager, resetting its method and
 * header flag before each call, and each DataCallback field writes its result back into the shared
 * fields and views. exitWithResult broadcasts the final like, comment, follow and join state so
 * list screens can update.
 */
package com.alvetia.lovehotel.activity.mine.activity;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicCommentActivity;
import com.alvetia.lovehotel.activity.xmpp.ContactActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.ActivityDetailModel;
import com.alvetia.lovehotel.model.ActivityLikeModel;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.ChatATModel;
import com.alvetia.lovehotel.model.CommentLikeModel;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.lantavel.DynamicCommentKeyBoardBar;
import com.lantavel.view.EmoticonsEditText;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppInitializer;
import unnamed.BannerHelper;
import unnamed.CommentAdapter;
import unnamed.CommonUtils;
import unnamed.DeleteCommentDialog;
import unnamed.DataCallback;
import unnamed.EmoticonSpanBuilder;
import unnamed.EventTracker;
import unnamed.FollowRequester;
import unnamed.AppConstants;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.LocationDao;
import unnamed.RecommendAvatarAdapter;
import unnamed.ScreenUtil;
import unnamed.ShareContentModel;
import unnamed.ShareDialog3;
import unnamed.SimpleDialog;
import unnamed.TimeUtil;
import unnamed.UserInfoDao;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    //定义参加与退出的标志 0为 参加 1为退出活动 2为删除活动
    private static final int STATUS_JOIN = 0;
    /**
     * actionState holds one of these STATUS values, and onActivityClick reads it to decide whether
     * the keyboard bar's action button joins, quits or asks to delete.
     */
    private static final int STATUS_QUIT = 1;
    private static final int STATUS_DELETE = 2;
    public static final int TYPE_VIEW = 1;
    public static final int TYPE_EDIT = 2;

    private TopBarView topBar;

    private TextView tvTitle;
    private TextView tvActivityTime;
    private TextView tvHotel;
    private TextView tvAddress;
    private TextView tvCost;
    private TextView tvDetail;
    private TextView tvJoinNum;

    private TextView tvTime;

    private TextView tvDistance;
    private ImageView ivSex;
    private TextView tvRank;
    private TextView tvNickname;
    private ImageView ivAvatar;
    private RelativeLayout avatarLayout;
    private TextView tvFocus;
    private TextView tvLineSpacing;

    private ImageView ivApprove;

    private TextView tvTitleHotel;
    private TextView tvTitleCostType;
    private TextView tvTitleStatus;

    private TextView tvPraise;
    private TextView tvShare;
    private TextView tvComment;
    private TextView tvCommentListUpdate;
    private TextView tvCommentMore;

    private AutoHeightListView commentListView;
    private LinearLayout commentListLayout;
    private HorizontalScrollView photoScroll;
    private GridView joinGrid;
    private LinearLayout joinLayout;
    private RelativeLayout contentLayout;
    private ImageView ivMore;
    //发布者个人信息容器View
    private View userInfoView;
    private ScrollView detailScroll;

    private Context context = this;
    private LoadingAnimationView loadingView;
    //活动id
    private int activityId;
    /**
     * postsUserId is read from the "UserID" extra, not from activityData. refreshFocusButton
     * compares it with the logged-in id to hide the follow button, and FollowRequester follows
     * this id.
     */
    private int postsUserId;
    private String publishAccount;
    /**
     * distance is seeded from the intent extra, but bindActivityData overwrites it with the
     * server's distance before anything is shown.
     */
    private double distance;
    private int flag;
    private RelativeLayout commentEntryLayout;
    //标识活动是否已点赞
    private boolean activityLiked;
    //标识评论点赞状态 标识评论id
    private boolean commentLiked;
    /**
     * currentUserId is the logged-in user id, set in initViews. It is compared with the publisher
     * and commenter ids to choose owner-only behaviour. initViews runs before loadActivity, so it
     * is set before any server data arrives.
     */
    private String currentUserId;
    /**
     * likeComment records likedCommentId and commentLiked at request time. commentLikeCallback
     * uses them to find the comment by id and flip it from the captured state.
     */
    private int likedCommentId;
    /**
     * commentCount mirrors activityData's comment count. The send, delete and broadcast handlers
     * adjust both together, and exitWithResult reports it back.
     */
    private int commentCount;
    private boolean userFocused;
    /**
     * shareCount starts from the server value in bindActivityData and is raised locally each time
     * the share options open. It is never sent anywhere.
     */
    private int shareCount;
    private int authStatus;
    private DynamicCommentKeyBoardBar keyBoardBar;

    //评论容器，适配器，活动内容bean
    private ArrayList<CommentModel.DataEntity> commentList = new ArrayList<>();
    private HttpManager httpClient;
    private CommentAdapter commentAdapter;
    /**
     * activityData starts as an empty entity so reads before the detail arrives do not hit null.
     * activityDetailCallback replaces it, and the replacement can be null when the server answers
     * 1000 without data.
     */
    private ActivityDetailModel.DataEntity activityData = new ActivityDetailModel.DataEntity();

    private RecommendAvatarAdapter joinAdapter;

    private FollowRequester focusHelper;

    //分享内容对象
    private ShareContentModel shareHelper = new ShareContentModel();
    private ShareModel shareModel = new ShareModel();
    /**
     * The caller of showShareDialog chooses reportMode. showShareOptions reads it later, possibly
     * after the delayed share fetch, so it is set before that fetch starts.
     */
    private boolean reportMode;

    //轮播条活动图片  活动参与头像集合
    private BannerHelper bannerHelper;
    private List<String> pendingTags;
    /**
     * joinPeople is the full joiner list from the server. The join and quit handlers edit it in
     * place before redrawing the grid.
     */
    private List<ActivityDetailModel.DataEntity.JoinPeopleEntity> joinPeople = new ArrayList<>();
    /**
     * displayedJoiners holds at most the first ten joiners. It is the list the grid adapter and
     * the grid's click handler index into.
     */
    private List<ActivityDetailModel.DataEntity.JoinPeopleEntity> displayedJoiners = new ArrayList<>();
    //  布局参数
    private LinearLayout.LayoutParams photoParams1, photoParams2, photoParams3, photoParams4, photoParams5, photoParams6, photoParamsMore;
    /**
     * joinParamsN sizes the grid for N visible joiners: N item widths plus (N-1)*5dp of spacing,
     * matching the grid's 5dp horizontal spacing.
     */
    private LinearLayout.LayoutParams joinParams1, joinParams2, joinParams3, joinParams4, joinParams5, joinParams6, joinParams7, joinParams8, joinParams9, joinParams10;
    private RelativeLayout.LayoutParams avatarLayoutParams, avatarParams;
    private int screenWidth, avatarSize, avatarSizeLarge;
    private FrameLayout.LayoutParams photoFrameParams;
    private int itemWidth, itemHeight;
    private int commentAvatarSize;


    //定义是参加操作还是删除操作的一个标志
    private int actionState;
    //操作评论的commentId，点击评论条目的位置，回复评论的commentId，回复对象的昵称
    private int replyCommentId, commentPosition, replyToCommentId;
    /**
     * replyDialog is kept so onDestroy can dismiss it if it is still open.
     */
    private DeleteCommentDialog replyDialog;
    private String replyToNickName;

    /**
     * joined mirrors whether the current user has joined. The join callback flips it, and so does
     * the group-list refresh broadcast.
     */
    private boolean joined;

    private String createDate;

    //选择@的用户账号、昵称，最近一次选择的昵称
    private String atAccounts;
    private String atNickNames;
    /**
     * lastAtNickName holds the space-separated nicknames from the most recent contact pick.
     * insertAtSpan draws this text into the edit box.
     */
    private String lastAtNickName;

    /**
     * Network callbacks post here to touch the UI: what 0 dismisses the loading dialog opened by
     * showShareDialog, and what 1 shows the authorisation-failure toast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialogManager.dismiss();
                    break;
                case 1:
                    Logger.showToast(context, getResources().getString(R.string.authorize_fail));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        setPageNameTag("活动详情界面");

        //数据初始化
        distance = getIntent().getDoubleExtra("distance", 0);
        activityId = getIntent().getIntExtra("activityID", 0);
        postsUserId = getIntent().getIntExtra("UserID", 0);
        publishAccount = getIntent().getStringExtra("PublishAccount");
        flag = getIntent().getIntExtra("flag", 0);
        // Saved state overrides the intent extras, so a recreated page reloads the same activity.
        // Note the saved keys ("PostsUserID", "publishAccount") differ from the extra keys.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag");
            activityId = savedInstanceState.getInt("activityID");
            postsUserId = savedInstanceState.getInt("PostsUserID");
            publishAccount = savedInstanceState.getString("publishAccount");
        }
        // Must run before initViews, which applies avatarParams and avatarLayoutParams to the
        // avatar views. Those stay null until computed here.
        computeLayoutSizes();

        initTopBar();
        initViews();
        // The receiver handles comment add, remove and like updates from other screens, and the
        // group-list refresh that is treated as leaving the activity. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvetia.lovehotel.activity.activite.comment.updateDynamicList");
        intentFilter.addAction("com.alvetia.lovehotel.action.refresh.my.group.list");
        registerReceiver(updateReceiver, intentFilter);
        bindClickListeners();
        // The detail is requested last, after every view and listener exists, because its callback
        // writes straight into them.
        loadActivity();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back from savedInstanceState when the page is
        // recreated.
        outState.putInt("activityID", activityId);
        outState.putInt("flag", flag);
        outState.putInt("PostsUserID", postsUserId);
        outState.putString("publishAccount", publishAccount);
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText(getString(R.string.activity_detail_activite_details));
        topBar.setTitleVisible(View.VISIBLE);
        topBar.getBtRight().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_more, 0, 0, 0);
        topBar.getBtRight().setText("更多");
        // The right-hand "more" button stays hidden and disabled until activityDetailCallback
        // succeeds. The share dialog then reads a real share url and publisher id from
        // activityData.
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtRight().setEnabled(false);
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the top bar goes through exitWithResult, so the state broadcast is sent
                // before finishing.
                exitWithResult();
            }
        });
        topBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // false is non-report mode. For the owner, showShareOptions then offers delete
                // alongside share.
                showShareDialog(false);
            }
        });
    }

    /**
     * Passed to the share dialog only when the current user owns the activity. It leads to the
     * same delete confirmation as the action button.
     */
    private ShareDialog3.DeleteListener shareDeleteCallback = new ShareDialog3.DeleteListener() {
        @Override
        public void onDeleteClick() {
            showDeleteDialog();
        }
    };

    private void showShareDialog(boolean report) {
        // Guests are sent to login. Logged-in users get share data fetched once and cached in
        // shareModel, so later taps open the dialog immediately.
        if (isFree()) {
            toLogin();
        } else {
            reportMode = report;
            // A fetch whose result had no data leaves getData() null, so the next tap fetches
            // again. The loading dialog shown here is dismissed by shareCallback through message 0
            // on every outcome.
            if (shareModel == null || shareModel.getData() == null) {
                LoadingDialogManager.show(context, getResources().getString(R.string.authorizeing), 0);
                //延迟600毫秒再请求分享数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestShareInfo();
                    }
                }, 600);
            } else {
                if (!isFinishing()) {
                    showShareOptions();
                }
            }
        }
    }

    private void showShareOptions() {
        if (!isFinishing()) {
            int tag;
            // tag 6 marks report mode and 0 plain share. The tag goes to both the dialog listener
            // and the dialog.
            if (reportMode) {
                tag = 6;
            } else {
                tag = 0;
            }
            String sub = shareModel.getData().getTitle();
            String con = shareModel.getData().getContent();
            shareHelper.setTitle(sub);
            shareHelper.setContent(con);
            String imgUrl = shareModel.getData().getImage();
            // A missing image url is stored as "" so the share helper never carries a null image.
            if (!TextUtils.isEmpty(imgUrl)) {
                shareHelper.setImage(imgUrl);
            } else {
                shareHelper.setImage("");
            }
            shareHelper.setUrl(activityData.getShareUrl());
            ShareDialogListener shareDialogListener = new ShareDialogListener(activityId, con,
                    activityData.getUserNickName(), shareHelper.getImage(), sub, shareHelper, tag);
            // Three dialog variants: report mode gets share plus report with the tag; the owner
            // gets share plus delete; anyone else gets share plus report without the tag.
            if (reportMode) {
                showShareAndReportDialog(shareHelper, shareDialogListener, String.valueOf(activityData.getUserID()), activityId, tag);
            } else {
                if (TextUtils.equals(currentUserId, String.valueOf(activityData.getUserID()))) {
                    showShareAndDeleteDialog(shareHelper, shareDialogListener, shareDeleteCallback, String.valueOf(activityData.getUserID()), activityId, tag);
                } else {
                    showShareAndReportDialog(shareHelper, shareDialogListener, String.valueOf(activityData.getUserID()), activityId);
                }
            }
            // Negative counts are clamped before the local increment, e.g. -2 becomes 0 and then
            // 1. refreshShareCount shows the result.
            if (shareCount <= 0) {
                shareCount = 0;
            }
            shareCount++;
            refreshShareCount();
        }
    }

    private void requestShareInfo() {
        if (httpClient == null) {
            // The client is obtained lazily here, as in the other request methods, in case none
            // exists yet.
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        // GET with the activity id and the stored user id as query parameters. The response lands
        // in shareCallback.
        String url = ApiUrls.shareActivityShare + "?activityid=" + activityId + "&userid=" + UserInfoDao.getUserString("user_id");
        httpClient.request(url, shareCallback);
    }

    DataCallback shareCallback = new DataCallback() {
        @Override
        public void notNet(int tag) {
            // A lost connection only closes the loading dialog; no toast is shown.
            messageHandler.sendEmptyMessage(0);
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            messageHandler.sendEmptyMessage(0);
            GsonUtils jsonTool = new GsonUtils();
            shareModel = jsonTool.fromJson(json, ShareModel.class);

            // Only ResultCode 1000 with non-null data opens the options. Anything else toasts the
            // authorisation failure through message 1.
            if (shareModel != null && shareModel.getResultCode() == 1000
                    && shareModel.getData() != null) {
                if (!isFinishing()) {
                    showShareOptions();
                }
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void getDataFail(int tag, String error) {
            messageHandler.sendEmptyMessage(0);
            messageHandler.sendEmptyMessage(1);
        }
    };

    private void initViews() {

        ivApprove = (ImageView) findViewById(R.id.iv_approve);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvLineSpacing = (TextView) findViewById(R.id.tv_linespacing);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        ivAvatar = (ImageView) findViewById(R.id.iv_avater);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avater);
        // These params come from computeLayoutSizes: the avatar is a tenth of the screen width and
        // its container 3dp larger.
        ivAvatar.setLayoutParams(avatarParams);
        avatarLayout.setLayoutParams(avatarLayoutParams);


        tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        tvActivityTime = (TextView) findViewById(R.id.tv_activity_time);
        tvHotel = (TextView) findViewById(R.id.tv_activity_hotel);
        tvAddress = (TextView) findViewById(R.id.tv_activity_address);
        tvCost = (TextView) findViewById(R.id.tv_activity_cost);
        tvDetail = (TextView) findViewById(R.id.tv_activity_detail);
        tvJoinNum = (TextView) findViewById(R.id.tv_join_num);

        tvTitleHotel = (TextView) findViewById(R.id.tv_activity_title_hotel);
        tvTitleCostType = (TextView) findViewById(R.id.tv_activity_title_costtype);
        tvTitleStatus = (TextView) findViewById(R.id.tv_activity_title_status);
        commentListView = (AutoHeightListView) findViewById(R.id.lv_comment);
        joinLayout = (LinearLayout) findViewById(R.id.lay_joiner);
        userInfoView = findViewById(R.id.view_userinfo);
        commentListLayout = (LinearLayout) findViewById(R.id.ll_comment_list);
        photoScroll = (HorizontalScrollView) findViewById(R.id.hs_photo);
        joinGrid = (GridView) findViewById(R.id.gv_takepartlist);

        detailScroll = (ScrollView) findViewById(R.id.scrollView_activity_detail);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);

        tvPraise = (TextView) findViewById(R.id.tv_dynamic_praise);
        tvShare = (TextView) findViewById(R.id.tv_dynamic_share);

        commentEntryLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        tvComment = (TextView) findViewById(R.id.tv_dynamic_comment);
        tvCommentListUpdate = (TextView) findViewById(R.id.tv_commentlist_update);
        tvCommentListUpdate.setText(Html.fromHtml(getString(R.string.dynamicdetails_text6)));
        tvCommentMore = (TextView) findViewById(R.id.tv_dynamic_comment_more);
        ivMore = (ImageView) findViewById(R.id.iv_tomore);

        // The adapter is built with the comment avatar size (screen width / 11) and type 1.
        // showComments later sets the type and detail mode again before each refresh.
        commentAdapter = new CommentAdapter(context, commentList, commentAvatarSize, 1);
        commentListView.setAdapter(commentAdapter);

        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                // The position is checked against commentList because commentListCallback can
                // replace the list after the adapter drew its rows.
                if(commentList!=null&&commentList.size()>0&&position < commentList.size()){
                    if(isFree()){
                        toLogin();
                    }else {
                        replyCommentId = commentList.get(position).getCommmentID();
                        // Tapping one's own comment remembers its position for
                        // commentDeleteCallback and opens the delete dialog. Tapping someone
                        // else's comment starts a reply.
                        if (currentUserId.equals(String.valueOf(commentList.get(position).getUserID()))) {

                            if (keyBoardBar != null) {
                            }
                            commentPosition = position;
                            showReplyDialog();
                        } else { //回复别人评论

                            // A reply only starts when the keyboard bar reports state 100.
                            // replyToCommentId is then sent as ActivityCommentID by sendComment.
                            if (keyBoardBar != null && keyBoardBar.getKeyboardState() == 100) {
                                replyToCommentId = commentList.get(position).getCommmentID();
                                replyToNickName = commentList.get(position).getUserNickName();
                                keyBoardBar.openCommentInput();
                                // An empty nickname resets the target to 0, so the text is posted
                                // as a top-level comment instead of a reply.
                                if (TextUtils.isEmpty(replyToNickName)) {
                                    replyToCommentId = 0;
                                } else {
                                    // The hint shows "@nickname" as the reply target, and the send
                                    // button is pointed at sendListener, which calls the same
                                    // sendComment.
                                    keyBoardBar.setEtChatHintText("@" + replyToNickName);
                                }
                                keyBoardBar.setKeyBoardBarSendBtn(sendListener);
                            }
                        }
                    }
                }
            }
        });
        commentAdapter.setOnCommentActionListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onLikeClick(int position) {
                if(isFree()){
                    toLogin();
                }else {
                    // likeComment re-checks login and records which comment and prior state the
                    // like applies to.
                    likeComment(position);
                }
            }

            @Override
            public void onContentLongClick(View anchor, String copyContent) {
                // Long-pressing a comment's content opens the same copy popup used for the
                // activity text.
                showCopyPopup(anchor,copyContent);
            }
        });
        commentAdapter.setOnUserClickListener(new CommentAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(String userId) {
                if(!TextUtils.isEmpty(userId)){
                    CommonUtils.openUserProfile(context,userId);
                }
            }
        });

        FocusGallery indicateGallery = (FocusGallery) findViewById(R.id.gallery_ad);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_indicator);
        // BannerHelper drives the image gallery and its radio-group indicator. refreshBanner fills
        // it once the detail arrives.
        bannerHelper = new BannerHelper(this, indicateGallery, radioGroup);

        joinGrid.setHorizontalSpacing(ScreenUtil.dp2px(context, 5));
        currentUserId = UserInfoDao.getUserString("user_id");
        keyBoardBar = (DynamicCommentKeyBoardBar) findViewById(R.id.keybar);
        // The emoticon builder lets the comment input and tvDetail render the same emoticon set.
        keyBoardBar.setBuilder(AppInitializer.getEmoticonsBuilder(context));
        keyBoardBar.setActiviteDetail(true);
        keyBoardBar.setOnKeyBoardBarViewListener(new DynamicCommentKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyBoardStateChange(int state, int hetght, ImageView im_more) {
                Logger.debug(">>>>>OnKeyBoardStateChange>>>>>" + state + ">>>" + hetght);
                // Each time state 100 is reported, the reply target is reset to 0 and the selected
                // @ users are cleared, so a new input starts as a plain comment.
                if (100 == state) {
                    replyToCommentId = 0;
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }
            }

            @Override
            public void onSendText(String text) {
                sendComment(text);
            }

            @Override
            public void onActivityClick() {
                // The action button is shared by join, quit and delete. Guests go to login first,
                // and the button's meaning comes from actionState.
                if(isFree()){
                    toLogin();
                }else if (actionState == STATUS_JOIN || actionState == STATUS_QUIT) {
                    // Join and quit are only sent while the activity's status text equals the
                    // activitydetail_text6 string. Otherwise the activitydetail_toast1 toast is
                    // shown.
                    if (getString(R.string.activitydetail_text6).equals(activityData.getStatus())) {
                        if (keyBoardBar != null) {
                            // The button is disabled until joinCallback re-enables it, preventing
                            // a second request while one is pending. httpClient already exists
                            // here because loadActivity created it in onCreate.
                            keyBoardBar.setActivitBtnEnable(false);
                        }
                        ArrayMap<String, String> joinParam = new ArrayMap<>();
                        joinParam.put("UserID", UserInfoDao.getUserString("user_id"));
                        joinParam.put("ActivityID", "" + activityId);
                        httpClient.setHeadersInitialized(false);
                        httpClient.setMethod(HttpManager.HttpMethod.POST);
                        // Quitting sends the ids in the URL query, while joining posts them as
                        // form parameters. Both reply to joinCallback.
                        if (actionState == STATUS_QUIT) {
                            String url = ApiUrls.activitiesCancelJoin + "?activityID=" + activityId + "&userID=" + currentUserId;
                            httpClient.request(url, joinCallback);
                        } else {
                            httpClient.requestWithParams(ApiUrls.activitiesJoin, joinParam, joinCallback);
                        }
                    } else {
                        Logger.showToast(context, getString(R.string.activitydetail_toast1));
                    }
                } else if (actionState == STATUS_DELETE) {
                    showDeleteDialog();
                }
            }

            @Override
            public void onLike() {
                // This toggles the activity like, not the publisher follow; see toggleFocus.
                toggleFocus();
            }

            @Override
            public void onBackspace() {
                // true opens the share dialog in report mode.
                showShareDialog(true);
            }

            @Override
            public void onCommentClick() {
                // The list's position in window coordinates is used as the scroll target, bringing
                // the comments into view.
                int location[] = new int[2];
                commentListView.getLocationInWindow(location);
                detailScroll.scrollTo(location[0], location[1]);
            }

            @Override
            public void onRewardClick() {

            }
        });
        // The filter watches each typed "@" to open the contact picker.
        keyBoardBar.setInputFilter(atInputFilter);

        //滚动容器onTouchListener,触屏时隐藏软键盘
        detailScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyBoardBar != null) {
                    keyBoardBar.setBtnFacevisibility(View.GONE);
                    keyBoardBar.hideKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // after the keyboard hides.
                return false;
            }
        });
    }

    private void openAtContactPicker() {
        // Mentions whose nickname was deleted from the input are dropped first, so the picker only
        // preselects users still in the text.
        trimAtUsers();
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < atUsers.size(); i++) {
            sbf.append(atUsers.get(i).getAccount() + " ");
        }
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("IS_ATUSER", true);
        intent.putExtra("SELECTED", sbf.toString());
        // Request code 1015 matches the case in onActivityResult that reads back the chosen
        // accounts.
        startActivityForResult(intent, 1015);
    }

    private void trimAtUsers() {
        try {
            if (keyBoardBar.getEt_chat() != null && atUsers != null && atUsers.size() > 0) {
                String content = keyBoardBar.getEt_chat().getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    filteredAtUsers = new ArrayList<>();
                    for (int i = 0; i < atUsers.size(); i++) {
                        // Keeps only mentions whose nickname still appears in the input. For
                        // example, [Ann, Bob] with text "hi @Ann" becomes [Ann]. Empty text clears
                        // the list, and any exception, such as a null nickname, is logged and
                        // leaves the list as it was.
                        if (i < atUsers.size() && content.contains(atUsers.get(i).getNickName())) {
                            filteredAtUsers.add(atUsers.get(i));
                        }
                    }
                    atUsers = filteredAtUsers;
                } else {
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ChatATModel.ListEntity> atUsers = new ArrayList<>();
    private List<ChatATModel.ListEntity> filteredAtUsers = new ArrayList<>();
    private InputFilter atInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only logged-in users trigger the picker, and only when the inserted text is exactly
            // "@".
            if (!isFree() && source.toString().equalsIgnoreCase("@")) {//若为授权用户
                EventTracker.onEvent(context, "Dynamic_ver4", "艾特功能", "活动评论");
                openAtContactPicker();
            }
            // The source is returned unchanged, so the "@" stays in the text. insertAtSpan later
            // replaces it with the drawn mention.
            return source;
        }
    };

    private void filterAtUsers(String content) {
        try {
            // Same filtering as trimAtUsers, but on the given content instead of the edit box.
            // sendComment calls it so only mentions still present in the posted text are sent.
            if (atUsers != null && atUsers.size() > 0) {
                if (!TextUtils.isEmpty(content)) {
                    filteredAtUsers = new ArrayList<>();
                    for (int i = 0; i < atUsers.size(); i++) {
                        if (i < atUsers.size() && content.contains(atUsers.get(i).getNickName())) {
                            filteredAtUsers.add(atUsers.get(i));
                        }
                    }
                    atUsers = filteredAtUsers;
                } else {
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog() {
        SimpleDialog.DialogCallback confirmCallback = new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int dialogTag) {
            }

            // The delete request is sent from noClick; yesClick does nothing. The result goes to
            // deleteActivityCallback.
            @Override
            public void noClick() {
                httpClient.setHeadersInitialized(false);
                httpClient.setMethod(HttpManager.HttpMethod.POST);
                String actiURL = ApiUrls.activitiesDel + "?userID=" + currentUserId + "&activityID=" + activityId;
                httpClient.request(actiURL, deleteActivityCallback);
            }
        };
        SimpleDialog dialog = new SimpleDialog(context, confirmCallback,
                getString(R.string.activitydetail_dialog1),
                getString(R.string.activitydetail_dialog2),
                getString(R.string.cancel), getString(R.string.public_ok));
        // The action button is re-enabled whenever the dialog opens, so it is usable again if the
        // dialog is dismissed.
        if (keyBoardBar != null) {
            keyBoardBar.setActivitBtnEnable(true);
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void toggleFocus() {
        if(isFree()){
            toLogin();
        }else {
            // Posts focusType "Activity" with the activity id. activityLiked chooses between the
            // cancel and focus endpoints, and likeCallback flips activityLiked only after a 1000
            // reply.
            ArrayMap<String, String> collectParams = new ArrayMap<>();
            collectParams.put("focusType", "Activity");
            collectParams.put("userID", UserInfoDao.getUserString("user_id"));
            collectParams.put("targetID", "" + activityId);
            if (httpClient == null) {
                httpClient = HttpManager.getInstance(context);
            }
            httpClient.setHeadersInitialized(false);
            httpClient.setMethod(HttpManager.HttpMethod.POST);
            if (activityLiked) {
                httpClient.requestWithParams(ApiUrls.focusCancel, collectParams, likeCallback);
            } else {
                httpClient.requestWithParams(ApiUrls.focusFocus, collectParams, likeCallback);
            }
        }
    }

    /**
     * commentEntryLayout is not wired here. refreshCommentSection attaches or removes its listener
     * depending on the comment count.
     */
    private void bindClickListeners() {
        ivAvatar.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        joinLayout.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCommentListUpdate.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
    }

    private void bindActivityData() {
        //更新或者显示具体内容
        ImageLoader.getInstance().displayImage(getApplicationContext(), activityData.getUserAvatar(), ivAvatar, R.mipmap.ic_default_circle_avater);

        tvTitleCostType.setText(activityData.getCostType());
        tvTitle.setText(activityData.getTitle());
        //状态为空时隐藏
        if (!TextUtils.isEmpty(activityData.getStatus())) {
            tvTitleStatus.setText(activityData.getStatus());
            tvTitleStatus.setVisibility(View.VISIBLE);
        } else {
            tvTitleStatus.setVisibility(View.GONE);
        }
        // The status badge background is set on every bind, whether the badge is shown or hidden.
        tvTitleStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_28d6af_no_fillet));
        // The publisher does not see a distance to their own activity.
        if (currentUserId.equals(activityData.getUserID() + "")) {
            tvLineSpacing.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
        } else {
            //计算距离
            tvLineSpacing.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.VISIBLE);
            distance = activityData.getDistance();
            // Both branches format the same value, because distance was just read from
            // activityData.
            if (distance == 0) {

                tvDistance.setText(CommonUtils.formatDistanceInCity(activityData.getDistance()));
            } else {
                tvDistance.setText(CommonUtils.formatDistanceInCity(distance));
            }

        }

        tvNickname.setText(activityData.getUserNickName());
        // IsVIP 1 puts the VIP icon before the nickname. Any other value clears the nickname's
        // drawables.
        if(activityData.getIsVIP()==1){
            CommonUtils.setCompoundDrawables(tvNickname, R.mipmap.ic_vip,0,0,0);
        }else{
            CommonUtils.setCompoundDrawables(tvNickname, 0,0,0,0);
        }
        CommonUtils.setGradeText(tvRank,activityData.getUserLevel());
        // Only the FEMALE constant gets the female icon; every other value shows the male icon.
        if (activityData.getSex() == AppConstants.FEMALE) {
            ivSex.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
        } else {
            ivSex.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
        }
        //发布时间
        createDate = activityData.getCreateDate();
        // An empty creation date shows blank text rather than a formatted placeholder.
        if (!TextUtils.isEmpty(createDate)) {
            createDate = TimeUtil.formatCreateTime(createDate);
            tvTime.setText(createDate);
        } else {
            tvTime.setText("");
        }

        // The time row reads "start~end", each end formatted separately by
        // TimeUtil.formatActivityTime.
        tvActivityTime.setText((TimeUtil.formatActivityTime(activityData.getStartTime())) + "~" + TimeUtil.formatActivityTime(activityData.getEndTime()));
        //活动地点
        //   hotelId 为0 或者 hotelName 为空时不显示酒店名
        if (activityData.getHotelID() != 0 && !TextUtils.isEmpty(activityData.getHotelName())) {
            tvHotel.setText(activityData.getHotelName());
            tvTitleHotel.setVisibility(View.VISIBLE);
            tvTitleHotel.setText(activityData.getHotelName());
        } else {
            tvHotel.setText(activityData.getBuildingName());
            tvTitleHotel.setVisibility(View.GONE);
        }
        tvAddress.setText(activityData.getAddress());
        // Cost is shown twice: as the title badge and prefixed with the cost label in the detail
        // rows.
        tvCost.setText(getString(R.string.activity_detail_activity_costs) + activityData.getCostType());
        tvDetail.setText(formatContent(activityData.getContent()));
        // Long-pressing the description opens the copy popup with the raw content, not the
        // emoticon-rendered text.
        tvDetail.setOnLongClickListener(contentLongClickListener);
        tvJoinNum.setText(activityData.getJoinCount() + getString(R.string.activitydetail_text3));

        // Like and follow states are copied into local flags, because the toggle callbacks flip
        // these flags rather than reading activityData.
        activityLiked = activityData.isActivityLike();
        refreshLikeState();
        userFocused = activityData.isUserLike();
        refreshFocusButton();
        authStatus = activityData.getAuthStatus();
        // Only authStatus 3 shows the approval badge.
        if (3 == authStatus) {
            ivApprove.setVisibility(View.VISIBLE);
        } else {
            ivApprove.setVisibility(View.GONE);
        }
        // The action button becomes delete for the publisher, quit for a joined user and join
        // otherwise. Each also sets actionState.
        joined = activityData.isIsJoin();

        if (currentUserId.equals(activityData.getUserID() + "")) {
            showDeleteState();
        } else {
            if (joined) {
                showQuitState();
            } else {
                showJoinState();
            }
        }
        // The banner, joiner grid and comment section all derive from the fresh activityData.
        // Passing true makes refreshCommentSection fetch the first comment page.
        refreshBanner(activityData.getImages());
        joinPeople = activityData.getJoinPeople();
        showJoiners(joinPeople);
        refreshCommentSection(true);
        refreshLikeState();
        // The server share count replaces any local count from earlier share dialogs.
        shareCount = activityData.getShareCount();
        refreshShareCount();
    }

    /**
     * The content is wrapped in a SpannableString and emoticons are drawn as spans sized to the
     * distance_15 dimension for width and height.
     */
    private Spannable formatContent(String content) {
        return EmoticonSpanBuilder.build(context, content, new SpannableString(content),
                (int) context.getResources().getDimension(R.dimen.distance_15),
                (int) context.getResources().getDimension(R.dimen.distance_15));
    }

    private void showJoinState() {
        // actionState changes only when the keyboard bar exists. Otherwise it keeps its default 0,
        // which is STATUS_JOIN.
        if (keyBoardBar != null) {
            actionState = STATUS_JOIN;
            keyBoardBar.setActivitBtnText(getString(R.string.activitydetail_text5));
            keyBoardBar.setActivitBtnTextColor(R.color.color_ffffff);
            keyBoardBar.setActivitBtnBackgroundDrawable(R.drawable.bg_round_rectangle_cirlce03_bgcf86d6d);
        }
    }

    private void showQuitState() {
        if (keyBoardBar != null) {
            actionState = STATUS_QUIT;
            keyBoardBar.setActivitBtnText(getString(R.string.activitydetail_text4));
            keyBoardBar.setActivitBtnTextColor(R.color.color_666666);
            keyBoardBar.setActivitBtnBackgroundDrawable(R.drawable.bg_round_rectangle_cirlce03_bgce9e9e9);
        }
    }

    private void showDeleteState() {
        if (keyBoardBar != null) {
            actionState = STATUS_DELETE;
            keyBoardBar.setActivitBtnText(getString(R.string.delete));
            keyBoardBar.setActivitBtnTextColor(R.color.color_666666);
            keyBoardBar.setActivitBtnBackgroundDrawable(R.drawable.bg_round_rectangle_cirlce03_bgce9e9e9);
        }
    }

    private void refreshFocusButton() {

        // The publisher id from the intent, not from activityData, decides whether this is the
        // user's own post. The follow button is hidden in that case.
        if (TextUtils.equals(String.valueOf(postsUserId), UserInfoDao.getUserString("user_id"))) {
            tvFocus.setVisibility(View.GONE);
        } else {
            tvFocus.setVisibility(View.VISIBLE);
            if (userFocused) {
                tvFocus.setText("已关注");
                tvFocus.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvFocus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_gray_no_fillet1));
            } else {
                tvFocus.setText("+ 关注");
                tvFocus.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                tvFocus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_yellow_no_fillet));
            }
        }
    }

    private void refreshShareCount() {
        // Negative counts show as "0" without changing shareCount.
        if (shareCount < 0) {
            tvShare.setText("0");
        } else {
            tvShare.setText(String.valueOf(shareCount));
        }
    }

    private void refreshCommentSection(boolean refresh) {
        commentCount = activityData.getCommentCount();
        // The list only shows the first 6 comments (loadComments asks for pageSize 6). With 7 or
        // more, the "more" row appears and opens the full list; with exactly 6 it stays hidden.
        if (commentCount > 6) {
            tvCommentMore.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            // The listener is attached only when there are more comments than shown, so tapping
            // the header does nothing otherwise.
            commentEntryLayout.setOnClickListener(this);
        } else {
            tvCommentMore.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            commentEntryLayout.setOnClickListener(null);
        }
        if (commentCount > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            // Callers pass false after a local add or delete, so the count and header update
            // without refetching the list.
            if (refresh) {
                loadComments();
            }
        } else {
            commentListLayout.setVisibility(View.GONE);
        }
        // The header always shows the full server-side count, not the number of rows loaded.
        tvComment.setText("全部评论（" + String.valueOf(commentCount) + "）");
    }

    private void showComments(ArrayList<CommentModel.DataEntity> list) {
        // An empty list hides the whole comment block. A non-empty one hides the reload link and
        // pushes the list into the adapter.
        if (list != null && list.size() > 0) {
            tvCommentListUpdate.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            commentListLayout.setVisibility(View.VISIBLE);

            // Type 1 and detail mode are set again before each refresh, because the broadcast
            // handlers also drive this adapter.
            commentAdapter.setType(1);
            commentAdapter.setDetailMode(true);
            commentAdapter.setData(list);
            commentAdapter.notifyDataSetChanged();
        } else {
            commentListLayout.setVisibility(View.GONE);
        }
    }

    private void refreshLikeState() {
        // The count comes from activityData, which likeCallback adjusts by one on each successful
        // toggle.
        tvPraise.setText(String.valueOf(activityData.getActivityLikeCount()));
        if (keyBoardBar != null) {
            // The keyboard bar's like icon is kept in step with the count view's icon.
            keyBoardBar.setLikeStatus(activityLiked);
        }
        if (activityLiked) {
            CommonUtils.setCompoundDrawables(tvPraise, R.mipmap.ic_dynamic_list_like_y, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(tvPraise, R.mipmap.ic_dynamic_list_like_n, 0, 0, 0);
        }
    }

    private void refreshBanner(String images) {
        List<Banner.Data> data = new ArrayList<>();
        // images is a comma-separated list of URLs. Each becomes one banner item shown as a
        // screen-wide square. Empty input leaves the banner as it was.
        if (!TextUtils.isEmpty(images)) {
            String photos[] = images.split(",");
            for (int i = 0; i < photos.length; i++) {
                Banner banner = new Banner();
                Banner.Data data1 = banner.new Data();

                data1.setCoverImg(photos[i]);
                data.add(data1);
            }
            // Auto-scroll is turned off, so images change only when swiped.
            bannerHelper.setAutoScrollEnabled(false);
            bannerHelper.setBanners(data, photoFrameParams, screenWidth, screenWidth);
        }
    }

    private void loadActivity() {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        // GET with the activity id, the stored latitude and longitude for the distance, and the
        // user id for the per-user like, follow and join flags.
        String actiURL = ApiUrls.activitiesDetailV4 + "?activityID=" + activityId + "&latitude=" + LocationDao.getLocationField("latitude") + "&longitude=" + LocationDao.getLocationField("longitude") + "&userID=" + UserInfoDao.getUserString("user_id");
        httpClient.request(actiURL, activityDetailCallback);
    }

    /**
     * 评论键盘栏的显示隐藏
     */
    public void setKeyboardVisible(boolean flag) {
        if (flag) {
            if (keyBoardBar != null) {
                keyBoardBar.setKeyVisibility(View.VISIBLE);
            }
        } else {
            if (keyBoardBar != null) {
                keyBoardBar.setKeyVisibility(View.GONE);
            }
        }
    }

    private void showJoiners(List<ActivityDetailModel.DataEntity.JoinPeopleEntity> joinPeople) {
        // An empty or null list hides both the joiner row and the grid.
        if (joinPeople != null && joinPeople.size() > 0) {
            joinLayout.setVisibility(View.VISIBLE);
            joinGrid.setVisibility(View.VISIBLE);
            // displayedJoiners is cleared and refilled, not replaced, because the existing adapter
            // may hold this same list.
            if (displayedJoiners == null) {
                displayedJoiners = new ArrayList<>();
            } else {
                displayedJoiners.clear();
            }
            // At most ten joiners are drawn. For example, 14 joiners show the first ten, and the
            // full list opens from the joiner row.
            int size = joinPeople.size() > 10 ? 10 : joinPeople.size();
            for (int i = 0; i < size; i++) {
                displayedJoiners.add(joinPeople.get(i));
            }
            // For 1 to 6 joiners the scroll view is sized to fit them. From 7 it takes the full
            // screen width. The grid's column count always equals the shown count, so avatars lie
            // in one row.
            if (1 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams1);
                joinGrid.setLayoutParams(joinParams1);
                joinGrid.setNumColumns(1);
            } else if (2 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams2);
                joinGrid.setLayoutParams(joinParams2);
                joinGrid.setNumColumns(2);
            } else if (3 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams3);
                joinGrid.setLayoutParams(joinParams3);
                joinGrid.setNumColumns(3);
            } else if (4 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams4);
                joinGrid.setLayoutParams(joinParams4);
                joinGrid.setNumColumns(4);
            } else if (5 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams5);
                joinGrid.setLayoutParams(joinParams5);
                joinGrid.setNumColumns(5);
            } else if (6 == displayedJoiners.size()) {
                photoScroll.setLayoutParams(photoParams6);
                joinGrid.setLayoutParams(joinParams6);
                joinGrid.setNumColumns(6);
            } else {
                photoScroll.setLayoutParams(photoParamsMore);
                if (displayedJoiners.size() == 7) {
                    joinGrid.setLayoutParams(joinParams7);
                    joinGrid.setNumColumns(7);
                } else if (displayedJoiners.size() == 8) {
                    joinGrid.setLayoutParams(joinParams8);
                    joinGrid.setNumColumns(8);
                } else if (displayedJoiners.size() == 9) {
                    joinGrid.setLayoutParams(joinParams9);
                    joinGrid.setNumColumns(9);
                } else {
                    joinGrid.setLayoutParams(joinParams10);
                    joinGrid.setNumColumns(10);
                }
            }
            // The adapter is built on first use. Later calls push the list, sizes and circle mode
            // into it and refresh.
            if (joinAdapter == null) {
                joinAdapter = new RecommendAvatarAdapter(context, displayedJoiners, itemWidth, itemHeight, true);
                joinGrid.setAdapter(joinAdapter);
                joinGrid.setFastScrollEnabled(false);
            } else {
                joinAdapter.setJoinPeople(displayedJoiners);
                joinAdapter.setCircleImage(true);
                joinAdapter.setImageSize(itemWidth);
                joinAdapter.setContainerHeight(itemHeight);
                joinAdapter.notifyDataSetChanged();
            }
            // The listener is set again on each call. The bounds check guards against a stale
            // position after the list shrinks.
            joinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < displayedJoiners.size() && position >= 0) {
                        CommonUtils.openUserProfile(context, displayedJoiners.get(position).getUserID() + "");
                    }
                }

            });
        } else {
            joinLayout.setVisibility(View.GONE);
            joinGrid.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch is a separate if, so exactly one view's branch runs per click. The avatar
        // and the user info row both open the publisher's profile.
        if (v == ivAvatar || v == userInfoView) {
            CommonUtils.openUserProfile(context, activityData.getUserID() + "");
        }

        // Opens the full comment list as type 1 for this activity. The current count is passed
        // along.
        if (v == commentEntryLayout) {
            Intent commentIntent = new Intent(context, DynamicCommentActivity.class);
            commentIntent.putExtra("type", 1);
            commentIntent.putExtra("dynamicID", activityId);
            commentIntent.putExtra("commentCount", commentCount);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the comment screen if it is already on top, rather
            // than stacking a second one.
            commentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(commentIntent);
        }
        // The reload link fetches the first comment page again.
        if (v == tvCommentListUpdate) {
            loadComments();
        }
        //点赞
        if (v == tvPraise) {
            // The like count view toggles the activity like through the same path as the keyboard
            // bar's like button.
            toggleFocus();
        }
        //查看活动加入者
        if (v == joinLayout) {
            Intent intent = new Intent(context, PartakeUserActivity.class);
            intent.putExtra("activityID", activityId);
            startActivity(intent);
        }
        //分享活动内容
        if (v == tvShare) {
            // The share count view opens the dialog in report mode, unlike the top-bar button.
            showShareDialog(true);
        }
        /**
         * 关注动作逻辑
         * 1.判断是否登录，
         * 2.是否当前是关注状态，
         * 3.execute
         */
        if (v == tvFocus) {
            if (isFree()) {
                toLogin();
            } else if (userFocused) {
                tvFocus.setEnabled(true);
            } else {
                // The button is disabled while the follow request runs. Both filterResult and
                // getErrorMessage re-enable it.
                tvFocus.setEnabled(false);
                if (focusHelper == null) {
                    focusHelper = new FollowRequester(context, UserInfoDao.getUserString("user_id"));
                }
                // The filter parses the follow reply. On 1000 it flips userFocused, adjusts the
                // stored follow count, writes the flag into activityData and redraws the button.
                // It returns the server's ResultMessage, or a generic message if the JSON cannot
                // be parsed.
                focusHelper.setResultFilter(new FollowRequester.ResultFilter() {
                    @Override
                    public String filterResult(String json) {
                        tvFocus.setEnabled(true);
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.optInt("ResultCode");
                            if (result == 1000) {
                                userFocused = !userFocused;
                                if (userFocused) {
                                    Logger.showToast(context, getResources().getString(R.string.isfous_y));
                                    CommonUtils.updateFollowCount(context, true);
                                } else {
                                    Logger.showToast(context, getResources().getString(R.string.isfous_n));
                                    CommonUtils.updateFollowCount(context, false);
                                }
                                activityData.setUserLike(userFocused);
                                refreshFocusButton();
                                msg = jsonObject.optString("ResultMessage");
                            } else {
                                msg = jsonObject.optString("ResultMessage");
                            }
                        } catch (JSONException ex) {
                            msg = context.getString(R.string.friendinfo_text3);
                        }
                        return msg;
                    }

                    @Override
                    public String getErrorMessage() {
                        tvFocus.setEnabled(true);
                        return context.getString(R.string.friendinfo_text3);
                    }
                });
                // This branch runs only when userFocused is false, so "0" is always sent here.
                focusHelper.follow(String.valueOf(postsUserId), userFocused ? "1" : "0");
            }
        }
    }

    /**
     * 操作dialog，删除自己的评论
     */
    private void showReplyDialog() {
        DeleteCommentDialog.DeleteListener listener = replyListener;
        // The dialog carries the comment id to delete and hands it back to replyListener.
        // commentPosition, set before this call, says which row to remove afterwards.
        replyDialog = new DeleteCommentDialog(context, listener, replyCommentId, null);
        Window window = replyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        // The dialog is only shown while the activity is not finishing, avoiding a show on a
        // closing window.
        if(!isFinishing()){
            replyDialog.show();
        }
    }

    private void loadComments() {
        // The reload link shows a loading text until commentListCallback swaps it for the list or
        // back to the link.
        tvCommentListUpdate.setText(getString(R.string.efforts_loading));
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.setHeadersInitialized(false);
        // Always the first page of 6, which ties in with the threshold of 6 in
        // refreshCommentSection.
        String url = ApiUrls.activitiesCommentListV4 + "?activityID=" + activityId + "&pageSize=6&pageIndex=1";
        httpClient.request(url, commentListCallback);
    }

    private void showCommentsFallback() {
        // With a non-zero count, the reload link is shown in place of the list so the user can
        // retry. With zero comments the block is hidden.
        if (commentCount > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            tvCommentListUpdate.setText(Html.fromHtml(getString(R.string.dynamicdetails_text6)));
            tvCommentListUpdate.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        } else {
            commentListLayout.setVisibility(View.GONE);
        }
    }

    private void sendComment(final String content) {
        if(isFree()){
            toLogin();
        }else {
            // Empty input only toasts. Nothing is posted and the reply target is kept.
            if (TextUtils.isEmpty(content)) {
                Logger.showToast(context, "请输入内容");
            } else {
                postDataMap = new ArrayMap<>();
                postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
                postDataMap.put("Content", content);
                postDataMap.put("ActivityID", "" + activityId);
                // ActivityCommentID is 0 for a top-level comment, or the id of the comment being
                // replied to.
                postDataMap.put("ActivityCommentID", String.valueOf(replyToCommentId));

                // The mention list is filtered against the posted text, so a user whose @ was
                // deleted is not notified.
                filterAtUsers(content);

                String atCommentUserIdList = "";
                // Mention accounts are joined with commas, e.g. a1 and a2 give "a1,a2". The list
                // is then cleared so the next comment starts without mentions.
                if (atUsers != null && atUsers.size() > 0) {
                    StringBuilder sbd = new StringBuilder();
                    for (int j = 0; j < atUsers.size(); j++) {
                        if (!TextUtils.isEmpty(atUsers.get(j).getAccount())) {
                            if (j == atUsers.size() - 1) {
                                sbd.append(atUsers.get(j).getAccount());
                            } else {
                                sbd.append(atUsers.get(j).getAccount()).append(",");
                            }
                        }
                    }
                    atCommentUserIdList = sbd.toString();
                    sbd.delete(0, sbd.length());
                    atUsers.clear();
                }
                postDataMap.put("CommentATList", atCommentUserIdList);


                if (httpClient == null) {
                    httpClient = HttpManager.getInstance(context);
                }
                httpClient.setHeadersInitialized(false);
                httpClient.setMethod(HttpManager.HttpMethod.POST);
                // The input is cleared and the keyboard hidden before the request, so the text is
                // gone even if posting fails.
                if (keyBoardBar != null) {
                    keyBoardBar.clearInput();
                    keyBoardBar.hideKeyboard();
                }
                httpClient.requestWithParams(ApiUrls.activitiesComment, postDataMap, sendCommentCallback);
            }
        }
    }

    /*点赞评论*/
    private void likeComment(int position) {
        if(isFree()){
            toLogin();
        }else {
            if (httpClient == null) {
                httpClient = HttpManager.getInstance(context);
            }
            httpClient.setHeadersInitialized(false);
            httpClient.setMethod(HttpManager.HttpMethod.GET);
            // Nothing is sent when the list is empty. The callback later finds the comment by its
            // recorded id, not by this position.
            if (commentList != null && commentList.size() > 0) {
                //标识点击的是否是赞，是 点赞 否 取消赞
                commentLiked = commentList.get(position).isIsLike();
                commentList.get(position).getUserID();
                //点击commentItem的ID，进行点赞
                likedCommentId = commentList.get(position).getCommmentID();
                // One GET endpoint serves both like and unlike. The server toggles, and
                // commentLikeCallback mirrors that using the captured state.
                String likeURL = ApiUrls.activitiesLikeV4 + "?activityCommentId=" + likedCommentId + "&userid=" + UserInfoDao.getUserString("user_id");
                httpClient.request(likeURL, commentLikeCallback);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the destroyed window.
        if (replyDialog != null) {
            replyDialog.dismiss();
            replyDialog.cancel();
            replyDialog = null;
        }

        // Releasing the client and clearing the helpers and popup drops their references to this
        // activity.
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
        if (activityDetailCallback != null) {
            activityDetailCallback = null;
        }
        if (bannerHelper != null) {
            bannerHelper.stopTimers();
            bannerHelper = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (focusHelper != null) {
            focusHelper.release();
            focusHelper = null;
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(updateReceiver);
        // Drops any loading-dismiss or toast messages still queued from network callbacks.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before the default back handling runs.
        if (keyBoardBar != null) {
            keyBoardBar.hideKeyboard();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key goes through exitWithResult, so the state broadcast is sent. Returning
            // false reports the key as not consumed.
            case KeyEvent.KEYCODE_BACK:
                exitWithResult();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void computeLayoutSizes() {
        // Every size below scales from the screen width. With a 1080px screen and 3px per dp:
        // avatarSize 108, avatarSizeLarge 117, commentAvatarSize 98.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);

        avatarSize = screenWidth / 10;
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarSizeLarge = avatarSize + ScreenUtil.dp2px(context, 3);
        avatarLayoutParams = new RelativeLayout.LayoutParams(avatarSizeLarge, avatarSizeLarge);

        photoFrameParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);

        commentAvatarSize = screenWidth / 11;

        // Using 1080px and 3px per dp: itemWidth = (1080-240)/6 = 140 and itemHeight =
        // (1080-120)/6 + 90 = 250. Integer division drops remainders.
        itemWidth = (screenWidth - ScreenUtil.dp2px(context, 80)) / 6;
        itemHeight = ((screenWidth - ScreenUtil.dp2px(context, 40)) / 6) + ScreenUtil.dp2px(context, 30);

        // photoParamsN is N item widths plus (15+5(N-1))dp. For example, photoParams2 is
        // 140+60+140 = 340px at 3px per dp.
        photoParams1 = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        photoParams2 = new LinearLayout.LayoutParams(itemWidth + ScreenUtil.dp2px(context, 20) + itemWidth * 1, itemHeight);
        photoParams3 = new LinearLayout.LayoutParams(itemWidth + ScreenUtil.dp2px(context, 25) + itemWidth * 2, itemHeight);
        photoParams4 = new LinearLayout.LayoutParams(itemWidth + ScreenUtil.dp2px(context, 30) + itemWidth * 3, itemHeight);
        photoParams5 = new LinearLayout.LayoutParams(itemWidth + ScreenUtil.dp2px(context, 35) + itemWidth * 4, itemHeight);
        photoParams6 = new LinearLayout.LayoutParams(itemWidth + ScreenUtil.dp2px(context, 40) + itemWidth * 5, itemHeight);
        photoParamsMore = new LinearLayout.LayoutParams(screenWidth, itemHeight);

        // joinParamsN is N item widths plus 5dp per gap between avatars, e.g. joinParams2 is
        // 280+15 = 295px at 3px per dp.
        joinParams1 = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        joinParams2 = new LinearLayout.LayoutParams(itemWidth * 2 + ScreenUtil.dp2px(context, 5), itemHeight);
        joinParams3 = new LinearLayout.LayoutParams(itemWidth * 3 + ScreenUtil.dp2px(context, 10), itemHeight);
        joinParams4 = new LinearLayout.LayoutParams(itemWidth * 4 + ScreenUtil.dp2px(context, 15), itemHeight);
        joinParams5 = new LinearLayout.LayoutParams(itemWidth * 5 + ScreenUtil.dp2px(context, 20), itemHeight);
        joinParams6 = new LinearLayout.LayoutParams(itemWidth * 6 + ScreenUtil.dp2px(context, 25), itemHeight);
        joinParams7 = new LinearLayout.LayoutParams(itemWidth * 7 + ScreenUtil.dp2px(context, 30), itemHeight);
        joinParams8 = new LinearLayout.LayoutParams(itemWidth * 8 + ScreenUtil.dp2px(context, 35), itemHeight);
        joinParams9 = new LinearLayout.LayoutParams(itemWidth * 9 + ScreenUtil.dp2px(context, 40), itemHeight);
        joinParams10 = new LinearLayout.LayoutParams(itemWidth * 10 + ScreenUtil.dp2px(context, 45), itemHeight);

        // The fitted scroll sizes for 1 to 6 joiners get left and top insets. The full-width
        // variant only gets a top inset.
        photoParams1.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams1.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams2.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams2.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams3.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams3.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams4.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams4.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams5.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams5.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams6.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        photoParams6.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);

        photoParamsMore.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);

        // For 7 to 10 joiners the grid, not the scroll view, gets left and right insets inside the
        // full-width row.
        joinParams7.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams7.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams8.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams8.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams9.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams9.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams10.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
        joinParams10.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_15);
    }

    /**
     * 网络错误重新加载接口
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the loading text again, then repeats the whole detail request.
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            loadActivity();
        }
    };

    /**
     * 获取活动详情
     */
    private DataCallback activityDetailCallback = new DataCallback() {
        // Network loss and request failure both show the retryable failure view through
        // mFailLoadToast and hide the keyboard bar.
        @Override
        public void notNet(int tag) {
            mFailLoadToast(tag, getString(R.string.network_failure), loadingView, retryClickListener);
            setKeyboardVisible(false);
        }

        @Override
        public void getDataSuccess(int tag, String json) {

            GsonUtils jsonHelper = new GsonUtils();
            ActivityDetailModel activityDetail = jsonHelper.fromJson(json, ActivityDetailModel.class);
            // Only ResultCode 1000 with data binds the page, reveals the content, hides the
            // loading view and enables the top-bar more button.
            if (activityDetail != null && 1000 == activityDetail.getResultCode()) {
                activityData = activityDetail.getData();
                if (activityData != null) {
                    bindActivityData();

                    contentLayout.setVisibility(View.VISIBLE);
                    loadingView.setLoadingViewVisible(View.GONE);
                    setKeyboardVisible(true);
                    topBar.getBtRight().setVisibility(View.VISIBLE);
                    topBar.getBtRight().setEnabled(true);
                } else {//加载失败提示
                    // Here the server answered 1000 with no data, so the failure view is shown and
                    // the activity id is broadcast for removal from lists.
                    setKeyboardVisible(false);
                    mFailLoadToast(activityDetail.getResultCode(), activityDetail.getMessage(), loadingView, retryClickListener);

                    //删除对应的活动列表项
                    Intent intent = new Intent("com.alvetia.lovehotel.action.delete.activity");
                    intent.putExtra("activityID", activityId);
                    sendBroadcast(intent);

                }
            } else {
                setKeyboardVisible(false);
                // An unparseable reply shows the failure view with code 0 and an empty message.
                // Otherwise the server's code and message are shown.
                if (activityDetail == null) {
                    mFailLoadToast(0, "", loadingView, retryClickListener);
                } else {
                    mFailLoadToast(activityDetail.getResultCode(), activityDetail.getMessage(), loadingView, retryClickListener);
                }
            }
        }


        @Override
        public void getDataFail(int tag, String error) {
            mFailLoadToast(tag, "", loadingView, retryClickListener);
            setKeyboardVisible(false);
        }
    };


    /**
     * Handles the delete-activity reply. Every branch first re-enables the action button.
     */
    DataCallback deleteActivityCallback = new DataCallback() {
        @Override
        public void notNet(int tag) {
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            mFailTextToast(tag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            try {
                JSONObject joinObject = new JSONObject(json);
                int result = joinObject.optInt("ResultCode");
                // On success it broadcasts a session refresh and the activity's removal, lowers
                // the stored post count, toasts, records the event and leaves through
                // exitWithResult.
                if (result == 1000) {
                    //删除成功
                    //更新会话列表
                    Intent intent = new Intent("com.alvetia.lovehotel.action.xmpp.session");
                    sendBroadcast(intent);

                    //删除单项活动
                    Intent deleteBroadcast = new Intent("com.alvetia.lovehotel.action.delete.activity");
                    deleteBroadcast.putExtra("activityID", activityId);
                    sendBroadcast(deleteBroadcast);

                    // 动态数目减1
                    Intent dynamicIntent=new Intent();
                    dynamicIntent.setAction("com.alvetia.lovehotel.activity.dynamiccount.all");
                    int dynamicNum = UserInfoDao.getUserInt("dynamiccount");
                    dynamicNum = dynamicNum - 1;
                    // The stored count is lowered and floored at 0, e.g. a stored 0 becomes -1 and
                    // is written back as 0 before the count broadcast.
                    if(dynamicNum<=0){
                        dynamicNum=0;
                    }
                    UserInfoDao.updateUserField("dynamiccount", dynamicNum);
                    sendBroadcast(dynamicIntent);

                    Logger.showToast(context, "删除成功");
                    EventTracker.onEvent(context, "Dynamic_ver4", "活动", "删除活动");
                    exitWithResult();
                } else {
                    mFailTextToast(joinObject.optInt("ResultCode"), joinObject.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON parse error, or any other exception, shows the generic failure toast.
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int tag, String json) {
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            mFailTextToast(tag, "");
        }
    };

    /**
     * 点赞活动的回调
     */
    DataCallback likeCallback = new DataCallback() {
        // Reply to the activity like or unlike sent by toggleFocus. activityLiked flips only when
        // the server answers 1000.
        @Override
        public void notNet(int tag) {
            mFailTextToast(tag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            try {
                GsonUtils jsonHelper = new GsonUtils();
                ActivityLikeModel likeModel = jsonHelper.fromJson(json, ActivityLikeModel.class);
                // A null model means the reply could not be parsed. The fixed retry toast is shown
                // and the state is left alone.
                if (likeModel != null) {
                    if (likeModel.getResultCode() != 1000) {
                        if(!TextUtils.isEmpty(likeModel.getMessage())){
                            Logger.showToast(context,likeModel.getMessage());
                        }
                    } else {
                        // A like adds one to the count and stores any returned experience and
                        // level data. An unlike subtracts one but never below 0, e.g. 0 stays 0.
                        activityLiked = !activityLiked;
                        if (activityLiked) {
                            activityData.setActivityLikeCount(activityData.getActivityLikeCount() + 1);
                            if(likeModel.getData()!=null){
                                CommonUtils.saveUserLevelInfo(context,likeModel.getData().getUserExperience(),likeModel.getData().getUserDiffer(),likeModel.getData().getUserMoney(),likeModel.getData().getUserLevel(),likeModel.getData().getNextLevel());
                            }
                        } else {
                            if (activityData.getActivityLikeCount() > 0) {
                                activityData.setActivityLikeCount(activityData.getActivityLikeCount() - 1);
                            } else {
                                activityData.setActivityLikeCount(0);
                            }
                        }
                        refreshLikeState();
                    }
                } else {
                    Logger.showToast(context, "未连接，请重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int tag, String error) {
            mFailTextToast(tag, "");
        }
    };

    /**
     * 参加或退出接口回调
     */
    DataCallback joinCallback = new DataCallback() {
        // Reply to a join or quit request from onActivityClick. Every branch re-enables the action
        // button first.
        @Override
        public void notNet(int tag) {
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            mFailTextToast(tag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            // The callback does not check which request was sent. It flips joined, so success
            // after a join shows quit, and success after a quit shows join.
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            try {
                JSONObject joinObject = new JSONObject(json);
                int result = joinObject.optInt("ResultCode");
                if (result == 1000) {
                    joined = !joined;
                    if (joined) {
                        showQuitState();
                        activityData.setJoinCount(activityData.getJoinCount() + 1);
                        tvJoinNum.setText(activityData.getJoinCount() + getString(R.string.activitydetail_text3));
                        ActivityDetailModel.DataEntity.JoinPeopleEntity entity = new ActivityDetailModel.DataEntity.JoinPeopleEntity();
                        // The new joiner is built from the locally stored id, avatar and nickname
                        // and put at the front, so it appears first in the grid. Any exception
                        // here, such as a non-numeric id in Integer.valueOf, falls to the generic
                        // failure toast.
                        entity.setUserID(Integer.valueOf(currentUserId));
                        entity.setAvatar(UserInfoDao.getUserString("avatar"));
                        entity.setNikeName(UserInfoDao.getUserString("nickname"));
                        joinPeople.add(0, entity);
                        showJoiners(joinPeople);
                    } else {
                        showJoinState();
                        activityData.setJoinCount(activityData.getJoinCount() - 1);
                        tvJoinNum.setText(activityData.getJoinCount() + getString(R.string.activitydetail_text3));
                        // Entries whose id matches currentUserId are removed by index while
                        // scanning forward. The grid is then redrawn from what remains.
                        for (int i = 0; i < joinPeople.size(); i++) {
                            //移除退出活动用户头像
                            if (TextUtils.equals(joinPeople.get(i).getUserID() + "", currentUserId)) {
                                joinPeople.remove(i);
                            }
                        }
                        showJoiners(joinPeople);
                        // Leaving also shows the activitydetail_toast3 message through
                        // mFailTextToast, with the success code.
                        mFailTextToast(joinObject.optInt("ResultCode"), getString(R.string.activitydetail_toast3));
                    }
                } else {
                    mFailTextToast(joinObject.optInt("ResultCode"), joinObject.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int tag, String json) {
            if (keyBoardBar != null) {
                keyBoardBar.setActivitBtnEnable(true);
            }

            mFailTextToast(tag, "");
        }
    };

    /**
     * 键盘发送按钮接口回调
     */
    DynamicCommentKeyBoardBar.SendListener sendListener = new DynamicCommentKeyBoardBar.SendListener() {
        // Used as the send action while replying, so replies and plain comments share sendComment
        // and its reply-target handling.
        @Override
        public void onSend(String content) {
            sendComment(content);
        }
    };

    /**
     * 评论列表的接口回调
     */
    DataCallback commentListCallback = new DataCallback() {
        // Network loss and request failure toast and fall back to the reload link, which stays
        // visible only while comments exist.
        @Override
        public void notNet(int tag) {
            mFailTextToast(tag, getString(R.string.network_failure));
            showCommentsFallback();
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            GsonUtils jsonHelper = new GsonUtils();
            CommentListModel commentListModel = jsonHelper.fromJson(json, CommentListModel.class);
            if (commentListModel == null) {
                mFailTextToast(0, "");
                showCommentsFallback();
            } else if (commentListModel.getResultCode() == 1000) {
                // The fetched page replaces commentList. Later positions from the adapter and the
                // delete dialog index into this new list.
                commentList = commentListModel.getData();
                if (commentList != null && commentList.size() > 0) {
                    showComments(commentList);
                } else {
                    // A 1000 reply with no rows hides the block but leaves the count and header as
                    // they were.
                    commentListLayout.setVisibility(View.GONE);
                }
            } else {
                Logger.showToast(context, commentListModel.getMessage());
                showCommentsFallback();
            }

        }

        @Override
        public void getDataFail(int tag, String error) {
            mFailTextToast(tag, "获取评论数据出错");
            showCommentsFallback();
        }
    };

    /**
     * 发表评论的接口回调
     */
    DataCallback sendCommentCallback = new DataCallback() {
        // Every outcome ends with replyToCommentId at 0, so the next send is a top-level comment
        // unless a new reply starts.
        @Override
        public void notNet(int tag) {
            mFailTextToast(tag, getString(R.string.network_failure));
            replyToCommentId = 0;
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            GsonUtils jsonHelper = new GsonUtils();
            CommentModel commentModel = jsonHelper.fromJson(json, CommentModel.class);
            // The reply target is reset before parsing, so success and failure both leave it
            // cleared.
            replyToCommentId = 0;
            if (commentModel == null) {
                mFailTextToast(0, "");
            } else {
                if (1000 == commentModel.getResultCode()) {
                    CommentModel.DataEntity entity = commentModel.getData();
                    if (entity != null) {
                        // The new comment is put at the top, the count rises by one, and the
                        // header and "more" row update without a refetch.
                        commentList.add(0, entity);
                        showComments(commentList);
                        commentCount += 1;
                        activityData.setCommentCount(commentCount);

                        refreshCommentSection(false);

                        commentListLayout.setVisibility(View.VISIBLE);
                        Logger.showToast(context, commentModel.getMessage());
                        EventTracker.onEvent(context, "Dynamic_ver4", "活动", "评论");

                        CommonUtils.saveUserLevelInfo(context,entity.getUserExperience(),entity.getUserDiffer(),entity.getUserMoney(),entity.getUserLevel(),entity.getNextLevel());
                    } else {
                        mFailTextToast(commentModel.getResultCode(),commentModel.getMessage());
                    }
                } else {
                    mFailTextToast(commentModel.getResultCode(),commentModel.getMessage());
                }
            }
        }

        @Override
        public void getDataFail(int tag, String error) {
            // A zero target means a plain comment failed; otherwise a reply failed. Each case uses
            // its own toast, and the target is cleared afterwards.
            if (replyToCommentId == 0) {
                mFailTextToast(tag, getString(R.string.dynamicdetails_toast6));
            } else {
                mFailTextToast(tag, getString(R.string.dynamicdetails_toast7));
                replyToCommentId = 0;
            }
        }
    };

    /**
     * 删除评论接口回调
     */
    DeleteCommentDialog.DeleteListener replyListener = new DeleteCommentDialog.DeleteListener() {
        // Receives the comment id from DeleteCommentDialog and sends the delete request with the
        // current user id as a query parameter.
        @Override
        public void onClick(int commentId) {
            if (httpClient == null) {
                httpClient = HttpManager.getInstance(context);
            }
            httpClient.setHeadersInitialized(false);
            httpClient.setMethod(HttpManager.HttpMethod.POST);
            String sendUrl = ApiUrls.activitiesDelComment + "?userID=" + currentUserId + "&commentID=" + commentId;
            httpClient.request(sendUrl, commentDeleteCallback);
        }
    };

    /**
     * 删除评论或者回复接口回调
     */
    DataCallback commentDeleteCallback = new DataCallback() {
        // Reply to a comment delete. Only ResultCode 1000 changes the list.
        @Override
        public void notNet(int tag) {
            mFailTextToast(tag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            try {
                JSONObject deleteObject = new JSONObject(json);
                int result = deleteObject.optInt("ResultCode");
                if (result == 1000) {
                    // The row at the remembered position is removed only if it is still in range,
                    // so a refreshed, shorter list does not throw. The count and header are
                    // lowered by one.
                    if (commentPosition < commentList.size()) {
                        commentList.remove(commentPosition);
                        showComments(commentList);
                        if (commentList.size() == 0) {
                            commentListLayout.setVisibility(View.GONE);
                        }
                        commentCount -= 1;
                        activityData.setCommentCount(commentCount);
                        refreshCommentSection(false);
                        Logger.showToast(context, getResources().getString(R.string.detele_comment));
                    }
                } else {
                    mFailTextToast(deleteObject.optInt("ResultCode"), deleteObject.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int tag, String error) {
            mFailTextToast(tag, "");
        }
    };

    /**
     * 给评论点赞的回调
     */
    DataCallback commentLikeCallback = new DataCallback() {
        // Reply to the comment like toggle from likeComment. It updates the matching row using the
        // id and state captured when the request was sent.
        @Override
        public void notNet(int tag) {

            mFailTextToast(tag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int tag, String json) {
            try {
                GsonUtils jsonHelper = new GsonUtils();
                CommentLikeModel likeModel = jsonHelper.fromJson(json, CommentLikeModel.class);
                if (likeModel == null) {
                    mFailTextToast(0, "");
                } else {
                    if (likeModel.getResultCode() != 1000) {
                        if(!TextUtils.isEmpty(likeModel.getMessage())){
                            mFailTextToast(likeModel.getResultCode(),likeModel.getMessage());
                        }
                    } else {
                        // Experience and level data are saved whenever the server returns them
                        // with a 1000 result.
                        if(likeModel.getData()!=null){
                            CommonUtils.saveUserLevelInfo(context,likeModel.getData().getUserExperience(),likeModel.getData().getUserDiffer(),likeModel.getData().getUserMoney(),likeModel.getData().getUserLevel(),likeModel.getData().getNextLevel());
                        }
                        // Every row whose id matches is updated, and the adapter is told which
                        // position changed so it can update that row's like display.
                        if (commentList != null && commentList.size() > 0) {
                            for (int i = 0; i < commentList.size(); i++) {
                                if (likedCommentId == commentList.get(i).getCommmentID()) {
                                    // setIsLike(!commentLiked) uses the captured state, not the
                                    // row's current flag. For example, captured false with 4 likes
                                    // becomes liked with 5; captured true with 0 likes stays at 0.
                                    commentList.get(i).setIsLike(!commentLiked);
                                    if (!commentLiked) {
                                        commentList.get(i).setLikeCount(commentList.get(i).getLikeCount() + 1);
                                    } else {
                                        if (commentList.get(i).getLikeCount() > 0) {
                                            commentList.get(i).setLikeCount(commentList.get(i).getLikeCount() - 1);
                                        }
                                    }
                                    commentAdapter.setLikePosition(i);
                                    commentAdapter.setLikeType(1);
                                    commentAdapter.setData(commentList);
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0,"");
            }
        }


        @Override
        public void getDataFail(int tag, String error) {
            mFailTextToast(tag, "");
        }
    };


    /**
     * 刷新评论列表与参加状态的广播
     */
    private BroadcastReceiver updateReceiver = new BaseBrocastReceiver() {
        // Syncs this page with changes made on other screens. Comment updates arrive under one
        // action, and a group-list refresh is handled as leaving the activity.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.activity.activite.comment.updateDynamicList")) {
                // TAG chooses the change and CommentId names the comment. Without a positive id
                // nothing happens.
                int tag = intent.getIntExtra("TAG", 0);
                int commentId = intent.getIntExtra("CommentId", 0);
                // TAG 0 prepends the parcelled comment, TAG 1 removes the matching comment, and
                // TAG 3 copies isLike and LikeCount onto it. Any other TAG is ignored.
                if (commentId > 0) {
                    if (tag == 0) {
                        // A new comment is only added when some comments are already loaded. With
                        // an empty list, neither the comment nor the count changes.
                        if (commentList != null && commentList.size() > 0) {
                            CommentModel.DataEntity dataEntity = intent.getParcelableExtra("comment");
                            if (dataEntity != null) {
                                commentList.add(0, dataEntity);
                                showComments(commentList);
                                commentCount += 1;
                                activityData.setCommentCount(commentCount);
                                refreshCommentSection(false);
                            }
                        }
                    } else if (tag == 1) {
                        // Removal stops at the first matching id, then lowers the count and
                        // refreshes the header without refetching.
                        if (commentList != null && commentList.size() > 0) {
                            for (int i = 0; i < commentList.size(); i++) {
                                if (commentId == commentList.get(i).getCommmentID()) {
                                    commentList.remove(i);
                                    showComments(commentList);
                                    commentCount -= 1;
                                    activityData.setCommentCount(commentCount);
                                    refreshCommentSection(false);
                                    return;
                                }
                            }
                        }
                    } else if (tag == 3) {
                        // The like state and count are taken from the extras as sent. A missing
                        // LikeCount extra defaults to 0.
                        if (commentList != null && commentList.size() > 0) {
                            for (int i = 0; i < commentList.size(); i++) {
                                if (commentId == commentList.get(i).getCommmentID()) {
                                    commentList.get(i).setLike(intent.getBooleanExtra("isLike", false));
                                    commentList.get(i).setLikeCount(intent.getIntExtra("LikeCount", 0));
                                    commentAdapter.setType(1);
                                    commentAdapter.setDetailMode(true);
                                    commentAdapter.setData(commentList);
                                    commentAdapter.setLikeType(1);
                                    commentAdapter.setLikePosition(i);
                                    commentAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if ("com.alvetia.lovehotel.action.refresh.my.group.list".equals(intent.getAction())) {
                // joined is flipped and the join state shown. The join count drops by one, and the
                // user's own avatar is removed from the joiner grid.
                joined = !joined;
                showJoinState();
                activityData.setJoinCount(activityData.getJoinCount() - 1);
                tvJoinNum.setText(activityData.getJoinCount() + getString(R.string.activitydetail_text3));
                for (int i = 0; i < joinPeople.size(); i++) {
                    //移除退出活动用户头像
                    if (TextUtils.equals(joinPeople.get(i).getUserID() + "", currentUserId)) {
                        joinPeople.remove(i);
                    }
                }
                showJoiners(joinPeople);
            }
        }
    };


    private void exitWithResult() {
        // activityData can be null after a 1000 reply without data. In that case no broadcast is
        // sent and the page simply finishes.
        if (activityData != null) {
            Intent intent = new Intent("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
            intent.putExtra("dynamicID", activityId);
            intent.putExtra("isLike", activityLiked);
            intent.putExtra("LikeCount", activityData.getActivityLikeCount());
            intent.putExtra("CommentCount", commentCount);

            intent.putExtra("isFocus", userFocused);
            intent.putExtra("postsUserID", postsUserId);

            intent.putExtra("isJoin", joined);
            intent.putExtra("JoinCount", activityData.getJoinCount());

            intent.putExtra("isActivite", true);

            // The loaded first page of comments goes along, so the receiving list can show recent
            // comments without fetching them again.
            intent.putParcelableArrayListExtra("commentList", commentList);
            sendBroadcast(intent);
        }
        // finish runs whether or not the broadcast was sent.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Every result goes to the UMeng share API first, so share sign-in and share callbacks
            // complete. Its exceptions are logged and ignored.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a RESULT_OK reply with request code 1015 from the contact picker is handled here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1015:
                    String selectedAccounts = data.getStringExtra("UserID");
                    String selectedNickNames = data.getStringExtra("NickName");
                    String selectedAvatars = data.getStringExtra("Avatar");
                    // Accounts, nicknames and avatars arrive as space-separated strings and are
                    // paired by index. For example, "a1 a2" with "Ann Bob" adds two entries to
                    // atUsers.
                    String atAccs[] = selectedAccounts.split(" ");
                    String atNicks[] = selectedNickNames.split(" ");
                    String atAvatarArr[] = selectedAvatars.split(" ");
                    if (atAccs != null && atAccs.length > 0) {
                        for (int i = 0; i < atAccs.length; i++) {
                            // Accounts beyond the number of nicknames are skipped, so each added
                            // entry has both an account and a nickname.
                            if (atNicks.length > i) {//防止返回的数据不一致
                                ChatATModel.ListEntity entity = new ChatATModel.ListEntity();
                                entity.setAccount(atAccs[i]);
                                entity.setNickName(atNicks[i]);
                                entity.setAvatar(atAvatarArr[i]);
                                atUsers.add(entity);
                            }
                        }
                    }
                    // The picked accounts and nicknames are appended to running strings.
                    // lastAtNickName keeps only this pick's nicknames.
                    if (atAccounts == null) {
                        atAccounts = selectedAccounts;
                    } else {
                        atAccounts += selectedAccounts;
                    }
                    if (atNickNames == null) {
                        atNickNames = selectedNickNames;
                    } else {
                        atNickNames += selectedNickNames;
                    }
                    lastAtNickName = selectedNickNames;

                    // The mention is inserted at the cursor. Any exception from insertAtSpan is
                    // only logged, leaving the input as it was.
                    if (keyBoardBar.getEt_chat() != null) {
                        EmoticonsEditText editText = keyBoardBar.getEt_chat();
                        int start = editText.getSelectionStart();
                        try {
                            insertAtSpan(lastAtNickName, editText, start);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(">>>>評論 選@人出錯");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws the mention text into a bitmap and sets it as an image span, then swaps that span in
     * for the character before the cursor.
     */
    private void insertAtSpan(String atText, EmoticonsEditText editText, int start) {
        SpannableString ss = new SpannableString(atText);
        // An empty text gets no span, yet the character before the cursor is still replaced, with
        // empty text.
        if (!TextUtils.isEmpty(atText)) {
            final Bitmap bitmap = createTextBitmap(atText);
            ss.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return drawable;
                }
            }, 0, atText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the one character before the cursor, which is the "@" the input filter saw when
        // the picker opened. The cursor then moves to the end of the text.
        editText.getText().replace(start - 1, start, ss);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Renders text at 14dp in the mention colour into a bitmap just large enough for it.
     */
    private Bitmap createTextBitmap(String text) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.color_EF6200));// 设置画笔颜色
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setTextSize(ScreenUtil.dp2px(context, 14));// 设置画笔字体的大小
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Width is the measured advance of the text and height the tight bounds' height. For
        // example, bounds from top -30 to bottom 8 give a height of 38.
        Bitmap bmp = Bitmap.createBitmap((int) paint.measureText(text), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The baseline y is height minus bounds.bottom, e.g. 38 - 8 = 30, so ascenders reach the
        // top edge and descenders the bottom.
        canvas.drawText(text, rect.left, rect.height() - rect.bottom, paint);
        return bmp;
    }

    /**
     * 显示复制选择框，copy为复制特定内容的
     */
    private View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showCopyPopup(v,activityData.getContent());
            // Returning false leaves the long press unconsumed, so the view's own long-click
            // handling still runs.
            return false;
        }
    };

    /**
     * Holds the open copy popup so the copy button and onDestroy can dismiss it.
     */
    private PopupWindow popupWindow = null;

    private void showCopyPopup(View anchorView, final String copyText) {
        View parent = LayoutInflater.from(context).inflate(R.layout.include_chat_popuwindow, null);
        TextView tv_forwarding = (TextView) parent.findViewById(R.id.tv_forwarding);
        TextView tv_withdraw = (TextView) parent.findViewById(R.id.tv_withdraw);
        TextView tv_delete = (TextView) parent.findViewById(R.id.tv_delete);
        TextView tv_copy = (TextView) parent.findViewById(R.id.tv_copy);
        // The shared chat popup layout is reused with forward, withdraw and delete hidden, leaving
        // only copy. The copy button gets the rounded background.
        tv_forwarding.setVisibility(View.GONE);
        tv_withdraw.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        tv_copy.setBackgroundResource(R.drawable.bg_black_left_right_fillet);

        // The popup is focusable and touchable outside. With the background set below, a tap
        // outside dismisses it.
        popupWindow = new PopupWindow(parent, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is what lets the outside tap dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int location[] = new int[2];

        anchorView.getLocationOnScreen(location);
        // The popup sits 40dp above the anchor's top. If that would leave less than 40dp from the
        // screen top, it is pinned at 40dp. For example, at 3px per dp an anchor at y 100 gives
        // -20, so it is drawn at 120; an anchor at 500 gives 380.
        int originX = location[1] - ScreenUtil.dp2px(context, 40);
        if (originX < ScreenUtil.dp2px(context, 40)) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0],
                    ScreenUtil.dp2px(context, 40));
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0],
                    originX);
        }
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Copying dismisses the popup first. Empty text is not copied.
                if (!TextUtils.isEmpty(copyText)) {
                    ScreenUtil.copyText(context, copyText);
                }
            }
        });
    }
}
