/*
 * Shows one hotel-circle post in full: the author, text, photo grid and hotel, plus its like and
 * comment lists, with controls to like, comment, share, report and delete. onCreate runs in a
 * fixed order. initSize derives every pixel size from the screen width, initView binds the views,
 * and initData either displays a post entity passed from the list or fetches the post by id.
 * Network results come back through the handler objects built with this activity, which fill the
 * list and count fields shared with the views. On back, the current like and comment state is
 * broadcast so the list screen can update before the page closes.
 */
package com.alvetia.lovehotel.activity.found.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.HotelDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.DeleteCommentModel;
import com.alvetia.lovehotel.model.DynamicInfoModel;
import com.alvetia.lovehotel.model.DynamicsListModel;
import com.alvetia.lovehotel.model.LikeListModel;
import com.alvetia.lovehotel.model.LikeModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeleteDynamicListener;
import unnamed.DetailCallback;
import unnamed.LoadingClickListener;
import unnamed.PhotoItemClickListener;
import unnamed.CommentDialogListener;
import unnamed.RefreshCallback;
import unnamed.PendingCallback;
import unnamed.LikeCallback;
import unnamed.CommentListCallback;
import unnamed.BottomDialogListener;
import unnamed.DeleteCommentCallback;
import unnamed.LikeListCallback;
import unnamed.CommentItemClickListener;
import unnamed.LikeItemClickListener;
import unnamed.CommentAdapter;
import unnamed.PhotoAdapter;
import unnamed.LikeAdapter;
import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.EmoteDialog;
import unnamed.SheetDialog;
import unnamed.SharePopup;
import unnamed.ConfirmDialog;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.ImageLoader;
import unnamed.ToastUtil;
import unnamed.DensityUtil;
import unnamed.CommonUtils;
import unnamed.ShareData;
import unnamed.ShareContent;
import unnamed.DateUtil;

public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at this activity itself; it is used as the Context for requests, toasts and dialogs,
     * and initSize casts it to Activity to read the screen width.
     */
    private Context context = DynamicDetailsActivity.this; //上下文
    private HttpRequest requestManager; //HTTP请求管理类
    private ImageLoader imageLoader; //图片加载类
    //传值参数
    private String userId; //用户ID
    /**
     * Stays 0 until initData or setDynamicData sets it; onCreate treats a value of 0 or less as
     * missing.
     */
    private int dynamicId; //酒店圈帖子ID
    private boolean isLiked; //是否已经点赞，是返回true，否则返回false
    /**
     * Starts from the list entity's count, but setLikeList replaces it with the size of the
     * fetched like list.
     */
    private int likeCount; //点赞个数
    private int commentCount; //评论个数
    private String nickname; //发帖者昵称
    private String createDate; //创建时间
    private String content; //文本内容
    /**
     * Comma-separated picture URLs; setImages splits it into imageList, and the share action
     * reuses the first entry.
     */
    private String imagesString; //图片地址字符串，使用逗号隔开
    private String hotelName; //酒店名称
    private String shareUrl; //分享外部链接
    private Bundle extras; //传递过来的参数

    //图片集合数据相关参数
    private int photoColumns = 3; //图片集合列数
    private int singlePhotoWidth; //单张图片宽度（图片有相对于容器的距离）
    private int singlePhotoHeight; //单张图片高度（图片有相对于容器的距离）
    private int threePhotoSize; //三张图片的大小
    private int doublePhotoSize; //两张图片的大小
    private int photoColumnWidth; //图片宫格左右空出的宽度
    private int gridSpacing; //网格间距（横向和竖向）5dp
    private LinearLayout.LayoutParams photoParams; //图片参数
    private List<String> imageList = new ArrayList<String>(); //图片组数据源
    private PhotoAdapter photoAdapter; //图片宫格适配器

    //评论、点赞数据初始相关参数
    private int screenWidth; //屏幕宽度
    private int headSize; //发帖者头像大小
    private int iconSize; //图标大小
    private int avatarSize; //头像大小（点赞和评论的头像）
    private int itemHeight; //每个条目的高度
    private int contentOffset; //点赞内容（图标左边距 + 图标宽度）
    private LinearLayout.LayoutParams avatarParams; //发帖者头像参数
    private LinearLayout.LayoutParams mediumIconParams; //图标参数（中）
    private LinearLayout.LayoutParams smallIconParams; //图标参数（小）
    private LinearLayout.LayoutParams contentParams; //内容区域的参数

    //点赞数据初始相关参数
    private int likePageIndex = 1; //点赞内容页码
    /**
     * With page index 1 and size 500, one request fetches up to 500 likes; there is no paging
     * beyond the first page here.
     */
    private int likePageSize = 500; //点赞内容页大小
    private LikeModel likeModel = new LikeModel(); //点赞相关
    private LikeListModel likeListModel = new LikeListModel(); //点赞列表
    private List<LikeModel.DataEntity> likeDataList = new ArrayList<>(); //点赞数据集合

    //评论数据初始相关参数
    private int commentPageIndex = 1; //评论内容页码
    private int commentPageSize = 500; //评论内容页大小
    private CommentListModel commentListModel = new CommentListModel(); //评论列表
    private List<CommentModel.DataEntity> commentDataList = new ArrayList<>(); //评论数据集合
    private CommentModel commentModel = new CommentModel(); //评论相关
    /**
     * DataEntity is an inner (non-static) class of CommentModel, so an enclosing CommentModel
     * instance has to be created first to construct it.
     */
    private CommentModel.DataEntity commentData = new CommentModel().new DataEntity(); //评论项数据实体
    private DeleteCommentModel deleteCommentModel = new DeleteCommentModel();//删除评论model
    /**
     * Unlike the comment entity above, this DataEntity is built without an outer instance, so it
     * is a static nested class.
     */
    private DeleteCommentModel.DataEntity deleteCommentData = new DeleteCommentModel.DataEntity();//删除评论实体类

    //控件
    private TopBarView topBar; //头部
    private ScrollView scrollView; //滑动容器
    private LoadingAnimationView loadingView; //加载动画
    private View commentView; //评论输入视图
    private Button connectButton; //输入框按钮
    private Button commentButton; //评论按钮
    private ImageView emoteButton; //表情按钮

    //主布局控件（发帖者信息、帖子内容、图片等等）
    private RoundedImageView avatarView; //发帖者头像
    private TextView nameView; //发帖者名称
    private TextView contentView; //帖子内容控件
    private TextView showMoreView; //显示多一行或者收起
    private View gridContainer; //图片集合容器
    private AutoHeightGridView photoGrid; //图片宫格视图
    private TextView addressView; //所在酒店信息
    private TextView timeView; //发帖时间

    //点赞、评论切换区域控件
    private LinearLayout likeLayout; //点赞父容器
    private ImageView likeIcon; //点赞图标区域
    private TextView likeCountView; //点赞个数区域
    private LinearLayout commentLayout; //评论父容器
    private ImageView commentIcon; //评论图标区域
    private TextView commentCountView; //评论个数区域

    //点赞列表相关
    private LinearLayout likeListLayout; //点赞列表父容器
    private ImageView likeListIcon; //点赞列表图标区域
    private TextView likeListUpdate; //点赞列表更新内容
    private AutoHeightGridView likeGrid; //点赞列表宫格视图
    private LikeAdapter likeAdapter; //点赞列表适配器

    //评论列表相关
    private LinearLayout commentListLayout; //评论列表父容器
    private ImageView commentListIcon; //评论列表图标区域
    private TextView commentListUpdate; //评论列表内容区域
    private AutoHeightListView commentListView; //评论内容列表
    private CommentAdapter commentAdapter; //评论适配器
    private TextView deleteView; //删除

    //分享相关
    private SharePopup sharePopup; //分享窗口对象
    private ShareData shareData = new ShareData(); //分享数据实体类
    private ArrayList<ShareData> shareDataList = new ArrayList<ShareData>(); //分享数据实体类的集合
    /**
     * 分享内容class
     */
    private ShareContent shareContent = new ShareContent();
    private SheetDialog bottomDialog;//底部弹出框
    private Window dialogWindow; //底部弹出框窗口
    private ConfirmDialog deleteDialog;//删除帖子弹出框
    /**
     * Replaced by the serialized entity from the list screen in initData; the avatar, hotel and
     * share actions read the author and hotel ids from it.
     */
    private DynamicsListModel.DataEntity dynamicData = (new DynamicsListModel()).new DataEntity(); //列表点击跳转时获取的列表数据
    //评论键盘
    private EmoteDialog commentDialog;
    private LinearLayout contentLayout;
    private String commentHint;//输入框中的提示文字
    private String emptyCommentHint;//输入框中的提示文字--评论人没有回复
    /**
     * Read from the ISLOADDYNAMIC extra; true means only an id was passed and the post must be
     * fetched from the server.
     */
    private boolean isLoadDynamic = false;
    private DynamicInfoModel dynamicInfoModel = new DynamicInfoModel();
    private DynamicInfoModel.DataEntity dynamicInfoData = new DynamicInfoModel.DataEntity();//通过帖子id获取详情

    /**
     * 当前回复的评论下标
     */
    private int replyIndex;
    private String replyTarget; //回复目标

    //接口回调
    public HttpCallback commentCallback = new PendingCallback(this);
    HttpCallback likeCallback = new LikeCallback(this); //点赞、取消点赞
    HttpCallback commentListCallback = new CommentListCallback(this); //获取评论列表
    SheetDialog.SheetDialogListener bottomDialogListener = new BottomDialogListener(this); //底部弹出框
    HttpCallback deleteCommentCallback = new DeleteCommentCallback(this); //删除评论
    HttpCallback likeListCallback = new LikeListCallback(this); //获取点赞列表
    HttpCallback detailCallback = new DetailCallback(this); //获取帖子详情
    //加载失败后，给控件设置点击事件并重新加载数据
    public View.OnClickListener loadingClickListener = new LoadingClickListener(this);
    //评论键盘
    private EmoteDialog.EmoteSendListener commentDialogListener = new CommentDialogListener(this);
    //刷新评论列表
    public HttpCallback refreshCallback = new RefreshCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before setContentView runs, findViewById in initView would find nothing, so the layout
        // must be set first.
        setContentView(R.layout.activity_dynamic_details);
        setPageNameTag("酒店圈详情页");
        imageLoader = ImageLoader.getInstance();
        requestManager = HttpRequest.getInstance(context);
        //计算尺寸
        initSize();
        //初始化控件
        initView();
        //加载数据
        initData();
        //帖子ID缺失时从保存的状态中恢复参数
        if (dynamicId <= 0) {
            ToastUtil.log("酒店圈详情页帖子ID缺失");
            if (null != savedInstanceState) {
                userId = savedInstanceState.getString("USERID");
                dynamicId = savedInstanceState.getInt("DYNAMICID");
                isLiked = savedInstanceState.getBoolean("ISLIKE");
                likeCount = savedInstanceState.getInt("LIKECOUNT");
                commentCount = savedInstanceState.getInt("COMMENTCOUNT");
                nickname = savedInstanceState.getString("NICKNAME");
                createDate = savedInstanceState.getString("CREATEDATE");
                content = savedInstanceState.getString("CONTENT");
                imagesString = savedInstanceState.getString("IMAGESTR");
                hotelName = savedInstanceState.getString("HOTELNAME");
                shareUrl = savedInstanceState.getString("ShareUrl");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        //保存传递过来的参数
        savedInstanceState.putString("USERID", userId);
        savedInstanceState.putInt("DYNAMICID", dynamicId);
        savedInstanceState.putBoolean("ISLIKE", isLiked);
        savedInstanceState.putInt("LIKECOUNT", likeCount);
        savedInstanceState.putInt("COMMENTCOUNT", commentCount);
        savedInstanceState.putString("NICKNAME", nickname);
        savedInstanceState.putString("CREATEDATE", createDate);
        savedInstanceState.putString("CONTENT", content);
        savedInstanceState.putString("IMAGESTR", imagesString);
        savedInstanceState.putString("HOTELNAME", hotelName);
        savedInstanceState.putString("ShareUrl", shareUrl);
    }

    @Override
    public void onClick(View view) {
        // One listener serves every clickable view registered in initView, and the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.tv_likelist_update: //更新点赞列表
                getLikeList();
                break;
            case R.id.tv_commentlist_update: //更新评论列表
                getCommentList();
                break;
            case R.id.imageView: //头像点击事件
                CommonUtils.openUserProfile(context, String.valueOf(dynamicData.getUserID()));
                break;
            //头部标题栏
            case R.id.btLeft: //返回按钮
                backToList();
                break;
            case R.id.btRight: //分享、举报帖子
                // When isFree() is true, the action is replaced by showFreeDialog; the same check
                // gates commenting, emoji input and liking below, but not deleting.
                if (isFree()){
                    showFreeDialog(context);
                }else{
                    // Returns early so a second tap while the share popup is open doesn't rebuild
                    // the share content.
                    if (sharePopup!=null&&sharePopup.isShowing()){
                        return;
                    }
                    shareContent.setTitle(nickname+" 的分享");
                    shareContent.setText(content);
                    if (TextUtils.isEmpty(imagesString)) {
                        shareContent.setImageUrl("");
                    } else {
                        // The first picture of the post becomes the share image; imageList was
                        // filled from the same imagesString by setImages.
                        shareContent.setImageUrl(imageList.get(0));
                    }
                    shareContent.setTargetUrl(shareUrl);
                    BaseActivity.ShareReportBean bean;
                    // The report bean gets an empty image string when the post has no pictures,
                    // otherwise the first picture URL; the trailing 1 is passed through to
                    // BaseActivity as is.
                    if (imageList==null||imageList.size()<=0){
                        bean=new BaseActivity.ShareReportBean(dynamicId,content,nickname, "", nickname, shareContent, 1);
                    }else{
                        bean=new BaseActivity.ShareReportBean(dynamicId,content,nickname, imageList.get(0), nickname, shareContent, 1);
                    }
                    showShareAndReportDialog(shareContent,bean, String.valueOf(dynamicData.getUserID()), dynamicId);
                }
                break;
            case R.id.tv_address: //所在酒店文字点击事件，跳转酒店详情页
                // The hotel id and name come from the list entity in dynamicData and are passed as
                // the HOTEL_ID and HOTEL_NAME extras.
                Intent intentWeb = new Intent(context, HotelDetailActivity.class);
                intentWeb.putExtra("HOTEL_ID", dynamicData.getHotelID());
                ToastUtil.log("dataEntity.getHotelID() = " + dynamicData.getHotelID());
                intentWeb.putExtra("HOTEL_NAME", dynamicData.getHotelName());
                context.startActivity(intentWeb);
                break;
            case R.id.btn_comment: //评论按钮
                if(isFree()){
                    showFreeDialog(context);
                }else{
                    // Only an empty button label is handled here, with a prompt to type something;
                    // non-empty text does nothing in this branch.
                    if (TextUtils.isEmpty(commentButton.getText().toString().trim())) {
                        ToastUtil.show(context, "请输入评论内容");
                    }
                }
                break;
            case R.id.bt_connet:
                if(isFree()){
                    showFreeDialog(context);
                }else{
                    if (commentDialog != null && commentDialog.isShowing()) {
                        return;
                    }
                    // Any dialog that exists but isn't showing is cancelled before a new one is
                    // built, so two comment dialogs are never alive together from this button.
                    if (null != commentDialog) {
                        commentDialog.cancel();
                    }
                    showCommentDialog("", false);
                }
                break;
            case R.id.iv_emote: //表情
                if(isFree()){
                    showFreeDialog(context);
                }else{
                    if (commentDialog != null && commentDialog.isShowing()) {
                        return;
                    }
                    showCommentDialog("", true);
                }
                break;
            case R.id.tv_delete_dynamic:
                // DeleteDynamicListener receives the confirm or cancel choice; passing 0 as both
                // button styles keeps the two buttons styled alike.
                deleteDialog = new ConfirmDialog(context, new DeleteDynamicListener(this), "", "确定删除这条帖子?", "取消",
                        "确定");
                deleteDialog.setLeftButtonStyle(0);
                deleteDialog.setRightButtonStyle(0);
                deleteDialog.show();
                break;
            case R.id.ll_dynamic_comment: //评论按钮
                if(isFree()){
                    showFreeDialog(context);
                } else{
                    if (commentDialog != null && commentDialog.isShowing()) {
                        return;
                    }
                    showCommentDialog("", false);
                }
                break;
            case R.id.ll_dynamic_praise:
                if(isFree()){
                    showFreeDialog(context);
                }else{
                    praiseDynamic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞功能
     */
    private void praiseDynamic() {
        // The like area is disabled before the request goes out, so repeated taps can't send
        // overlapping like or unlike calls; this method never re-enables it.
        likeLayout.setEnabled(false);
        // A fresh map replaces postDataMap for each request, so keys from an earlier
        // delete-comment request can't leak into the like call.
        postDataMap = new ArrayMap<>();
        postDataMap.put("likeType", "HotelMoment");
        postDataMap.put("userID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("targetID", String.valueOf(dynamicId));
        // The manager is nulled in onDestroy, so every request method fetches the instance again
        // if needed instead of assuming it exists.
        if (null == requestManager) {
            requestManager = HttpRequest.getInstance(context);
        }
        // The dialog flag and HTTP method are set right before each request, because the same
        // manager serves both GET and POST calls in this class.
        requestManager.setShowDialog(false);
        requestManager.setMethod(HttpRequest.HttpMethod.POST);
        // The current state picks the endpoint. With isLiked true the call goes to CANCEL_LIKE,
        // otherwise to ADD_LIKE, and both share likeCallback.
        if (isLiked) {
            requestManager.request(ApiUrls.CANCEL_LIKE, postDataMap, likeCallback); //取消点赞
        } else {
            requestManager.request(ApiUrls.ADD_LIKE, postDataMap, likeCallback); //点赞
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // The refresh link doubles as the loading label until setCommentList hides it.
        commentListUpdate.setText("努力加载中...");
        if (null == requestManager) {
            requestManager = HttpRequest.getInstance(context);
        }
        requestManager.setShowDialog(false);
        requestManager.setMethod(HttpRequest.HttpMethod.GET);
        // The query is built by plain string concatenation. For example, id 42 gives
        // ?dynamciID=42&pageSize=500&pageIndex=1 appended to COMMENT_LIST.
        requestManager.requestUrl(ApiUrls.COMMENT_LIST + "?dynamciID=" + dynamicId + "&pageSize=" + commentPageSize + "&pageIndex=" + commentPageIndex, commentListCallback);
    }

    /**
     * 评论列表数据显示
     *
     * @param commentDataList 评论数据集合
     */
    private void setCommentList(List<CommentModel.DataEntity> commentDataList) {
        // The passed list replaces the field outright, and the adapter is given this same list
        // object.
        this.commentDataList = commentDataList;
        // An empty result hides the whole comment section and resets the count to 0, overriding
        // the count that came from the list screen.
        if (this.commentDataList.size() <= 0) {
            commentListLayout.setVisibility(View.GONE);
            commentCount = 0;
        } else {
            commentListLayout.setVisibility(View.VISIBLE);
            commentListUpdate.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            commentCount = this.commentDataList.size();
            // The adapter and item click listener are attached once; later refreshes only swap the
            // data and notify, which keeps the ListView's listener intact.
            if (null == commentAdapter) {
                commentAdapter = new CommentAdapter(context, this.commentDataList, itemHeight);
                commentListView.setAdapter(commentAdapter);
                commentListView.setOnItemClickListener(new CommentItemClickListener(DynamicDetailsActivity.this));//给ListView添加点击事件监听器
            } else {
                commentAdapter.setData(this.commentDataList);
                commentAdapter.notifyDataSetChanged();
            }
            commentCount = this.commentDataList.size();
        }
        // The visible count always ends up as the number of comments actually loaded, or 0.
        commentCountView.setText(String.valueOf(commentCount));
    }

    /**
     * 显示底部弹出框
     *
     * @param position 条目下标
     */
    private void showBottomDialog(int position) {
        // The item position is handed to the sheet so bottomDialogListener can tell which item the
        // chosen action applies to.
        bottomDialog = new SheetDialog(context, bottomDialogListener, position, null);
        dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        bottomDialog.show();
    }

    /**
     * 宫格长按菜单项评论删除请求
     */
    private void deleteComment(int dynamicId) {
        postDataMap = new ArrayMap<>();
        // The argument, whatever its name, is sent as DynamicCommentID, so callers must pass the
        // comment's id here.
        postDataMap.put("DynamicCommentID", String.valueOf(dynamicId));
        if (null == requestManager) {
            requestManager = HttpRequest.getInstance(context);
        }
        requestManager.setShowDialog(false);
        requestManager.setMethod(HttpRequest.HttpMethod.POST);
        requestManager.request(ApiUrls.DELETE_COMMENT, postDataMap, deleteCommentCallback);
    }

    /**
     * 获取点赞列表
     */
    private void getLikeList() {
        // The loading text replaces the refresh link until setLikeList hides it.
        likeListUpdate.setText("努力加载中...");
        if (null == requestManager) {
            requestManager = HttpRequest.getInstance(context);
        }
        requestManager.setShowDialog(false);
        requestManager.setMethod(HttpRequest.HttpMethod.GET);
        requestManager.requestUrl(ApiUrls.LIKE_LIST + "?dynamciID=" + dynamicId + "&pageSize=" + likePageSize + "&pageIndex=" + likePageIndex, likeListCallback);
    }

    /**
     * 点赞列表数据显示
     *
     * @param likeDataList 点赞数据集合
     */
    private void setLikeList(List<LikeModel.DataEntity> likeDataList) {
        this.likeDataList = likeDataList;
        // Mirrors setCommentList. An empty list hides the like section and zeroes likeCount, while
        // a non-empty one sets likeCount to the list size and shows the grid.
        if (this.likeDataList.size() <= 0) {
            likeListLayout.setVisibility(View.GONE);
            likeCount = 0;
        } else {
            likeListLayout.setVisibility(View.VISIBLE);
            likeListUpdate.setVisibility(View.GONE);
            likeGrid.setVisibility(View.VISIBLE);
            likeCount = this.likeDataList.size();
            if (null == likeAdapter) {
                // The adapter gets the screen width and contentOffset so it can size the avatar
                // cells in the space left after the like icon.
                likeAdapter = new LikeAdapter(context, this.likeDataList, screenWidth, contentOffset);
                likeGrid.setAdapter(likeAdapter);
                likeGrid.setOnItemClickListener(new LikeItemClickListener(DynamicDetailsActivity.this));
            } else {
                likeAdapter.setData(this.likeDataList);
                likeAdapter.notifyDataSetChanged();
            }
        }
        likeCountView.setText(String.valueOf(likeCount));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传递过来的数据
        userId = UserInfoDao.getUserString("user_id");
        extras = getIntent().getExtras();
        // With no extras at all, nothing is loaded and the loading view stays as the layout left
        // it.
        if (null != extras) {
            isLoadDynamic = extras.getBoolean("ISLOADDYNAMIC", false);
            if (isLoadDynamic) {
                ToastUtil.log("需要加载帖子详情接口");
                // The extra key is "DINAMICID", which differs from the "DYNAMICID" key used for
                // saved state.
                dynamicId = extras.getInt("DINAMICID", 0);
                getDynamicInfo();
            } else {
                //动态列表跳转数据
                commentView.setVisibility(View.VISIBLE);
                ToastUtil.log("不需要加载帖子详情接口（列表跳转）");
                dynamicData = (DynamicsListModel.DataEntity) extras.getSerializable("list");
                setDynamicData(dynamicData);
            }
        }
    }

    /**
     * 帖子数据显示处理
     *
     * @param dataEntity 帖子数据
     */
    private void setDynamicData(DynamicsListModel.DataEntity dataEntity) {
        // The loading view is hidden first, and the scroll view is made visible only after every
        // field has been filled in at the end of this method.
        loadingView.setLoadingViewVisible(View.GONE);
        //点赞、评论数据处理
        dynamicId = dataEntity.getDynamicID();
        isLiked = dataEntity.isLike();
        likeCount = dataEntity.getLikeCount();
        commentCount = dataEntity.getCommentCount();
        //基本数据
        nickname = dataEntity.getUserNickName();
        createDate = dataEntity.getCreateDate();
        content = dataEntity.getContent();
        imagesString = dataEntity.getImages();
        hotelName = dataEntity.getHotelName();
        shareUrl = dataEntity.getShareUrl();
        //头像处理
        imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(120, 120, dataEntity.getUserAvatar()), avatarView, R.color.color_F2F2F2);
        //昵称处理
        if (TextUtils.isEmpty(nickname)) {
            // With no nickname, the label is built from the signed-in user's id held in userId.
            nameView.setText("恋爱酒店" + "_" + userId);
        } else {
            nameView.setText(dataEntity.getUserNickName());
        }
        //时间处理
        if (!TextUtils.isEmpty(createDate)) {
            createDate = DateUtil.formatDate(createDate);
            // Drops the first five characters of the formatted date string and shows the rest.
            createDate = createDate.substring(5, createDate.length());
            timeView.setText(createDate);
        }
        //文本数据处理
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        //图片域处理
        setImages(imagesString);
        //酒店信息处理
        if (TextUtils.isEmpty(hotelName)) {
            // An empty hotel name is replaced with placeholder text before the common prefix is
            // added on the next line.
            hotelName = "所在酒店：暂无信息";
        }
        addressView.setText("所在酒店：" + "我在" + hotelName);
        //点赞、评论处理
        updateLikeView();
        commentCountView.setText(String.valueOf(commentCount));
        //点赞、评论列表处理，如果有数据则加载列表
        if (likeCount > 0) { //点赞
            getLikeList();
        }
        if (commentCount > 0) { //评论
            getCommentList();
        }
        // The delete link appears only when the signed-in user's id equals the author's id as a
        // string.
        if (userId.equals(String.valueOf(dataEntity.getUserID()))) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取帖子详情数据
     */
    private void getDynamicInfo() {
        if (null == requestManager) {
            requestManager = HttpRequest.getInstance(context);
        }
        String latitude = LocationDao.getLocationField("latitude");
        String longitude = LocationDao.getLocationField("longitude");
        // A missing location, or one stored as "0", falls back to fixed coordinates so the request
        // always carries numeric latitude and longitude.
        if (TextUtils.isEmpty(latitude) || TextUtils.equals("0", latitude)) {
            latitude = "22.61667";
        }
        if (TextUtils.isEmpty(longitude) || TextUtils.equals("0", longitude)) {
            longitude = "114.06667";
        }
        requestManager.setShowDialog(false);
        requestManager.setMethod(HttpRequest.HttpMethod.GET);
        requestManager.requestUrl(ApiUrls.DYNAMIC_INFO + "?dynamicID=" + dynamicId + "&latitude=" + latitude + "&longitude=" + longitude + "&userID=" + UserInfoDao.getUserString("user_id"), detailCallback);
    }

    //获取失败
    private void loadFailed(String info) {
        // Shows the error text on the loading view; loadingClickListener is attached so a tap on
        // the error can reload the data.
        loadingView.showError(info, loadingClickListener);
    }

    /**
     * 点赞菜单项数据处理
     */
    private void updateLikeView() {
        likeCountView.setText(String.valueOf(likeCount));//设置点赞数量
        if (isLiked) {//已经点赞
            likeIcon.setImageResource(R.mipmap.ic_interest_selected);
        } else {//未点赞
            likeIcon.setImageResource(R.mipmap.ic_interest_normal);
        }
    }

    /**
     * 图片集合处理
     *
     * @param imagesString
     */
    private void setImages(String imagesString) {
        // With an empty string the grid is hidden. Note that split drops trailing empty strings,
        // so "a," yields a single picture.
        if (TextUtils.isEmpty(imagesString)) {
            gridContainer.setVisibility(View.GONE); //无图
        } else {
            gridContainer.setVisibility(View.VISIBLE); //有图
            String[] photoArray = imagesString.split(",");
            imageList = new ArrayList<String>();
            Collections.addAll(imageList, photoArray);
            //图片数量只有一张
            if (1 == imageList.size()) {
                photoColumns = 1;
                photoGrid.setNumColumns(photoColumns);
                photoParams = new LinearLayout.LayoutParams(singlePhotoWidth, singlePhotoHeight); //单张图片宽高
            } else if (4 == imageList.size()) {
                photoColumns = 2; //设置图片列数
                photoGrid.setNumColumns(photoColumns);
                photoParams = new LinearLayout.LayoutParams(doublePhotoSize, doublePhotoSize); //两列图片的大小
            } else if (imageList.size() > 2) {
                photoColumns = 3; //设置图片列数
                photoGrid.setNumColumns(photoColumns);
                // Three cells of 258 plus two 15-pixel gaps gives 804. The local name says height,
                // but the value is used as the width, and the height wraps the content.
                int trueHeight = threePhotoSize * 3 + gridSpacing * 2; //三列图片宫格的总宽度
                photoParams = new LinearLayout.LayoutParams(trueHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                photoColumns = 2; //设置图片列数
                // Half of doublePhotoSize minus one gap: (703 - 15) / 2 = 344, which is one row of
                // two square cells.
                int doubleHeight = (doublePhotoSize - gridSpacing) / 2;
                photoGrid.setNumColumns(photoColumns);
                photoParams = new LinearLayout.LayoutParams(doublePhotoSize, doubleHeight);
            }
            photoGrid.setLayoutParams(photoParams); //设置图片宫格容器参数
            if (null == photoAdapter) {
                photoAdapter = new PhotoAdapter(context, imageList, screenWidth, photoColumnWidth);
                photoGrid.setAdapter(photoAdapter);
            } else {
                photoAdapter.setData(imageList);
                photoAdapter.notifyDataSetChanged();
            }
            // The listener is rebuilt on every call with the raw split array, so taps open the
            // current set of pictures.
            photoGrid.setOnItemClickListener(new PhotoItemClickListener(DynamicDetailsActivity.this, photoArray));//给GridView添加点击事件监听器
        }
    }

    private void initView() {
        //头部标题控件
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        // The share button is hidden at first, and nothing in this method shows it again.
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("详情");
        topBar.getBtLeft().setOnClickListener(this);
        //滚动容器控件
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        commentView = findViewById(R.id.view_comment);
        connectButton = (Button) findViewById(R.id.bt_connet);
        commentButton = (Button) findViewById(R.id.btn_comment);
        emoteButton = (ImageView) findViewById(R.id.iv_emote);
        connectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        emoteButton.setOnClickListener(this);
        //直接绑定控件
        avatarView = (RoundedImageView) findViewById(R.id.imageView);
        avatarView.setOval(false);
        avatarView.setCornerRadius(DensityUtil.dp2px(context, 5.0f));//圆角设置
        avatarView.setBorderWidth(context.getResources().getDimension(R.dimen.distance_1));//描边宽度
        avatarView.setBorderColor(ContextCompat.getColor(context, R.color.color_E9E9E9));//描边颜色
        avatarView.setLayoutParams(avatarParams);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setVisibility(View.GONE);
        showMoreView = (TextView) findViewById(R.id.tv_showmore);
        showMoreView.setVisibility(View.GONE);
        gridContainer = findViewById(R.id.include_gridview);
        photoGrid = (AutoHeightGridView) findViewById(R.id.gv_photo);
        addressView = (TextView) findViewById(R.id.tv_address);
        timeView = (TextView) findViewById(R.id.tv_time);
        //点赞、评论菜单项控件
        likeLayout = (LinearLayout) findViewById(R.id.ll_dynamic_praise);
        likeIcon = (ImageView) findViewById(R.id.iv_dynamic_praise);
        likeCountView = (TextView) findViewById(R.id.tv_dynamic_praise);
        commentLayout = (LinearLayout) findViewById(R.id.ll_dynamic_comment);
        commentIcon = (ImageView) findViewById(R.id.iv_dynamic_comment);
        commentCountView = (TextView) findViewById(R.id.tv_dynamic_comment);
        //点赞列表VIEW
        likeListLayout = (LinearLayout) findViewById(R.id.ll_likelist);
        likeListIcon = (ImageView) findViewById(R.id.iv_like_icon);
        likeListUpdate = (TextView) findViewById(R.id.tv_likelist_update);
        likeGrid = (AutoHeightGridView) findViewById(R.id.gv_like);
        // Html.fromHtml turns the <u> tag into underlined text, so the label looks like a link.
        likeListUpdate.setText(Html.fromHtml("<u>点击刷新点赞列表</u>"));//设置下划线
        //评论VIEW匹配
        commentListView = (AutoHeightListView) findViewById(R.id.lv_comment);
        commentListLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentListIcon = (ImageView) findViewById(R.id.iv_comment_icon);
        commentListUpdate = (TextView) findViewById(R.id.tv_commentlist_update);
        commentListUpdate.setText(Html.fromHtml("<u>点击刷新评论列表</u>"));//设置下划线
        deleteView = (TextView) findViewById(R.id.tv_delete_dynamic);
        //控件添加点击事件监听器
        avatarView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeListUpdate.setOnClickListener(this);
        commentListUpdate.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * 显示键盘dialog，公共的
     *
     * @param replyTarget       回复谁的评论
     * @param isShowEmoteLayout true:显示表情布局，false不显示
     */
    private void showCommentDialog(String replyTarget, boolean isShowEmoteLayout) {
        // The target is kept in a field so later reply handling can read which comment is being
        // answered.
        this.replyTarget = replyTarget;
        // An empty target means a new top-level comment, which uses emptyCommentHint; any other
        // target is a reply and uses commentHint.
        if (TextUtils.isEmpty(replyTarget)) {//去评论
            replyIndex = 0;
            commentDialog = new EmoteDialog(context, commentDialogListener, replyTarget, emptyCommentHint);
        } else {//去回复
            commentDialog = new EmoteDialog(context, commentDialogListener, replyTarget, commentHint);
        }
        commentDialog.setEmoteVisible(isShowEmoteLayout);//是否显示表情布局
        commentDialog.showDialog();
    }

    /**
     * 根据屏幕宽度计算各控件尺寸
     */
    private void initSize() {
        // Every size is whole-pixel integer math on the screen width. With width 1080 and density
        // 3: headSize 154, photoColumnWidth 274, iconSize 137, contentOffset 197, itemHeight 113,
        // avatarSize 77.
        screenWidth = DensityUtil.getScreenWidth((Activity) context);
        headSize = screenWidth / 7;
        avatarParams = new LinearLayout.LayoutParams(headSize, headSize);
        gridSpacing = DensityUtil.dp2px(context, 5.0f);
        photoColumnWidth = DensityUtil.dp2px(context, 40.0f) + headSize; //宫格左右边距
        iconSize = screenWidth / 14 + DensityUtil.dp2px(context, 20.0f); //图标大小
        mediumIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        contentOffset = DensityUtil.dp2px(context, 20.0f) + iconSize; //内容左侧间距
        // Width left after the icon column and a 30dp margin, split into seven slots. For the
        // example: (1080 - 197 - 90) / 7 = 113.
        itemHeight = (screenWidth - contentOffset - DensityUtil.dp2px(context, 30.0f)) / 7; //条目的高度
        contentParams = new LinearLayout.LayoutParams(screenWidth - contentOffset, itemHeight);
        avatarSize = screenWidth / 14; //头像大小
        smallIconParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // The 10dp covers the two gaps between three cells. For the example: (1080 - 274 - 30) / 3
        // = 258.
        threePhotoSize = (screenWidth - photoColumnWidth - DensityUtil.dp2px(context, 10.0f)) / 3; //要加间隔控件
        //设置图片对应的高度
        singlePhotoWidth = (screenWidth - photoColumnWidth) * 3 / 4;
        singlePhotoHeight = (screenWidth - photoColumnWidth) * 14 / 30;
        // Two cells each a third larger than a three-column cell, plus one gap. For the example:
        // 258 * 4 / 3 = 344, then 2 * 344 + 15 = 703.
        doublePhotoSize = 2 * (threePhotoSize * 4 / 3) + gridSpacing; //要加间隔控件
    }

    /**
     * 重置点赞列表区域view
     */
    private void resetLikeListView() {
        // Collapses the list back to its underlined "tap to refresh" link while keeping the
        // section visible when the count is positive; otherwise the section is hidden.
        if (likeCount > 0) {
            likeListLayout.setVisibility(View.VISIBLE);
            likeListUpdate.setText(Html.fromHtml("<u>点击刷新点赞列表</u>"));//设置下划线
            likeListUpdate.setVisibility(View.VISIBLE);
            likeGrid.setVisibility(View.GONE);
        } else {
            likeListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重置评论列表区域view
     */
    private void resetCommentListView() {
        if (commentCount > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            commentListUpdate.setText(Html.fromHtml("<u>点击刷新评论列表</u>"));//设置下划线
            commentListUpdate.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        } else {
            commentListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is handled. A held key repeats with a count above 0, and
        // those events fall through to the default handling instead of broadcasting again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backToList();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 通知列表刷新点赞、评论数据并关闭页面
     */
    private void backToList() {
        // The broadcast carries the post id, like state and both counts, so the list screen can
        // patch the matching row before this page finishes.
        Intent intent = new Intent("com.alvetia.lovehotel.activity.found.dynamic.like.comment.updateDynamicList");
        intent.putExtra("dynamicID", dynamicId);
        intent.putExtra("isLike", isLiked);
        intent.putExtra("LikeCount", likeCount);
        intent.putExtra("CommentCount", commentCount);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //隐藏对话框
        if (commentDialog != null) {
            commentDialog.cancel();
            commentDialog = null;
        }
        if (sharePopup != null) {
            sharePopup.cancel();
            sharePopup = null;
        }
        if (bottomDialog != null) {
            bottomDialog.cancel();
            bottomDialog=null;
        }
        if(deleteDialog!=null){
            deleteDialog.cancel();
            deleteDialog=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁异步网络请求所在网络请求管理类
        if (null != requestManager) {
            // Pending requests are cancelled so their handlers don't update views of a destroyed
            // activity. The reference is then nulled, and the request methods would fetch it
            // again.
            requestManager.cancelRequests();
            requestManager = null;
        }
        if (null != loadingView) {
            loadingView.stopAnimation();
        }
        if (null != likeDataList) {
            likeDataList = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Umeng share SDK so it can complete share flows it
        // launched in other apps.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
