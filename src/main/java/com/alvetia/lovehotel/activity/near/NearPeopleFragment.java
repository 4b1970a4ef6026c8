/*
 * Shows nearby users as a swipeable card stack, with a radar-style loading screen and a grid
 * fragment that can be swapped in over the same area. loadCards builds a POST URL from the
 * location, the page and the filter fields. cardCallback and parseCardList then replace or extend
 * the card panel and advance pageIndex. Swipes, taps and card buttons read cardItems by the
 * panel's index, and right swipes and follow taps go through followUser, whose result filter
 * rewrites the stored relationship type and the follow icon. The canLoadCards flag lets loadCards
 * start a new request only after the previous one has reported back. Filter dialogs, broadcasts
 * and view teardown reset pageIndex or the filters, and all but the teardown then reload.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.ShareModel;
import com.alvetia.lovehotel.view.RadarScanView;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.card.CardSlidePanel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ShareContentModel;
import unnamed.AppInfo;
import unnamed.Logger;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.LocationDao;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.SearchHotelPopupDialog;
import unnamed.CustomSearchPopup;
import unnamed.ShareDialog3;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.FollowRequester;
import unnamed.ScreenUtil;
import unnamed.ChatLauncher;
import unnamed.CommonUtils;

/**
 * 周边的人(卡片模式)
 */
public class NearPeopleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout that every findViewById in initCardPanel, initTopBar and initRadarViews
     * searches, so onCreateView must set it before onActivityCreated runs.
     */
    private View rootView;
    private TopBarView topBar;
    /**
     * Context passed to onAttach, used for analytics events, intents, animations and the popups
     * built here.
     */
    private Context context;
    // 加载下一页时使用的页码
    private int pageIndex = 1;
    /**
     * Cards asked for per request, sent as pageSize in buildCardUrl.
     */
    private int pageSize = 10;
    private HttpManager httpRequest;
    /**
     * Cards held by this fragment; the panel callbacks read it with the index the panel reports,
     * so it must match the panel's data. It is replaced on page 1, and emptied when a filter
     * changes or page 1 comes back empty.
     */
    private List<CardDataItems.CardDataItem> cardItems;
    private RoundedImageView avatarView, avatarBgView;
    private TextView loadRemindText, shareAppText, refreshPeopleText;
    private View loadView, radarBgView;
    private RadarScanView radarScanView;
    private ShareDialog3 loadingPopup;
    // 附近的人列表
    private FrameLayout gridLayout;
    private RelativeLayout cardLayout;
    /**
     * Grid view of the same people; showGrid builds a new one on each call from the current cards,
     * page and filters.
     */
    private GridNearPeopleFragment gridFragment;

    /**
     * Filter menu and the custom filter popup opened from its option 3; each is set to null after
     * it is closed.
     */
    private CustomSearchPopup agePopup;
    private SearchHotelPopupDialog searchPopup;
    // 上次选中的筛选类型
    private int filterType;
    // 是否关注
    private FollowRequester followRequester;
    private CardSlidePanel cardPanel;
    /**
     * Index of the card last reported by onShow; follow results and broadcasts restyle the follow
     * button only for this card.
     */
    private int currentCardIndex;
    // 筛选条件,默认性别为全部
    private int sexFilter = -1;
    /**
     * These defaults match what filter option 0 resets to: sexFilter -1, then "all", 0, -1 and -1
     * for the other four values.
     */
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1, ageEnd = -1;
    private boolean isDetailInfo = true;
    // 分享内容
    private ShareContentModel shareParams = new ShareContentModel();
    /**
     * Share content from the share endpoint; once it holds data, later share taps open the dialog
     * without a new request.
     */
    private ShareModel shareModel = new ShareModel();
    /**
     * Lets loadCards send one request at a time: cleared once a request goes out and set again by
     * each of the three cardCallback outcomes.
     */
    private boolean canLoadCards = true;
    /**
     * Built in initRadarViews from the screen width and kept for the avatar views.
     */
    private RelativeLayout.LayoutParams avatarLayoutParams, avatarBgLayoutParams;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates with no parent layout, and hides the floating menu when the host is MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_near_people, null);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideFabMenu();
        }
        return rootView;
    }

    /**
     * Views and the HTTP client must exist before loadCards, because loadCards writes to the radar
     * screen straight away through showLoadMessage.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageName(getString(R.string.near_people_page));
        httpRequest = HttpManager.getInstance(context);
        cardItems = new ArrayList<>();
        initCardPanel(rootView);
        initTopBar();

        // loadCards sends this page, and parseCardList uses it to choose between replacing and
        // appending cards, so it must start at 1.
        pageIndex = 1;
        // 默认筛选条件是异性
        if (getBaseActivity() != null && !getBaseActivity().isFree() && !TextUtils.isEmpty(UserInfoDao.getUserString("sex"))) {
            // 默认筛选条件是异性
            sexFilter = UserInfoDao.getUserString("sex").equals("0") ? 1 : 0;
            // When the base activity is not free and a sex is stored, the default is the other
            // sex: stored "0" gives sexFilter 1, anything else gives 0. filterType is set to the
            // matching menu option (1 for sexFilter 1, 2 for 0) so the filter menu opens on that
            // choice.
            if (sexFilter == 0) {
                filterType = 2;
            } else {
                filterType = 1;
            }
        }

        loadCards();
    }

    /**
     * Binds the card and grid containers, attaches both panel listeners, and registers
     * actionReceiver on the activity for the relation, upMy and city-switch actions; onDestroy
     * unregisters it.
     */
    private void initCardPanel(View rootView) {
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card);
        gridLayout = (FrameLayout) rootView.findViewById(R.id.fl_grid);
        cardPanel = (CardSlidePanel) rootView.findViewById(R.id.image_slide_panel);
        cardPanel.setCardSwitchListener(cardSwitchListener);
        cardPanel.setCardButtonListener(cardButtonListener);
        // 初始化雷达界面
        initRadarViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.action.relation.processing");
        filter.addAction("com.alvetia.lovehotel.activity.free.upMy");
        filter.addAction("com.alvetia.lovehotel.action.switch.city");
        getActivity().registerReceiver(actionReceiver, filter);
    }

    /**
     * Both top buttons route to onClick, which tells them apart by comparing the clicked view with
     * getBtLeft and getBtRight: left opens the filter menu, right toggles card and grid mode.
     */
    private void initTopBar() {
        topBar = (TopBarView) rootView.findViewById(R.id.top_view);
        topBar.setTitileText("交友");
        topBar.setTitileTextSize(18);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setViewLineVisible(View.GONE);
        topBar.setLeftButtonOnClickListener(this);
        topBar.setRightButtonOnClickListener(this);
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_screen, 0, 0, 0);
        topBar.getBtLeft().setText("筛选");
        topBar.setRightButtonVisible(View.VISIBLE);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_grid, 0, 0, 0);
        topBar.getBtRight().setText("宫格");
    }

    /**
     * DataCallback请求返回的监听器
     */
    private DataCallback cardCallback = new DataCallback() {
        // Every outcome resets canLoadCards first so a later loadCards can run; the failure paths
        // touch views only while the fragment is added, because getString needs an attached
        // fragment.
        public void getDataFail(int ResponseStatusCode, String ErrorMsg) {
            canLoadCards = true;
            if (isAdded()) {
                showLoadMessage(ResponseStatusCode, getString(R.string.load_data_failure));
            }
        }

        // The raw body goes to parseCardList, which decides between showing cards and showing the
        // radar message.
        public void getDataSuccess(int ResponseStatusCode, String ResponseText) {
            canLoadCards = true;
            parseCardList(ResponseText);
        }

        @Override
        public void notNet(int ResponseStatusCode) {
            canLoadCards = true;
            // 网络链接失败
            if (isAdded()) {
                showLoadMessage(ResponseStatusCode, getString(R.string.network_failure));
            }
        }
    };

    /**
     * 加载更多的卡片数据
     */
    public void loadCards() {
        // Does nothing while a card request is pending. Otherwise the searching text is passed to
        // showLoadMessage, which shows it only on page 1 or on the last card.
        if (canLoadCards) {
            showLoadMessage(0, getString(R.string.near_people_toast1));
            // The shared HttpManager is reconfigured on every call because fetchShareInfo switches
            // the same instance to GET.
            httpRequest.setHeadersInitialized(false);
            httpRequest.setMethod(HttpManager.HttpMethod.POST);
            httpRequest.request(buildCardUrl(), cardCallback);
            canLoadCards = false;
        }
    }

    /**
     * 构建卡片接口url
     */
    public String buildCardUrl() {
        // Latitude and longitude are read from LocationDao at call time, so a city switch only
        // needs a reload. Example: page 2 with sexFilter 0 and the other defaults ends in
        // &pageIndex=2&pageSize=10&sex=0&appearTime=0&appearTimeType=all&ageStart=-1&ageEnd=-1&isDetailInfo=true&name=,
        // with name always empty.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiUrls.userNearByUserV4).append("?").append("latitude=").append(LocationDao.getLocationField("latitude"))
                .append("&").append("longitude=").append(LocationDao.getLocationField("longitude"))
                // 页码
                .append("&").append("pageIndex=").append(pageIndex)
                // 每页条数
                .append("&").append("pageSize=").append(pageSize)
                .append("&").append("sex=").append(sexFilter)
                .append("&").append("appearTime=").append(appearTime)
                .append("&").append("appearTimeType=").append(appearTimeType)
                .append("&").append("ageStart=").append(ageStart)
                .append("&").append("ageEnd=").append(ageEnd)
                .append("&").append("isDetailInfo=").append(isDetailInfo)
                .append("&").append("name=");
        return urlBuilder.toString();
    }

    /**
     * 解析卡片数据
     */
    private void parseCardList(String jsonText) {
        // A null parse passes code 0 to showLoadMessage, which hides both links. Any code other
        // than 1000 is passed on as it is, which shows the refresh link. Both send an empty
        // message text.
        GsonUtils jsonHelper = new GsonUtils();
        CardDataItems dataItems = jsonHelper.fromJson(jsonText, CardDataItems.class);
        if (dataItems == null) {
            showLoadMessage(0, "");
        } else {
            if (dataItems.getResultCode() != 1000) {
                showLoadMessage(dataItems.getResultCode(), "");
            } else {
                List<CardDataItems.CardDataItem> items = dataItems.getData();
                if (items != null && items.size() > 0) {
                    // Page 1 replaces both cardItems and the panel data; later pages are only
                    // appended to the panel.
                    if (pageIndex == 1) {
                        cardItems = items;
                        cardPanel.setData(cardItems);
                    } else {
                        cardPanel.appendData(items);
                    }
                    // The card panel stays hidden while grid mode is showing, so the grid is not
                    // covered.
                    if (gridLayout.getVisibility() == View.GONE) {
                        cardPanel.setVisibility(View.VISIBLE);
                    }
                    loadView.setVisibility(View.GONE);
                    radarScanView.setVisibility(View.GONE);
                    // Advanced only after a non-empty page, so an empty or failed response leaves
                    // the same page to be asked for next time.
                    pageIndex++;
                } else {
                    // 没有更多的数据了
                    if (isAdded()) {
                        // Code 1000 is passed on here, so showLoadMessage shows the share link. An
                        // empty page after earlier pages gets the no-more text, and an empty first
                        // page gets another text and empties cardItems.
                        if (pageIndex > 1) {
                            showLoadMessage(dataItems.getResultCode(), getString(R.string.near_people_toast2));
                        } else {
                            showLoadMessage(dataItems.getResultCode(), getString(R.string.near_people_toast3));
                            if (cardItems != null) {
                                cardItems.clear();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新加载文案
     *
     * @param loadMessage 加载信息
     */
    public void showLoadMessage(int resultCode, String loadMessage) {
        // The radar replaces the cards only on page 1 or when the current card is the last one;
        // otherwise the call does nothing, so a background next-page request does not hide cards
        // still on screen. Example: 10 items with currentCardIndex 9 gives 10 == 9 + 1, so the
        // radar shows.
        if (pageIndex == 1 || cardItems.size() == currentCardIndex + 1) {
            // 隐藏卡片
            cardPanel.setVisibility(View.GONE);
            // 显示雷达
            loadView.setVisibility(View.VISIBLE);
            if (radarScanView.getVisibility() != View.VISIBLE) {
                radarScanView.setVisibility(View.VISIBLE);
            }
            loadRemindText.setText(loadMessage);
            // The stored avatar is loaded again on each call, with ic_nearby_radar_head passed as
            // the default resource.
            ImageLoader.getInstance().displayImage(getActivity(),
                    UserInfoDao.getUserString("avatar"),
                    avatarView,
                    R.mipmap.ic_nearby_radar_head);
            // resultCode picks the link shown below the message: 0 shows neither, 1000 the share
            // link, and any other code the refresh link, which calls loadCards again.
            if (resultCode == 0) {
                shareAppText.setVisibility(View.INVISIBLE);
                refreshPeopleText.setVisibility(View.INVISIBLE);
            } else if (resultCode == 1000) {
                shareAppText.setVisibility(View.VISIBLE);
                refreshPeopleText.setVisibility(View.INVISIBLE);
            } else {
                shareAppText.setVisibility(View.INVISIBLE);
                refreshPeopleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each callback indexes cardItems with the position the panel passes in.
     */
    private CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
        @Override
        public void onShow(View view, int index) {
            if (cardItems == null || cardItems.size() == 0) {
                return;
            }
            // The passed view gets the followed icon when the item's relationship type is 2, the
            // value followUser stores after a follow, and the follow icon otherwise.
            if (index >= 0 && view != null) {
                if (cardItems.get(index).getRelationshipType() == 2) {
                    view.setBackgroundResource(R.mipmap.ic_nearby_people_has_follow);
                } else {
                    view.setBackgroundResource(R.mipmap.ic_nearby_people_follow);
                }
            }
            Log.d("CardFragment", "正在显示-" + index + "   " + cardItems.get(index).getNickName());
            // Remembered so followUser and updateFollowState know which card's button they may
            // restyle.
            currentCardIndex = index;
        }

        /**
         * 卡片切换
         *
         * @param index     第几张
         * @param direction 方向
         */
        @Override
        public void onCardVanish(int index, int direction) {
            // Resets the follow button to the not-followed icon as this card leaves.
            cardPanel.setFollowButtonsetBackgroundResource(R.mipmap.ic_nearby_people_follow);
            // 直接加载下一页
            if ((cardItems.size() - index) < 8 && canLoadCards) {
                loadCards();
            }

            // The last card has gone, so the radar and searching text show while the next page may
            // still be loading.
            if (cardItems.size() == (index + 1)) {
                showLoadMessage(0, getString(R.string.near_people_toast1));
            }

            // A right swipe (direction 1) on a card whose type is not 2 follows that user; the
            // true rightSwipe flag keeps followUser from showing toasts.
            if (cardItems.get(index).getRelationshipType() != 2 && (direction == 1)) {
                followUser(index, true);
            }

            // Swipe counts are reported per city, with a fixed label when no city is known.
            if (direction == 1) {
                Logger.debug(">>>>右滑");
                if (!TextUtils.isEmpty(AlvetiaApplication.getInstance().city)) {
                    EventTracker.onEvent(context, "Near_ver4", "右滑次数_地区", AlvetiaApplication.getInstance().city);
                } else {
                    EventTracker.onEvent(context, "Near_ver4", "右滑次数_地区", "火星");
                }
            } else if (direction == 0) {
                Logger.debug(">>>>左滑");
                if (!TextUtils.isEmpty(AlvetiaApplication.getInstance().city)) {
                    EventTracker.onEvent(context, "Near_ver4", "左滑次数_地区", AlvetiaApplication.getInstance().city);
                } else {
                    EventTracker.onEvent(context, "Near_ver4", "左滑次数_地区", "火星");
                }
            }
        }

        // The card's user ID is turned into a string and compared with the stored user_id. A match
        // opens MineInfoActivity, and any other user opens FriendActivity with the ID as the
        // userID extra.
        @Override
        public void onItemClick(View view, int index) {
            if (cardItems != null && cardItems.size() > 0) {
                // 进入好友详情
                Log.d("CardFragment", "卡片点击-" + index + "   " + cardItems.get(index).getNickName());
                Intent intent;
                if (TextUtils.equals(UserInfoDao.getUserString("user_id"), cardItems.get(index).getUserID() + "")) {
                    intent = new Intent(context, MineInfoActivity.class);
                } else {
                    EventTracker.onEvent(context, "Near_ver4", "卡片", "查看他人资料");
                    intent = new Intent(context, FriendActivity.class);
                    intent.putExtra("userID", cardItems.get(index).getUserID() + "");
                }
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Both buttons act on the card at the given index. In free mode chat sends the user to login,
     * and follow does the same through followUser.
     */
    private CardSlidePanel.CardButtonListener cardButtonListener = new CardSlidePanel.CardButtonListener() {
        @Override
        public void onChatClick(int index) {
            // 进入聊天
            if (getBaseActivity() != null && getBaseActivity().isFree()) {
                getBaseActivity().toLogin();
            } else {
                EventTracker.onEvent(context, "Near_ver4", "卡片", "聊天");
                ChatLauncher.startChat(context, cardItems.get(index).getNickName(),
                        String.valueOf(cardItems.get(index).getUserID()));
            }
        }

        @Override
        public void onFollowClick(int index) {
            followUser(index, false);
        }
    };

    /**
     * 关注用户
     *
     * @param position 当前显示的item位置
     */
    private void followUser(final int position, final boolean rightSwipe) {
        // In free mode the user is sent to login and nothing is requested; otherwise the position
        // must fall inside cardItems.
        if (getBaseActivity() != null && getBaseActivity().isFree()) {
            getBaseActivity().toLogin();
        } else {
            if (cardItems != null && cardItems.size() > 0 && position < cardItems.size()) {
                // One FollowRequester is reused until onDestroy releases it. Its result filter is
                // replaced on every call so the filter sees this position and swipe flag.
                if (followRequester == null) {
                    followRequester = new FollowRequester(getActivity(),
                            UserInfoDao.getUserString("user_id"));
                }
                // Returns an empty string on success and for every right-swipe outcome. Otherwise
                // it returns the server's Message or a fixed failure text.
                followRequester.setResultFilter(new FollowRequester.ResultFilter() {
                    @Override
                    public String filterResult(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            int resultCode = resultJson.optInt("ResultCode");
                            // On code 1000 the stored type is toggled. A type of 2 becomes 0, with
                            // the button reset and the follow count lowered; any other type
                            // becomes 2, with the count raised. The toggle reads the same
                            // pre-request value that chose the "1" or "0" argument sent below.
                            if (resultCode == 1000) {
                                if (cardItems != null && cardItems.size() > 0 && position < cardItems.size()) {
                                    if (cardItems.get(position).getRelationshipType() == 2) {
                                        // 取消关注
                                        if (isAdded() && !rightSwipe) {
                                            Logger.showToast(getActivity(), getResources().getString(R.string.isfous_n));
                                        }

                                        cardPanel.setFollowButtonsetBackgroundResource(R.mipmap.ic_nearby_people_follow);
                                        CommonUtils.updateFollowCount(context, false);
                                        cardItems.get(position).setRelationshipType(0);
                                    } else {
                                        EventTracker.onEvent(context, "Near_ver4", "卡片", "关注");
                                        // 关注成功
                                        if (isAdded() && !rightSwipe) {
                                            Logger.showToast(getActivity(),
                                                    getResources().getString(R.string.isfous_y));
                                        }

                                        CommonUtils.updateFollowCount(context, true);
                                        cardItems.get(position).setRelationshipType(2);
                                        // Restyles and animates the button only if this card is
                                        // still the current one; after a right swipe the panel has
                                        // already moved on, so currentCardIndex may not match.
                                        if (position == currentCardIndex) {
                                            cardPanel.setFollowButtonsetBackgroundResource(R.mipmap.ic_nearby_people_has_follow);
                                            Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_clike_like_effect);
                                            cardPanel.getRightBtn().startAnimation(alphaAnimation);
                                        }
                                    }
                                }
                                return "";
                            } else if (!rightSwipe) {
                                return resultJson.optString("Message");
                            }
                        } catch (JSONException e) {
                        }
                        // Reached on a JSON error, or on a code other than 1000 from a right
                        // swipe.
                        if (!rightSwipe) {
                            return "操作失败";
                        } else {
                            return "";
                        }
                    }

                    // Same rule as above: an empty message for right swipes and the failure text
                    // for button taps.
                    @Override
                    public String getErrorMessage() {
                        if (!rightSwipe) {
                            return "操作失败";
                        } else {
                            return "";
                        }
                    }
                });
                // onCardVanish calls this only for cards whose type is not 2, so a right swipe
                // sends "0&isRightdraw=1" as the second argument.
                if (rightSwipe) {
                    followRequester.follow(String.valueOf(cardItems.get(position).getUserID()),
                            cardItems.get(position).getRelationshipType() == 2 ? "1" : "0"
                                    + "&isRightdraw=1");
                } else {
                    // Button taps send "1" when the card's type is 2 and "0" otherwise.
                    followRequester.follow(String.valueOf(cardItems.get(position).getUserID()),
                            cardItems.get(position).getRelationshipType() == 2 ? "1" : "0");
                }
            }
        }
    }

    /**
     * Resets paging so a recreated view starts loading again from page 1.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 返回时，初始化pageIndex
        pageIndex = 1;
    }

    /**
     * Releases the HTTP client, the popup and the follow requester, and unregisters the receiver
     * added in initCardPanel. Pending handler messages are dropped so no dismiss or toast runs
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("people onDestroy AMap");
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup = null;
        }
        if (followRequester != null) {
            followRequester.release();
            followRequester = null;
        }
        if (getActivity() != null) {
            getActivity().unregisterReceiver(actionReceiver);
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the three actions registered in initCardPanel.
     */
    private BroadcastReceiver actionReceiver = new BaseBrocastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Relation changes update cardItems, and also the grid when it is showing, using the
            // broadcast's userID and relationType, each 0 when absent.
            if (intent.getAction().equals("com.alvetia.lovehotel.action.relation.processing")) {
                // 关注状态更新
                if (intent != null) {
                    updateFollowState(intent.getIntExtra("userID", 0),
                            intent.getIntExtra("relationType", 0));
                    if (gridLayout.getVisibility() == View.VISIBLE && gridFragment != null) {
                        gridFragment.updateRelationship(intent.getIntExtra("userID", 0),
                                intent.getIntExtra("relationType", 0));
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.free.upMy")) {
                // upMy resets paging and, when a sex is stored and the activity is not free,
                // re-applies the other-sex default. The card request keeps the other current
                // filters, while the grid is given only the sex filter with the rest at their
                // defaults.
                pageIndex = 1;
                if (getBaseActivity() != null && !getBaseActivity().isFree() && !TextUtils.isEmpty(UserInfoDao.getUserString("sex"))) {
                    // 默认筛选条件是异性
                    sexFilter = UserInfoDao.getUserString("sex").equals("0") ? 1 : 0;
                    if (sexFilter == 0) {
                        filterType = 2;
                    } else {
                        filterType = 1;
                    }
                }
                loadCards();
                if (gridLayout.getVisibility() == View.VISIBLE && gridFragment != null) {
                    gridFragment.applyFilter(sexFilter, "all", 0, -1, -1);
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.switch.city")) {
                // A city switch reloads page 1; the grid is given the current filters and the
                // stored location.
                pageIndex = 1;
                loadCards();
                if (gridLayout.getVisibility() == View.VISIBLE && gridFragment != null) {
                    gridFragment.applyFilterWithLocation(sexFilter,
                            appearTimeType,
                            appearTime,
                            ageStart,
                            ageEnd,
                            LocationDao.getLocationField("latitude"),
                            LocationDao.getLocationField("longitude"));
                }
            }
        }
    };

    /**
     * Receives messages from shareCallback: 0 closes the loading dialog, and 1 shows the
     * authorize-failure toast while the fragment is still added.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialogManager.dismiss();
                    break;
                case 1:
                    if (isAdded()) {
                        Logger.showToast(getActivity(), getResources().getString(R.string.authorize_fail));
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 更新关注状态
     */
    public void updateFollowState(int userID, int relationType) {
        // Changes only the first card with a matching user ID, and restyles the button only when
        // that card is the current one.
        if (cardItems != null && cardItems.size() > 0) {
            for (int i = 0; i < cardItems.size(); i++) {
                if (userID == cardItems.get(i).getUserID()) {
                    if (cardPanel != null && i == currentCardIndex) {
                        if (relationType == 2) {
                            // 如果关注
                            cardPanel.setFollowButtonsetBackgroundResource(R.mipmap.ic_nearby_people_has_follow);
                        } else {
                            // 如果没有关注
                            cardPanel.setFollowButtonsetBackgroundResource(R.mipmap.ic_nearby_people_follow);
                        }
                    }
                    cardItems.get(i).setRelationshipType(relationType);
                    break;
                }
            }
        }
    }

    /**
     * Stores the filters and resets to page 1 without loading anything; reloadCards follows it
     * with loadCards.
     */
    public void setFilter(int sexFilter, String appearTimeType, int appearTime, int ageStart, int ageEnd) {
        this.sexFilter = sexFilter;
        this.appearTimeType = appearTimeType;
        this.appearTime = appearTime;
        this.ageStart = ageStart;
        this.ageEnd = ageEnd;
        pageIndex = 1;
    }

    /**
     * Sizes the radar screen from the screen width: the avatar is a third of the width, its
     * background a full-width square, and the radar background full width by half height. Example:
     * 1080 px gives a 360 px avatar, a 1080 px background and a 1080 x 540 radar background.
     */
    private void initRadarViews() {
        radarScanView = (RadarScanView) rootView.findViewById(R.id.view_radar);
        loadView = rootView.findViewById(R.id.load);
        loadRemindText = (TextView) rootView.findViewById(R.id.tv_load_remind);
        shareAppText = (TextView) rootView.findViewById(R.id.tv_share_app);
        refreshPeopleText = (TextView) rootView.findViewById(R.id.tv_refresh_people);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.iv_avatar);
        avatarBgView = (RoundedImageView) rootView.findViewById(R.id.iv_avatar_bg);
        radarBgView = rootView.findViewById(R.id.iv_radar_bg);
        //头像大小位置
        avatarLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()) / 3, ScreenUtil.getScreenWidth(getActivity()) / 3);
        avatarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarBgLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenWidth(getActivity()));
        avatarBgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        avatarView.setLayoutParams(avatarLayoutParams);
        avatarView.setOval(true);
        avatarView.setBorderWidth(R.dimen.distance_2);
        avatarView.setBorderColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));

        //背景大小位置
        RelativeLayout.LayoutParams radarBgViewParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenWidth(getActivity()) / 2);
        radarBgViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        radarBgView.setLayoutParams(radarBgViewParams);

        // Both links route to onClick, which compares the clicked view with these fields.
        shareAppText.setOnClickListener(this);
        refreshPeopleText.setOnClickListener(this);

        avatarBgView.setLayoutParams(avatarBgLayoutParams);

        ImageLoader.getInstance().displayImage(getActivity(),
                UserInfoDao.getUserString("avatar"),
                avatarView,
                R.mipmap.ic_nearby_radar_head);
    }

    @Override
    public void onClick(View view) {
        if (view == shareAppText) {
            // Opens the share flow only when the popup is absent or not showing.
            if (loadingPopup == null || (loadingPopup != null && !loadingPopup.isShowing())) {
                showShareDialog();
            }
        } else if (view == refreshPeopleText) {
            loadCards();
        } else if (view == topBar.getBtLeft()) {
            showFilterDialog();
        } else if (view == topBar.getBtRight()) {
            // In card mode the grid is brought to the front, added through showGrid and animated
            // in while the card panel fades out and hides. The other branch reverses this and
            // removes the grid.
            if (gridLayout.getVisibility() == View.GONE) {
                CommonUtils.setCompoundDrawables(topBar.getBtRight(),
                        R.mipmap.ic_card, 0, 0, 0);
                topBar.getBtRight().setText("卡片");
                gridLayout.bringToFront();
                gridLayout.setVisibility(View.VISIBLE);
                showGrid();
                Animation expandAnim = AnimationUtils.loadAnimation(context, R.anim.scale_expand_anim);
                gridLayout.startAnimation(expandAnim);
                Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_alpha_anim);
                cardPanel.startAnimation(fadeOutAnim);
                cardPanel.setVisibility(View.GONE);
            } else {
                CommonUtils.setCompoundDrawables(topBar.getBtRight(),
                        R.mipmap.ic_grid, 0, 0, 0);
                topBar.getBtRight().setText("宫格");
                cardPanel.setVisibility(View.VISIBLE);
                Animation expandAnim = AnimationUtils.loadAnimation(context,
                        R.anim.scale_expand_anim);
                cardPanel.startAnimation(expandAnim);

                Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_alpha_anim);
                gridLayout.startAnimation(fadeOutAnim);
                gridLayout.setVisibility(View.GONE);
                hideGrid();
            }
        }
    }

    /**
     * 展示分享弹窗(点击分享)，点击后先请求数据，请求完显示弹窗
     */
    private void showShareDialog() {
        // Cached share data opens the dialog directly. Otherwise a loading dialog shows and the
        // fetch starts 600 ms later; shareCallback closes the dialog through handler message 0.
        if (shareModel != null && shareModel.getData() != null) {
            openShareDialog();
        } else {
            if (isAdded()) {
                LoadingDialogManager.show(getActivity(), getResources().getString(R.string.authorizeing), 0);
            }
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchShareInfo();
                }
            }, 600);

        }
    }

    /**
     * 获取分享信息
     */
    private void fetchShareInfo() {
        // Built again if onDestroy has already cleared it.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(getActivity());
        }
        httpRequest.setHeadersInitialized(false);
        // Switches the shared client to GET; loadCards sets POST again on its next call.
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.shareAppShare, shareCallback);
    }

    /**
     * 打开分享弹窗
     */
    private void openShareDialog() {
        // The share URL falls back to the app default when no shareh5 is stored, and a missing
        // image becomes an empty string.
        String share_url = UserInfoDao.getUserString("shareh5");
        if (TextUtils.isEmpty(share_url)) {
            share_url = AppInfo.getDefaultShareUrl();
        }
        String share_title = shareModel.getData().getTitle();
        String share_content = shareModel.getData().getContent();
        shareParams.setTitle(share_title);
        shareParams.setContent(share_content);
        String share_image = shareModel.getData().getImage();
        if (TextUtils.isEmpty(share_image)) {
            shareParams.setImage("");
        } else {
            shareParams.setImage(share_image);
        }
        shareParams.setUrl(share_url);

        // Opens the dialog only when the host is a BaseActivity; otherwise nothing is shown.
        if (getBaseActivity() != null) {
            BaseActivity.ShareDialogListener l = getBaseActivity().new ShareDialogListener(4651,
                    share_content,
                    UserInfoDao.getUserString("nickname"),
                    shareParams.getImage(),
                    share_title,
                    shareParams, 2);
            getBaseActivity().showShareAndReportDialog(shareParams, l, UserInfoDao.getUserString("user_id"), 2);
        }
    }

    /**
     * Failure closes the loading dialog and shows the failure toast, while no network only closes
     * the dialog. Success stores shareModel even when it is unusable, so a later tap with null
     * data fetches again. The dialog opens only for code 1000 with data, and the toast shows
     * otherwise.
     */
    DataCallback shareCallback = new DataCallback() {
        public void getDataFail(int ResponseStatusCode, String ErrorMsg) {
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
        }

        public void getDataSuccess(int ResponseStatusCode, String ResponseText) {
            handler.sendEmptyMessage(0);
            GsonUtils jsonHelper = new GsonUtils();
            shareModel = jsonHelper.fromJson(ResponseText, ShareModel.class);
            if (shareModel != null && shareModel.getResultCode() == 1000
                    && shareModel.getData() != null) {
                openShareDialog();
            } else {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void notNet(int ResponseStatusCode) {
            handler.sendEmptyMessage(0);
        }
    };

    // ============================================附近的人列表=========================================================
    public void showGrid() {
        // Builds a new grid fragment on every call, so it starts from the current cards, page and
        // filters. The fragment is added only if that new instance is not already added.
        FragmentTransaction fg = getFragmentManager().beginTransaction();
        createGridFragment();
        if (!gridFragment.isAdded()) {
            fg.add(R.id.fl_grid, gridFragment);
            fg.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the grid only while it is added and visible.
     */
    public void hideGrid() {
        FragmentTransaction fg = getFragmentManager().beginTransaction();
        if (gridFragment != null && gridFragment.isAdded() && gridFragment.isVisible()) {
            fg.remove(gridFragment);
            fg.commit();
        }
    }

    /**
     * Passes cardItems as the serializable grid_list argument with the next page index, then
     * applies the current filters.
     */
    public void createGridFragment() {
        gridFragment = new GridNearPeopleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("grid_list", (Serializable) cardItems);
        bundle.putInt("pageIndex", pageIndex);
        gridFragment.setArguments(bundle);
        gridFragment.applyFilter(sexFilter, appearTimeType, appearTime, ageStart, ageEnd);
    }

    /**
     * A new menu is built on each call, with filterType as the preselected option.
     */
    public void showFilterDialog() {
        EventTracker.onEvent(context, "Near_ver4", "筛选", "筛选");
        searchPopup = new SearchHotelPopupDialog(context,
                getResources().getStringArray(R.array.search_people),
                filterType,
                searchListener);
        if (searchPopup != null) searchPopup.show();
    }

    /**
     * Option 3 opens the custom popup. Options 0, 1 and 2 set sex to -1, 1 or 0, reset the other
     * filters to their defaults, clear the cards and reload both views.
     */
    private SearchHotelPopupDialog.OnHotelPopupListener searchListener = new SearchHotelPopupDialog.OnHotelPopupListener() {
        @Override
        public void onClick(int i) {
            filterType = i;
            if (i == 3) {
                EventTracker.onEvent(context, "Near_ver4", "筛选", "自定义");
                if (searchPopup != null) searchPopup.cancel();
                agePopup = new CustomSearchPopup(context, ageListener);
                if (searchPopup != null) {
                    // The custom popup is shown at the bottom of rootView 200 ms after the menu is
                    // cancelled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            agePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        }
                    }, 200);
                }
            } else {
                if (i == 0) {
                    sexFilter = -1;
                } else if (i == 1) {
                    EventTracker.onEvent(context, "Near_ver4", "筛选", "只看男生");
                    sexFilter = 1;
                } else {
                    EventTracker.onEvent(context, "Near_ver4", "筛选", "只看女生");
                    sexFilter = 0;
                }

                // Cleared before the reload; reloadCards resets pageIndex to 1, so the response
                // replaces the panel data.
                if (cardItems != null) cardItems.clear();
                if (gridLayout.getVisibility() == View.VISIBLE
                        && gridFragment != null && gridFragment.isAdded()) {
                    gridFragment.applyFilter(sexFilter, "all", 0, -1, -1);
                }
                reloadCards(sexFilter, "all", 0, -1, -1);
            }
            // The menu is closed and dropped after every choice, while filterType keeps the choice
            // for the next time it opens.
            if (searchPopup != null) {
                searchPopup.cancel();
                searchPopup = null;
            }
        }

        @Override
        public void onFooterClick() {
            if (searchPopup != null) {
                searchPopup.cancel();
                searchPopup = null;
            }
        }
    };

    /**
     * Clears the cards, then applies all five custom values to the grid, when it is added and
     * showing, and to the card request.
     */
    private CustomSearchPopup.OnCustomSearchListener ageListener = new CustomSearchPopup.OnCustomSearchListener() {
        public void onClick(int sex,
                            String appearTimeType,
                            int appearTime,
                            int ageStart,
                            int ageEnd) {
            Logger.info("sex:" + sex
                    + " appearTime:" + appearTime
                    + " appearTimeType:" + appearTimeType
                    + " ageStart:" + ageStart
                    + " ageEnd:" + ageEnd);
            if (cardItems != null) {
                cardItems.clear();
            }

            if (gridLayout.getVisibility() == View.VISIBLE && gridFragment != null
                    && gridFragment.isAdded()) {
                gridFragment.applyFilter(sex,
                        appearTimeType,
                        appearTime,
                        ageStart,
                        ageEnd);
            }
            reloadCards(sex, appearTimeType,
                    appearTime,
                    ageStart,
                    ageEnd);
            if (agePopup != null) {
                agePopup.dismiss();
                agePopup = null;
            }
        }

        @Override
        public void onCancel() {
            if (agePopup != null) {
                agePopup.dismiss();
                agePopup = null;
            }
        }
    };


    /**
     * setFilter resets pageIndex to 1 before loadCards. If a request is still pending, loadCards
     * does nothing, and the new filters wait for the next loadCards call.
     */
    private void reloadCards(int sex,
                             String appearTimeType,
                             int appearTime,
                             int ageStart,
                             int ageEnd) {
        setFilter(sex,
                appearTimeType,
                appearTime,
                ageStart,
                ageEnd);
        loadCards();
    }

    /**
     * Releases the HTTP client but keeps the reference, and cancels the grid's requests when it is
     * added. Unlike onDestroy, it leaves the receiver and the follow requester alone.
     */
    public void releaseResources() {
        if (httpRequest != null) {
            httpRequest.release();
        }
        if (gridFragment != null && gridFragment.isAdded()) {
            gridFragment.cancelRequests();
        }
    }
}
