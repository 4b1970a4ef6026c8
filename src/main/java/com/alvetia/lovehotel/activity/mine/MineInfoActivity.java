/*
 * Lets the current user view and edit their own profile: a draggable photo wall, name, sex, age,
 * constellation, verification state, occupation, origin, frequent place, signature, six tag groups
 * and a hotel footprint list. onCreate first draws the record stored in the local database, then
 * asks the server for a fresh copy through loadCallback. Each row opens a picker activity or an
 * input dialog, and onActivityResult copies the returned values into fields and redraws the
 * matching views, routed by request codes 1001 to 1004 and 1105. Saving copies the wall's image
 * paths into imagePathsByStatus and starts SaveTask on a new thread; submitUserInfo, reachable
 * through submitUserInfoFor, turns the fields, including a comma-joined tag ID string, into one
 * JSON POST. Public static accessors at the end open private state and a few private methods to
 * code outside the class, and the callback helpers are each built with a reference to this
 * activity.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.model.PersonAlbumModel;
import com.alvetia.lovehotel.model.UserEditModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.dragsquare.DraggableSquareView;
import com.alvetia.lovehotel.view.tagview.TagView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiUrls;
import unnamed.AvatarPostTask;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.DragSquareItem;
import unnamed.FrequentPlaceListener;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.ImageLoader;
import unnamed.EditTextDialog;
import unnamed.ItemClickListener;
import unnamed.JsonParser;
import unnamed.LoadCallback;
import unnamed.LoadingDialogManager;
import unnamed.UserInfoDao;
import unnamed.SaveCallback;
import unnamed.SaveTask;
import unnamed.ShareDialog;
import unnamed.ShareHelper;
import unnamed.SignatureListener;
import unnamed.Tag;
import unnamed.ToastUtil;
import unnamed.UploadCallback;
import unnamed.CommonUtils;
import unnamed.EventTracker;

/**
 * 我的个人信息页面
 */

public class MineInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 主页面顶部导航栏
     */
    private TopBarView topBar;

    /**
     * 照片墙
     */
    private DraggableSquareView photoSquare;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /********** 顶部个人相册、基本信息部分 **********/
    /**
     * 基本信息布局
     */
    private RelativeLayout userInfoLayout;

    /**
     * 显示个人名字、性别布局
     */
    private RelativeLayout infoLayout;

    /**
     * 显示个人名字文本框
     */
    private TextView nameText;

    /**
     * 性别图标
     */
    private ImageView sexImage;

    /**
     * 个人星座文本
     */
    private TextView constellationText;

    /**
     * 完善个人信息提示文本
     */
    private TextView infoToastText;

    /**
     * 年龄文本
     */
    private TextView ageText;

    /**
     * 形象认证文本
     */
    private TextView approveText;

    /**
     * 形象认证布局
     */
    private RelativeLayout approveLayout;

    /**
     * 形象认证提示文本
     */
    private TextView approveHintText;

    /**
     * 形象认证文本
     */
    private String authStatus;

    /**
     * 喜欢我的个数布局
     */
    private View focusMeLayout;

    /**
     * 喜欢我布局分割线
     */
    private View focusMeLine;

    /**
     * 个人浏览个数展示文本
     */
    private TextView focusMeCountText;

    /**
     * 个人喜欢文本
     */
    private TextView focusMeText;

    /**
     * 关注个人的数量
     */
    private int attentionCount;

    /**
     * 分享弹窗
     */
    private ShareDialog dialog;

    /**
     * 个人形象H5
     */
    private String h5Url;

    /********** 个人基础信息部分（职业、来自等） **********/
    /**
     * 个人职位布局
     */
    private RelativeLayout occupationLayout;

    /**
     * 个人职位文本
     */
    private TextView occupationText;

    /**
     * 个人来自布局
     */
    private RelativeLayout fromPlaceLayout;

    /**
     * 个人来自文本
     */
    private TextView fromPlaceText;

    /**
     * 常出没地点布局
     */
    private RelativeLayout frequentPlaceLayout;

    /**
     * 常出没地点输入框
     */
    private EditTextDialog frequentPlaceDialog;

    /**
     * 常出没地点文本
     */
    private TextView frequentPlaceText;

    /**
     * 常出没地点
     */
    private String frequentPlace;

    /**
     * 个性签名布局
     */
    private RelativeLayout signatureLayout;

    /**
     * 个性签名文本
     */
    private TextView signatureText;

    /**
     * 个性签名
     */
    private String signature;

    /**
     * 个性签名输入框
     */
    private EditTextDialog signatureDialog;

    /********** 个人个性标签部分 **********/

    /**
     * 个人个性标签布局
     */
    private RelativeLayout personalLayout;

    /**
     * 个人个性标签TagView
     */
    private TagView personalTagView;

    /**
     * 个人个性标签文本
     */
    private TextView personalText;

    /**
     * 个人个性标签更多图标
     */
    private ImageView personalMoreIcon;

    /********** 个人喜欢的运动部分 **********/

    /**
     * 个人喜欢的运动布局
     */
    private RelativeLayout sportsLayout;

    /**
     * 个人喜欢的运动TagView
     */
    private TagView sportsTagView;

    /**
     * 个人喜欢的运动文本
     */
    private TextView sportsText;

    /**
     * 个人喜欢的运动更多图标
     */
    private ImageView sportsMoreIcon;


    /********** 个人喜欢的音乐部分 **********/

    /**
     * 个人喜欢的音乐布局
     */
    private RelativeLayout musicLayout;

    /**
     * 个人喜欢的音乐TagView
     */
    private TagView musicTagView;

    /**
     * 个人喜欢的音乐文本
     */
    private TextView musicText;

    /**
     * 个人喜欢的音乐更多图标
     */
    private ImageView musicMoreIcon;


    /********** 个人喜欢的食物部分 **********/

    /**
     * 个人喜欢的食物布局
     */
    private RelativeLayout foodLayout;

    /**
     * 个人喜欢的食物TagView
     */
    private TagView foodTagView;

    /**
     * 个人喜欢的食物文本
     */
    private TextView foodText;

    /**
     * 个人喜欢的食物更多图标
     */
    private ImageView foodMoreIcon;


    /********** 个人喜欢的电影部分 **********/

    /**
     * 个人喜欢的电影布局
     */
    private RelativeLayout movieLayout;

    /**
     * 个人喜欢的电影TagView
     */
    private TagView movieTagView;

    /**
     * 个人喜欢的电影文本
     */
    private TextView movieText;

    /**
     * 个人喜欢的电影更多图标
     */
    private ImageView movieMoreIcon;


    /********** 个人喜欢的书和卡通部分 **********/

    /**
     * 个人喜欢的书和卡通布局
     */
    private RelativeLayout bookLayout;

    /**
     * 个人喜欢的书和卡通TagView
     */
    private TagView bookTagView;

    /**
     * 个人喜欢的书和卡通文本
     */
    private TextView bookText;

    /**
     * 个人喜欢的书和卡通更多图标
     */
    private ImageView bookMoreIcon;


    /********** 开房清单部分 **********/

    /**
     * 开房清单布局
     */
    private RelativeLayout footprintLayout;

    /**
     * 开房清单文本
     */
    private TextView footprintText;

    /**
     * 开房清单TagView
     */
    private TagView footprintTagView;

    /**
     * 开房清单
     */
    private View footprintContainer;

    /**
     * 标签分组名称（运动、音乐等）
     */
    private String groupName;

    /**
     * 标签分组代码
     */
    private String groupCode;

    /**
     * 个人相册实体类
     */
    private PersonAlbumModel personAlbum;

    private String tagCache;

    /************************************************/

    /**
     * 加载线程
     */
    private Thread loadThread;

    /**
     * 网络请求
     */
    private HttpRequest netRequest;

    /**********用户主体信息**********/

    /**
     * 用户信息
     */
    private UserInfoModel.Data mUserInfo = new UserInfoModel.Data();
    /**
     * 标签实体类
     */
    private UserTagsListViewModel.TagListEntity mLabelEntity = new UserTagsListViewModel.TagListEntity();
    /**
     * 标签组列表，列表中每一项是一个标签组（例：个性标签，喜欢的运动等）
     */
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity> tagGroups = new ArrayList<>();
    /**
     * 每个标签组中的标签列表，列表中每一项是一个标签（例：活泼可爱、吃货、小清新等）
     */
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> tags = new ArrayList<>();

    private String pageTitle;
    /*****************************************/

    private boolean uploading = false;

    /*****************************************/
    /**
     * 当前选中的照片和位置
     */
    private int photoPosition;
    /**
     * Passed to photoSquare.addPhoto together with photoPosition when a new photo arrives; written
     * by setPhotoState or the static setPhotoFlag and read back through getPhotoFlag.
     */
    private boolean photoFlag;

    /**
     * 字节集合
     */
    private List<byte[]> photoBytesList = new ArrayList<>();

    /**
     * 流
     */
    private ByteArrayOutputStream byteStream;

    /*****************************************/

    /**
     * 呢称
     */
    private String nickname;

    /**
     * 年龄
     */
    private String age;

    /**
     * 性别
     */
    private String sex;

    /**
     * 个人星座
     */
    private String constellation;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 月份
     */
    private String month;

    /**
     * 日
     */
    private String date;

    /**
     * 职业
     */
    private String occupation;

    /**
     * 职业ID
     */
    private int occupationId;

    /**
     * 来自名称
     */
    private String fromPlaceName;

    /**
     * 来自ID
     */
    private int fromPlaceId;

    /**
     * 分享的对象
     */
    private ShareHelper shareHelper = new ShareHelper();

    /**
     * 标签ID
     */
    private int selectedTagId = 0;

    /**
     * 标签名称
     */
    private String selectedTagName;

    /**
     * 标签GroupCode
     */
    private String selectedGroupCode;

    /**
     * 职业ID集合
     */
    private UserTagsViewModel.DataEntity comeFromTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Holds the occupation group's tags as rebuilt by applyTagGroups; only its first entry is
     * read, to seed occupationId and occupation.
     */
    private List<UserTagsViewModel.DataEntity> comeFromTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 来自ID集合
     */
    private UserTagsViewModel.DataEntity comeFromTagEntity2 = new UserTagsViewModel.DataEntity();
    /**
     * Holds the come_from group's tags as rebuilt by applyTagGroups; only its first entry is read,
     * to seed fromPlaceId and fromPlaceName.
     */
    private List<UserTagsViewModel.DataEntity> comeFromTagList2 = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 个人ID集合
     */
    private UserTagsViewModel.DataEntity personalTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Replaced wholesale by applyTagGroups or by a 1003 result, sent to the picker as its TagList
     * extra, and joined into the saved ID string by buildSelectedTagIds. A result without a list
     * can leave it null, which the drawing and joining code check for.
     */
    private ArrayList<UserTagsViewModel.DataEntity> personalTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 运动ID集合
     */
    private UserTagsViewModel.DataEntity sportsTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Sports tags; same life cycle as personalTagList, drawn with the brown colour pair.
     */
    private ArrayList<UserTagsViewModel.DataEntity> sportsTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 音乐ID集合
     */
    private UserTagsViewModel.DataEntity musicTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Music tags; same life cycle as personalTagList, drawn with the violet colour pair.
     */
    private ArrayList<UserTagsViewModel.DataEntity> musicTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 食物ID集合
     */
    private UserTagsViewModel.DataEntity foodTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Food tags; same life cycle as personalTagList, drawn with the pink colour pair.
     */
    private ArrayList<UserTagsViewModel.DataEntity> foodTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 电影ID集合
     */
    private UserTagsViewModel.DataEntity movieTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Movie tags; same life cycle as personalTagList, drawn with the red colour pair.
     */
    private ArrayList<UserTagsViewModel.DataEntity> movieTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 书和卡通ID集合
     */
    private UserTagsViewModel.DataEntity bookTagEntity = new UserTagsViewModel.DataEntity();
    /**
     * Book and cartoon tags, group code book_cartoon; same life cycle as personalTagList, drawn
     * with the blue colour pair.
     */
    private ArrayList<UserTagsViewModel.DataEntity> bookTagList = new ArrayList<UserTagsViewModel.DataEntity>();

    /**
     * 开房记录ID集合
     */
    private ArrayList<FootprintListModel.DataEntity> footprintList = new ArrayList<FootprintListModel.DataEntity>();
    private FootprintListModel footprintModel = new FootprintListModel();

    /**
     * 封装的标签ID字符串
     */
    private StringBuilder tagIdBuilder = new StringBuilder();

    /**
     * 选中的标签
     */
    private String selectedTagIds = "";

    /**
     * 选中的酒店足迹代码
     */
    private String footprintIds = "";

    // 加载图片的线程池
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 照片路径（6个状态）
     */
    public String[] imagePathsByStatus = new String[] {
            "", "", "", "", "", ""
    };
    /**
     * Receives taps on photo-wall squares; registered on photoSquare in initViews. Like the
     * helpers below it is created during field initialisation, so it already exists when onCreate
     * runs.
     */
    private DraggableSquareView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Receives the outcome of the upload started by uploadPhotos.
     */
    HttpCallback uploadCallback = new UploadCallback(this);
    /**
     * Receives the text entered in the frequent-place dialog built in onClick.
     */
    EditTextDialog.InputListener frequentPlaceListener = new FrequentPlaceListener(this);
    /**
     * Receives the text entered in the signature dialog built in onClick.
     */
    EditTextDialog.InputListener signatureListener = new SignatureListener(this);
    /**
     * Receives the outcome of the save POST sent by submitUserInfo.
     */
    private HttpCallback saveCallback = new SaveCallback(this);
    /**
     * Receives the outcome of fetchUserInfo, which starts after the local record has already been
     * drawn.
     */
    private HttpCallback loadCallback = new LoadCallback(this);

    /********** Activity 生命周期 **********/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first; setContentView must come before initViews because every
        // findViewById there resolves against this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineinfo);
        setPageNameTag("我的个人信息界面");
        // Built here so the later requests reuse it; fetchUserInfo and submitUserInfo only create
        // a new one when this field is null.
        netRequest = new HttpRequest(this);
        initScreenSize();
        // Order matters: views are looked up before loadUserInfo writes into them, and the cached
        // record is on screen before the network refresh in fetchUserInfo starts.
        initViews();
        loadUserInfo();
        fetchUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the request and cancels each dialog this screen may still hold so none outlives
        // the window; fields are nulled so any later null check treats them as gone.
        if (netRequest != null) {
            netRequest.release();
            netRequest = null;
        }
        if (frequentPlaceDialog != null) {
            frequentPlaceDialog.cancel();
            frequentPlaceDialog = null;
        }
        if (signatureDialog != null) {
            signatureDialog.cancel();
            signatureDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        // Stops a background thread registered through setLoadThread, if one is still tracked.
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        // The loading dialog is shared through LoadingDialogManager, so it is dismissed here in
        // case an upload or save was still showing it.
        LoadingDialogManager.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's ID; every case that opens another screen uses
        // startActivityForResult, and its request code selects the branch in onActivityResult.
        switch (v.getId()) {
            case R.id.btLeft:
                // Leaving with the left button goes through saveAndFinish, which only returns
                // RESULT_OK and finishes; nothing is posted to the server on this path.
                EventTracker.onEvent(this, "Mine", "我的", "取消编辑");
                saveAndFinish();
                break;
            case R.id.btRight:
                // Save: first snapshot the wall's image paths, then hand the work to SaveTask on a
                // new thread.
                EventTracker.onEvent(this, "Mine", "我的", "保存");
                // Each child's status, 0 to 5, selects the slot of imagePathsByStatus that
                // receives its path; for example a child with status 2 writes index 2. Children
                // with any other status are skipped, and a slot no child matches keeps whatever it
                // held before.
                for (int i = 0; i < photoSquare.getChildCount(); i++) {
                    DragSquareItem squareItem = (DragSquareItem) photoSquare.getChildAt(i);
                    if (squareItem.getStatus() == 0)
                        imagePathsByStatus[0] = squareItem.getImagePath();
                    if (squareItem.getStatus() == 1)
                        imagePathsByStatus[1] = squareItem.getImagePath();
                    if (squareItem.getStatus() == 2)
                        imagePathsByStatus[2] = squareItem.getImagePath();
                    if (squareItem.getStatus() == 3)
                        imagePathsByStatus[3] = squareItem.getImagePath();
                    if (squareItem.getStatus() == 4)
                        imagePathsByStatus[4] = squareItem.getImagePath();
                    if (squareItem.getStatus() == 5)
                        imagePathsByStatus[5] = squareItem.getImagePath();
                }
                DensityUtil.setDelayedClick(topBar.getBtRight(), MineInfoActivity.this);
                // SaveTask gets this activity and runs off the main thread; the path array filled
                // by the loop above is complete before the thread starts.
                new Thread(new SaveTask(this)).start();
                break;
            case R.id.rl_approve:
                // authStatus holds the status text from the stored record or from a 1004 result.
                // Only the not-verified and failed states open ApproveActivity, the verified and
                // in-review states show a toast, and any other value does nothing.
                ToastUtil.logInfo(">>>>>>>>形象认证> " + authStatus);
                if (TextUtils.equals("未认证", authStatus)
                        || TextUtils.equals("认证失败", authStatus)) {
                    EventTracker.onEvent(this, "Mine", "我的", "形象认证");
                    intent = new Intent(this, ApproveActivity.class);
                    startActivityForResult(intent, 1004);
                } else if (TextUtils.equals("已认证", authStatus)) {
                    ToastUtil.show(this, "您已完成认证");
                }
                else if(TextUtils.equals("认证中", authStatus)){
                    ToastUtil.show(this, "您提交的资料正在审核中");
                }
                break;
            case R.id.tv_focusmee:
                // Sharing needs h5Url from the user record; without it an error toast is shown. A
                // share dialog already on screen makes the tap do nothing, so repeated taps cannot
                // stack dialogs.
                EventTracker.onEvent(this, "Mine", "我的", "炫耀一下");
                if (TextUtils.isEmpty(h5Url)) {
                    ToastUtil.show(this, "分享出错");
                    break;
                }
                if (dialog !=null && dialog.isShowing()) break;
                // Title, text, image and link come from the stored user fields and attentionCount;
                // the same values are packed again into ShareParams and both go to
                // showShareAndReportDialog.
                shareHelper.setTitle(
                        "来自 " + UserInfoDao.getUserString("nickname") + " 的炫耀一下分享");
                shareHelper.setContent(attentionCount + "人关注了我哦");
                shareHelper.setImageUrl(UserInfoDao.getUserString("avatar"));
                shareHelper.setUrl(h5Url);

                ShareParams shareParams = new ShareParams(
                        0,
                        attentionCount + "人关注了我哦",
                        UserInfoDao.getUserString("nickname"),
                        UserInfoDao.getUserString("avatar"),
                        "来自 " + UserInfoDao.getUserString("nickname") + " 的炫耀一下分享",
                        shareHelper,
                        3);

                showShareAndReportDialog(
                        shareHelper,
                        shareParams,
                        UserInfoDao.getUserString("user_id"),
                        3);
                break;
            case R.id.rl_hotel_footprint:
                // The footprint picker gets the current footprintList and answers with request
                // 1105, carrying both a new list and a Footprints ID string.
                EventTracker.onEvent(this, "Mine", "我的", "酒店足迹");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "酒店足迹");
                // groupCode and groupName are overwritten on every picker launch; the result
                // handlers read the extras returned by the picker, not these fields.
                groupCode = "footprint";
                groupName = "酒店足迹";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", footprintList);
                startActivityForResult(intent, 1105);
                break;
            case R.id.rl_userinfo:
                // The account editor gets the current name, birthday and sex; its 1001 result
                // returns nickname, birthday, month and date.
                intent = new Intent(this, AccountEditActivity.class);
                intent.putExtra("NickName", nickname);
                intent.putExtra("Birthday", birthday);
                intent.putExtra("Sex", sex);
                startActivityForResult(intent, 1001);
                break;
            case R.id.rl_occupation: //职业
                // Occupation and origin share request code 1002 and the single-choice picker, with
                // the current name and ID passed along; the GroupCode echoed back in the result
                // decides which of the two is updated.
                intent = new Intent(this, MineRadioTagActivity.class);
                intent.putExtra("name", "职业");
                groupCode = "occupation";
                groupName = "职业";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putExtra("TagName", occupation);
                intent.putExtra("TagID", occupationId);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_fromplace://来自
                intent = new Intent(this, MineRadioTagActivity.class);
                intent.putExtra("name", "来自");
                groupCode = "come_from";
                groupName = "来自";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putExtra("TagName", fromPlaceName);
                intent.putExtra("TagID", fromPlaceId);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_frequentplace:
                // A new dialog is built on each tap with the current frequentPlace passed in, and
                // the entered text comes back through frequentPlaceListener. The previous instance
                // is only dereferenced, not cancelled.
                if (frequentPlaceDialog != null)
                    frequentPlaceDialog = null;
                frequentPlaceDialog = new EditTextDialog(
                        this,
                        frequentPlaceListener,
                        "常出没地点",
                        frequentPlace,
                        0,
                        20,
                        DensityUtil.dp2px(this, 100f),
                        "至多20个字",
                        "完成",
                        true);
                frequentPlaceDialog.show();
                break;
            case R.id.rl_signature:
                // Same pattern as the frequent place, using the current signature and
                // signatureListener.
                if (signatureDialog != null)
                    signatureDialog = null;
                signatureDialog = new EditTextDialog(
                        this,
                        signatureListener,
                        "个人签名",
                        signature,
                        0,
                        30,
                        DensityUtil.dp2px(this, 100f),
                        "至多30个字",
                        "完成",
                        false);
                signatureDialog.show();
                break;
            case R.id.rl_personalized_labels:
                // The six multi-choice groups all use request 1003 and the same picker; each
                // passes its own current list as TagList, and the group code echoed back routes
                // the result to the right list and view.
                EventTracker.onEvent(this, "Mine", "我的", "个人标签");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "个人");
                groupCode = "personal";
                groupName = "个人";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", personalTagList);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_sports:
                EventTracker.onEvent(this, "Mine", "我的", "喜欢的运动");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "运动");
                groupCode = "sports";
                groupName = "运动";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", sportsTagList);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_music:
                EventTracker.onEvent(this, "Mine", "我的", "喜欢的音乐");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "音乐");
                groupCode = "music";
                groupName = "音乐";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", musicTagList);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_food:
                EventTracker.onEvent(this, "Mine", "我的", "喜欢的食物");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "食物");
                groupCode = "food";
                groupName = "食物";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", foodTagList);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_movie:
                EventTracker.onEvent(this, "Mine", "我的", "喜欢的电影");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "电影");
                groupCode = "movie";
                groupName = "电影";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", movieTagList);
                startActivityForResult(intent, 1003);
                break;
            case R.id.rl_book:
                EventTracker.onEvent(this, "Mine", "我的", "喜欢的书和卡通");
                intent = new Intent(this, MineCheckBoxTagActivity.class);
                intent.putExtra("name", "书和卡通");
                groupCode = "book_cartoon";
                groupName = "书和卡通";
                intent.putExtra("GroupCode", groupCode);
                intent.putExtra("GroupName", groupName);
                intent.putParcelableArrayListExtra("TagList", bookTagList);
                startActivityForResult(intent, 1003);
                break;
        }

    }

    /*----------Init部分----------*/

    /**
     * 初始化布局、事件等
     */
    private void initViews() {
        // Both top-bar buttons are shown with this activity as their listener; the right one
        // becomes the save action handled under btRight in onClick.
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.VISIBLE);
        topBar.setRightButtonText("保存");
        topBar.getBtRight().setTextColor(
                ContextCompat.getColor(this, R.color.color_ffffff));
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("个人信息编辑");
        topBar.setTitileTextColor(
                ContextCompat.getColor(this, R.color.color_ffffff));
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);

        photoSquare = (DraggableSquareView) findViewById(R.id.drag_square);
        // Photo-wall taps go to itemClickListener, not to onClick.
        photoSquare.setOnItemClickListener(itemClickListener);

        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_userinfo);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexImage = (ImageView) findViewById(R.id.iv_sex);
        constellationText = (TextView) findViewById(R.id.tv_constellation);
        infoToastText = (TextView) findViewById(R.id.tv_info_toast);
        ageText = (TextView) findViewById(R.id.tv_age);
        approveText = (TextView) findViewById(R.id.tv_approve);

        // Each clickable row registers this activity as listener, and onClick switches on the same
        // IDs, so a new row needs both a listener here and a case there.
        userInfoLayout.setOnClickListener(this);

        approveLayout = (RelativeLayout) findViewById(R.id.rl_approve);
        approveHintText = (TextView) findViewById(R.id.tv_approve1);

        // The follower row stays as the layout defines it until bindUserInfo decides from
        // attentionCount; only its share text is clickable.
        focusMeLayout = findViewById(R.id.view_focusme_layout);
        focusMeLine = findViewById(R.id.view_focusme_line);
        focusMeCountText = (TextView) findViewById(R.id.tv_focusmee_count);
        focusMeText = (TextView) findViewById(R.id.tv_focusmee);
        focusMeText.setOnClickListener(this);

        occupationLayout = (RelativeLayout) findViewById(R.id.rl_occupation);
        occupationText = (TextView) findViewById(R.id.tv_occupation);
        occupationLayout.setOnClickListener(this);

        fromPlaceLayout = (RelativeLayout) findViewById(R.id.rl_fromplace);
        fromPlaceText = (TextView) findViewById(R.id.tv_fromplace);
        fromPlaceLayout.setOnClickListener(this);

        frequentPlaceLayout = (RelativeLayout) findViewById(R.id.rl_frequentplace);
        frequentPlaceText = (TextView) findViewById(R.id.tv_frequentplace);
        frequentPlaceLayout.setOnClickListener(this);

        signatureLayout = (RelativeLayout) findViewById(R.id.rl_signature);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        signatureLayout.setOnClickListener(this);

        personalLayout = (RelativeLayout) findViewById(R.id.rl_personalized_labels);
        personalTagView = (TagView) findViewById(R.id.tagview_personal);
        personalText = (TextView) findViewById(R.id.tv_personalized_labels);
        personalMoreIcon = (ImageView) findViewById(R.id.iv_personalized_labels_more);
        personalLayout.setOnClickListener(this);

        sportsLayout = (RelativeLayout) findViewById(R.id.rl_sports);
        sportsTagView = (TagView) findViewById(R.id.tagview_sports);
        sportsText = (TextView) findViewById(R.id.tv_sports);
        sportsMoreIcon = (ImageView) findViewById(R.id.iv_sports_more);
        sportsLayout.setOnClickListener(this);

        musicLayout = (RelativeLayout) findViewById(R.id.rl_music);
        musicTagView = (TagView) findViewById(R.id.tagview_music);
        musicText = (TextView) findViewById(R.id.tv_music);
        musicMoreIcon = (ImageView) findViewById(R.id.iv_music_more);
        musicLayout.setOnClickListener(this);

        foodLayout = (RelativeLayout) findViewById(R.id.rl_food);
        foodTagView = (TagView) findViewById(R.id.tagview_food);
        foodText = (TextView) findViewById(R.id.tv_food);
        foodMoreIcon = (ImageView) findViewById(R.id.iv_food_more);
        foodLayout.setOnClickListener(this);

        movieLayout = (RelativeLayout) findViewById(R.id.rl_movie);
        movieTagView = (TagView) findViewById(R.id.tagview_movie);
        movieText = (TextView) findViewById(R.id.tv_movie);
        movieMoreIcon = (ImageView) findViewById(R.id.iv_movie_more);
        movieLayout.setOnClickListener(this);

        bookLayout = (RelativeLayout) findViewById(R.id.rl_book);
        bookTagView = (TagView) findViewById(R.id.tagview_book);
        bookText = (TextView) findViewById(R.id.tv_book);
        bookMoreIcon = (ImageView) findViewById(R.id.iv_book_more);
        bookLayout.setOnClickListener(this);

        // footprintContainer is made visible only by applyFootprints, and only once at least one
        // selected hotel has been drawn.
        footprintLayout = (RelativeLayout) findViewById(R.id.rl_hotel_footprint);
        footprintTagView = (TagView) findViewById(R.id.tagview_hotel_footprint);
        footprintContainer = findViewById(R.id.view_footprint_layout);
        footprintText = (TextView) findViewById(R.id.tv_footprint);
        footprintLayout.setOnClickListener(this);

        approveLayout.setOnClickListener(this);

    }

    /**
     * 渲染用户的基本信息
     */
    private void loadUserInfo() {
        // Draws only the locally stored record; the server copy arrives later through
        // fetchUserInfo.
        bindUserInfo();
    }

    /**
     * 绑定用户基本信息，并显示到界面
     */
    private void bindUserInfo() {
        if (mUserInfo == null)
            mUserInfo = new UserInfoModel.Data();

        // Whatever mUserInfo held is replaced by the database read; a null result shows the toast
        // and leaves every view and field unchanged.
        mUserInfo = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase());
        if (mUserInfo == null) {
            ToastUtil.show(this, "用户信息错误，请返回重试");
        } else {
            // These fields are what submitUserInfo, the pickers and the share action use later, so
            // they reflect the stored record until a result or dialog changes them.
            nickname = mUserInfo.getNickName();
            sex = mUserInfo.getSex();
            constellation = mUserInfo.getConstellation();
            birthday = mUserInfo.getBirthday();
            age = String.valueOf(mUserInfo.getAge());
            authStatus = mUserInfo.getAuthStatus();
            attentionCount = mUserInfo.getAttentionCount();
            signature = mUserInfo.getSignature();
            frequentPlace = mUserInfo.getFrequentPlaceStr();
            occupation = mUserInfo.getOccupation();
            h5Url = mUserInfo.getShowH5();

            mLabelEntity = mUserInfo.getTagList();
            if (footprintList == null)
                footprintList = new ArrayList<FootprintListModel.DataEntity>();
            else
                footprintList.clear();

            // A non-empty nickname also makes the name and sex row visible; otherwise the row
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(nickname)) {
                infoLayout.setVisibility(View.VISIBLE);
                nameText.setText(nickname);
            }

            // Sex "1" selects the male icon; any other non-empty value selects the female icon,
            // and an empty value leaves the layout default.
            if (!TextUtils.isEmpty(sex)) {
                if ("1".equals(sex))
                    sexImage.setBackgroundResource(R.mipmap.ic_mineinfo_male);
                else
                    sexImage.setBackgroundResource(R.mipmap.ic_mineinfo_female);
            }
            if (!TextUtils.isEmpty(constellation)) {
                constellationText.setText(constellation);
            }
            if (!TextUtils.isEmpty(age)) {
                ageText.setText(age);
            }
            // The same status text goes to both labels, and authStatus then decides what a tap on
            // the verification row does.
            if (!TextUtils.isEmpty(authStatus)) {
                approveText.setText(authStatus);
                approveHintText.setText(authStatus);
            }
            // A count of zero or below hides the row and its divider; the same count feeds the
            // share text in onClick.
            if (attentionCount > 0) {
                focusMeLayout.setVisibility(View.VISIBLE);
                focusMeLine.setVisibility(View.VISIBLE);
                focusMeCountText.setText(attentionCount + "人关注了你");
            } else {
                focusMeLayout.setVisibility(View.GONE);
                focusMeLine.setVisibility(View.GONE);
            }
            // Signature, frequent place and occupation switch to the darker text colour only when
            // a value is present, so empty rows keep the layout's placeholder styling.
            if (!TextUtils.isEmpty(signature)) {
                signatureText.setText(signature);
                signatureText.setTextColor(ContextCompat.getColor(
                        this,
                        R.color.color_4A4A4A
                ));
            }

            // The record's footprint list replaces the field; applyFootprints draws the selected
            // hotels and fills footprintIds, which submitUserInfo sends.
            footprintList = mUserInfo.getFootprintList();
            if (footprintList != null && footprintList.size() > 0) {
                footprintText.setVisibility(View.GONE);
                applyFootprints(footprintList);
            } else
                footprintText.setVisibility(View.VISIBLE);
            // A frequent place of "0" is treated the same as an empty one.
            if (!TextUtils.isEmpty(frequentPlace) && !"0".equals(frequentPlace)) {
                frequentPlaceText.setText(frequentPlace);
                frequentPlaceText.setTextColor(ContextCompat.getColor(
                        this,
                        R.color.color_4A4A4A
                ));
            }
            if (!TextUtils.isEmpty(occupation)) {
                occupationText.setText(occupation);
                occupationText.setTextColor(ContextCompat.getColor(
                        this,
                        R.color.color_4A4A4A
                ));
            }

            // Tag handling is wrapped so malformed tag data only logs an error and does not stop
            // the album loading below.
            if (mLabelEntity != null) {
                try {
                    applyTagGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.logError("MineInfoActivity 处理标签数据出错");
                }
            }

            // Each album photo is queued with its list index as its wall position. Because
            // PhotoLoadTask substitutes the avatar at position 0, the first album entry shows the
            // avatar; with no albums only the avatar is queued. The single-thread executor loads
            // them one at a time in queue order.
            List<MineAlbumModel.DataEntity.PhotosEntity> albums = mUserInfo.getAlbums();
            if (albums != null && albums.size() > 0) {
                for (int i = 0; i < albums.size(); i++) {
                    executor.execute(new PhotoLoadTask(i, albums.get(i).getNormalUrl(), albums.get(i).getID(), false));
                }
            } else {
                executor.execute(new PhotoLoadTask(0, mUserInfo.getAvatar(), 0, false));
            }
        }
    }

    /**
     * Records the target slot and flag for the next photo; updateUserPhoto reads both, so this has
     * to run before a photo is delivered.
     */
    public void setPhotoState(int position, boolean photoFlag) {
        photoPosition = position;
        this.photoFlag = photoFlag;
    }

    /**
     * Receives a chosen photo through the base class and ignores null. The photo is placed at
     * photoPosition and addPhoto's return value becomes the new photoPosition. Its PNG bytes are
     * appended to photoBytesList, and uploadPhotos sends every entry in that list, not only the
     * new one.
     */
    @Override
    public void updateUserPhoto(final Bitmap photo) {
        super.updateUserPhoto(photo);
        if (photo != null) {
            photoPosition = photoSquare.addPhoto(0,
                    photoPosition, "", photo, photoFlag);
            compressBitmap(photo);
            // compressBitmap also stores the array in images, and that field is what gets appended
            // here.
            photoBytesList.add(images);
            uploadPhotos();
        }
    }

    /**
     * Encodes the bitmap as PNG into a fresh stream kept in byteStream, stores the bytes in images
     * and returns them. Bitmap.compress ignores the quality argument for PNG, so the output is
     * lossless whatever value is passed.
     */
    private byte[] compressBitmap(Bitmap mBitmap) {
        byteStream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 1, byteStream);
        images = byteStream.toByteArray();
        return images;
    }

    private void uploadPhotos() {
        // The loading dialog is shown before the list check. The upload then posts every byte
        // array in photoBytesList to UPLOAD_AVATAR in one request, with the request's own
        // indicator switched off and the outcome going to uploadCallback.
        LoadingDialogManager.show(this, "正在上传...", 0);
        if (photoBytesList != null && photoBytesList.size() > 0) {
            StringBuilder names = new StringBuilder();// 头像名字
            StringBuilder positions = new StringBuilder();// 头像位置
            for (int i = 0; i < photoBytesList.size(); i++) {
                if (i == photoBytesList.size() - 1) {
                    names.append(i + "avatar" + ".png");
                    positions.append(String.valueOf(i + 1));
                } else {
                    names.append(i + "avatar" + ".png,");
                    positions.append(String.valueOf(i + 1)).append(",");
                }
            }

            postDataMap = new ArrayMap<>();
            netRequest.setShowLoading(false);
            netRequest.setMethod(HttpRequest.HttpMethod.POST);
            netRequest.upload(ApiUrls.UPLOAD_AVATAR,
                    photoBytesList,
                    uploadCallback);
        }
    }

    /**
     * Empties the wall slot at photoPosition. The item is fetched before removeSquare so it can
     * still be reset afterwards: path and bitmap are cleared, recycle is called and the item is
     * made visible again. Outside code reaches this through clearSelectedPhoto.
     */
    private void clearPhotoSlot() {
        DragSquareItem squareItem = photoSquare.getSquareItem(photoPosition);
        squareItem.setImagePath("");
        photoSquare.removeSquare(photoPosition);
        squareItem.setImagePath("");
        squareItem.setmBitmap(null);
        squareItem.recycle();
        squareItem.setViewVisible(View.VISIBLE);
    }

    /**
     * Builds the profile update, serialises it to JSON and posts it to SAVE_USER_INFO, with the
     * outcome going to saveCallback; imagePath is the album path list supplied by the caller
     * through submitUserInfoFor.
     */
    private void submitUserInfo(List<String> imagePath) {
        if (netRequest == null)
            netRequest = HttpRequest.create(this);
        // Tag IDs are recomputed from the current lists, so every picker result since the last
        // save is included.
        selectedTagIds = buildSelectedTagIds();
        UserEditModel userEditModel = new UserEditModel();
        userEditModel.setSelectTagIDs(selectedTagIds);
        userEditModel.setFootprints(footprintIds);
        userEditModel.setFrequentPlace(frequentPlace);
        // The stored user_id string is parsed with Integer.valueOf, which throws
        // NumberFormatException when it is empty or not numeric.
        userEditModel.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
        // Nickname is taken from the stored user record, not from the nickname field that a 1001
        // result updates.
        userEditModel.setNickName(UserInfoDao.getUserString("nickname"));
        // Sex "1" is sent as 1; any other value, including null, is sent as 0.
        userEditModel.setSex("1".equals(sex) ? 1 : 0);
        userEditModel.setAlbumnPaths(imagePath);
        userEditModel.setAddress("");
        userEditModel.setSignature(signature);
        // Province, city and area come from DensityUtil; frequentPlace, signature, birthday,
        // occupation and constellation come from this screen's fields.
        userEditModel.setProvince(DensityUtil.getProvince());
        userEditModel.setCity(DensityUtil.getCity());
        userEditModel.setArea(DensityUtil.getArea());
        userEditModel.setBirthday(birthday);
        userEditModel.setOccupation(occupation);
        userEditModel.setHobbies(UserInfoDao.getUserString("hobbies"));
        userEditModel.setConstellation(constellation);

        // Serialised once here and passed to execute as the body, with the loading indicator
        // enabled for the save.
        String userEditJson = new JsonParser().toJson(userEditModel);

        netRequest.setRequestBody(netRequest.getRequestBody());
        netRequest.setShowLoading(true);
        netRequest.setMethod(HttpRequest.HttpMethod.POST);
        netRequest.execute(ApiUrls.SAVE_USER_INFO, userEditJson, saveCallback);
    }

    /**
     * 开房清单
     * @param mFootprintList 提供的清单
     */
    private void applyFootprints(List<FootprintListModel.DataEntity> mFootprintList) {
        // Tags are appended to footprintTagView without clearing it, so a caller replacing the
        // list clears the view first, as the 1105 result does. Only entries that are selected and
        // have a non-empty hotel name become tags.
        boolean selectOne = false;
        for (int i = 0; i < mFootprintList.size(); i++) {
            if (!mFootprintList.get(i).isSelect() || TextUtils.isEmpty(mFootprintList.get(i).getHotelName())) {
                continue;
            }
            else {
                selectOne = true;
                Tag tagItem = new Tag(mFootprintList.get(i).getHotelName());
                tagItem.textColor = ContextCompat.getColor(this, R.color.color_AA2C3C);
                tagItem.borderColor = ContextCompat.getColor(this, R.color.color_F995A1);
                tagItem.backgroundColor = ContextCompat.getColor(this, R.color.color_F995A1);
                tagItem.horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.distance_2);
                tagItem.textSize = 12f;
                tagItem.clickable = false;
                footprintTagView.addTag(tagItem);
            }
        }

        // footprintContainer is shown only when at least one tag was drawn; nothing here hides it
        // again.
        if (selectOne) {
            footprintText.setVisibility(View.GONE);
            footprintContainer.setVisibility(View.VISIBLE);
        } else
            footprintText.setVisibility(View.VISIBLE);

        // footprintIds joins the hotel code of every selected entry, including selected ones with
        // no name. Example: entries A selected, B not, C selected build "A,C," and the trailing
        // comma is cut to give "A,C". No selection gives an empty string, and an empty list leaves
        // footprintIds as it was.
        if (mFootprintList != null && mFootprintList.size() > 0) {
            StringBuilder footprintBuilder = new StringBuilder();
            for (int i = 0; i < mFootprintList.size(); i++) {
                if (mFootprintList.get(i).isSelect())
                    footprintBuilder
                            .append(mFootprintList.get(i).getHotelCode())
                            .append(",");
            }
            footprintIds = footprintBuilder.toString();
            if (!TextUtils.isEmpty(footprintIds)) {
                String substring = footprintIds.substring(footprintIds.length() - 1, footprintIds.length());
                if (TextUtils.equals(",", substring)) {
                    footprintIds = footprintIds.substring(0, footprintIds.length() - 1);
                }
            } else
                footprintIds = "";
        }
    }

    /**
     * Routes results by request code; every branch requires resultCode -1, the value of
     * Activity.RESULT_OK, and a non-null intent, otherwise the current values stay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        /*
         * 接收返回数据
         */
        switch (requestCode) {// 更改资料
            // Account edit: nickname and birthday are assigned even when absent, but only
            // non-empty values reach the views. Month and date, parsed as integers, give the
            // constellation through CommonUtils, and the birthday gives the age through
            // calculateAge. A parse error is caught and printed, so the updates after the failing
            // step in this block are skipped.
            case 1001:
                if (-1 == resultCode && data != null) {
                    try {
                        extras = data.getExtras();
                        nickname = extras.getString("nickname");
                        birthday = extras.getString("birthday");
                        month = extras.getString("month");
                        date = extras.getString("date");
                        if (!TextUtils.isEmpty(nickname)) {
                            infoLayout.setVisibility(View.VISIBLE);
                            nameText.setText(nickname);
                        }
                        if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(date)) {
                            constellation = CommonUtils.getConstellationName(
                                    Integer.valueOf(month),
                                    Integer.valueOf(date));
                            if (!TextUtils.isEmpty(constellation)) {
                                constellationText.setText(constellation);
                            }
                        }
                        if (!TextUtils.isEmpty(birthday)) {
                            age = String.valueOf(calculateAge(birthday));
                            ageText.setText(age);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1002:
                if (-1 == resultCode && data != null) {
                    try {
                        extras = data.getExtras();
                        // TagID defaults to 0 when absent, and the update runs only for a positive
                        // ID with a non-empty name and group code.
                        selectedTagId = extras.getInt("TagID", 0);
                        selectedTagName = extras.getString("TagName");
                        selectedGroupCode = extras.getString("GroupCode");
                        if (!TextUtils.isEmpty(selectedTagName) && !TextUtils.isEmpty(selectedGroupCode) && selectedTagId > 0) {
                            selectedTagIds = tagIdBuilder.toString();
                            // Only occupation and come_from change a row; any other group code
                            // only updates the selected-tag fields above.
                            if ("occupation".equals(selectedGroupCode)) {//职业
                                occupation = selectedTagName;
                                occupationId = selectedTagId;
                                occupationText.setText(selectedTagName);
                                occupationText.setTextColor(ContextCompat.getColor(
                                        this,
                                        R.color.color_4A4A4A
                                ));
                            } else if ("come_from".equals(selectedGroupCode)) {//来自
                                fromPlaceName = selectedTagName;
                                fromPlaceId = selectedTagId;
                                fromPlaceText.setText(selectedTagName);
                                fromPlaceText.setTextColor(ContextCompat.getColor(
                                        this,
                                        R.color.color_4A4A4A
                                ));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Multi-choice groups: the returned list replaces the group's list outright, the view
            // is cleared and redrawn with that group's colour pair, and an empty or missing list
            // brings back the placeholder text and arrow. An empty or unknown group code changes
            // nothing. The local groupCode hides the field of the same name.
            case 1003:
                if (-1 == resultCode && data != null) {
                    extras = data.getExtras();
                    String groupCode = extras.getString("GroupCode");
                    if (!TextUtils.isEmpty(groupCode)) {
                        ArrayList<UserTagsViewModel.DataEntity> tagList = new ArrayList<UserTagsViewModel.DataEntity>();
                        tagList = extras.getParcelableArrayList("TagList");
                        if (TextUtils.equals("personal", groupCode)) {
                            personalTagList = tagList;
                            personalTagView.clear();
                            if (personalTagList != null && personalTagList.size() > 0) {
                                personalText.setVisibility(View.GONE);
                                personalMoreIcon.setVisibility(View.GONE);
                                fillTagView(
                                        personalTagList,
                                        personalTagView,
                                        R.color.color_146528,
                                        R.color.color_C1E4C9
                                );
                            } else {
                                personalText.setVisibility(View.VISIBLE);
                                personalMoreIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("sports", groupCode)) {
                            sportsTagList = tagList;
                            sportsTagView.clear();
                            if (sportsTagList != null && sportsTagList.size() > 0) {
                                sportsText.setVisibility(View.GONE);
                                sportsMoreIcon.setVisibility(View.GONE);
                                fillTagView(
                                        sportsTagList,
                                        sportsTagView,
                                        R.color.color_AF732D,
                                        R.color.color_EDD1AE
                                );
                            } else {
                                sportsText.setVisibility(View.VISIBLE);
                                sportsMoreIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("music", groupCode)) {
                            musicTagList = tagList;
                            musicTagView.clear();
                            if (musicTagList != null && musicTagList.size() > 0) {
                                musicText.setVisibility(View.GONE);
                                musicMoreIcon.setVisibility(View.GONE);
                                fillTagView(musicTagList,
                                        musicTagView,
                                        R.color.color_6E5DF1,
                                        R.color.color_BDB4FF
                                );
                            } else {
                                musicText.setVisibility(View.VISIBLE);
                                musicMoreIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("food", groupCode)) {
                            foodTagList = tagList;
                            foodTagView.clear();
                            if (foodTagList != null && foodTagList.size() > 0) {
                                foodText.setVisibility(View.GONE);
                                foodMoreIcon.setVisibility(View.GONE);
                                fillTagView(
                                        foodTagList,
                                        foodTagView,
                                        R.color.color_BE417C,
                                        R.color.color_F399C3
                                );
                            } else {
                                foodText.setVisibility(View.VISIBLE);
                                foodMoreIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("movie", groupCode)) {
                            movieTagList = tagList;
                            movieTagView.clear();
                            if (movieTagList != null && movieTagList.size() > 0) {
                                movieText.setVisibility(View.GONE);
                                movieMoreIcon.setVisibility(View.GONE);
                                fillTagView(
                                        movieTagList,
                                        movieTagView,
                                        R.color.color_D25E4D,
                                        R.color.color_FAB1A6
                                );
                            } else {
                                movieText.setVisibility(View.VISIBLE);
                                movieMoreIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("book_cartoon", groupCode)) {
                            bookTagList = tagList;
                            bookTagView.clear();
                            if (bookTagList != null && bookTagList.size() > 0) {
                                bookText.setVisibility(View.GONE);
                                bookMoreIcon.setVisibility(View.GONE);
                                fillTagView(
                                        bookTagList,
                                        bookTagView,
                                        R.color.color_327DB0,
                                        R.color.color_95D0F9
                                );
                            } else {
                                bookText.setVisibility(View.VISIBLE);
                                bookMoreIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            // Verification: a non-empty Approve value becomes authStatus, updates both labels and
            // is written to the local user record under imageauth, so later taps on the
            // verification row see the new state.
            case 1004:
                if (-1 == resultCode && data != null) {
                    Bundle result = data.getExtras();
                    String approve = result.getString("Approve");
                    if (!TextUtils.isEmpty(approve)) {
                        authStatus = result.getString("Approve");
                        approveText.setText(authStatus);
                        approveHintText.setText(authStatus);
                        UserInfoDao.updateUserField("imageauth", authStatus);
                    }
                }
                break;
            // Footprints: the picker returns both the list and a ready-made Footprints string.
            // When the list is non-empty applyFootprints recomputes footprintIds from it;
            // otherwise the string from the picker is kept.
            case 1105:
                if (-1 == resultCode && data != null) {
                    extras = data.getExtras();
                    ArrayList<FootprintListModel.DataEntity> tagList = new ArrayList<FootprintListModel.DataEntity>();
                    tagList = extras.getParcelableArrayList("TagList");
                    footprintIds = extras.getString("Footprints");
                    footprintList = tagList;
                    footprintTagView.clear();
                    if (footprintList != null && footprintList.size() > 0) {
                        footprintText.setVisibility(View.GONE);
                        applyFootprints(footprintList);
                    } else {
                        footprintText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * 由传进来的标签列表和TagView，构建标签（无彩色边框）
     *
     * @param tagList
     * @param tagView
     * @param textColor
     * @param fillColor
     */
    private void fillTagView(List<UserTagsViewModel.DataEntity> tagList, TagView tagView, int textColor, int fillColor) {
        // Appends one non-clickable tag per entry, using textColor for the text and fillColor for
        // both border and background; both are colour resource IDs resolved here. The view is not
        // cleared, so callers that replace content clear it first.
        for (int i = 0; i < tagList.size(); i++) {
            Tag tagItem = new Tag(tagList.get(i).getTagName());
            tagItem.textColor = ContextCompat.getColor(this, textColor);
            tagItem.borderColor = ContextCompat.getColor(this, fillColor);
            tagItem.backgroundColor = ContextCompat.getColor(this, fillColor);
            tagItem.horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.distance_2);
            tagItem.textSize = 12f;
            tagItem.clickable = false;
            tagView.addTag(tagItem);
        }
    }

    /**
     * 计算出年龄
     *
     * @param birth
     * @return 年龄
     */
    public int calculateAge(String birth) {
        // Returns the current year minus the number before the first "-" in birth; month and day
        // are not considered. Empty input, input without "-", or a non-numeric year all give 0.
        // Example: a leading year 30 below the current year gives 30.
        int result = 0;

        try {
            if (TextUtils.isEmpty(birth) || !birth.contains("-"))
                return result;
            int year = Integer.valueOf(birth.substring(0,
                    birth.indexOf("-")));
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            // The current year is obtained by parsing DateUtil.now() with the pattern yyyy and
            // formatting the result again with yyyy.
            String currYear = format.format(DateUtil.parse(DateUtil.now(),
                    "yyyy"));
            result = Integer.valueOf(currYear) - year;
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 由标签组中的标签列表，创建对应的DataEntity并添加到对应的List，并显示标签到TagView上
     */
    private void applyTagGroups() {
        // Walks the server's tag groups and dispatches on group code. For the five interest groups
        // and personal, a group with tags replaces the matching list with new DataEntity objects
        // carrying user ID, group code and name, tag ID, tag name and system flag, then draws
        // them; a group without tags leaves the list and view as they were. For come_from and
        // occupation only the first tag is used, to set the ID, the name and the row text.
        tagGroups = mLabelEntity.getGroups();
        // 根据标签组的GroupCode，处理各标签组中对应的标签列表，并添加到对应的标签页面TagView上
        if (tagGroups != null && tagGroups.size() > 0) {
            for (int i = 0; i < tagGroups.size(); i++) {
                if (TextUtils.equals("sports", tagGroups.get(i).getGroupCode())) {
                    // 喜欢的运动标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        sportsTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            sportsTagEntity = new UserTagsViewModel.DataEntity();
                            sportsTagEntity.setUserID(mLabelEntity.getUserID());
                            sportsTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            sportsTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            sportsTagEntity.setID(tags.get(j).getID());
                            sportsTagEntity.setTagName(tags.get(j).getTagName());
                            sportsTagEntity.setIsSys(tags.get(j).isIsSys());
                            sportsTagList.add(sportsTagEntity);
                        }
                        if (sportsTagList != null && sportsTagList.size() > 0) {
                            sportsText.setVisibility(View.GONE);
                            sportsMoreIcon.setVisibility(View.GONE);
                            // Each group uses the same colour pair here as in the 1003 result
                            // branch, so a tag looks the same whether it came from the server or
                            // from the picker.
                            fillTagView(
                                    sportsTagList,
                                    sportsTagView,
                                    R.color.color_AF732D,
                                    R.color.color_EDD1AE
                            );
                        } else {
                            sportsText.setVisibility(View.VISIBLE);
                            sportsMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("music", tagGroups.get(i).getGroupCode())) {
                    // 喜欢的音乐标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        musicTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            musicTagEntity = new UserTagsViewModel.DataEntity();
                            musicTagEntity.setUserID(mLabelEntity.getUserID());
                            musicTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            musicTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            musicTagEntity.setID(tags.get(j).getID());
                            musicTagEntity.setTagName(tags.get(j).getTagName());
                            musicTagEntity.setIsSys(tags.get(j).isIsSys());
                            musicTagList.add(musicTagEntity);
                        }
                        if (musicTagList != null && musicTagList.size() > 0) {
                            musicText.setVisibility(View.GONE);
                            musicMoreIcon.setVisibility(View.GONE);
                            fillTagView(musicTagList,
                                    musicTagView,
                                    R.color.color_6E5DF1,
                                    R.color.color_BDB4FF
                            );
                        } else {
                            musicText.setVisibility(View.VISIBLE);
                            musicMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("food", tagGroups.get(i).getGroupCode())) {
                    // 喜欢的食物标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        foodTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            foodTagEntity = new UserTagsViewModel.DataEntity();
                            foodTagEntity.setUserID(mLabelEntity.getUserID());
                            foodTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            foodTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            foodTagEntity.setID(tags.get(j).getID());
                            foodTagEntity.setTagName(tags.get(j).getTagName());
                            foodTagEntity.setIsSys(tags.get(j).isIsSys());
                            foodTagList.add(foodTagEntity);
                        }
                        if (foodTagList != null && foodTagList.size() > 0) {
                            foodText.setVisibility(View.GONE);
                            foodMoreIcon.setVisibility(View.GONE);
                            fillTagView(
                                    foodTagList,
                                    foodTagView,
                                    R.color.color_BE417C, R.color.color_F399C3
                            );
                        } else {
                            foodText.setVisibility(View.VISIBLE);
                            foodMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("movie", tagGroups.get(i).getGroupCode())) {
                    // 喜欢的电影标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        movieTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            movieTagEntity = new UserTagsViewModel.DataEntity();
                            movieTagEntity.setUserID(mLabelEntity.getUserID());
                            movieTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            movieTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            movieTagEntity.setID(tags.get(j).getID());
                            movieTagEntity.setTagName(tags.get(j).getTagName());
                            movieTagEntity.setIsSys(tags.get(j).isIsSys());
                            movieTagList.add(movieTagEntity);
                        }
                        if (movieTagList != null && movieTagList.size() > 0) {
                            movieText.setVisibility(View.GONE);
                            movieMoreIcon.setVisibility(View.GONE);
                            fillTagView(
                                    movieTagList,
                                    movieTagView,
                                    R.color.color_D25E4D,
                                    R.color.color_FAB1A6
                            );
                        } else {
                            movieText.setVisibility(View.VISIBLE);
                            movieMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("book_cartoon", tagGroups.get(i).getGroupCode())) {
                    // 喜欢的书和卡通标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        bookTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            bookTagEntity = new UserTagsViewModel.DataEntity();
                            bookTagEntity.setUserID(mLabelEntity.getUserID());
                            bookTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            bookTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            bookTagEntity.setID(tags.get(j).getID());
                            bookTagEntity.setTagName(tags.get(j).getTagName());
                            bookTagEntity.setIsSys(tags.get(j).isIsSys());
                            bookTagList.add(bookTagEntity);
                        }
                        if (bookTagList != null && bookTagList.size() > 0) {
                            bookText.setVisibility(View.GONE);
                            bookMoreIcon.setVisibility(View.GONE);
                            fillTagView(bookTagList,
                                    bookTagView,
                                    R.color.color_327DB0,
                                    R.color.color_95D0F9
                            );
                        } else {
                            bookText.setVisibility(View.VISIBLE);
                            bookMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("personal", tagGroups.get(i).getGroupCode())) {
                    // 个性标签
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        personalTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            personalTagEntity = new UserTagsViewModel.DataEntity();
                            personalTagEntity.setUserID(mLabelEntity.getUserID());
                            personalTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            personalTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            personalTagEntity.setID(tags.get(j).getID());
                            personalTagEntity.setTagName(tags.get(j).getTagName());
                            personalTagEntity.setIsSys(tags.get(j).isIsSys());
                            personalTagList.add(personalTagEntity);
                        }
                        if (personalTagList != null && personalTagList.size() > 0) {
                            personalText.setVisibility(View.GONE);
                            personalMoreIcon.setVisibility(View.GONE);
                            fillTagView(
                                    personalTagList,
                                    personalTagView,
                                    R.color.color_146528,
                                    R.color.color_C1E4C9
                            );
                        } else {
                            personalText.setVisibility(View.VISIBLE);
                            personalMoreIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals("come_from", tagGroups.get(i).getGroupCode())) {
                    // 来自
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        comeFromTagList2 = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            comeFromTagEntity2 = new UserTagsViewModel.DataEntity();
                            comeFromTagEntity2.setUserID(mLabelEntity.getUserID());
                            comeFromTagEntity2.setGroupCode(tagGroups.get(i).getGroupCode());
                            comeFromTagEntity2.setGroupName(tagGroups.get(i).getGroupName());
                            comeFromTagEntity2.setID(tags.get(j).getID());
                            comeFromTagEntity2.setTagName(tags.get(j).getTagName());
                            comeFromTagEntity2.setIsSys(tags.get(j).isIsSys());
                            comeFromTagList2.add(comeFromTagEntity2);
                        }
                        if (comeFromTagList2 != null && comeFromTagList2.size() > 0) {
                            // fromPlaceId set here is what buildSelectedTagIds sends, unless a
                            // later 1002 result replaces it.
                            fromPlaceId = comeFromTagList2.get(0).getID();
                            fromPlaceName = comeFromTagList2.get(0).getTagName();
                            if (!TextUtils.isEmpty(fromPlaceName)) {
                                fromPlaceText.setText(fromPlaceName);
                                fromPlaceText.setTextColor(ContextCompat.getColor(
                                        this,
                                        R.color.color_4A4A4A
                                ));
                            }
                        }
                    }
                } else if (TextUtils.equals("occupation", tagGroups.get(i).getGroupCode())) {
                    // 职业
                    tags = tagGroups.get(i).getTags();
                    if (tags != null && tags.size() > 0) {
                        comeFromTagList = new ArrayList<>();
                        for (int j = 0; j < tags.size(); j++) {
                            comeFromTagEntity = new UserTagsViewModel.DataEntity();
                            comeFromTagEntity.setUserID(mLabelEntity.getUserID());
                            comeFromTagEntity.setGroupCode(tagGroups.get(i).getGroupCode());
                            comeFromTagEntity.setGroupName(tagGroups.get(i).getGroupName());
                            comeFromTagEntity.setID(tags.get(j).getID());
                            comeFromTagEntity.setTagName(tags.get(j).getTagName());
                            comeFromTagEntity.setIsSys(tags.get(j).isIsSys());
                            comeFromTagList.add(comeFromTagEntity);
                        }
                        if (comeFromTagList != null && comeFromTagList.size() > 0) {
                            // occupationId set here is what buildSelectedTagIds sends, unless a
                            // later 1002 result replaces it.
                            occupationId = comeFromTagList.get(0).getID();
                            occupation = comeFromTagList.get(0).getTagName();
                            if (!TextUtils.isEmpty(occupation)) {
                                occupationText.setText(occupation);
                                occupationText.setTextColor(ContextCompat.getColor(
                                        this,
                                        R.color.color_4A4A4A
                                ));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取的标签ID
     * @return 标签ID
     */
    private String buildSelectedTagIds() {
        // Joins every selected tag ID into one comma-separated string in the order sports, music,
        // food, movie, book, personal, then occupation and origin when their IDs are positive.
        // Example: sports IDs 3 and 7 plus occupationId 12 build "3,7,12," and the trailing comma
        // is removed to give "3,7,12". Nothing selected gives an empty string. Duplicates are
        // kept, and the result is also left in selectedTagIds.
        selectedTagIds = "";
        StringBuilder builder = new StringBuilder();
        if (sportsTagList != null && sportsTagList.size() > 0) {
            for (int i = 0; i < sportsTagList.size(); i++) {
                builder.append(sportsTagList.get(i).getID()).append(",");
            }
        }
        if (musicTagList != null && musicTagList.size() > 0) {
            for (int i = 0; i < musicTagList.size(); i++) {
                builder.append(musicTagList.get(i).getID()).append(",");
            }
        }
        if (foodTagList != null && foodTagList.size() > 0) {
            for (int i = 0; i < foodTagList.size(); i++) {
                builder.append(foodTagList.get(i).getID()).append(",");
            }
        }
        if (movieTagList != null && movieTagList.size() > 0) {
            for (int i = 0; i < movieTagList.size(); i++) {
                builder.append(movieTagList.get(i).getID()).append(",");
            }
        }
        if (bookTagList != null && bookTagList.size() > 0) {
            for (int i = 0; i < bookTagList.size(); i++) {
                builder.append(bookTagList.get(i).getID()).append(",");
            }
        }
        if (personalTagList != null && personalTagList.size() > 0) {
            for (int i = 0; i < personalTagList.size(); i++) {
                builder.append(personalTagList.get(i).getID()).append(",");
            }
        }
        if (occupationId > 0) {
            builder.append(occupationId).append(",");
        }
        if (fromPlaceId > 0) {
            builder.append(fromPlaceId).append(",");
        }


        selectedTagIds = builder.toString();
        if (!TextUtils.isEmpty(selectedTagIds)) {
            String substring = selectedTagIds.substring(selectedTagIds.length() - 1, selectedTagIds.length());
            if (TextUtils.equals(",", substring)) {
                selectedTagIds = selectedTagIds.substring(0, selectedTagIds.length() - 1);
            }
        } else
            selectedTagIds = "";

        return selectedTagIds;
    }

    private void fetchUserInfo() {
        // Requests the server copy of the profile, with user_id in the query string and an empty
        // map as the POST body. The request's own loading indicator stays off, and the outcome
        // goes to loadCallback.
        if (netRequest == null) {
            netRequest = HttpRequest.create(this);
        }
        postDataMap = new ArrayMap<>();
        netRequest.setShowLoading(false);
        netRequest.setMethod(HttpRequest.HttpMethod.POST);
        netRequest.execute(ApiUrls.GET_USER_INFO + "?userId=" + UserInfoDao.getUserString("user_id"),
                postDataMap,
                loadCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key releases the request and leaves through saveAndFinish, the same path as the
        // left top-bar button; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            netRequest.release();
            saveAndFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存用户信息回主界面去
     */
    private void saveAndFinish() {
        // Writes the stored avatar value back into the user record when it is non-empty, then
        // returns RESULT_OK to the caller and closes. Nothing is sent to the server here.
        String avatar = UserInfoDao.getUserString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            UserInfoDao.updateUserField("avatar", avatar);
            UserInfoDao.updateUserField("avatar", avatar);
        }
        setResult(-1);
        finish();
    }

    /**
     * 初始化屏幕尺寸
     */
    private void initScreenSize() {
        // The screen width is read once and kept in screenWidth.
        screenWidth = DensityUtil.getScreenWidth(this);
    }

    /**
     * 延时一秒后关闭加载框
     */
    public class DismissLoadingTask implements Runnable {

        /**
         * Sleeps one second on whichever thread runs it, then dismisses the shared loading dialog;
         * an interrupt during the wait leaves the dialog open.
         */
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
     * 加载当前的图片类线程
     */

    public class PhotoLoadTask implements Runnable {

        /**
         * Set by run once loading succeeds and read back through getBitmap.
         */
        private Bitmap bitmap;

        private int position;

        private String url;

        private int albumId;

        private boolean isCover;

        /**
         * Position 0 always takes the user's avatar URL from mUserInfo, whatever url is passed in;
         * every other position uses url as given.
         */
        public PhotoLoadTask(int position, String url, int albumId, boolean isCover) {
            this.position = position;
            if (position == 0)
                this.url = mUserInfo.getAvatar();
            else
                this.url = url;
            this.albumId = albumId;
            this.isCover = isCover;
        }

        @Override
        public void run() {
            // An empty URL does nothing. Otherwise the image is fetched centre-cropped at 700 by
            // 700 pixels with get() on the executor's thread, and AvatarPostTask is then posted to
            // the photo wall so it runs on the UI thread. A failed load is printed and nothing is
            // posted.
            try {
                if (!TextUtils.isEmpty(url)) {
                    bitmap = ImageLoader.with(MineInfoActivity.this.getApplicationContext())
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .override(700, 700)
                            .get();

                    getPhotoSquare(MineInfoActivity.this).post(new AvatarPostTask(this));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each accessor returns the field of the task passed in, not of the instance it is called
         * on.
         */
        public int getPosition(PhotoLoadTask task) {
            return task.position;
        }

        public int getAlbumId(PhotoLoadTask task) {
            return task.albumId;
        }

        public String getUrl(PhotoLoadTask task) {
            return task.url;
        }

        public Bitmap getBitmap(PhotoLoadTask task) {
            return task.bitmap;
        }

        public boolean isCover(PhotoLoadTask task) {
            return task.isCover;
        }
    }

    /**
     * The static accessors below give code outside the class read or write access to private
     * fields; each setter returns the value it stored.
     */
    public static DraggableSquareView getPhotoSquare(MineInfoActivity activity) {
        return activity.photoSquare;
    }

    public static TextView getFootprintText(MineInfoActivity activity) {
        return activity.footprintText;
    }

    /**
     * A thread stored through setLoadThread is interrupted and dropped in onDestroy.
     */
    public static Thread getLoadThread(MineInfoActivity activity) {
        return activity.loadThread;
    }

    public static Thread setLoadThread(MineInfoActivity activity, Thread loadThread) {
        activity.loadThread = loadThread;
        return loadThread;
    }

    public static boolean setUploading(MineInfoActivity activity, boolean uploading) {
        activity.uploading = uploading;
        return uploading;
    }

    /**
     * Empties the wall slot at the current photoPosition through clearPhotoSlot.
     */
    public static void clearSelectedPhoto(MineInfoActivity activity) {
        activity.clearPhotoSlot();
    }

    public static int getPhotoPosition(MineInfoActivity activity) {
        return activity.photoPosition;
    }

    public static boolean getPhotoFlag(MineInfoActivity activity) {
        return activity.photoFlag;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the next
     * uploadPhotos call sends.
     */
    public static List getPhotoBytesList(MineInfoActivity activity) {
        return activity.photoBytesList;
    }

    /**
     * Forwards to the private submitUserInfo with the caller's album path list.
     */
    public static void submitUserInfoFor(MineInfoActivity activity, List list) {
        activity.submitUserInfo(list);
    }

    /**
     * applyFootprints appends tags, so tags already in footprintTagView stay unless it is cleared
     * first, for example through getFootprintTagView.
     */
    public static void showFootprints(MineInfoActivity activity, List list) {
        activity.applyFootprints(list);
    }

    public static boolean setPhotoFlag(MineInfoActivity activity, boolean photoFlag) {
        activity.photoFlag = photoFlag;
        return photoFlag;
    }

    public static FootprintListModel setFootprintModel(MineInfoActivity activity, FootprintListModel footprintList) {
        activity.footprintModel = footprintList;
        return footprintList;
    }

    /**
     * Replaces the list that the footprint picker is launched with; no view is redrawn.
     */
    public static ArrayList setFootprintList(MineInfoActivity activity, ArrayList footprintList) {
        activity.footprintList = footprintList;
        return footprintList;
    }

    public static String getFrequentPlace(MineInfoActivity activity) {
        return activity.frequentPlace;
    }

    /**
     * Only the field changes; the row text has to be updated separately, for example through
     * getFrequentPlaceText.
     */
    public static String setFrequentPlace(MineInfoActivity activity, String frequentPlace) {
        activity.frequentPlace = frequentPlace;
        return frequentPlace;
    }

    public static TextView getFrequentPlaceText(MineInfoActivity activity) {
        return activity.frequentPlaceText;
    }

    public static String getSignature(MineInfoActivity activity) {
        return activity.signature;
    }

    /**
     * Only the field changes; the row text has to be updated separately, for example through
     * getSignatureText.
     */
    public static String setSignature(MineInfoActivity activity, String signature) {
        activity.signature = signature;
        return signature;
    }

    public static TextView getSignatureText(MineInfoActivity activity) {
        return activity.signatureText;
    }

    public static String getPageTitle(MineInfoActivity activity) {
        return activity.pageTitle;
    }

    public static PersonAlbumModel getPersonAlbum(MineInfoActivity activity) {
        return activity.personAlbum;
    }

    public static PersonAlbumModel setPersonAlbum(MineInfoActivity activity, PersonAlbumModel albumModel) {
        activity.personAlbum = albumModel;
        return albumModel;
    }

    /**
     * Takes the same exit path as the back key and the left top-bar button.
     */
    public static void finishEditing(MineInfoActivity personalInfoActivity) {
        personalInfoActivity.saveAndFinish();
    }

    public static FootprintListModel getFootprintModel(MineInfoActivity activity) {
        return activity.footprintModel;
    }

    public static ArrayList getFootprintList(MineInfoActivity activity) {
        return activity.footprintList;
    }

    public static TagView getFootprintTagView(MineInfoActivity activity) {
        return activity.footprintTagView;
    }

}
