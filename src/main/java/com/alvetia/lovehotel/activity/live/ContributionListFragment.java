/*
 * Shows a contribution ranking, either the day list or the all-time list, for one user. Pages are
 * fetched from the server with GET, and the responses come back through dataCallback into
 * handleResponse. On the first page, the top three entries are drawn into a header view and the
 * rest go to the list below it. Later pages are appended to the list. honorList and pageIndex are
 * the shared state: pull-to-refresh resets pageIndex to 1, load-more keeps the current value, and
 * a page with entries advances it. onActivityCreated must run initViews before initHeaderView,
 * because the header is added to the listView that initViews finds.
 */
package com.alvetia.lovehotel.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ContributionListModel;
import com.alvetia.lovehotel.model.ContributionModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ApiUrls;
import unnamed.ContributionAdapter;
import unnamed.AppConstants;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.ImageLoader;

/**
 * 贡献榜fragment
 */
public class ContributionListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Sent as the Type query parameter. ALL_TYPE picks the all-time page name, and any other
     * value, including null, gets the day-list name.
     */
    public static final String DAY_TYPE = "day";
    public static final String ALL_TYPE = "all";
    private View headerView;
    private View userInfoView1;
    private View userInfoView2;
    private View userInfoView3;
    private TextView totalView;
    private ImageView crownView1;
    private ImageView crownView2;
    private ImageView crownView3;
    private ImageView noView2;
    private ImageView noView3;
    private RoundedImageView headView1;
    private RoundedImageView headView2;
    private RoundedImageView headView3;
    private TextView hiddenNameView;
    private TextView nameView1;
    private TextView nameView2;
    private TextView nameView3;
    private ImageView sexView1;
    private ImageView sexView2;
    private ImageView sexView3;
    private ImageView nobilityView1;
    private ImageView nobilityView2;
    private ImageView nobilityView3;
    private ImageView vipView1;
    private ImageView vipView2;
    private ImageView vipView3;
    private TextView rankView1;
    private TextView rankView2;
    private TextView rankView3;
    private TextView contributionView1;
    private TextView contributionView2;
    private TextView contributionView3;
    private LinearLayout headLayout23;
    private LinearLayout headLayout2;
    private LinearLayout headLayout3;

    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshController;
    private LoadMoreListView listView;
    private LoadingAnimationView loadingView;
    private ContributionAdapter adapter;

    /**
     * Rows shown under the header. After page 1 it holds only entries from rank four on.
     * handleResponse replaces it on page 1 and appends to it on later pages.
     */
    private List<ContributionModel> honorList = new ArrayList<>();
    private HttpManager httpRequest;
    private Context context;
    private String type;
    private String userId;
    /**
     * The shown code never changes roomId, so every request sends RoomID=0.
     */
    private int roomId = 0;
    private int pageSize = 10;
    /**
     * pageIndex is 1-based and is the page the next loadData call asks for. It also decides
     * whether a result or failure counts as a full reload (1) or as load-more (above 1).
     */
    private int pageIndex = 1;

    /**
     * Stores the type and user id under "type" and "mUserID". onActivityCreated and
     * onSaveInstanceState read and write the same keys.
     */
    public static ContributionListFragment newInstance(String type, String userId) {
        ContributionListFragment fragment = new ContributionListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("mUserID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contribution_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the original arguments. Both use the same keys, so a restored
        // fragment asks for the same list.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            userId = savedInstanceState.getString("mUserID");
        } else if (getArguments() != null) {
            type = getArguments().getString("type");
            userId = getArguments().getString("mUserID");
        }
        if (TextUtils.equals(type, ALL_TYPE)) {
            setPageName("贡献总榜界面");
        } else {
            setPageName("贡献日榜界面");
        }
        // The order matters. initViews creates listView and adapter, initHeaderView needs listView
        // to attach the header and creates totalView, and loadData's response writes into both.
        initViews();
        initHeaderView();
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", type);
        outState.putString("mUserID", userId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        loadingView = (LoadingAnimationView) getView().findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout = (PtrClassicFrameLayout) getView().findViewById(R.id.store_house_ptr_frame);
        // The adapter gets the current honorList. handleResponse can swap honorList for a new list
        // object, which is why it also calls adapter.setContributions.
        adapter = new ContributionAdapter(context, honorList);
        listView = (LoadMoreListView) getView().findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(context, R.color.color_F1F2F4));
        listView.setDividerHeight(ScreenUtil.dp2px(context, 1.0F));
        listView.setVerticalScrollBarEnabled(false);
        listView.setPadding(ScreenUtil.dp2px(context, 5.0F), 0, ScreenUtil.dp2px(context, 5.0F), 0);
        listView.setAdapter(adapter);
        refreshController = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshController.setup();
        refreshController.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Going back to page 1 makes the next response replace the list and rebind the top
                // three instead of appending.
                pageIndex = 1;
                loadData();
            }
        }));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so list position p maps to honorList index p - 1.
                // For example, after page 1, position 1 is honorList[0], which is rank four.
                // Mystery entries open no profile.
                if (honorList != null && position > 0 && position - 1 < honorList.size()
                        && !honorList.get(position - 1).isMystery()) {
                    CommonUtils.openUserProfile(context, String.valueOf(honorList.get(position - 1).getUserID()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // Fetched lazily because onDestroyView releases and nulls the manager. The same instance
        // is reused for every later page.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        // For example, userId "5", type "day" and pageIndex 2 give
        // "?nUserID=5&RoomID=0&Type=day&pageSize=10&pageIndex=2" after the endpoint.
        String action = ApiUrls.liveGetHonorListV5 + "?nUserID=" + userId
                + "&RoomID=" + roomId + "&Type=" + type + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
        httpRequest.request(action, dataCallback);
    }

    private void handleResponse(String data) {
        ContributionListModel model = new GsonUtils().fromJson(data, ContributionListModel.class);
        // If the JSON does not parse into a model, this reports a failure with code 0.
        if (model == null) {
            showFailure(0, "数据错误");
            return;
        }
        // Only resultCode 1000 with a non-null data block counts as success. Anything else passes
        // the server's code and message on as a failure.
        if (model.getResultCode() != 1000 || model.getData() == null) {
            showFailure(model.getResultCode(), model.getMessage());
            return;
        }
        List<ContributionModel> list = model.getData().getHonorList();
        // The total is overwritten by every successful response, including load-more pages.
        totalView.setText("共计" + model.getData().getHonorTotal() + "钻石");
        if (list != null && list.size() > 0) {
            if (pageIndex > 1) {
                honorList.addAll(list);
            } else {
                // On page 1 the whole response becomes honorList. The first three entries are
                // bound to the header, and the list keeps only the entries from index 3 on. For
                // example, 10 rows give 3 in the header and 7 in the list, while 3 rows or fewer
                // leave the list empty.
                honorList = list;
                bindTopThreeUsers();
                if (honorList.size() > 3) {
                    honorList = honorList.subList(3, honorList.size());
                } else {
                    honorList.clear();
                }
            }
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setContributions(honorList);
            adapter.notifyDataSetChanged();
            // The page number advances only after a page that has entries. After an empty page or
            // a failure, the next call asks for the same page again.
            pageIndex++;
        } else if (pageIndex == 1) {
            showFailure(model.getResultCode(), model.getMessage());
        } else {
            showFailure(model.getResultCode(), "暂无更多数据");
        }
    }

    /**
     * On page 1 this ends the pull-to-refresh and shows the full-screen failure with a retry. On
     * later pages it shows a toast and marks the load-more as failed.
     */
    public void showFailure(int code, String message) {
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            showLoadFailToast(code, message);
        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().mFailTextToast(code, message);
            }
            listView.setLoadResult(false);
        }
    }

    private void showLoadFailToast(int code, String message) {
        if (getBaseActivity() != null) {
            // The retry resets the loading text and calls loadData with pageIndex unchanged, so it
            // asks for the same page again.
            getBaseActivity().mFailLoadToast(code, message, loadingView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.setTvToastText(getString(R.string.efforts_loading));
                    loadData();
                }
            });
        }
    }

    /**
     * 初始化 headerView
     */
    private void initHeaderView() {
        // The three user-info blocks reuse the same view ids, so each lookup goes through its own
        // userInfoView to reach the right slot.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_contribution_list_head, null);
        totalView = (TextView) headerView.findViewById(R.id.tv_total);
        crownView1 = (ImageView) headerView.findViewById(R.id.iv_crown_1);
        crownView2 = (ImageView) headerView.findViewById(R.id.iv_crown_2);
        crownView3 = (ImageView) headerView.findViewById(R.id.iv_crown_3);
        noView2 = (ImageView) headerView.findViewById(R.id.iv_no_2);
        noView3 = (ImageView) headerView.findViewById(R.id.iv_no_3);
        headView1 = (RoundedImageView) headerView.findViewById(R.id.iv_head_1);
        headView2 = (RoundedImageView) headerView.findViewById(R.id.iv_head_2);
        headView3 = (RoundedImageView) headerView.findViewById(R.id.iv_head_3);
        userInfoView1 = headerView.findViewById(R.id.view_userinfo_1);
        // Slot one hides the shared tv_user_name and shows its own tv_user_name_1 in its place.
        hiddenNameView = (TextView) userInfoView1.findViewById(R.id.tv_user_name);
        hiddenNameView.setVisibility(View.GONE);
        nameView1 = (TextView) userInfoView1.findViewById(R.id.tv_user_name_1);
        nameView1.setVisibility(View.VISIBLE);
        sexView1 = (ImageView) userInfoView1.findViewById(R.id.iv_sex);
        nobilityView1 = (ImageView) userInfoView1.findViewById(R.id.iv_nobility);
        vipView1 = (ImageView) userInfoView1.findViewById(R.id.iv_vip);
        rankView1 = (TextView) userInfoView1.findViewById(R.id.tv_rank);
        contributionView1 = (TextView) userInfoView1.findViewById(R.id.tv_contribution_number);
        headLayout23 = (LinearLayout) headerView.findViewById(R.id.ll_head_2_3);
        headLayout2 = (LinearLayout) headerView.findViewById(R.id.ll_head_2);
        userInfoView2 = headerView.findViewById(R.id.view_userinfo_2);
        nameView2 = (TextView) userInfoView2.findViewById(R.id.tv_user_name);
        sexView2 = (ImageView) userInfoView2.findViewById(R.id.iv_sex);
        nobilityView2 = (ImageView) userInfoView2.findViewById(R.id.iv_nobility);
        vipView2 = (ImageView) userInfoView2.findViewById(R.id.iv_vip);
        rankView2 = (TextView) userInfoView2.findViewById(R.id.tv_rank);
        contributionView2 = (TextView) userInfoView2.findViewById(R.id.tv_contribution_number);
        headLayout3 = (LinearLayout) headerView.findViewById(R.id.ll_head_3);
        userInfoView3 = headerView.findViewById(R.id.view_userinfo_3);
        nameView3 = (TextView) userInfoView3.findViewById(R.id.tv_user_name);
        sexView3 = (ImageView) userInfoView3.findViewById(R.id.iv_sex);
        nobilityView3 = (ImageView) userInfoView3.findViewById(R.id.iv_nobility);
        vipView3 = (ImageView) userInfoView3.findViewById(R.id.iv_vip);
        rankView3 = (TextView) userInfoView3.findViewById(R.id.tv_rank);
        contributionView3 = (TextView) userInfoView3.findViewById(R.id.tv_contribution_number);
        adjustCrownLayouts();
        // From here on, the header takes list position 0, which is why the item-click handler
        // subtracts one.
        listView.addHeaderView(headerView);
    }

    /**
     * 根据皇冠的尺寸调整头像的尺寸和位置
     */
    private void adjustCrownLayouts() {
        // Each listener runs on every layout pass and is never removed, so avatar sizes follow the
        // crown widths whenever they change. They change the existing layout params in place. The
        // first avatar matches the crown width. The second and third are 9dp smaller and sit
        // bottom-right with 1dp margins. For example, a 90px crown at density 2 gives a 72px
        // avatar.
        crownView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headView1.getLayoutParams();
                layoutParams.width = crownView1.getWidth();
                layoutParams.height = crownView1.getWidth();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        });
        crownView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headView2.getLayoutParams();
                layoutParams.width = crownView2.getWidth() - ScreenUtil.dp2px(context, 9.0F);
                layoutParams.height = crownView2.getWidth() - ScreenUtil.dp2px(context, 9.0F);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.rightMargin = ScreenUtil.dp2px(context, 1.0F);
                layoutParams.bottomMargin = ScreenUtil.dp2px(context, 1.0F);
            }
        });
        crownView3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headView3.getLayoutParams();
                layoutParams.width = crownView3.getWidth() - ScreenUtil.dp2px(context, 9.0F);
                layoutParams.height = crownView3.getWidth() - ScreenUtil.dp2px(context, 9.0F);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.rightMargin = ScreenUtil.dp2px(context, 1.0F);
                layoutParams.bottomMargin = ScreenUtil.dp2px(context, 1.0F);
            }
        });
    }

    /**
     * 设置前三名用户信息
     */
    private void bindTopThreeUsers() {
        // Fills header slots for entries 0 to 2, nested by list size. With one entry the row for
        // slots two and three is GONE. With two entries slot three is INVISIBLE, so it keeps its
        // space. With three or more all three slots are VISIBLE. A mystery entry gets a square
        // placeholder avatar and a fixed name, and it is brought in front of the crown.
        if (honorList != null) {
            if (honorList.size() > 0) {
                headView1.setOval(!honorList.get(0).isMystery());
                if (honorList.get(0).isMystery()) {
                    headView1.bringToFront();
                    headView1.setImageResource(R.mipmap.ic_mystery_man);
                    nameView1.setText("神秘人");
                } else {
                    ImageLoader.getInstance().displayImage(context, honorList.get(0).getAvatar(), headView1, R.mipmap.ic_default);
                    nameView1.setText(honorList.get(0).getUserName());
                }
                // Any sex value other than AppConstants.FEMALE shows the male icon.
                if (honorList.get(0).getSex() == AppConstants.FEMALE) {
                    sexView1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
                } else {
                    sexView1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
                }
                CommonUtils.setUserLevel(rankView1, honorList.get(0).getUserLevel());
                CommonUtils.setNobilityLevel(nobilityView1, honorList.get(0).getNobilityLevel());
                // The VIP badge shows only when isVIP is exactly 1.
                vipView1.setVisibility(honorList.get(0).getIsVIP() == 1 ? View.VISIBLE : View.GONE);
                contributionView1.setText("贡献" + honorList.get(0).getMoney() + "钻石");
                // The id is copied into a final local so the anonymous click listener can capture
                // it. Only non-mystery entries make their crown clickable.
                final int userID0 = honorList.get(0).getUserID();
                if (!honorList.get(0).isMystery()) {
                    crownView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.openUserProfile(context, String.valueOf(userID0));
                        }
                    });
                }
                if (honorList.size() > 1) {
                    headView2.setOval(!honorList.get(1).isMystery());
                    if (honorList.get(1).isMystery()) {
                        headView2.bringToFront();
                        noView2.bringToFront();
                        headView2.setImageResource(R.mipmap.ic_mystery_man);
                        nameView2.setText("神秘人");
                    } else {
                        ImageLoader.getInstance().displayImage(context, honorList.get(1).getAvatar(), headView2, R.mipmap.ic_default);
                        nameView2.setText(honorList.get(1).getUserName());
                    }
                    if (honorList.get(1).getSex() == AppConstants.FEMALE) {
                        sexView2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
                    } else {
                        sexView2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
                    }
                    CommonUtils.setUserLevel(rankView2, honorList.get(1).getUserLevel());
                    CommonUtils.setNobilityLevel(nobilityView2, honorList.get(1).getNobilityLevel());
                    vipView2.setVisibility(honorList.get(1).getIsVIP() == 1 ? View.VISIBLE : View.GONE);
                    contributionView2.setText("贡献" + honorList.get(1).getMoney() + "钻石");
                    final int userID1 = honorList.get(1).getUserID();
                    if (!honorList.get(1).isMystery()) {
                        crownView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openUserProfile(context, String.valueOf(userID1));
                            }
                        });
                    }
                    if (honorList.size() > 2) {
                        headLayout23.setVisibility(View.VISIBLE);
                        headLayout2.setVisibility(View.VISIBLE);
                        headLayout3.setVisibility(View.VISIBLE);
                        headView3.setOval(!honorList.get(2).isMystery());
                        if (honorList.get(2).isMystery()) {
                            headView3.bringToFront();
                            noView3.bringToFront();
                            headView3.setImageResource(R.mipmap.ic_mystery_man);
                            nameView3.setText("神秘人");
                        } else {
                            ImageLoader.getInstance().displayImage(context, honorList.get(2).getAvatar(), headView3, R.mipmap.ic_default);
                            nameView3.setText(honorList.get(2).getUserName());
                        }
                        if (honorList.get(2).getSex() == AppConstants.FEMALE) {
                            sexView3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
                        } else {
                            sexView3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
                        }
                        CommonUtils.setUserLevel(rankView3, honorList.get(2).getUserLevel());
                        CommonUtils.setNobilityLevel(nobilityView3, honorList.get(2).getNobilityLevel());
                        vipView3.setVisibility(honorList.get(2).getIsVIP() == 1 ? View.VISIBLE : View.GONE);
                        contributionView3.setText("贡献" + honorList.get(2).getMoney() + "钻石");
                        final int userID2 = honorList.get(2).getUserID();
                        if (!honorList.get(2).isMystery()) {
                            crownView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtils.openUserProfile(context, String.valueOf(userID2));
                                }
                            });
                        }
                    } else {
                        headLayout23.setVisibility(View.VISIBLE);
                        headLayout2.setVisibility(View.VISIBLE);
                        headLayout3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    headLayout23.setVisibility(View.GONE);
                }
            } else {
                headLayout23.setVisibility(View.GONE);
            }
        }
    }

    private DataCallback dataCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int responseCode, String data) {
            // Ends the refresh or marks the load-more as successful before the body is parsed. A
            // result-code failure is then reported separately through showFailure.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleResponse(data);
        }

        @Override
        public void getDataFail(int errorCode, String msg) {
            // Failures are shown only while the fragment is attached, because showFailure touches
            // views and the hosting activity.
            if (isAdded()) {
                showFailure(errorCode, msg);
            }
        }

        @Override
        public void notNet(int errorCode) {
            if (!isAdded()) {
                return;
            }
            showFailure(errorCode, getString(R.string.network_failure));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing and nulling the manager makes any later loadData call fetch a new instance.
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
    }
}
