/*
 * Shows a paged list of users fetched over HTTP and, depending on the mode it was created in,
 * turns a tap into a forward confirmation, a group-member addition, a user pick for the host, or a
 * profile view. The factory methods store the mode flags as arguments, onActivityCreated reads
 * them back (saved state first), builds the adapter and starts the first request. Every request
 * goes through loadData and buildRequestUrl, and dataCallback routes the reply to handleResponse
 * or showError. pageIndex is shared by all of these: it picks the page to request, chooses between
 * the pull-to-refresh and load-more completion paths, and grows only after a non-empty page. The
 * hosting activity must implement OnFragmentInteractionListener, which receives every user choice.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.FriendModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.CommonUtils;
import unnamed.ChatMessageFactory;
import unnamed.DataCallback;
import unnamed.FriendAdapter;
import unnamed.GroupDbManager;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.Logger;
import unnamed.PtrHeaderHelper;
import unnamed.SimpleDialog;
import unnamed.UserInfoDao;

/**
 * 粉丝或关注
 */
public class FansFragment extends BaseFragment {
    private static final String TAG = "FansFragment";
    // 请求URL参数
    public static final String URL_KEY = "url";

    // 分组ID
    private String groupId;
    // 是否是关于的人界面
    private boolean remindMode;
    // 是否是@用户的界面
    private boolean atUserMode;
    // 是否是好友转发
    private boolean msgForwarding = false;
    // 保存已选择的cids
    private String miniSelectedCids;

    /**
     * Base endpoint that all modes share; the page title and the broadcast reload both depend on
     * whether it equals ApiUrls.userFocusByMeV2.
     */
    private String url;
    /**
     * Holds the last URL that buildRequestUrl produced.
     */
    private String requestUrl;
    private Context context;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private FriendAdapter adapter;
    private List<FriendModel.DataEntity> dataList;
    private HttpManager httpRequest;
    private LoadingAnimationView loadingView;
    private SimpleDialog dialog;
    private OnFragmentInteractionListener listener;

    /**
     * One-based number of the next page to request; 1 means the next reply replaces the list
     * rather than extending it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    // 搜索关键字
    private String nickNameFilter = "";
    /**
     * Once setNickNameFilter has run, an empty reply shows the no-match text instead of the server
     * message.
     */
    private boolean keywordSet;
    private PtrHeaderHelper ptrHandler;
    // 是否是真心话转发
    private boolean isTrueWords = false;

    /**
     * 请求数据回调
     */
    private DataCallback dataCallback = new DataCallback() {
        // Failure callbacks may arrive after the fragment is detached, so the isAdded check guards
        // getString, which needs an attached context.
        @Override
        public void notNet(int requestCode) {
            if (isAdded()) {
                showError(requestCode, getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int requestCode, String response) {
            // A page index of 1 means the request came from first load or pull-to-refresh, so that
            // spinner is closed; later pages end the list footer's load-more state instead.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleResponse(response);
        }

        @Override
        public void getDataFail(int requestCode, String error) {
            if (isAdded()) {
                showError(requestCode, getString(R.string.load_data_failure));
            }
        }
    };

    /**
     * Implemented by the hosting activity; onAttach casts the activity to it, so every host must
     * implement all three callbacks.
     */
    public interface OnFragmentInteractionListener {
        void onFansAction(int action, String account, String nickName, String sign);

        void onUserSelected(String userId, String userName);
        
        void onUserSelectedWithName(String userId,String nikeName,String userName);
    }

    /**
     * The cast fails fast with a clearer message if the activity does not implement the listener
     * interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param url              请求数据的url
     * @param msgForwarding    是否是消息转发
     * @param anonymous_sendID 是否是真心话转发
     */
    public static FansFragment newInstance(String url, boolean msgForwarding, boolean anonymous_sendID, String groupId) {

        // Forwarding or group-add mode; the argument keys here must match the ones read in
        // onActivityCreated and written in onSaveInstanceState.
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putBoolean("MSG_FORWARDING", msgForwarding);
        args.putBoolean("IS_TRUEWORDS", anonymous_sendID);
        args.putString("GROUP_ID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Remind mode: a tap hands the chosen user to onUserSelected.
     */
    public static FansFragment newInstance(String url, boolean remindMode) {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putBoolean("IS_REMIND", remindMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * At-user mode: selectedAccounts is a string of user IDs that removeExcludedUsers later drops
     * from each loaded page.
     */
    public static FansFragment newInstance(String url, boolean atUserMode, String selectedAccounts) {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putBoolean("IS_ATUSER", atUserMode);
        args.putString("MINISELECTEDCIDS", selectedAccounts);
        fragment.setArguments(args);
        return fragment;
    }

    public FansFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataList = new ArrayList<>();
        httpRequest = HttpManager.getInstance(context);

        // Saved state is checked before arguments, so the mode that was restored wins after the
        // fragment is recreated.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            msgForwarding = savedInstanceState.getBoolean("MSG_FORWARDING");
            isTrueWords = savedInstanceState.getBoolean("IS_TRUEWORDS");
            groupId = savedInstanceState.getString("GROUP_ID");

            remindMode = savedInstanceState.getBoolean("IS_REMIND");
            atUserMode = savedInstanceState.getBoolean("IS_ATUSER");
            miniSelectedCids = savedInstanceState.getString("MINISELECTEDCIDS");
        } else if (getArguments() != null) {
            url = getArguments().getString(URL_KEY);
            msgForwarding = getArguments().getBoolean("MSG_FORWARDING");
            isTrueWords = getArguments().getBoolean("IS_TRUEWORDS");
            groupId = getArguments().getString("GROUP_ID");

            remindMode = getArguments().getBoolean("IS_REMIND");
            atUserMode = getArguments().getBoolean("IS_ATUSER");
            miniSelectedCids = getArguments().getString("MINISELECTEDCIDS");
        }

        // The page name depends only on which endpoint was passed in.
        if (ApiUrls.userFocusByMeV2.equals(url)) {
            setPageName(getString(R.string.fans_text1));
        } else {
            setPageName(getString(R.string.fans_text2));
        }
        adapter = new FriendAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        loadData();
        ptrHandler = new PtrHeaderHelper(getActivity(), refreshLayout);
        ptrHandler.setup();
        // Pull-to-refresh resets to page 1, so the reply replaces dataList instead of appending to
        // it.
        ptrHandler.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                pageIndex = 1;
                loadData();
            }
        }));
        // Load-more reuses the current pageIndex, which handleResponse has already moved past the
        // last page it received.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions outside dataList are ignored, so the get(position) calls
                // below stay in range.
                if (position < dataList.size()) {
                    if (msgForwarding) { // 从最近消息，消息转发过来的
                        Logger.i(">>>>>>>FansFragment>>>>>>>>>IS_TRUEWORDS = " + isTrueWords);
                        // In the true-words case the confirmation depends on how many have already
                        // been sent to this account.
                        if(isTrueWords){
                            int num = getTrueWordsNum(position);// 获取当前的真心话条数
                            // Above 2 the dialog gets an empty negative string, so pressing its
                            // negative button forwards nothing; otherwise the normal forward
                            // confirmation is shown.
                            if (num > 2) {  //真心话条数大于2
                                showConfirmDialog(dataList.get(position).getNickName(), position, getString(R.string.chatting_toast15) , "");
                            } else {
                                showConfirmDialog(dataList.get(position).getNickName(), position, getString(R.string.fans_toast1) + "\n" + dataList.get(position).getNickName() + "?", getString(R.string.cancel));
                            }
                        } else {
                            showConfirmDialog(dataList.get(position).getNickName(), position, getString(R.string.fans_toast1) + "\n" + dataList.get(position).getNickName() + "?", getString(R.string.cancel));
                        }
                    } else if (!TextUtils.isEmpty(groupId)) { // 添加群组成员
                        // Only when the host activity exists and the local group database already
                        // lists this account is the add refused with a toast; otherwise the
                        // account is passed on as GROUP_TYPE_TWO.
                        if (getBaseActivity() != null && GroupDbManager.hasGroupMember(getBaseActivity().getUserACCOUNT(), groupId, dataList.get(position).getAccount())) {
                            Logger.showToast(getActivity(), getString(R.string.is_exist_group));
                        } else {
                            notifyListener(ChatMessageFactory.GROUP_TYPE_TWO, dataList.get(position).getAccount(), dataList.get(position).getNickName(), dataList.get(position).getAvatar());
                        }
                    } else if (remindMode) { // @有关于的人
                        // The remind pick passes the user ID together with the avatar value.
                        if (listener != null) {
                            listener.onUserSelected(String.valueOf(dataList.get(position).getUserID()), dataList.get(position).getAvatar());
                        }
                    } else if (atUserMode){             //聊天中艾特用户
                    	if(listener != null){
                    		listener.onUserSelectedWithName(String.valueOf(dataList.get(position).getUserID()), dataList.get(position).getNickName(),dataList.get(position).getAvatar());
                    	}
                    } else {   //直接查看详情
                        if (getActivity()instanceof  ContactActivity){
                            // A ContactActivity host with type 1 receives the user through the
                            // listener as GROUP_TYPE_ZERO instead of opening the profile.
                            if (((ContactActivity)getActivity()).type==1){
                                notifyListener(ChatMessageFactory.GROUP_TYPE_ZERO, dataList.get(position).getAccount(), dataList.get(position).getNickName(), dataList.get(position).getAvatar());
                            }else {
                                CommonUtils.openUserProfile(getActivity(), dataList.get(position).getAccount());
                            }
                        }else{
                            CommonUtils.openUserProfile(getActivity(), dataList.get(position).getAccount());
                        }
                    }
                }
            }
        });
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvetia.lovehotel.action.relation.processing");
        // Registered here and unregistered in onDestroyView, so the two calls stay paired with the
        // view's lifetime.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }


    /**
     * Reacts to the relation-processing broadcast by reloading page 1, but only on the
     * followed-users endpoint; other lists ignore it.
     */
    private BroadcastReceiver refreshReceiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.relation.processing")) {
                if (url.equals(ApiUrls.userFocusByMeV2)) { // 关注的人操作
                    Logger.d("收到联系人广播");
                    pageIndex = 1;
                    loadData();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        pageIndex = 1;
        // Unregistering before the request manager is released stops a late broadcast from calling
        // loadData after httpRequest is set to null.
        getActivity().unregisterReceiver(refreshReceiver);
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        Logger.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("destroy follow");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Any dialog already open is cancelled first, so only one confirmation is shown at a time.
     */
    private void showConfirmDialog(String nickName, final int pos, String positiveStr, final String negativeStr) {
        if (dialog != null) {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        }
        dialog = new SimpleDialog(getActivity(), new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int requestCode) {
                dialog.dismiss();
                dialog = null;
            }

            @Override
            public void noClick() {
                dialog.dismiss();
                dialog = null;
                // Only a non-empty negativeStr makes this button forward the tapped user as
                // GROUP_TYPE_ZERO; the true-words limit case passes "" and simply closes.
                if (!TextUtils.isEmpty(negativeStr)) {
                    notifyListener(ChatMessageFactory.GROUP_TYPE_ZERO, dataList.get(pos).getAccount(), dataList.get(pos).getNickName(), dataList.get(pos).getAvatar());
                }
            }
        }, "", positiveStr, negativeStr, getString(R.string.text_ok));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 请求数据
     */
    public void loadData() {
        // Resets headers and method on each call because the same HttpManager instance serves
        // every page, refresh and retry.
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(buildRequestUrl(), dataCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys that onActivityCreated reads, so every mode survives recreation.
        outState.putString("url", url);
        outState.putBoolean("MSG_FORWARDING", msgForwarding);
        outState.putBoolean("IS_TRUEWORDS", isTrueWords);
        outState.putString("GROUP_ID", groupId);
        outState.putBoolean("IS_REMIND", remindMode);
        outState.putBoolean("IS_ATUSER", atUserMode);
        outState.putString("MINISELECTEDCIDS", miniSelectedCids);
        super.onSaveInstanceState(outState);
    }

    /**
     * 处理服务器返回的数据
     *
     * @param response 服务器返回的数据
     */
    private void handleResponse(String response) {
        // A reply that cannot be parsed yields null and is reported with code 0 and no message.
        FriendModel friendModel = new GsonUtils().fromJson(response, FriendModel.class);
        if (friendModel == null) {
            showError(0, "");
            return;
        }
        // 1000 is the only result code treated as success; any other code goes to showError with
        // that code.
        if (friendModel.getResultCode() != 1000) {
            showError(friendModel.getResultCode(), "");
            return;
        }
        List<FriendModel.DataEntity> data = friendModel.getData();

        // A non-empty page is merged; page 1 replaces the list object itself, and the adapter is
        // given the new list below.
        if (data != null && data.size() > 0) {
            if (pageIndex > 1) {
                dataList.addAll(data);
            } else {
                dataList = data;
            }
            // Filtering runs over the whole merged list, so users from earlier pages are also
            // removed.
            if (atUserMode) {
                removeExcludedUsers();
            }
            loadingView.setLoadingViewVisible(View.GONE);
            adapter.setFriends(dataList);
            adapter.notifyDataSetChanged();
            // The index moves forward only after data arrives, so a failed or empty page is
            // requested again on the next load-more.
            pageIndex++;
        } else {
            // An empty page also reaches showError, which on page 1 shows the full failure view
            // and on later pages ends load-more as failed.
            if (keywordSet && isAdded()) {
                showError(friendModel.getResultCode(), getString(R.string.fans_text3));
            } else {
                showError(friendModel.getResultCode(), friendModel.getMessage());
            }
        }
    }

    // 移除已选择的用户
    private void removeExcludedUsers() {
        // Matches are gathered first and removed afterwards, so the list is not changed while it
        // is being indexed.
        List<FriendModel.DataEntity> temp = new ArrayList<>();
        // Splitting on runs of non-digits keeps only the numeric IDs; for example "12,34" gives
        // ["12","34"], and users with userID 12 or 34 are removed.
        List<String> selectedIds = miniSelectedCids == null ? new ArrayList<String>() : Arrays.asList(miniSelectedCids.split("\\D+"));
        for (int i = 0; i < dataList.size(); i++) {
            FriendModel.DataEntity item = dataList.get(i);
            if (selectedIds.contains(String.valueOf(item.getUserID()))) {
                temp.add(item);
            }
        }
        dataList.removeAll(temp);

    }

    // 网络请求失败，无数据返回

    public void showError(int requestCode, String errorMsg) {
        // On page 1 the refresh spinner is closed and the full-screen failure view is shown; on
        // later pages only a toast appears and the footer is marked as failed.
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            showLoadFailure(requestCode, errorMsg);
        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().mFailTextToast(requestCode, errorMsg);
            }
            listView.setLoadResult(false);
        }
    }

    /**
     * 首次进去页面 加载数据失败后
     */
    private void showLoadFailure(int requestCode, String errorMsg) {
        if (getBaseActivity() != null) {
            // The loading view gets loadMoreClickListener, so tapping the failure screen retries
            // the request.
            getBaseActivity().mFailLoadToast(requestCode, errorMsg, loadingView, loadMoreClickListener);
        }
    }

    // 加载失败，用户点击屏幕后再次发起请求
    View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // pageIndex is still 1 after a first-page failure, so the retry asks for the first
            // page again.
            loadingView.showLoading();
            loadData();
        }
    };

    public String buildRequestUrl() {
        if (TextUtils.isEmpty(nickNameFilter)) {
            // With uid 5 and the defaults this gives url + "?uid=5&pageIndex=1&pageSize=20"; a
            // non-empty filter adds "&nickname=" plus the filter text.
            requestUrl = url + "?uid=" + UserInfoDao.getUserString("user_id") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        } else {
            requestUrl = url + "?uid=" + UserInfoDao.getUserString("user_id") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&nickname=" + nickNameFilter;
        }
        return requestUrl;
    }

    public void notifyListener(int type, String account, String nickName, String avatar) {
        // Does nothing after onDetach has cleared the listener.
        if (listener != null) {
            listener.onFansAction(type, account, nickName, avatar);
        }
    }

    private void initViews(View rootView) {
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.color_DCDCDC));
        listView.setDividerHeight(1);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        // The loading view stays visible until the first successful non-empty page hides it.
        loadingView.setLoadingViewVisible(View.VISIBLE);
    }

    public void setNickNameFilter(String nickName) {
        // Only resets paging state; a caller must call loadData afterwards to fetch the filtered
        // first page.
        this.nickNameFilter = nickName;
        pageIndex = 1;
        keywordSet = true;
    }

    private int getTrueWordsNum(int position) {
        Logger.i(">>>>>>>FansFragment>>>>>>>>> 私聊 发送真心话 ");
        // The count is read from preferences scoped to the logged-in account and keyed by the
        // target user's account.
        int num = AppPreferences.getInstance(getActivity(), UserInfoDao.getUserString("account")).getTrueWordsNum(dataList.get(position).getAccount());   //获取该账号的条数
        Logger.i(">>>>>>>FansFragment>>>>>>>>> 获取对应账号的真心话标记 mTrueWordsNum =  " + num);
        Logger.i(">>>>>>>FansFragment>>>>>>>>> 获取对应账号的真心话标记 账号为 = " + dataList.get(position).getAccount());
        return num;
    }
}
