/*
 * Shows a live-room dialog with another user's profile, loaded over HTTP, plus buttons to act on
 * that user. The constructor sizes the views from the screen width, then refreshButtons picks
 * which buttons show, registers a broadcast receiver and starts requestUserInfo. The response
 * lands in dataCallback, which hides the loading panel and fills the content panel. Clicks go
 * through onClick and mostly end by closing the dialog, while the management button opens a nested
 * UserManageDialog whose callbacks are forwarded to LiveUserDialogListener. updateTarget reuses
 * the same instance for another user by resetting the target fields and rerunning refreshButtons.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.ReportActivity;
import com.alvetia.lovehotel.activity.mine.MineNobilityActivity;
import com.alvetia.lovehotel.model.ContributionModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.netease.nim.uikit.R.color;
import com.netease.nim.uikit.R.dimen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：直播间里面的其他用户信息弹框
 */
public class LiveUserInfoDialog extends Dialog implements View.OnClickListener{

    private final String TAG= "LiveLookUserDialog ";
    private Context context;
    private LiveUserDialogListener listener;
    private ImageView cancelImage;
    private ImageView nobilityImage;
    private ImageView medalImage;
    private TextView managementView,attentionView,sendMessageView,reportView,atView;
    private TextView homeView;
    private TextView nicknameView,rankView,userIdView,cityView,certificationView;
    private TextView signatureView;
    private TextView attentionCountView,fanCountView,giftSentView,giftReceivedView;
    private ImageLoader imageLoader;
    private UserInfoModel.Data userData;
    /**
     * Relation code from the server; dataCallback treats 1 and 2 as following and 0 and 3 as not,
     * and a successful follow toggle rewrites it to 2 or 0.
     */
    private int relationType;
    /**
     * Drives the follow button label and the flag sent with each follow request; flipped only when
     * the server answers with ResultCode 1000.
     */
    private boolean following = false;
    /**
     * Mute state handed to UserManageDialog; set by the constructor or updateTarget, and replaced
     * whenever a mute broadcast arrives.
     */
    private boolean muteFlag = false;
    private boolean pullBlackFlag = false;
    private boolean admin = false;
    /**
     * False only when an admin outside the live room opens the room owner's card; passed to
     * UserManageDialog.
     */
    private boolean manageable = true;
    private int screenWidth;
    private UserInfoModel userInfo;
    private FollowRequester followRequester;
    private RelativeLayout avatarLayout, loadingLayout, contentLayout;
    private RelativeLayout.LayoutParams avatarParams, avatarImageParams;
    private RelativeLayout.LayoutParams nobilityParams;
    private ImageView contribution1Image, contribution2Image, contribution3Image;
    private FrameLayout contributionLayout;
    private TextView loadingView;
    private ImageView avatarImage;
    /**
     * Guards against registering the receiver twice, since refreshButtons runs again on every
     * updateTarget; cancel clears it after unregistering.
     */
    private boolean receiverRegistered = false;
    private HttpManager httpRequest;
    private String requestUrl;
    private String latitude,longitude;
    private String selfUserId;
    private String cityName;
    private String targetAccount;
    private String nickName;
    private int liveCode;
    private int roomId;
    private int ownerId;
    /**
     * Sent as the queryType parameter of every profile request; nothing in this class changes it
     * from 1.
     */
    private int queryType = 1;
    /**
     * Scratch holders filled by loadOfficialTags; tagEntries is then read to build the
     * certification label.
     */
    private UserTagsListViewModel.TagListEntity tagList = new UserTagsListViewModel.TagListEntity();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity> tagGroups = new ArrayList<>();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> tags = new ArrayList<>();
    private UserTagsViewModel.DataEntity tagEntry = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> tagEntries = new ArrayList<>();
    /**
     * Created on the first management click and reused afterwards, with its flags refreshed
     * through update.
     */
    private UserManageDialog manageDialog;
    private String needOpenNickName;
    private boolean fromLiveRoom;

    /** 用户信息回调接口*/
    DataCallback dataCallback = new DataCallback() {
        // With no network the loading panel stays up showing the failure text and the content
        // panel remains hidden.
        @Override
        public void notNet(int reqType) {
            loadingView.setText(context.getResources().getString(R.string.network_failure));
        }

        // Parses the body with GsonUtils; ResultCode 1000 counts as success here, the same code
        // the follow handler checks.
        @Override
        public void getDataSuccess(int reqType, String data) {
            GsonUtils jsonHelper = new GsonUtils();
            userInfo = jsonHelper.fromJson(data, UserInfoModel.class);
            // A null body, null data or any other result code shows the error text and returns
            // before userData is replaced, so the panels do not switch.
            if (userInfo == null||userInfo.getData() == null||userInfo.getResultCode()!=1000) {
                loadingView.setText(context.getResources().getString(R.string.link_error));
                return;
            }
            userData = userInfo.getData();
            // Panels switch only after validation, so a failed request never exposes half-filled
            // content.
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            imageLoader.displayImage(context, userData.getAvatar(), avatarImage,
                         R.mipmap.ic_default_circle_avater);

            // Medal precedence: a nobility level above 0 wins, then the VIP flag equal to 1,
            // otherwise the icon for the user's grade level.
            if (userData.getNobilityLevel() > 0) {
                CommonUtils.setPeerageIcon(medalImage, userData.getNobilityLevel());
            }else if(1 == userData.getIsVIP()){
                medalImage.setImageResource(R.mipmap.ic_accreditation_search_list);
            }else{
                CommonUtils.setGradeHeadIcon(medalImage, userData.getUserLevel());
            }
            CommonUtils.setPeerageIconSimple(nobilityImage, userData.getNobilityLevel());

            showHonors();

            nickName = userData.getNickName();
            // An empty nickname is replaced so that the label and the @ mention always carry some
            // text.
            if(TextUtils.isEmpty(nickName)) nickName = "~~~";
            nicknameView.setText(nickName);

            // Only the sex value "0" selects the female icon; any other value, empty or null
            // included, falls to the male icon.
            if (!TextUtils.isEmpty(userData.getSex()) && TextUtils.equals("0",
                                                                          userData.getSex())) {
                CommonUtils.setDrawables(nicknameView, 0, 0, R.mipmap.ic_near_female, 0);
            } else {// 男
                CommonUtils.setDrawables(nicknameView, 0, 0, R.mipmap.ic_near_male, 0);
            }

            CommonUtils.setGradeText(rankView, userData.getUserLevel());
            userIdView.setText("恋爱号："+userData.getLiveCode());
            cityName = userData.getCity();
            // An empty city or the literal unknown value is replaced with fixed placeholder text
            // before display.
            if(TextUtils.isEmpty(cityName)||TextUtils.equals("未知", cityName)) cityName = "火星";
            cityView.setText(cityName);

            // Status 3 marks an officially certified user; loadOfficialTags must run first because
            // it fills tagEntries, whose first tag name becomes the label, with a generic text
            // when the list is empty.
            if(3 == userData.getAuthStatusCode()){ //官方认证用户
                certificationView.setVisibility(View.VISIBLE);
                loadOfficialTags();
                if(tagEntries!=null && tagEntries.size()>0){
                    certificationView.setText("认证: " + tagEntries.get(0).getTagName());
                }else {
                    certificationView.setText("已认证");
                }
            }else {
                certificationView.setVisibility(View.GONE);
            }
//          个性签名
            if(!TextUtils.isEmpty(userData.getSignature())) {
                signatureView.setText(userData.getSignature());
            } else {
                signatureView.setText(userData.getSignature());
            }
            // Each count is shortened by formatCount, so 123456 shows as 12.34万 and 2345678 as
            // 2.34百万.
            attentionCountView.setText("关注:"+formatCount(userData.getFollowCount()));
            fanCountView.setText("粉丝:"+formatCount(userData.getAttentionCount()));
            Logger.debug(">>>送出钻石 = "+userData.getPutMoney());
            giftSentView.setText("送礼:"+formatCount(userData.getPutMoney()));
            Logger.debug(">>>钻石 = "+userData.getUserTicket());
            giftReceivedView.setText("收礼:"+formatCount(userData.getUserTicket()));

            // Codes 1 and 2 give the grey followed label, 0 and 3 the blue follow label; any other
            // code leaves the label and following as they were.
            relationType = userData.getRelationType();
            if(relationType ==0){
                attentionView.setText("关注TA");
                attentionView.setTextColor(ContextCompat.getColor(context,color.color_5E84FF));
                following = false;
            }else if(relationType ==1){
                attentionView.setText("已关注");
                attentionView.setTextColor(ContextCompat.getColor(context,color.color_c0c0ca));
                following = true;
            }else if(relationType ==2){
                attentionView.setText("已关注");
                attentionView.setTextColor(ContextCompat.getColor(context,color.color_c0c0ca));
                following = true;
            }else if(relationType ==3){
                attentionView.setText("关注TA");
                attentionView.setTextColor(ContextCompat.getColor(context,color.color_5E84FF));
                following = false;
            }
        }

        // A failed request shows the same error text as a bad result code.
        @Override
        public void getDataFail(int reqType, String msg) {
            loadingView.setText(context.getResources().getString(R.string.link_error));
        }
    };

    /**
     * The context must be an Activity because of the cast for the screen width. The layout is set
     * before initViews so findViewById resolves, and refreshButtons starts the first request, so
     * loading begins before show is called.
     */
    public LiveUserInfoDialog(Context context,LiveUserDialogListener listener,
                              String account,
                              HttpManager httpRequest,
                              int roomId,int ownerId,
                              int liveCode,
                              String needOpenName,
                              boolean fromLiveRoom,
                              boolean muteFlag) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_livelookuser);
        this.context = context;
        this.listener = listener;
        this.targetAccount = account;
        this.httpRequest = httpRequest;
        this.roomId = roomId;
        this.ownerId = ownerId;
        this.liveCode = liveCode;
        this.needOpenNickName = needOpenName;
        this.fromLiveRoom = fromLiveRoom;
        this.muteFlag = muteFlag;
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // The logged-in user's id, compared with targetAccount to detect that the dialog shows the
        // viewer's own profile.
        selfUserId = UserInfoDao.getUserString("user_id");
        imageLoader = ImageLoader.getInstance();
        initViews();
        refreshButtons();
    }

    /**
     * Looks up every view, registers this dialog as click listener on ten of them and sizes the
     * avatar, nobility banner and contribution strip from screenWidth, which the constructor
     * computes before calling this.
     */
    private void initViews(){

        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avater);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_bg_loading);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_bg);

        avatarImage = (ImageView) findViewById(R.id.iv_avater);
        cancelImage = (ImageView) findViewById(R.id.iv_cancel);
        nobilityImage = (ImageView) findViewById(R.id.iv_nobility);
        medalImage = (ImageView) findViewById(R.id.iv_medal);
        managementView = (TextView) findViewById(R.id.tv_management);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        sendMessageView = (TextView) findViewById(R.id.tv_sendmsg);
        reportView = (TextView) findViewById(R.id.tv_report);
        atView = (TextView) findViewById(R.id.tv_aite);
        homeView = (TextView) findViewById(R.id.tv_home);
        loadingView = (TextView) findViewById(R.id.tv_loading);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        rankView = (TextView) findViewById(R.id.tv_rank);
        userIdView = (TextView) findViewById(R.id.tv_userid);
        cityView = (TextView) findViewById(R.id.tv_location_city);
        certificationView = (TextView) findViewById(R.id.tv_certification_tag);
        signatureView = (TextView)findViewById(R.id.tv_signature);
        attentionCountView = (TextView) findViewById(R.id.tv_attention_nums);
        fanCountView = (TextView) findViewById(R.id.tv_fan_nums);
        giftSentView = (TextView)findViewById(R.id.tv_huanbi_nums);
        giftReceivedView = (TextView)findViewById(R.id.tv_lvpiao_nums);

        contributionLayout = (FrameLayout) findViewById(R.id.ll_contribution);
        contribution1Image = (ImageView) findViewById(R.id.iv_contribution1);
        contribution2Image = (ImageView) findViewById(R.id.iv_contribution2);
        contribution3Image = (ImageView) findViewById(R.id.iv_contribution3);

        cancelImage.setOnClickListener(this);
        homeView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        reportView.setOnClickListener(this);
        nobilityImage.setOnClickListener(this);
        contributionLayout.setOnClickListener(this);
        atView.setOnClickListener(this);
        managementView.setOnClickListener(this);

        // The avatar is a square a quarter of the screen wide; on a 1080 px screen that is 270 px,
        // making the contribution strip and each contribution image 135 px high.
        int avatarWH = screenWidth / 4;
        avatarParams = new RelativeLayout.LayoutParams(avatarWH, (int)(avatarWH));
        avatarParams.topMargin = context.getResources().getDimensionPixelOffset(dimen.distance_10);
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarLayout.setLayoutParams(avatarParams);

        //头像大小
        avatarImageParams = new RelativeLayout.LayoutParams(avatarWH, avatarWH);
        int margin = context.getResources().getDimensionPixelOffset(dimen.distance_1);
        avatarImageParams.setMargins(margin, margin, margin, margin);
        avatarImage.setLayoutParams(avatarImageParams);

        // The nobility banner fills the width and is a sixth of it high, 180 px on a 1080 px
        // screen.
        int nobilityH = screenWidth / 6;
        nobilityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nobilityH);
        nobilityParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nobilityImage.setLayoutParams(nobilityParams);

        //贡献榜
        RelativeLayout.LayoutParams contributionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, avatarWH / 2);
        // The strip sits right of the avatar and is centred vertically in the parent.
        contributionParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_avater);
        contributionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contributionLayout.setLayoutParams(contributionParams);

        //贡献榜-第一张图片
        FrameLayout.LayoutParams iv1Params = new FrameLayout.LayoutParams(avatarWH / 2, avatarWH / 2);
        iv1Params.gravity = Gravity.CENTER;
        // All three images are centred in one FrameLayout; the right margin on the first and the
        // left margin on the third, a quarter of the avatar width (67 px at 1080), push them to
        // either side of the middle one so they overlap.
        iv1Params.setMargins(0,0,avatarWH/4,0);
        contribution1Image.setLayoutParams(iv1Params);

        //贡献榜-第二张图片
        FrameLayout.LayoutParams iv2Params = new FrameLayout.LayoutParams(avatarWH / 2, avatarWH / 2);
        iv2Params.gravity = Gravity.CENTER;
        contribution2Image.setLayoutParams(iv2Params);

        //贡献榜-第三张图片
        FrameLayout.LayoutParams iv3Params = new FrameLayout.LayoutParams(avatarWH / 2, avatarWH / 2);
        iv3Params.gravity = Gravity.CENTER;
        contribution3Image.setLayoutParams(iv3Params);
        iv3Params.setMargins(avatarWH/4, 0, 0, 0);


    }

    /**
     * Puts the dialog back into its loading state, decides button visibility from the admin flag,
     * fromLiveRoom and whether the target is the viewer, then fetches the profile; runs from the
     * constructor and from updateTarget.
     */
    private void refreshButtons() {
        loadingView.setText("正在获取资料...");
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // 初始化
        attentionView = (TextView) findViewById(R.id.tv_attention);
        sendMessageView = (TextView) findViewById(R.id.tv_sendmsg);
        reportView = (TextView) findViewById(R.id.tv_report);
        atView = (TextView) findViewById(R.id.tv_aite);
        homeView = (TextView) findViewById(R.id.tv_home);

        // Admin flag read from stored user data on every call, so a change takes effect the next
        // time a target is loaded.
        admin = UserInfoDao.getUserFlag("is_admin");
        Logger.debug("LiveLookUserDialog  >>>>isAdmin + " + admin);
//        头像下方按钮排版
        if(!fromLiveRoom && admin){
            if (TextUtils.equals(targetAccount, selfUserId)) {//登陆者自己
                reportView.setVisibility(View.INVISIBLE);
                managementView.setVisibility(View.INVISIBLE);
                attentionView.setVisibility(View.GONE);
                sendMessageView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
                atView.setVisibility(View.GONE);
                homeView.setVisibility(View.VISIBLE);
                manageable = true;
            } else { //房主或其他人
                reportView.setVisibility(View.VISIBLE);
                attentionView.setVisibility(View.VISIBLE);
                sendMessageView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
                atView.setVisibility(View.VISIBLE);
                homeView.setVisibility(View.VISIBLE);
                managementView.setVisibility(View.VISIBLE);
                // ownerId is compared as a string with the target account, so the room owner's
                // card gets management with manageable false.
                if(TextUtils.equals(String.valueOf(ownerId), targetAccount)){//是房主
                    manageable = false;
                }else{
                    manageable = true;
                }
            }
        }else {
            // Every other case keeps manageable true and shows the management button only when
            // opened from the live room for another user.
            manageable = true;
            if (TextUtils.equals(targetAccount, selfUserId)) {//登陆者自己
                reportView.setVisibility(View.INVISIBLE);
                managementView.setVisibility(View.INVISIBLE);
                attentionView.setVisibility(View.GONE);
                sendMessageView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
                atView.setVisibility(View.GONE);
                homeView.setVisibility(View.VISIBLE);

            } else { //房主或其他人
                reportView.setVisibility(View.VISIBLE);
                attentionView.setVisibility(View.VISIBLE);
                sendMessageView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
                atView.setVisibility(View.VISIBLE);
                homeView.setVisibility(View.VISIBLE);
                if (fromLiveRoom) {
                    if(TextUtils.equals(targetAccount, selfUserId))
                        managementView.setVisibility(View.INVISIBLE);
                    else
                        managementView.setVisibility(View.VISIBLE);
                } else
                    managementView.setVisibility(View.GONE);
            }
        }
        // The receiver listens for the mute and blacklist broadcasts; registration happens once
        // and again only after cancel has unregistered it.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alvetia.lovehotel.activity.live.setmust");
            filter.addAction("com.alvetia.lovehotel.activity.live.setback");
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        // The request is sent last, after the loading state and buttons are set, so the response
        // always finds the views ready.
        requestUserInfo();
    }

    private void requestUserInfo() {
        // Falls back to the shared HttpManager instance when the caller passed none.
        if(httpRequest==null) httpRequest  = HttpManager.getInstance(context);
        latitude = LocationDao.getLocationField("latitude");
        longitude = LocationDao.getLocationField("longitude");
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // The target, the viewer, queryType and the stored latitude and longitude are joined into
        // a GET query string; the answer goes to dataCallback.
        requestUrl = ApiUrls.userGetUserV4 + "?targetAccout=" + targetAccount+"&sourceAccount="+selfUserId+"&queryType="+queryType
        +"&latitude="+latitude+"&longitude="+longitude;
        httpRequest.request(requestUrl, dataCallback);
    }

    /**
     * Shortens a count to two digits after the point by truncation. Values up to and including
     * 10000 come back as plain digits, so 10000 stays "10000" while 10050 becomes "1.00万".
     */
    public String formatCount(int data){
        String count ="";
        int wan;
        int bai;
        int b;
        int s;
        int g1;
        if(data>10000){
            wan = data/10000;
            b = data%10000/1000;
            s = data%10000%1000/100;
            // From a wan count of 100, meaning one million and up, the unit switches to millions:
            // 2345678 gives wan 234, so bai 2, s 3 and g1 4, making "2.34百万".
            if(wan>=100){
                bai = wan / 100;
                s = wan % 100 / 10;
                g1 = wan % 100 % 10 / 1;
                count = bai + "."+ s + g1+"百万";
            }else {
                // Below a million the two digits come from the thousands and hundreds: 123456
                // gives wan 12, b 3 and s 4, making "12.34万".
                count = wan + "." +b+s + "万";
            }
        }else{
            count = data+"";
        }
        return count;
    }

    /**显示贡献榜*/
    private void showHonors(){
        // Fills up to three contributor images from the honor list in order; a mystery entry shows
        // a fixed placeholder stretched with FIT_XY instead of its avatar. A null or empty list
        // hides the strip as INVISIBLE, so it keeps its space in the layout.
        ArrayList<ContributionModel> honorList = userData.getHonorList();
        if(honorList!=null&&honorList.size()>0){
            contributionLayout.setVisibility(View.VISIBLE);
            if(honorList.size()>0){
                if(honorList.get(0).isMystery()){
                    contribution1Image.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(context,R.mipmap.ic_mystery_man,contribution1Image);
                }else {
                    ImageLoader.getInstance().displayImage(context, honorList.get(0).getAvatar(), contribution1Image,
                                  R.mipmap.ic_default_circle_avater);
                }
            }
            if(honorList.size()>1){
                if(honorList.get(1).isMystery()){
                    contribution2Image.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(context,R.mipmap.ic_mystery_man,contribution2Image);
                }else{
                    ImageLoader.getInstance().displayImage(context, honorList.get(1).getAvatar(), contribution2Image,
                                  R.mipmap.ic_default_circle_avater);
                }
            }
            if(honorList.size()>2){
                if(honorList.get(2).isMystery()){
                    contribution3Image.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(context,R.mipmap.ic_mystery_man,contribution3Image);
                }else {
                    ImageLoader.getInstance().displayImage(context, honorList.get(2).getAvatar(), contribution3Image,
                                  R.mipmap.ic_default_circle_avater);
                }
            }
        }else{
            contributionLayout.setVisibility(View.INVISIBLE);
        }
    }

    //    加载标签
    private void loadOfficialTags() {
        // Copies every tag of each group with code "Official" into a new DataEntity that also
        // carries the user id and group fields. tagEntries is rebuilt for each Official group that
        // has tags, so with several such groups the last one wins, and when none has tags the list
        // keeps its earlier content.
        tagList = userData.getTagList();
        if (tagList != null && tagList.getGroups() != null && tagList.getGroups().size() > 0) {
            tagGroups = tagList.getGroups();
            if(tagGroups!=null && tagGroups.size()>0){
                for(int i=0;i<tagGroups.size();i++){
                    if(TextUtils.equals("Official", tagGroups.get(i).getGroupCode())){//加载官方标签
                        tags = tagGroups.get(i).getTags();
                        if(tags!=null && tags.size()>0){
                            tagEntries = new ArrayList<>();
                            for(int j=0; j<tags.size(); j++){
                                tagEntry = new UserTagsViewModel.DataEntity();
                                tagEntry.setUserID(tagList.getUserID());
                                tagEntry.setGroupCode(tagGroups.get(i).getGroupCode());
                                tagEntry.setGroupName(tagGroups.get(i).getGroupName());
                                tagEntry.setID(tags.get(j).getID());
                                tagEntry.setTagName(tags.get(j).getTagName());
                                tagEntry.setIsSys(tags.get(j).isIsSys());
                                tagEntries.add(tagEntry);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch except management falls through to dismiss and cancel, so the cancel icon, with
     * its empty branch, just closes the dialog; management returns early so this dialog stays open
     * under the nested one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            // 只关闭弹框
        } else if (id == R.id.tv_home || id == R.id.rl_avater) {
            CommonUtils.openUserProfile(context, targetAccount);
        } else if (id == R.id.tv_attention) {
            // The button stays disabled until the result filter or the error callback re-enables
            // it, which blocks a second request while one is pending.
            attentionView.setEnabled(false);
            // The requester is created once and reused, but its filter is replaced on every click
            // so the callback sees the current state.
            if (followRequester == null) followRequester = new FollowRequester(context,
                                                                               UserInfoDao.getUserString(
                                                                                       "user_id"));
            followRequester.setResultFilter(new FollowRequester.ResultFilter() {
                @Override
                public String filterResult(String result) {
                    String message;
                    attentionView.setEnabled(true);
                    try {
                        JSONObject json = new JSONObject(result);
                        // On success the local following flag flips, relationType becomes 2 or 0,
                        // the label and the global follow count update and the listener is told;
                        // in either case the server's ResultMessage is returned.
                        if (json.optInt("ResultCode") == 1000) {
                            following = !following;
                            Logger.toast(context, context.getResources().getString(following ? R.string.isfous_y : R.string.isfous_n));
                            CommonUtils.updateFollowCount(context, following);
                            relationType = following ? 2 : 0;
                            attentionView.setText(following ? "已关注" : "关注TA");
                            if (listener != null) listener.onFollowChanged(following);
                            message = json.optString("ResultMessage");
                        } else {
                            message = json.optString("ResultMessage");
                        }
                    } catch (JSONException e) {
                        // An unparseable response yields a generic error string instead of the
                        // server message.
                        message = context.getString(R.string.friendinfo_text3);
                    }
                    return message;
                }

                @Override
                public String getErrorMessage() {
                    attentionView.setEnabled(true);
                    return context.getString(R.string.friendinfo_text3);
                }
            });
            if (userData != null) {
                // No request goes out until a profile has loaded; the flag is "1" while following
                // is true and "0" otherwise.
                followRequester.follow(userData.getUserID(), following ? "1" : "0");
            }
        } else if (id == R.id.tv_sendmsg) {
            // Private chat needs a stored user level of at least 2; lower levels only see a toast.
            if (UserInfoDao.getUserInt("level") >= 2) {
                ChatLauncher.startChat(context, needOpenNickName, targetAccount);
            } else {
                Logger.toast(context, "直播间2级才能私聊哦");
            }
        } else if (id == R.id.tv_report) {
            // Reporting also needs a loaded profile, since the report screen gets the numeric user
            // id from userData.
            if (userData != null) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("targetID", userData.getUserID());
                intent.putExtra("reportLocation", "User");
                context.startActivity(intent);
            }
        } else if (id == R.id.iv_nobility) {
            // The nobility screen gets the room context: room id, owner id, the nickname passed in
            // and the live code.
            Intent intent = new Intent(context, MineNobilityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("roomId", roomId);
            intent.putExtra("needOpenId", ownerId);
            intent.putExtra("needOpenNickName", needOpenNickName);
            intent.putExtra("needOpenLiveCode", liveCode);
            context.startActivity(intent);
            EventTracker.onEvent(context, "Live_ver5", "爵位", "爵位");

        } else if (id == R.id.ll_contribution) {//点击进入贡献榜
            CommonUtils.openContributionList(context, targetAccount);

        } else if (id == R.id.tv_aite) {
            if(listener!=null){
                // Passes the nickname of the last loaded profile, which holds the placeholder when
                // the server sent none.
                listener.onAtUser(nickName);
            }

        } else if (id == R.id.tv_management) {
            // The nested dialog receives the current muteFlag and manageable on every open, either
            // through its constructor or through update.
            if(manageDialog==null){
                manageDialog = new UserManageDialog(context, manageListener,muteFlag,manageable);
            }else{
                manageDialog.update(muteFlag, manageable);
            }
            manageDialog.show();
            return;

        }
        // dismiss runs before cancel; the overridden cancel also unregisters the receiver.
        dismiss();
        cancel();
    }


    /**
     * Forwards management actions to the outer listener with the current target and nickname; the
     * checked state given to onMuteClick is not used, since the mute state here comes from
     * broadcasts.
     */
    private UserManageDialog.UserManageListener manageListener = new UserManageDialog.UserManageListener() {

        @Override
        public void onMuteClick(boolean isChecked) {
            if (listener != null) {//禁言
                Logger.debug(">>>>>>LiveLookUserDialog>>>>onMuteClickListener11targetAccout = "+targetAccount);
                Logger.debug(">>>>>>LiveLookUserDialog>>>>onMuteClickListener11 = "+muteFlag);
                listener.onMute(targetAccount, nickName);
            }
        }

        @Override
        public void onKickClick() {
            if (listener != null) {
                Logger.debug(">>>>>>LiveLookUserDialog>>>>onKickingClickListener11targetAccout = "+targetAccount);
                listener.onKick(targetAccount, nickName);//踢人
            }
        }

        @Override
        public void onClose() {
          if(listener!=null) listener.onManageClose();
        }

    };

    /**
     * The mute broadcast only updates muteFlag for the next opening of the management dialog; the
     * blacklist broadcast with isPullblack true tells the listener and closes this dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                if(intent.getAction().equals("com.alvetia.lovehotel.activity.live.setmust")){
                    muteFlag = intent.getBooleanExtra("isMute", false);

                }
                if(intent.getAction().equals("com.alvetia.lovehotel.activity.live.setback")){
                    pullBlackFlag = intent.getBooleanExtra("isPullblack",false);
                    if(pullBlackFlag){
                        if(listener!=null) listener.onPullBlack(targetAccount);
                        dismiss();
                        cancel();
                    }

                }
            }
        }
    };

    /**
     * Unregisters only while registered, so calling cancel more than once never unregisters the
     * receiver twice, and clears the flag so refreshButtons can register it again.
     */
    @Override
    public void cancel() {
        if (receiver != null && context != null && receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.cancel();
    }

    /**
     * Callbacks to the host: onKick and onMute come from the management dialog, onPullBlack from
     * the blacklist broadcast, onFollowChanged after a successful toggle, onAtUser from the @
     * button and onManageClose when the management dialog closes.
     */
    public interface LiveUserDialogListener {
        void onKick(String account, String nickname);

        void onMute(String account, String nickName);

        void onPullBlack(String account);

        void onFollowChanged(boolean followingTargetStatus);

        void onAtUser(String targetNickName) ;

        void onManageClose();
    }

    /**
     * Points the open dialog at another user without recreating it; roomId and the HTTP manager
     * are kept, and refreshButtons hides the old content behind the loading panel until the new
     * profile arrives.
     */
    public void updateTarget(String userId,
                             int ownerId,
                             int liveCode,
                             String needOpenName,
                             boolean fromLivePanel,
                             boolean muteFlag) {
        targetAccount = userId;
        this.ownerId = ownerId;
        this.liveCode = liveCode;
        this.needOpenNickName = needOpenName;
        fromLiveRoom = fromLivePanel;
        this.muteFlag = muteFlag;
        refreshButtons();
    }
}
