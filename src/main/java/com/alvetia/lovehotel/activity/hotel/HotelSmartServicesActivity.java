/*
 * Shows a hotel's service hub as three swipeable tabs, with a top bar holding back, share and
 * nearby-people buttons and a search area. Hotel identity and coordinates come from the launching
 * intent or, after recreation, from the saved state bundle. They are handed to the tab fragments
 * when the pager is built. With a valid hotel id and a non-free user, onCreate posts a chat-room
 * entry log with no callback. Share data is fetched once and cached in shareData; the network
 * callback reports back through handler messages 0 (dismiss the loading dialog) and 1 (failure
 * toast), which onDestroy clears.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.found.BoutiqueFragment;
import com.alvetia.lovehotel.activity.near.GridNearPeopleActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.TabPagerAdapter;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.CommonUtils;

/**
 * 智能服务
 */
public class HotelSmartServicesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from shareData each time the share dialog is built, then passed to both the dialog
     * and its listener.
     */
    private ShareContentModel shareInfo = new ShareContentModel();// 分享数据model
    /**
     * Cache of the share response; once it holds data, later taps open the dialog without a new
     * request.
     */
    private ShareModel shareData = new ShareModel();
    private Context context = this;
    private TopBarView topBarView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private LoadingAnimationView loadingView;
    /**
     * Tab labels in the same order as the fragments built in createFragments; the adapter pairs
     * them by position.
     */
    private String[] tabTitles = {"酒店服务", "酒店周边", "酒店商品"};
    private RelativeLayout searchLayout;
    /**
     * Shared HTTP helper; created lazily by onCreate or requestShareData and released in
     * onDestroy.
     */
    private HttpManager httpRequest;
    // 房间联调入口post请求参数
    private int hotelId;
    private String hotelName;
    private int pmsHotelId;
    private String hotelImage;
    // 酒店经维度
    private String hotelLatitude, hotelLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_smartservice);
        setPage(false);
        // Restoring from savedInstanceState first lets a recreated activity keep the hotel it
        // showed, using the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            hotelId = savedInstanceState.getInt("HOTEL_ID");
            hotelName = savedInstanceState.getString("HOTEL_NAME");
            pmsHotelId = savedInstanceState.getInt("PMS_HOTELID");
            hotelImage = savedInstanceState.getString("HOTEL_IMAGE");
            hotelLatitude = savedInstanceState.getString("hotelLatitude");
            hotelLongitude = savedInstanceState.getString("hotelLongitude");
        } else {
            // Missing int extras default to 0, which the hotelId check below treats as invalid.
            hotelId = getIntent().getIntExtra("HOTEL_ID", 0);
            hotelName = getIntent().getStringExtra("HOTEL_NAME");
            pmsHotelId = getIntent().getIntExtra("PMS_HOTELID", 0);
            hotelImage = getIntent().getStringExtra("HOTEL_IMAGE");
            hotelLatitude = getIntent().getStringExtra("hotelLatitude");
            hotelLongitude = getIntent().getStringExtra("hotelLongitude");
        }
        // Views and fragments are built before the id check, so the tabs exist even when the error
        // view covers them.
        initViews();
        // Any id of 0 or less, e.g. a missing HOTEL_ID extra, shows an error whose button closes
        // the page.
        if (hotelId <= 0) {
            loadingView.showErrorWithButton("酒店信息出错", getString(R.string.toback), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            loadingView.setVisibility(View.GONE);
            // The entry log is posted only when isFree() is false; the room fields are sent empty
            // because this entry carries no room.
            if (!isFree()) {
                if (httpRequest == null) {
                    httpRequest = HttpManager.getInstance(context);
                }
                // postDataMap is reused if present, so it is cleared to keep earlier keys out of
                // this request.
                if (postDataMap == null) {
                    postDataMap = new ArrayMap<>();
                } else {
                    postDataMap.clear();
                }
                postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
                postDataMap.put("RoomID", "");
                postDataMap.put("RoomName", "");
                postDataMap.put("HotelCode", String.valueOf(hotelId));
                postDataMap.put("HotelName", hotelName);
                // Header mode and method are set before each request because the shared helper
                // keeps whatever the previous request left.
                httpRequest.setHeadersInitialized(false);
                httpRequest.setMethod(HttpManager.HttpMethod.POST);
                // A null callback means the response is not handled here.
                httpRequest.requestWithParams(ApiUrls.xmppEntryChatRoomLogV2, postDataMap, null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must stay identical to those read in onCreate, or a recreated activity loses its
        // hotel.
        outState.putInt("HOTEL_ID", hotelId);
        outState.putString("HOTEL_NAME", hotelName);
        outState.putInt("PMS_HOTELID", pmsHotelId);
        outState.putString("HOTEL_IMAGE", hotelImage);
        outState.putString("hotelLatitude", hotelLatitude);
        outState.putString("hotelLongitude", hotelLongitude);
        super.onSaveInstanceState(outState);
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
        // The loading view and HTTP helper are released and nulled so no later callback reuses
        // them.
        if (null != loadingView) {
            loadingView.clearFailImage();
            loadingView = null;
        }
        if (null != httpRequest) {
            httpRequest.release();
            httpRequest = null;
        }
        // Drops pending dismiss and toast messages so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.top_view);
        topBarView.setTitleVisible(View.VISIBLE);
        // Falls back to "..." when the name extra is missing or empty.
        if (!TextUtils.isEmpty(hotelName)) {
            topBarView.setTitileText(hotelName);
        } else {
            topBarView.setTitileText("...");
        }
        CommonUtils.setDrawables(topBarView.getBtLeft(), R.mipmap.ic_back, 0, 0, 0);
        topBarView.getBtLeft().setOnClickListener(this);
        topBarView.setRightButtonVisible(View.VISIBLE);
        // The nearby-people button gets its icon, text and listener but is hidden here; its
        // onClick branch runs only while the button is visible.
        topBarView.getBtOtherRight().setVisibility(View.GONE);
        CommonUtils.setDrawables(topBarView.getBtRight(), R.mipmap.ic_share, 0, 0, 0);
        topBarView.getBtRight().setText("分享");
        CommonUtils.setDrawables(topBarView.getBtOtherRight(), R.mipmap.ic_human, 0, 0, 0);
        topBarView.getBtOtherRight().setText("附近的人");
        topBarView.getBtOtherRight().setOnClickListener(this);
        topBarView.getBtRight().setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_seach);
        searchLayout.setOnClickListener(this);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load_hotel_service);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_hotel_service);
        viewPager = (ViewPager) findViewById(R.id.pager_hotel_service);
        // Must run after tabStrip and viewPager are looked up, since initPager uses both.
        initPager();
    }

    /**
     * 初始化 页面切换
     */
    private void initPager() {
        fragments = createFragments();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Converts a 4 dp margin to pixels for the current screen; at a density of 2.0 this gives
        // 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // A limit of 3 with only three tabs keeps every fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // The tab strip is bound after the adapter is set, so it can read the pager's pages and
        // titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setScrollContainer(false);
    }

    /**
     * 页卡fragment集合
     * 
     * @return items
     */
    private List<BaseFragment> createFragments() {
        // Also assigns the field directly; initPager then stores the same returned list in it
        // again.
        fragments = new ArrayList<>();
        // Fragments receive the hotel data read in onCreate, so they must be created after those
        // fields are set.
        HotelServiceFragment serviceFragment =
                HotelServiceFragment.newInstance(hotelId, hotelName, pmsHotelId, hotelLatitude, hotelLongitude);
        fragments.add(serviceFragment);
        HotelPeripheryFragment peripheryFragment =
                HotelPeripheryFragment.newInstance(hotelName, hotelLatitude, hotelLongitude);
        fragments.add(peripheryFragment);
        BoutiqueFragment boutiqueFragment = new BoutiqueFragment();
        Bundle bundle = new Bundle();
        // The flag travels in the fragment arguments, which Android keeps when it recreates the
        // fragment.
        bundle.putBoolean("isLoadHotelGoods", true);
        boutiqueFragment.setArguments(bundle);
        fragments.add(boutiqueFragment);
        return fragments;
    }

    @Override
    public void onClick(View v) {
        if (v == topBarView.getBtLeft()) {
            finish();
        } else if (v == topBarView.getBtOtherRight()) { // 附近的人
            // Records the tap, then opens the nearby-people grid with the hotel name as title and
            // the hotel's coordinates.
            EventTracker.onEvent(HotelSmartServicesActivity.this, "Hotel_ver4", "酒店", "附近的人");
            Intent intent = new Intent(this, GridNearPeopleActivity.class);
            intent.putExtra("title", hotelName);
            intent.putExtra("hotelLatitude", hotelLatitude);
            intent.putExtra("hotelLongitude", hotelLongitude);
            intent.putExtra("isSetSearchPeopleType", true);
            startActivity(intent);
        } else if (v == topBarView.getBtRight()) {
            onShareClicked();
        } else if (v == searchLayout) {
            startActivity(new Intent(context, HotelServiceSearchActivity.class));
        }
    }

    private void onShareClicked() {
        // Free users are sent to login instead of sharing.
        if (isFree()) {
            toLogin();
        } else if (shareData != null && shareData.getData() != null) {
            if (!isFinishing()) {
                showShareDialog();
            }
        } else {
            // Without cached data, a loading dialog shows and the request starts 600 ms later; the
            // callback later dismisses the dialog via handler message 0.
            LoadingDialogManager.show(context, getResources().getString(R.string.authorizeing), 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestShareData();
                }
            }, 600L);
        }
    }

    /**
     * 获取分享数据
     */
    private void requestShareData() {
        if (null == httpRequest) {
            httpRequest = HttpManager.getInstance(context);
        }
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // User id and hotel code go as query parameters on a GET, e.g. ?userid=42&hotelcode=1001.
        httpRequest.request(ApiUrls.shareHotelShare + "?userid=" + UserInfoDao.getUserString("user_id")
                + "&hotelcode=" + hotelId, requestCallback);
    }

    /**
     * 请求回调
     */
    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            // Every callback path sends message 0 first, so the loading dialog opened by
            // onShareClicked is always dismissed.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void getDataSuccess(int i, String s) {
            handler.sendEmptyMessage(0);
            GsonUtils jsonHelper = new GsonUtils();
            // shareData is replaced by whatever parses, so a failed response overwrites earlier
            // data.
            shareData = jsonHelper.fromJson(s, ShareModel.class);
            // Only result code 1000 with non-null data opens the dialog; anything else, including
            // unparsable JSON, sends message 1 for the failure toast.
            if (null != shareData && shareData.getResultCode() == 1000
                    && shareData.getData() != null) {
                if (!isFinishing()) {
                    showShareDialog();
                }
            } else {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            handler.sendEmptyMessage(0);
            // Dismisses the loading dialog, then shows the failure toast.
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Created on the main thread, so network callbacks route dialog and toast work through it:
     * message 0 dismisses, 1 toasts, others are ignored.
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

    /**
     * 显示分享dialog
     */
    private void showShareDialog() {
        // Both callers check that shareData.getData() is non-null before calling, so the getters
        // below skip a null check.
        final String url = AppInfo.getDefaultShareUrl();
        String title = shareData.getData().getTitle();
        String content = shareData.getData().getContent();
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        String imgUrl = shareData.getData().getImage();
        // A null or empty image URL is stored as "", so the listener and dialog never receive
        // null.
        if (TextUtils.isEmpty(imgUrl)) {
            shareInfo.setImage("");
        } else {
            shareInfo.setImage(imgUrl);
        }
        shareInfo.setUrl(url);
        // The listener is built from the same title, content and image placed in shareInfo, plus
        // the current user's nickname.
        ShareDialogListener shareDialogListener =
                new ShareDialogListener(4651, content, UserInfoDao
                        .getUserString("nickname"), shareInfo.getImage(), title, shareInfo, 2);
        showShareAndReportDialog(shareInfo, shareDialogListener, UserInfoDao.getUserString("user_id"), 2);
    }
}
