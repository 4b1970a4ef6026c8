/*
 * Drives the profile tab: a ListView whose header shows the signed-in user's avatar, name,
 * counters, badges and top three contributors, and whose rows are menu entries that open other
 * screens. Setup follows the lifecycle: onCreateView inflates the list and the header and sizes
 * header parts from the screen width, then onActivityCreated loads the stored user record,
 * registers a broadcast receiver and posts MSG_INIT so the header and adapter are built through
 * the handler. The userData field is shared by the handler, the receiver and the network
 * callbacks; server replies are merged into it, saved through UserInfoDao and redrawn with
 * refreshUserInfo. Broadcasts from other screens patch single parts of the header or menu from
 * values stored in UserInfoDao. The invite row reuses a share reply that already holds data, and
 * otherwise requests one behind a loading dialog before showing the share dialog.
 */
package com.alvetia.lovehotel.activity.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.activity.mine.info.FootprintActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.mine.profit.MineProfitActivity;
import com.alvetia.lovehotel.activity.mine.setting.SettingActivity;
import com.alvetia.lovehotel.activity.mine.sign.MineSignedActivity;
import com.alvetia.lovehotel.activity.near.NearHotelActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ContributionModel;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppInfo;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.MineMenuAdapter;
import unnamed.ScreenUtil;
import unnamed.ShareContentModel;
import unnamed.ShareDialog3;
import unnamed.UserInfoDao;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the hosting activity and used for resources and dp conversion; it stays
     * null until the fragment is attached, so onCreateView and later code rely on onAttach having
     * run first.
     */
    private Context context = null;
    private View rootView;
    private ListView listView;
    private MineMenuAdapter adapter;
    private TopBarView topBarView;
    private RoundedImageView userPhotoView;
    private RoundedImageView contributionView1, contributionView2, contributionView3;
    /**
     * Layout params built in layoutViews for the user photo and the verified mark, kept as fields
     * after being applied to those views.
     */
    private RelativeLayout.LayoutParams avatarParams, approveParams;
    private ImageView approveView, toUserInfoView;
    private ImageView sexView;
    private ImageView nobilityView;
    private TextView followText;
    private TextView fansText;
    private TextView dynamicText;
    private TextView rankText;
    private View headView;
    private TextView nameText;
    private TextView signatureText;
    private TextView noLoginText;
    private RelativeLayout avatarLayout;
    private RelativeLayout userInfoHeadLayout;
    private RelativeLayout imageLayout;
    private LinearLayout dynamicLayout;
    private LinearLayout focusMeLayout;
    private LinearLayout focusByLayout;
    private LinearLayout numsLayout;
    private LinearLayout loginStateLayout;
    private FrameLayout contributionLayout;
    /**
     * Cached profile record, reloaded from the database in onActivityCreated, onResume and on the
     * free.upMy broadcast; userInfoCallback writes server values into this same object before
     * saving it, so every reader sees the merged values.
     */
    private UserInfoModel.Data userData;
    /**
     * Obtained lazily by requestShareInfo or requestUserInfo, so both requests share one instance;
     * released in onDestroy and cancelRequest.
     */
    private HttpManager httpRequest;
    private TextView alvetiaNumberText;
    /**
     * Checked by the invite row so no new share is started while it is showing, and cancelled and
     * cleared in onDestroyView.
     */
    private ShareDialog3 dialog;
    private TextView anchorDegreeText;
    /**
     * Passed to setPageName in onActivityCreated.
     */
    public String title = "我的界面";

    /**
     * 消息ID常量
     */
    private static final int MSG_INIT = 0;
    /**
     * MSG_INIT adds the header, builds the adapter and may start a profile request; MSG_REFRESH
     * only redraws the header from userData with menu updates enabled.
     */
    private static final int MSG_REFRESH = 1;

    /**
     * Pixel width read once in onCreateView; every header size in layoutViews and the name width
     * limit in refreshUserInfo are derived from it.
     */
    private int screenWidth;
    /**
     * One icon per menu row, in the same order as the R.array.me_list_names strings handed
     * alongside it to MineMenuAdapter. There are eleven entries, and since the header takes list
     * position 0, the rows sit at positions 1 to 11, which are the positions menuClickListener
     * handles.
     */
    private int[] menuIcons = new int[]{
            R.mipmap.ic_my_account, R.mipmap.ic_my_profit, R.mipmap.ic_my_sign,
            R.mipmap.ic_my_rank, R.mipmap.ic_my_peerag, R.mipmap.ic_my_vip,
            R.mipmap.ic_my_welfare, R.mipmap.ic_my_hotel,
            R.mipmap.ic_my_foot, R.mipmap.ic_my_service, R.mipmap.ic_my_friend};
    /**
     * Hotel name of the first footprint entry marked selected, or empty when the footprint list is
     * empty; the adapter shows it on the footprint row.
     */
    private String footprintName;
    private ArrayList<FootprintListModel.DataEntity> footprintList = new ArrayList<FootprintListModel.DataEntity>();
    /**
     * Reused for every share: showShare overwrites its title, content, image and url each time
     * before passing it to the dialog.
     */
    private ShareContentModel shareContent = new ShareContentModel();
    /**
     * Holds the last parsed share reply; prepareShare skips the network when it already carries
     * data.
     */
    private ShareModel shareModel = new ShareModel();


    /**
     * 更换头像对话框是否已弹出
     */
    private boolean changeAvatarShown = false;

    /**
     * 界面刷新
     */
    private Handler uiHandler = new Handler() {
        // Bound to the Looper of the thread that created the fragment; MSG_INIT is expected once
        // per view, since it adds the header view to the list.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:// 显示用户基本信息到头部
                    // The header is added before setAdapter, which older platforms require; it
                    // becomes list position 0 and pushes every menu row down by one.
                    listView.addHeaderView(headView);
                    List<String> menuNames = new ArrayList<String>();
                    // The names array is copied into a list because MineMenuAdapter takes a List
                    // of names.
                    String names[] = context.getResources().getStringArray(R.array.me_list_names);
                    for (int i = 0; i < names.length; i++) {
                        menuNames.add(names[i]);
                    }
                    // Picks the hotel name of the first selected footprint; isFind stops later
                    // selected entries from overwriting it. If the list has entries but none is
                    // selected, footprintName keeps its previous value; a null or empty list sets
                    // it to empty.
                    if (userData != null) {
                        footprintList = userData.getFootprintList();
                        if (footprintList != null && footprintList.size() > 0) {
                            boolean isFind = false;
                            for (int i = 0; i < footprintList.size(); i++) {
                                if (footprintList.get(i).isSelect() && !isFind) {
                                    footprintName = footprintList.get(i).getHotelName();
                                    isFind = true;
                                }
                            }
                        } else {
                            footprintName = "";
                        }
                    }
                    // With a stored record the adapter is seeded from its fields; the sub-money
                    // number is turned into text for the subtitle.
                    if (userData != null) {
                        adapter = new MineMenuAdapter(getActivity(), menuNames, menuIcons, footprintName,
                                UserInfoDao.isRankTimeChanged(userData.getUserID()),
                                userData.getUserMoney(), userData.getIsVIP(),
                                userData.getVIPExpirationDay(), userData.getNobilityLevel(),
                                userData.getNobilityExDay(),
                                String.valueOf(userData.getUserSubMoney()));
                    } else {
                        // Fallback when loadUserInfo returned null: each value is read by key from
                        // UserInfoDao instead of from the record.
                        adapter = new MineMenuAdapter(getActivity(), menuNames, menuIcons, footprintName,
                                UserInfoDao.isRankTimeChanged(UserInfoDao.getUserString("user_id")),
                                UserInfoDao.getUserString("usermoney"), UserInfoDao.getUserInt("vip"),
                                UserInfoDao.getUserInt("vipexpirationday"), UserInfoDao.getUserInt("nobility_level"),
                                UserInfoDao.getUserInt("nobility_ex_day"),
                                UserInfoDao.getUserString("user_sub_money"));
                    }

                    // A colour-resource drawable used as the divider; with height 0 below it is
                    // not drawn at all.
                    ColorDrawable divderDrawable = new ColorDrawable(
                            ContextCompat
                                    .getColor(getActivity(),
                                            R.color.color_0000));// 设置分割线的颜色

                    listView.setDivider(divderDrawable);

                    // Overrides the transparent divider height set in onCreateView, so menu rows
                    // sit without a gap.
                    listView.setDividerHeight(0);
                    listView.setAdapter(adapter);
                    // The first draw passes false because the adapter was just built with these
                    // values, so the menu is not pushed again and no mine.point broadcast is sent.
                    refreshUserInfo(userData, false);
                    // Only a signed-in user triggers a server fetch; its reply is handled in
                    // userInfoCallback, which redraws with menu updates.
                    if (getBaseActivity() != null && !getBaseActivity().isFree()) {//已登录的
                        requestUserInfo();
                    }
                    break;
                case MSG_REFRESH:// 显示用户基本信息到头部
                    refreshUserInfo(userData, true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message 0 hides the loading dialog and message 1 shows the authorize-failure toast;
     * shareCallback posts here instead of touching the UI directly.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //收起授权进度条
                case 0:
                    LoadingDialogManager.dismiss();
                    break;

                case 1:
                    // getResources needs an attached fragment, so the toast is skipped once the
                    // fragment is detached.
                    if (isAdded()) {
                        Logger.showToast(getActivity(), getResources()
                                .getString(R.string.authorize_fail));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Reply handler for requestShareInfo; each outcome first posts message 0 so the loading dialog
     * opened by prepareShare closes.
     */
    DataCallback shareCallback = new DataCallback() {
        @Override
        public void notNet(int resultNo) {
            // With no network only the loading dialog is closed; no toast is shown.
            toastHandler.sendEmptyMessage(0);

        }

        @Override
        public void getDataSuccess(int resultNo, String result) {
            toastHandler.sendEmptyMessage(0);
            GsonUtils jsonHelper = new GsonUtils();
            // The parsed reply replaces shareModel, so a later invite tap can reuse it through
            // prepareShare without a new request.
            shareModel = jsonHelper.fromJson(result, ShareModel.class);
            // Success needs a parsed model, result code 1000 and a data block; anything else shows
            // the failure toast.
            if (shareModel != null
                    && shareModel.getResultCode() == 1000
                    && shareModel.getData() != null) {
                showShare();
            } else {
                toastHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void getDataFail(int resultNo, String result) {
            toastHandler.sendEmptyMessage(0);
            // Both messages are posted in order, so the dialog closes before the failure toast
            // appears.
            toastHandler.sendEmptyMessage(1);
        }

    };
    /**
     * Handles the eight actions registered in onActivityCreated; each branch updates only the part
     * of the screen its action names, mostly from values stored in UserInfoDao rather than from
     * userData.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.alvetia.lovehotel.activity.free.upMy")) {
                // Remembers the user id from before the reload so the branch below can tell
                // whether the same account is still signed in; userData must be non-null at this
                // point.
                String currentUserID = userData.getUserID();
                userData = UserInfoDao.loadUserInfo(AlvetiaApplication
                        .getInstance().getDatabase());
                // Same account: the avatar dialog is marked as shown so refreshUserInfo will not
                // offer it again. A different or missing account clears the flag, and when signed
                // in with any counter at zero the profile is fetched again and the open-app log is
                // sent.
                if (!TextUtils.isEmpty(currentUserID) && userData != null
                        && TextUtils.equals(currentUserID, userData.getUserID())) {
                    changeAvatarShown = true;
                } else {
                    if (getBaseActivity() != null
                            && !getBaseActivity().isFree()
                            && userData != null
                            && (userData.getDynamicCount() == 0
                            || userData.getFollowCount() == 0 || userData
                            .getAttentionCount() == 0)) {
                        requestUserInfo();
                        getBaseActivity().getOpenAppLog();
                    }
                    changeAvatarShown = false;
                }
                // Passing true also pushes menu values to the adapter and resends the mine.point
                // broadcast.
                refreshUserInfo(userData, true);
            } else if (intent
                    .getAction()
                    .equals("com.alvetia.lovehotel.activity.footprintactivity.upMy")) {
                // The footprint extra carries the hotel name to show on the footprint row.
                footprintName = intent.getStringExtra("footprint");
                adapter.setFootText(footprintName);
                adapter.notifyDataSetChanged();
            } else if (intent
                    .getAction()
                    .equals("com.alvetia.lovehotel.activity.focus.all")) {
                // The follow count is read from the stored followcount key, not from the userData
                // object.
                followText.setText(String.valueOf((UserInfoDao
                        .getUserInt("followcount"))));
            } else if (intent
                    .getAction()
                    .equals("com.alvetia.lovehotel.activity.dynamiccount.all")) {
                dynamicText.setText(String.valueOf((UserInfoDao
                        .getUserInt("dynamiccount"))));
            } else if (intent.getAction().equals(
                    "com.alvetia.lovehotel.activity.mine.point")) {
                // adapter is null until MSG_INIT has run, so these branches check it before use.
                if (adapter != null) {
                    adapter.setShowBadge(UserInfoDao
                            .isRankTimeChanged(UserInfoDao
                                    .getUserString("user_id")));
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    "com.alvetia.lovehotel.activity.mine.money")) {
                // Refreshes the diamond count, subtitle and remaining service days together, then
                // redraws the list once.
                if (adapter != null) {
                    adapter.setDiamondCount(UserInfoDao
                            .getUserString("usermoney"));
                    adapter.setSubtitle(UserInfoDao
                            .getUserString("user_sub_money"));
                    adapter.setRemainingServiceDays(UserInfoDao
                            .getUserInt("nobility_ex_day"));
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    "com.alvetia.lovehotel.activity.mine.vip")) {
                // A stored vip value of 1 puts the VIP icon to the left of the name; any other
                // value removes it.
                if (UserInfoDao.getUserInt("vip") == 1) {
                    CommonUtils.setCompoundDrawables(nameText,
                            R.mipmap.ic_vip, 0, 0, 0);
                } else {
                    CommonUtils.setCompoundDrawables(nameText, 0, 0, 0, 0);
                }
                // Refreshes every money and membership value on the menu, not only the VIP ones,
                // before one redraw.
                if (adapter != null) {
                    adapter.setServiceStatus(UserInfoDao.getUserInt("vip"));
                    adapter.setRemainingDays(UserInfoDao
                            .getUserInt("vipexpirationday"));
                    adapter.setDiamondCount(UserInfoDao
                            .getUserString("usermoney"));
                    adapter.setSubtitle(""
                            + UserInfoDao.getUserInt("user_sub_money"));
                    adapter.setRemainingServiceDays(UserInfoDao
                            .getUserInt("nobility_ex_day"));
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    "com.alvetia.lovehotel.activity.mine.nobility")) {
                // Only the nobility icon in the header is updated; the menu is left as it is.
                CommonUtils.setPeerageIcon(nobilityView,
                        UserInfoDao.getUserInt("nobility_level"));
            }
        }
    };
    /**
     * Reply handler for requestUserInfo; no-network and failure results are ignored, leaving the
     * screen on the stored record.
     */
    DataCallback userInfoCallback = new DataCallback() {

        @Override
        public void notNet(int resultNo) {
        }

        @Override
        public void getDataSuccess(int resultNo, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            UserInfoModel userInfoModel = jsonHelper.fromJson(result,
                    UserInfoModel.class);
            // Replies that fail to parse, lack data or carry a result code other than 1000 leave
            // userData untouched and do not redraw.
            if (userInfoModel == null || userInfoModel.getData() == null
                    || userInfoModel.getResultCode() != 1000) {
                return;
            }
            UserInfoModel.Data dataBean = userInfoModel.getData();
            if (dataBean != null) {
                // Server fields are copied into the existing userData object rather than replacing
                // it, so fields not listed here, such as the user id, avatar and nickname, keep
                // their local values.
                userData.setDynamicCount(dataBean.getDynamicCount());
                userData.setFollowCount(dataBean.getFollowCount());
                userData.setAttentionCount(dataBean.getAttentionCount());
                userData.setAuthStatusCode(dataBean.getAuthStatusCode());
                userData.setAuthStatus(dataBean.getAuthStatus());
                userData.setFootprintList(dataBean.getFootprintList());
                userData.setUserLevel(dataBean.getUserLevel());
                userData.setUserExperience(dataBean.getUserExperience());
                userData.setUserDiffer(dataBean.getUserDiffer());
                userData.setUserMoney(dataBean.getUserMoney());
                userData.setIsVIP(dataBean.getIsVIP());
                userData.setVIPExpirationDay(dataBean.getVIPExpirationDay());
                userData.setUserSubMoney(dataBean.getUserSubMoney());

                userData.setNobilityLevel(dataBean.getNobilityLevel());
                userData.setNobilityExDay(dataBean.getNobilityExDay());
                userData.setHonorList(dataBean.getHonorList());
                userData.setPutMoney(dataBean.getPutMoney());
                // Debug logging of the money, VIP and nobility values just merged.
                Logger.debug(">>>>>>>>>>getUserMoney=" + dataBean.getUserMoney());
                Logger.debug(">>>>>>>>>>getUserSubMoney="
                        + dataBean.getUserSubMoney());
                Logger.debug(">>>>>>>>>>getIsVIP=" + dataBean.getIsVIP());
                Logger.debug(">>>>>>>>>>getVIPExpirationDay="
                        + dataBean.getVIPExpirationDay());
                Logger.debug(">>>>>>>>>>getNobilityLevel="
                        + dataBean.getNobilityLevel());
                Logger.debug(">>>>>>>>>>getNobilityExDay="
                        + dataBean.getNobilityExDay());
                // rank_time is taken from local storage by user id, not from the reply, so the
                // saved record keeps the locally tracked rank time.
                userData.setRank_time(UserInfoDao.getRankTime(userData
                        .getUserID()));
                userData.setMystery(dataBean.isMystery());
                // Saved to the database before the header is redrawn, so the next reload in
                // onResume or the receiver returns the merged record.
                UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance()
                        .getDatabase(), userData);
                refreshUserInfo(userData, true);
            }
        }

        @Override
        public void getDataFail(int resultNo, String result) {
        }
    };
    /**
     * Position counts the header as 0, so positions 1 to 11 map to the menu rows in the order of
     * menuIcons; a tap on the header itself matches no branch.
     */
    private AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (getActivity() != null) {
                // Position 11 is the eleventh and last row; it is handled before the login check,
                // so a signed-out user can still share.
                if (position == 11) {
                    EventTracker.onEvent(getActivity(), "Mine_ver4", "我的",
                            "邀请好友");
                    // No new share starts while a dialog is already on screen.
                    if (dialog == null || !dialog.isShowing()) {
                        prepareShare();
                    }
                } else {
                    if (getBaseActivity() != null) {
                        // Every other row needs a signed-in user; signed-out taps go to the login
                        // screen instead.
                        if (getBaseActivity().isFree()) {// 如果用户点击未登录，应该让他登录
                            getBaseActivity().toLogin();
                        } else {
                            // Each row logs an event and opens its screen with SINGLE_TOP, so
                            // tapping again while that screen is on top does not stack another
                            // copy.
                            if (position == 1) {// 账户
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "账户");
                                Intent accountIntent = new Intent(getActivity(),
                                        MineAccountActivity.class);
                                accountIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(accountIntent);
                            } else if (position == 2) {//  收益
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "收益");
                                Intent profitIntent = new Intent(getActivity(),
                                        MineProfitActivity.class);
                                profitIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(profitIntent);
                            } else if (position == 3) {//签约
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "签约");
                                Intent signContractIntent = new Intent(getActivity(),
                                        MineSignedActivity.class);
                                signContractIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(signContractIntent);
                            } else if (position == 4) {//等级
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "等级");
                                // The rank row logs two events: the menu tap and a count of rank
                                // page visits.
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "等级", "进入等级页面次数");
                                Intent rankIntent = new Intent(getActivity(),
                                        MineRankActivity.class);
                                rankIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(rankIntent);
                            } else if (position == 5) {//爵位
                                EventTracker.onEvent(getActivity(), "Live_ver5",
                                        "爵位", "爵位");
                                Intent nobilityIntent = new Intent(getActivity(),
                                        MineNobilityActivity.class);
                                nobilityIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(nobilityIntent);
                            } else if (position == 6) {//VIP
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "VIP会员");
                                Intent vipIntent = new Intent(getActivity(),
                                        VIPCenterActivity.class);
                                vipIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(vipIntent);
                            } else if (position == 7) {// 福利商城
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "福利商城");
                                Intent welfareIntent = new Intent(getActivity(),
                                        MineWelfareActivity.class);
                                welfareIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(welfareIntent);
                            } else if (position == 8) {//酒店
                                // Row 8 opens the nearby hotel screen without logging an event.
                                Intent nearIntent = new Intent(getActivity(),
                                        NearHotelActivity.class);
                                nearIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(nearIntent);
                            } else if (position == 9) {//酒店足迹
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "酒店足迹");
                                Intent footIntent = new Intent(getActivity(),
                                        FootprintActivity.class);
                                footIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(footIntent);
                            } else if (position == 10) {// 服务
                                EventTracker.onEvent(getActivity(), "Mine_ver4",
                                        "我的", "服务");
                                Intent serviceIntent = new Intent(getActivity(),
                                        MineServiceActivity.class);
                                serviceIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(serviceIntent);
                            }
                        }
                    }
                }

            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // Stored before any view work so onCreateView and layoutViews can use it for resources and
        // dp conversion.
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view is attached by the
        // fragment manager.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // When hosted by MainActivity its floating menu is hidden while this tab is built.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideFabMenu();
        }
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setFooterDividersEnabled(true);
        // Transparent divider with a distance_1 height; MSG_INIT later replaces both.
        listView.setDivider(getResources().getDrawable(
                android.R.color.transparent));
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.distance_1));
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        // The header is inflated with no parent; it is only attached to the list when MSG_INIT
        // runs.
        headView = inflater.inflate(R.layout.view_mine_head, null);
        topBarView = (TopBarView) rootView.findViewById(R.id.top_view);
        topBarView.setVisibility(View.VISIBLE);
        // The title is the fifth entry of R.array.tab_names.
        topBarView.setTitileText(getResources().getStringArray(R.array.tab_names)[4]);
        topBarView.setTitileTextSize(18f);
        topBarView.setTitileTextColor(context.getResources().getColor(R.color.color_000000));
        topBarView.setTitleVisible(View.VISIBLE);
        // The left button is hidden but keeps its space; the right button becomes the settings
        // entry handled in onClick.
        topBarView.setLeftButtonVisible(View.INVISIBLE);
        topBarView.setRightButtonVisible(View.VISIBLE);
        CommonUtils.setCompoundDrawables(topBarView.getBtRight(),
                R.mipmap.ic_setting_black, 0, 0, 0);
        topBarView.getBtRight().setText("设置");
        topBarView.setRightButtonOnClickListener(this);
        topBarView.setAlpha(0.8f);
        topBarView.setViewLineVisible(View.GONE);
        nameText = (TextView) headView.findViewById(R.id.tv_name);
        alvetiaNumberText = (TextView) headView
                .findViewById(R.id.tv_alvetia_number);
        sexView = (ImageView) headView.findViewById(R.id.iv_sex);
        userInfoHeadLayout = (RelativeLayout) headView
                .findViewById(R.id.rl_userinfo_head);
        signatureText = (TextView) headView.findViewById(R.id.tv_signature);
        numsLayout = (LinearLayout) headView.findViewById(R.id.ll_nums);
        approveView = (ImageView) headView.findViewById(R.id.iv_me_approve);
        dynamicLayout = (LinearLayout) headView
                .findViewById(R.id.ll_me_dynamic);
        focusMeLayout = (LinearLayout) headView
                .findViewById(R.id.ll_me_focusme);
        focusByLayout = (LinearLayout) headView
                .findViewById(R.id.ll_me_focusby);
        avatarLayout = (RelativeLayout) headView.findViewById(R.id.rl_avatar);
        userPhotoView = (RoundedImageView) headView
                .findViewById(R.id.iv_user_photo);
        rankText = (TextView) headView.findViewById(R.id.tv_rank);
        noLoginText = (TextView) headView.findViewById(R.id.tv_nologin_state);
        loginStateLayout = (LinearLayout) headView
                .findViewById(R.id.ll_login_state);
        toUserInfoView = (ImageView) headView
                .findViewById(R.id.iv_to_userinfo_no);
        dynamicText = (TextView) headView.findViewById(R.id.tv_me_dynamic);
        fansText = (TextView) headView.findViewById(R.id.tv_me_fans);
        followText = (TextView) headView.findViewById(R.id.tv_me_follow);
        nobilityView = (ImageView) headView.findViewById(R.id.iv_nobility);
        contributionView1 = (RoundedImageView) headView
                .findViewById(R.id.iv_contribution1);
        contributionView2 = (RoundedImageView) headView
                .findViewById(R.id.iv_contribution2);
        contributionView3 = (RoundedImageView) headView
                .findViewById(R.id.iv_contribution3);
        imageLayout = (RelativeLayout) headView.findViewById(R.id.ll_image);
        contributionLayout = (FrameLayout) headView
                .findViewById(R.id.ll_contribution);
        anchorDegreeText = (TextView) headView
                .findViewById(R.id.iv_anchor_degree);
        // Sizes are applied only after every header view has been looked up, since layoutViews
        // sets params on them.
        layoutViews();
        // These four listeners are set here; the remaining header listeners are added in
        // onActivityCreated.
        nobilityView.setOnClickListener(this);
        contributionLayout.setOnClickListener(this);
        loginStateLayout.setOnClickListener(this);
        noLoginText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setPageName(title);
        // Loaded before MSG_INIT is posted, because the handler builds the adapter and header from
        // userData.
        userData = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance()
                .getDatabase());
        nameText.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        focusMeLayout.setOnClickListener(this);
        focusByLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        userInfoHeadLayout.setOnClickListener(this);
        // Eight actions, each answered by one branch in updateReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.activity.free.upMy");
        filter.addAction("com.alvetia.lovehotel.activity.footprintactivity.upMy");
        filter.addAction("com.alvetia.lovehotel.activity.focus.all");
        filter.addAction("com.alvetia.lovehotel.activity.dynamiccount.all");
        filter.addAction("com.alvetia.lovehotel.activity.mine.point");
        filter.addAction("com.alvetia.lovehotel.activity.mine.money");
        filter.addAction("com.alvetia.lovehotel.activity.mine.vip");
        filter.addAction("com.alvetia.lovehotel.activity.mine.nobility");
        // Registered on the activity and unregistered in onDestroyView, so the receiver lives only
        // as long as the view it updates.
        getActivity().registerReceiver(updateReceiver, filter);
        // Header and adapter building is posted rather than run inline, so it runs after this
        // method has finished.
        uiHandler.sendEmptyMessage(MSG_INIT);
        listView.setOnItemClickListener(menuClickListener);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 准备分享数据
     */
    private void prepareShare() {
        // A cached reply with data is shown at once; otherwise a loading dialog appears and the
        // request starts 600 ms later.
        if (shareModel != null && shareModel.getData() != null) {
            showShare();
        } else {
            // The loading dialog needs resources, so it is shown only while attached; the delayed
            // request is posted either way.
            if (isAdded()) {
                LoadingDialogManager.show(getActivity(), getResources().getString(
                        R.string.authorizeing), 0);
            }
            // A new Handler bound to the calling thread, which is the UI thread on this click
            // path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestShareInfo();
                }
            }, 600);
        }
    }

    /**
     * 从服务器获取分享信息
     */
    private void requestShareInfo() {
        // The shared manager is created on first use and reused by requestUserInfo as well.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(getActivity());
        }
        // Same reset and GET setup as requestUserInfo before sending to the share endpoint.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.shareAppShare, shareCallback);
    }

    /**
     * 显示分享对话框
     */
    private void showShare() {
        // The link comes from the stored shareh5 key, falling back to the app default when it is
        // empty or null.
        String shareUrl = UserInfoDao.getUserString("shareh5");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = AppInfo.getDefaultShareUrl();
        }
        String title = shareModel.getData().getTitle();
        String content = shareModel.getData().getContent();
        shareContent.setTitle(title);
        shareContent.setContent(content);
        String shareImage = shareModel.getData().getImage();
        // An empty or null image becomes an empty string, so shareContent never holds a null image
        // after this.
        if (TextUtils.isEmpty(shareImage)) {
            shareContent.setImage("");
        } else {
            shareContent.setImage(shareImage);
        }
        shareContent.setUrl(shareUrl);

        if (getBaseActivity() != null) {
            // Built through getBaseActivity().new because ShareDialogListener is an inner class of
            // BaseActivity; it receives the nickname, image, title and shareContent set just
            // above.
            BaseActivity.ShareDialogListener shareDialogListener = getBaseActivity().new ShareDialogListener(
                    4651, content,
                    UserInfoDao.getUserString("nickname"),
                    shareContent.getImage(), title, shareContent, 2);
            getBaseActivity().showShareAndReportDialog(shareContent,
                    shareDialogListener,
                    UserInfoDao.getUserString("user_id"), 2);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onActivityCreated so no broadcast reaches views that are
        // being torn down.
        getActivity().unregisterReceiver(updateReceiver);
        getBaseActivity().recycleImageView(userPhotoView);
        // The dialog is cancelled and cleared along with the view it belongs to.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // super runs first; then the HTTP manager is released and cleared so the next instance
        // starts fresh.
        super.onDestroy();
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        // Queued toast, MSG_INIT and MSG_REFRESH messages are dropped so none run after the
        // fragment is destroyed.
        toastHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    public LoaderManager getLoaderManager() {
        // Delegates to the support Fragment implementation.
        return super.getLoaderManager();
    }

    @Override
    public void onResume() {
        // Reloads the stored record each time the tab resumes, so later requests and redraws use
        // the latest saved values; it does not redraw the header by itself.
        userData = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance()
                .getDatabase());
        super.onResume();
    }

    /**
     * Branches on login state. Signed out hides user parts and shows the login prompt; signed in
     * with a non-null record fills every header view. isOnlyMenuChange true also pushes values
     * into the adapter and broadcasts mine.point. Signed in with a null record changes nothing.
     */
    private void refreshUserInfo(UserInfoModel.Data dataBean, boolean isOnlyMenuChange) {
        if (getBaseActivity().isFree()) {// 用户未登录
            noLoginText.setVisibility(View.VISIBLE);
            noLoginText.setText(getString(R.string.login_text1));
            loginStateLayout.setVisibility(View.GONE);
            numsLayout.setVisibility(View.GONE);
            approveView.setVisibility(View.GONE);
            CommonUtils.setCompoundDrawables(nameText, 0, 0, 0, 0);
            userPhotoView
                    .setBackgroundResource(R.mipmap.bg_my_not_loggedin_head);
            rankText.setVisibility(View.GONE);
            toUserInfoView.setVisibility(View.VISIBLE);
            alvetiaNumberText.setVisibility(View.GONE);
            sexView.setVisibility(View.GONE);
            contributionLayout.setVisibility(View.GONE);
            nobilityView.setVisibility(View.GONE);
            // adapter may still be null before MSG_INIT; service status 0 clears the VIP state on
            // the menu while signed out.
            if (isOnlyMenuChange && adapter != null) {
                adapter.setShowBadge(UserInfoDao
                        .isRankTimeChanged(UserInfoDao
                                .getUserString("user_id")));
                adapter.setServiceStatus(0);
                adapter.notifyDataSetChanged();
                if (getBaseActivity() != null) {
                    // This fragment's own receiver also handles mine.point and recomputes the
                    // badge again.
                    Intent intent = new Intent(
                            "com.alvetia.lovehotel.activity.mine.point");
                    getBaseActivity().sendBroadcast(intent);
                }
            }
        } else {// 已经登录
            // A null record leaves the header exactly as it was.
            if (dataBean != null) {
                noLoginText.setVisibility(View.GONE);
                sexView.setVisibility(View.VISIBLE);
                loginStateLayout.setVisibility(View.VISIBLE);
                numsLayout.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.VISIBLE);
                toUserInfoView.setVisibility(View.GONE);
                alvetiaNumberText.setVisibility(View.VISIBLE);
                contributionLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(getActivity(), dataBean.getAvatar(),
                        userPhotoView, R.mipmap.ic_default_circle_avater);
                if (isOnlyMenuChange && adapter != null) {
                    // Same footprint selection as in MSG_INIT: the first selected entry wins, and
                    // an empty list gives an empty name.
                    footprintList = dataBean.getFootprintList();
                    if (footprintList != null && footprintList.size() > 0) {
                        boolean isFind = false;
                        for (int i = 0; i < footprintList.size(); i++) {
                            if (footprintList.get(i).isSelect() && !isFind) {
                                footprintName = footprintList.get(i)
                                        .getHotelName();
                                isFind = true;
                            }
                        }
                    } else {
                        footprintName = "";
                    }
                    adapter.setFootText(footprintName);
                    adapter.setShowBadge(UserInfoDao
                            .isRankTimeChanged(UserInfoDao
                                    .getUserString("user_id")));
                    adapter.setDiamondCount(dataBean.getUserMoney());
                    adapter.setServiceStatus(dataBean.getIsVIP());
                    adapter.setRemainingDays(dataBean.getVIPExpirationDay());
                    adapter.setSubtitle(String.valueOf(dataBean
                            .getUserSubMoney()));
                    // The open flag on the menu is driven by the nobility level.
                    adapter.setOpenFlag(dataBean.getNobilityLevel());
                    adapter.setRemainingServiceDays(dataBean
                            .getNobilityExDay());
                    adapter.notifyDataSetChanged();
                    // The broadcast lets other listeners, including this fragment's receiver,
                    // refresh the rank badge.
                    if (getBaseActivity() != null) {
                        Intent intent = new Intent(
                                "com.alvetia.lovehotel.activity.mine.point");
                        getBaseActivity().sendBroadcast(intent);
                    }
                }
                // A live code of 0 hides the number line; any other value is shown after the
                // prefix text.
                if (dataBean.getLiveCode() != 0) {
                    alvetiaNumberText.setVisibility(View.VISIBLE);
                    alvetiaNumberText.setText("欢旅号：" + dataBean.getLiveCode());
                } else {
                    alvetiaNumberText.setVisibility(View.GONE);
                }
                // Only auth status code 3 shows the verified mark; every other code hides it.
                if (3 == dataBean.getAuthStatusCode()) {
                    approveView.setVisibility(View.VISIBLE);
                } else {
                    approveView.setVisibility(View.GONE);
                }
                if (dataBean.getIsVIP() == 1) {
                    CommonUtils.setCompoundDrawables(nameText,
                            R.mipmap.ic_vip, 0, 0, 0);
                } else {
                    CommonUtils.setCompoundDrawables(nameText, 0, 0, 0, 0);
                }
                // Sex "0" picks the female icon; an empty, null or other value picks the male
                // icon.
                if (!TextUtils.isEmpty(dataBean.getSex())
                        && "0".equals(dataBean.getSex())) {
                    sexView.setImageResource(R.mipmap.ic_near_female);
                } else {
                    sexView.setImageResource(R.mipmap.ic_near_male);
                }
                // Leaves 200 dp for the other header parts; if dip2px returns 600 for 200 dp, a
                // 1080 px screen gives the name at most 480 px.
                nameText.setMaxWidth(screenWidth
                        - ScreenUtil.dip2px(context, 200));
                // An empty nickname falls back to the app's default name.
                if (!TextUtils.isEmpty(dataBean.getNickName())) {
                    nameText.setText(dataBean.getNickName());
                } else {
                    nameText.setText(AppInfo.getDefaultNickName());
                }
                signatureText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getSignature())) {
                    // Resource lookups are guarded with isAdded, so the signature text is left
                    // unchanged if the fragment has been detached.
                    if (isAdded()) {
                        signatureText.setText(context.getResources().getString(
                                R.string.signature_text1)
                                + dataBean.getSignature());
                    }
                } else {
                    if (isAdded()) {
                        signatureText.setText(context.getResources().getString(
                                R.string.signature_text2));
                    }
                }
                // Counters come straight from the record: dynamic count, follow count and fans
                // from getAttentionCount.
                dynamicText.setText(String.valueOf(dataBean.getDynamicCount()));
                followText.setText((String.valueOf(dataBean.getFollowCount())));
                fansText.setText(String.valueOf(dataBean.getAttentionCount()));
                //显示更改头像对话框
                if (getBaseActivity() != null &&
                        !getBaseActivity().isFree() && !changeAvatarShown) {
                    changeAvatarShown = true;
                    getBaseActivity().showChangeAvaterDialog();
                }
                // Level comes from the stored level key rather than from dataBean.
                CommonUtils.setGradeText(rankText, UserInfoDao.getUserInt("level"));
                CommonUtils.setPeerageIcon(nobilityView, dataBean.getNobilityLevel());
                // Contributor avatars are read from the userData field, not from dataBean; every
                // caller passes userData, so both refer to the same record.
                loadHonorAvatars();
                CommonUtils.setHostPopularityBadge(anchorDegreeText, UserInfoDao.getUserInt("user_ticket"));
            }
        }
    }

    /**
     * Fills up to three contributor slots in list order. Mystery entries show a fixed image
     * stretched with FIT_XY, others load their avatar with a default placeholder. Slots past the
     * list length, and all slots when the list is empty or null, keep what they showed before, and
     * a slot switched to FIT_XY is not switched back.
     */
    private void loadHonorAvatars() {
        ArrayList<ContributionModel> contributionList = userData.getHonorList();
        if (contributionList != null && contributionList.size() > 0) {
            if (contributionList.size() > 0) {
                if (contributionList.get(0).isMystery()) {
                    contributionView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(getActivity(),
                            R.mipmap.ic_mystery_man, contributionView1);
                } else {
                    ImageLoader
                            .getInstance().displayImage(
                                    getActivity(),
                                    contributionList.get(0).getAvatar(),
                                    contributionView1,
                                    R.mipmap.ic_default_circle_avater);
                }
            }
            // The second slot is filled only when the list has at least two entries.
            if (contributionList.size() > 1) {
                if (contributionList.get(1).isMystery()) {
                    contributionView2.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(getActivity(),
                            R.mipmap.ic_mystery_man, contributionView2);
                } else {
                    ImageLoader
                            .getInstance().displayImage(
                                    getActivity(),
                                    contributionList.get(1).getAvatar(),
                                    contributionView2,
                                    R.mipmap.ic_default_circle_avater);
                }
            }
            // The third slot is filled only when the list has at least three entries.
            if (contributionList.size() > 2) {
                if (contributionList.get(2).isMystery()) {
                    contributionView3.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayResource(getActivity(),
                            R.mipmap.ic_mystery_man, contributionView3);
                } else {
                    ImageLoader
                            .getInstance().displayImage(
                                    getActivity(),
                                    contributionList.get(2).getAvatar(),
                                    contributionView3,
                                    R.mipmap.ic_default_circle_avater);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == topBarView.getBtRight()) {
            EventTracker.onEvent(getActivity(), "Mine_ver4", "我的", "设置");
            Intent settingIntent = new Intent();
            settingIntent.setClass(getActivity(), SettingActivity.class);
            startActivity(settingIntent);
        } else if (view == dynamicLayout) {
            EventTracker.onEvent(getActivity(), "Mine_ver4", "我的", "动态");
            Intent intent = new Intent(getActivity(),
                    MineDynamicActivity.class);
            // The profile screen receives the stored user id and nickname rather than values from
            // userData.
            intent.putExtra("userID", UserInfoDao.getUserString("user_id"));
            intent.putExtra("username",
                    UserInfoDao.getUserString("nickname"));
            startActivity(intent);
        } else if (view == focusMeLayout) {//粉丝
            EventTracker.onEvent(getActivity(), "Mine_ver4", "我的", "粉丝");
            Intent focusMeIntent = new Intent(getActivity(),
                    FocusActivity.class);
            // The type extra picks the list in FocusActivity: 0 from the fans layout, 1 from the
            // follow layout.
            focusMeIntent.putExtra("type", 0);
            startActivity(focusMeIntent);
        } else if (view == focusByLayout) {//关注
            EventTracker.onEvent(getActivity(), "Mine_ver4", "我的", "关注");
            Intent focusByIntent = new Intent(getActivity(),
                    FocusActivity.class);
            focusByIntent.putExtra("type", 1);
            startActivity(focusByIntent);
        } else if (view == avatarLayout || view == loginStateLayout
                || view == noLoginText || view == userInfoHeadLayout) {
            if (getBaseActivity() != null) {
                if (getBaseActivity().isFree()) {// 如果用户点击未登录，应该让他登录
                    getBaseActivity().toLogin();
                } else {
                    EventTracker.onEvent(getActivity(), "Mine_ver4", "我的",
                            "编辑个人资料");
                    Intent editIntent = new Intent(getActivity(),
                            MineInfoActivity.class);
                    // CLEAR_TOP finishes any activities above an existing MineInfoActivity in the
                    // task instead of stacking a new copy over them.
                    editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(editIntent);
                }
            }
        } else if (view == contributionLayout) {// 榜单详情
            // Opens the contribution list for the stored user id, with no login check.
            CommonUtils.openContributionList(getActivity(), UserInfoDao.getUserString("user_id"));

        } else if (view == nobilityView) {// 爵位
            // Same screen as menu row 5, opened from the header icon without logging an event.
            Intent peerageIntent = new Intent(getActivity(),
                    MineNobilityActivity.class);
            peerageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(peerageIntent);
        }
    }

    /**
     * 请求个人基本信息
     */
    private void requestUserInfo() {
        // The shared manager is created on first use and reused by requestShareInfo as well.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(getActivity());
        }
        // A fresh empty map is sent with every request; all query values go in the URL.
        params = new ArrayMap<String, String>();
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // targetAccout and sourceAccount both carry the current user's id, with location read from
        // LocationDao; userData must be non-null here.
        String url = ApiUrls.userGetUserV4 + "?targetAccout=" + userData.getUserID()
                + "&sourceAccount=" + userData.getUserID()
                + "&queryType=1" + "&latitude="
                + LocationDao.getLocationField("latitude")
                + "&longitude="
                + LocationDao.getLocationField("longitude");
        // The reply is handled by userInfoCallback, which merges, saves and redraws.
        httpRequest.requestWithParams(url, params, userInfoCallback);
    }

    /**
     * Sizes the header from the screen width. With screenWidth 1080: imageHeight is 270, the
     * avatar box and photo 270 by 270, the verified mark 72 by 72, the nobility icon 236 high (270
     * * 7 / 8 = 236.25, truncated), and each contributor slot 135 square, with the outer two
     * shifted by 67.
     */
    private void layoutViews() {
        // 头部图片区域
        int imageHeight = screenWidth / 4;
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        // The image area sits below the top bar with a 15 dp gap.
        imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_view);
        imageLayoutParams.topMargin = ScreenUtil.dip2px(context, 15);
        imageLayout.setLayoutParams(imageLayoutParams);

        // 用户头像
        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(
                imageHeight, imageHeight);
        // The avatar box and the photo inside it are both square and centred.
        avatarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarLayout.setLayoutParams(avatarLayoutParams);

        avatarParams = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        userPhotoView.setLayoutParams(avatarParams);

        // 个人已认证标识
        approveParams = new RelativeLayout.LayoutParams(screenWidth / 15,
                screenWidth / 15);
        // The verified mark is aligned to the start edge of the photo and the bottom of its
        // parent.
        approveParams.addRule(RelativeLayout.ALIGN_START, R.id.iv_user_photo);
        approveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        approveView.setLayoutParams(approveParams);

        // 爵位
        RelativeLayout.LayoutParams nobilityLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageHeight * 7 / 8);
        // The nobility icon fills the space left of the avatar, vertically centred.
        nobilityLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_avatar);
        nobilityLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nobilityView.setLayoutParams(nobilityLayoutParams);

        // 贡献榜
        RelativeLayout.LayoutParams contributionLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imageHeight / 2);
        // The contribution strip fills the space right of the avatar at half the avatar's height.
        contributionLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_avatar);
        contributionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contributionLayout.setLayoutParams(contributionLayoutParams);

        // Three equal slots centred in one FrameLayout; the first is shifted left and the third
        // right by a quarter of imageHeight, so each overlaps its neighbour by half its width,
        // with later children drawn above earlier ones.
        FrameLayout.LayoutParams contributionParams1 = new FrameLayout.LayoutParams(imageHeight / 2,
                imageHeight / 2);
        contributionParams1.gravity = Gravity.CENTER;
        contributionParams1.setMargins(0, 0, imageHeight / 4, 0);
        contributionView1.setLayoutParams(contributionParams1);

        FrameLayout.LayoutParams contributionParams2 = new FrameLayout.LayoutParams(imageHeight / 2,
                imageHeight / 2);
        contributionParams2.gravity = Gravity.CENTER;
        // The middle slot has no margin and stays centred between the other two.
        contributionView2.setLayoutParams(contributionParams2);

        FrameLayout.LayoutParams contributionParams3 = new FrameLayout.LayoutParams(imageHeight / 2,
                imageHeight / 2);
        contributionParams3.gravity = Gravity.CENTER;
        contributionView3.setLayoutParams(contributionParams3);
        contributionParams3.setMargins(imageHeight / 4, 0, 0, 0);

    }


    /**
     * Releases the HTTP manager when one was created; unlike onDestroy, the field keeps its
     * reference afterwards.
     */
    public void cancelRequest() {
        if (httpRequest != null) {
            httpRequest.release();
        }
    }
}
