/*
 * Puts an auto-scrolling banner header on top of a subclass's list or grid, loads the banner items
 * over HTTP, and opens a screen when a banner is tapped. onActivityCreated inflates the header,
 * then requestBanners turns the subclass's getBannerType() into an nType query value and sends a
 * GET. requestCallback parses the reply into HotBannerModel, keeps the raw items in bannerList,
 * and passes converted Banner.Data items to BannerHelper. The tap listener later reads bannerList
 * again to choose the target screen from each item's atype. A subclass must set listView or
 * gridView before onActivityCreated runs, because the header is attached only to whichever of them
 * is non-null at that point.
 */
package com.alvetia.lovehotel.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.activity.mine.MineNobilityActivity;
import com.alvetia.lovehotel.activity.mine.VIPCenterActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.near.NearHotelActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.Banner;
import com.alvetia.lovehotel.model.HotBannerModel;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.view.FocusGallery;
import com.alvetia.lovehotel.view.LoadMoreGridView;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppVersionHelper;
import unnamed.BannerHelper;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.AppConstants;
import unnamed.GridRefreshHandler;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LoginInfoDao;
import unnamed.Logger;
import unnamed.PhotoItem;
import unnamed.ScreenUtil;

/**
 * Base fragment for home tabs that show banners. Subclasses choose the feed by overriding
 * getBannerType and can turn on failure toasts through suppressFailToast and getFailClickListener.
 */
public class BaseBannerFragment extends BaseFragment {
    /**
     * Set in onAttach. It is used for inflating, for screen size (cast to Activity, so the host
     * must be an Activity) and for starting activities.
     */
    public Context context;
    // banner 布局
    private BannerHelper bannerAdapter;
    private FocusGallery gallery;
    private RadioGroup indicatorGroup;
    /**
     * Replaced by every successful response. The tap listener indexes into it, so it must stay in
     * step with what the gallery shows.
     */
    private List<HotBannerModel.DataEntity> bannerList = new ArrayList<>();

    /**
     * The subclass assigns one of these before onActivityCreated. If both are set, only listView
     * gets the header.
     */
    public LoadMoreListView listView;
    public LoadMoreGridView gridView;

    private View headerView;
    public HttpManager httpRequest;// 网络请求
    /**
     * Both handlers are optional. touchListener updates each one that is non-null whenever the
     * gallery is touched.
     */
    public ListRefreshHandler slideController;
    public GridRefreshHandler autoPlayController;

    private FrameLayout.LayoutParams layoutParams;
    private int screenWidth, screenHeight;
    public LoadingAnimationView loadingView;
    /**
     * Defaults to true, so showFailToast shows nothing until a subclass clears this flag.
     */
    public boolean suppressFailToast = true;
    /**
     * Each callback sets this to false first. Only a non-empty success sets it back to true, so
     * showFailToast only acts after a failed or empty load.
     */
    public boolean dataLoaded = true;
    private float downX, downY, moveX, moveY;
    /**
     * Attached to the gallery. It calls setCheckTop(false) while a finger is down and has not been
     * dragged far downward, and setCheckTop(true) in every other case.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.log("event.getAction()>>>>>>>>>>" + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (slideController != null)
                    slideController.setCheckTop(true);
                if (autoPlayController != null)
                    autoPlayController.setCheckTop(true);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                if (slideController != null)
                    slideController.setCheckTop(false);
                if (autoPlayController != null)
                    autoPlayController.setCheckTop(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveX = event.getX();
                moveY = event.getY();
                // Only a downward drag of more than 100 px re-enables the check. For example, down
                // at y=200 and a move to y=320 gives 120, so true; a move to y=250 gives 50, so
                // false. Any upward drag gives false.
                if (moveY - downY > 100) {
                    if (slideController != null)
                        slideController.setCheckTop(true);
                    if (autoPlayController != null)
                        autoPlayController.setCheckTop(true);
                } else {
                    if (slideController != null)
                        slideController.setCheckTop(false);
                    if (autoPlayController != null)
                        autoPlayController.setCheckTop(false);
                }
            } else {
                if (slideController != null)
                    slideController.setCheckTop(true);
                if (autoPlayController != null)
                    autoPlayController.setCheckTop(true);
            }
            // Returning false lets the gallery handle the same event for swiping and taps.
            return false;
        }
    };

    // 广告页是否根据版本和渠道控制显示活动头部
    private boolean useSpecialLayout = false;
    /**
     * requestBanners resets both flags, and at most one is set to true. Only the type 1 path sets
     * either, and on that path exactly one of them becomes true.
     */
    private boolean useAltLayout = false;
    /**
     * Shared by every request from requestBanners. Each callback checks isAdded before showing
     * anything, because the reply can arrive after the fragment has been detached.
     */
    private DataCallback requestCallback = new DataCallback() {

        @Override
        public void notNet(int requestId) {
            dataLoaded = false;
            if (isAdded()) {
                showFailToast(requestId, getActivity().getString(
                        R.string.network_failure));
            }
            Logger.log("获取酒店" + "banner失败");
        }

        @Override
        public void getDataSuccess(int requestId, String data) {
            dataLoaded = false;
            // A reply that cannot be parsed gives a null model and goes to the failure toast with
            // an empty message.
            HotBannerModel model = new GsonUtils().fromJson(data, HotBannerModel.class);
            if (null == model) {
                if (isAdded()) {
                    showFailToast(requestId, "");
                }
            } else {
                bannerList = model.getData();
                // A null or empty data list is treated as a failure and leaves dataLoaded false.
                if (null == bannerList || bannerList.size() == 0) {
                    if (isAdded()) {
                        showFailToast(requestId, "空空如也");
                    }

                } else {

                    // Converts each item field by field into the Banner.Data shape that
                    // BannerHelper uses, keeping the server order.
                    List<Banner.Data> list = new ArrayList<Banner.Data>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        Banner banner = new Banner();
                        Banner.Data banData = banner.new Data();
                        banData.setId(bannerList.get(i).getID());
                        // Items with an empty title get a fixed fallback title instead.
                        if (TextUtils.isEmpty(bannerList.get(i).getTitle())) {
                            banData.setTitle("热门推荐");
                        } else {
                            banData.setTitle(bannerList.get(i).getTitle());
                        }
                        banData.setSortNo(bannerList.get(i).getSortID());
                        banData.setCoverImg(bannerList.get(i).getImage());
                        banData.setDetailUrl(bannerList.get(i).getLink());
                        list.add(banData);
                    }

                    // Only the default branch installs itemClickListener. The new-user and hot
                    // modes do not set a click listener here.
                    if (bannerAdapter != null) {
                        if (useSpecialLayout) {
                            bannerAdapter.setNewUserOnly(true);
                        } else if (useAltLayout) {
                            bannerAdapter.setHotMode(true);
                        } else {
                            bannerAdapter.setNewUserOnly(false);
                            bannerAdapter.setOnBannerClickListener(itemClickListener);

                        }
                        // The banner height is one third of the screen width. For example, a width
                        // of 1080 px gives 360 px, the same as layoutParams.
                        bannerAdapter.setBanners(list, layoutParams,
                                screenWidth, screenWidth / 3);

                    }
                    dataLoaded = true;
                    Animation animIn = AnimationUtils.loadAnimation(context,
                            R.anim.banner_in_top);
                    headerView.startAnimation(animIn);
                    // The loading view is hidden only when the host is a list and the type is not
                    // 2. Grid hosts and type 2 hide it themselves.
                    if (null != listView && getBannerType() != 2) {
                        loadingView.setLoadingViewVisible(View.GONE);
                    }

                }
            }

        }

        @Override
        public void getDataFail(int requestId, String message) {
            dataLoaded = false;
            if (isAdded()) {
                showFailToast(requestId, message);
            }
            Logger.log("获取酒店" + "banner失败");

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The header must be built before the request is sent, because the success callback uses
        // headerView and bannerAdapter.
        initHeaderView();
        requestBanners();
        super.onActivityCreated(savedInstanceState);
    }

    private void initHeaderView() {
        // Inflated with no parent, and then attached as a list or grid header below.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.view_home_ad, null);
        gallery = (FocusGallery) headerView.findViewById(R.id.gallery_ad);
        indicatorGroup = (RadioGroup) headerView.findViewById(R.id.rg_indicator);
        bannerAdapter = new BannerHelper(context, gallery, indicatorGroup);
        bannerAdapter.setPhotoPreviewEnabled(false);
        bannerAdapter.setAutoScrollEnabled(true);

        // 广告位数据
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        screenHeight = ScreenUtil.getScreenHeight((Activity) context);
        // The banner is sized at full screen width by width/3. setBanners receives the same size.
        layoutParams = new FrameLayout.LayoutParams(screenWidth,
                screenWidth / 3);
        if (listView != null)
            listView.addHeaderView(headerView);
        else if (gridView != null)
            gridView.addHeaderView(headerView);

        // The gallery gets touchListener so that swiping banners can change the refresh handlers'
        // checks.
        gallery.setOnTouchListener(touchListener);

    }

    /**
     * 根据banner类型，去请求banner数据
     */

    public void requestBanners() {
        // The base class returns 0, which skips the request, so only subclasses that override
        // getBannerType load banners.
        int type = getBannerType();
        useSpecialLayout = false;
        useAltLayout = false;
        if (type != 0) {
            int wayType = type;
            // The tab type maps to the server's nType: 2→3, 1→9 or 4, 3→5, 4→6, 5→7. Any other
            // non-zero type is sent unchanged.
            if (type == 2) {// 关注
                wayType = 3;
            } else if (type == 1) {// 热门首页
                // nType 9 and the new-user layout are chosen only when the channel equals one
                // fixed value and the version name is one of two fixed values. Otherwise type 1
                // uses nType 4 and the hot layout.
                if (!TextUtils.isEmpty(ScreenUtil.getChannel(context)) && TextUtils.equals("_10006", ScreenUtil.getChannel(context))
                        && !TextUtils.isEmpty(String.valueOf(new AppVersionHelper(context).getVersionName())) &&
                        (TextUtils.equals("5.0.1", String.valueOf(new AppVersionHelper(context).getVersionName())) || TextUtils.equals("5.1.0", String.valueOf(new AppVersionHelper(context).getVersionName())))) {
                    wayType = 9;
                    useSpecialLayout = true;
                } else {
                    wayType = 4;
                    useAltLayout = true;
                }
            } else if (type == 3) {// 附近
                wayType = 5;
            } else if (type == 4) {// 圈子
                wayType = 6;
            } else if (type == 5) {
                wayType = 7;
            }

            // The shared HttpManager instance is fetched lazily and kept until onDestroy releases
            // it.
            if (httpRequest == null) {
                httpRequest = HttpManager.getInstance(context);
            }
            httpRequest.setHeadersInitialized(false);
            httpRequest.setMethod(HttpManager.HttpMethod.GET);
            // For example, type 3 requests liveBannerV5 with "?nType=5".
            httpRequest.request(ApiUrls.liveBannerV5 + "?nType=" + wayType,  requestCallback);
        }
    }

    public int getBannerType() {
        // Subclasses override this value. 0 means no banner request is made.
        return  0;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                EventTracker.onEvent(getActivity(), "Home_ver5", "首页", "点击banner");
                // The gallery can report positions past the list size, so the position is wrapped
                // around. For example, with 3 banners, position 7 gives index 1.
                int index = position % bannerList.size();
                String atype = bannerList.get(index).getAtype();
                // An item with no atype is handled as a web link.
                if (TextUtils.isEmpty(atype)) {
                    atype = "H5";
                }
                Logger.log("跳转页---》" + atype);
                if (atype.equals("H5")) {
                    Intent intent = new Intent(context, AdvanceWebActivity.class);
                    if (!TextUtils.isEmpty(bannerList.get(index).getLink())) {
                        intent.putExtra("url", bannerList.get(index).getLink());
                    }
                    intent.putExtra("titel", bannerList.get(index).getTitle());
                    startActivity(intent);
                } else if (atype.equals("Img")) {
                    // 显示原图的地址
                    ArrayList<PhotoItem> photos = new ArrayList<>();
                    PhotoItem item = new PhotoItem();
                    item.setPath(bannerList.get(index).getImage());
                    photos.add(item);

                    Intent intent = new Intent(context,
                            PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", photos);
                    bundle.putInt("position", 0);
                    bundle.putString("REVIEW_INTO", "CHAT_DOWNLOAD_INTO");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (atype.equals("HotelLevel1")) {
                    // 跳酒店
                    Intent intent = new Intent(context, NearHotelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (atype.equals("PersonLevel1")) {
                    // Switches tabs only when the host is MainActivity. Inside any other host
                    // these types do nothing.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectTab(1);
                    }

                } else if (atype.equals("DynamicLevel1")) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectTab(0);

                        // After the main tab is switched to 0, the home fragment's inner tab 3 is
                        // selected, but only if the first main fragment is a HomeFragment.
                        if (null != ((MainActivity) getActivity()).fragments && ((MainActivity) getActivity()).fragments.get(0) instanceof HomeFragment) {
                            ((HomeFragment) (((MainActivity) getActivity())).fragments.get(0)).selectTab(3);
                        }

                    }
                } else if (atype.equals("DiscoveryLevel1")) {

                } else if (atype.equals("PersonDetail")) {
                    // The related ID is passed as a string to open that user's profile.
                    CommonUtils.openUserProfile(context, String.valueOf(bannerList.get(index).getRelateID()));
                } else if (atype.equals("HotelDetail")) {
                    Intent intent = new Intent(context,
                            HotelSmartServicesActivity.class);
                    intent.putExtra("HOTEL_ID",
                            bannerList.get(index).getRelateID());
                    intent.putExtra(
                            "HOTEL_NAME",
                            bannerList.get(index).getRelateIDDesc());
                    startActivity(intent);
                } else if (atype.equals("DynamicDetail")) {
                    Intent intent = new Intent(context,
                            DynamicDetailsActivity.class);
                    intent.putExtra("ISLOADDYNAMIC", true);
                    intent.putExtra("DINAMICID",
                            bannerList.get(index).getRelateID());
                    startActivity(intent);
                } else if (atype.equals("AcivityDetail")) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("activityID", bannerList.get(index).getRelateID());
                    startActivity(intent);
                } else if (atype.equals("ArroundService")) {


                } else if (atype.equals("ProductDetail")) {
                    Intent intent = new Intent(context, AdvanceWebActivity.class);
                    intent.putExtra("titel", getString(R.string.main_text1));
                    intent.putExtra("url", bannerList.get(index).getLink());
                    intent.putExtra("type", "store");
                    startActivity(intent);
                } else if (atype.equals("weizhi")) {
                    // Sets the two AppConstants flags and updates the stored login record before
                    // the login screen opens with its back button visible.
                    AppConstants.setUnknown(true);
                    AppConstants.setChosen(false);
                    LoginInfoModel modle = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
                    modle.setIsFirstenterFree(false);
                    modle.setIsFirstlogin(true);
                    LoginInfoDao.saveLoginInfo(modle);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isVisibilityBackBtn", true);
                    startActivity(intent);
                } else if (atype.equals("LiveRoom")) {
                    // Opens the live screen with single-element lists: the related ID, "0" and an
                    // empty string, all starting at index 0.
                    ArrayList<String> isLiveList = new ArrayList<>();
                    isLiveList.add("0");
                    ArrayList<String> clientIpList = new ArrayList<>();
                    clientIpList.add("");
                    ArrayList<Integer> numberIdList = new ArrayList<>();
                    numberIdList.add(bannerList.get(index).getRelateID());
                    CommonUtils.startLiveActivity(context, 0, numberIdList, isLiveList, clientIpList, false);
                } else if (atype.equals("NobilityDetail")) {
                    Intent intent = new Intent(context, MineNobilityActivity.class);
                    startActivity(intent);
                } else if (atype.equals("VIPDetail")) {
                    Intent intent = new Intent(context, VIPCenterActivity.class);
                    startActivity(intent);
                } else if (atype.equals("MyAccount")) {
                    Intent intent = new Intent(context, MineAccountActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onDestroy() {
        // Stops the banner timers and drops the adapter, so a late success callback skips
        // setBanners.
        if (null != bannerAdapter) {
            bannerAdapter.stopTimers();
            bannerAdapter = null;
        }
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (null != loadingView) {
            loadingView.clearFailImage();
        }
        super.onDestroy();
    }

    public void showFailToast(int request, String message) {
        // Returns silently when there is no base activity, for example after the fragment has been
        // detached.
        if (null == getBaseActivity()) {
            return;
        }
        // A toast and the retry view are shown only when the last load did not succeed and the
        // subclass has turned off suppressFailToast.
        if (!dataLoaded) {
            if (suppressFailToast) {
                return;
            }
            getBaseActivity().mFailLoadToast(request, message, loadingView, getFailClickListener());
        }
    }

    /**
     * Subclasses override this to give the failure view a retry action. The base class gives none.
     */
    public View.OnClickListener getFailClickListener() {
        return null;
    }
}
