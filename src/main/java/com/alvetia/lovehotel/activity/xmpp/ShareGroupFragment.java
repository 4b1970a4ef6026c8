/*
 * Lists the current account's groups, read from the local database, so the user can pick one to
 * share or forward to. The host activity must implement GroupSelectListener, and onAttach enforces
 * this. In forwarding mode, tapping a group asks for confirmation first. Otherwise a tap only
 * counts when the host is a ContactActivity with type 1. Each selection reaches the listener as
 * GROUP_TYPE_TWO with the group's JID, title and avatar. Pull-to-refresh and the error retry both
 * reload the whole list from the database.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.GroupModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageFactory;
import unnamed.GroupDbManager;
import unnamed.GroupListAdapter;
import unnamed.HttpManager;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.SimpleDialog;

public class ShareGroupFragment extends BaseFragment {

    private View rootView;
    private GroupSelectListener listener;
    private LoadMoreListView listView;
    private LoadingAnimationView loadingView;
    private GroupListAdapter adapter;
    /**
     * Replaced by a new list on each loadGroups call and set to null in onDestroyView. The click
     * handlers read whichever list is current.
     */
    private List<GroupModel.DataEntity> groupList;
    private String url;
    private HttpManager dataLoader;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper groupPresenter;
    private SimpleDialog dialog;
    private boolean hasLoaded;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int groupCount = 0;

    /**
     * Taken from saved state when present, otherwise from the arguments; onSaveInstanceState
     * writes it back under the same key.
     */
    private boolean isForwarding = false;

    /**
     * "MSG_FORWARDING" is the same key used for the saved state, so one read path covers both.
     */
    public static ShareGroupFragment newInstance(String url,boolean isForwarding) {
        ShareGroupFragment fragment = new ShareGroupFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("MSG_FORWARDING",isForwarding);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareGroupFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Turns a missing interface on the host into a ClassCastException at attach time
            // rather than on the first selection.
            listener = (GroupSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fans, container, false);
        setPageName(getString(R.string.group_page));
        // Saved state takes precedence over the arguments.
        if (savedInstanceState != null) {
            isForwarding = savedInstanceState.getBoolean("MSG_FORWARDING");
        }else if (getArguments() != null){
            isForwarding = getArguments().getBoolean("MSG_FORWARDING");
        }

        initViews(rootView);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and list must exist before loadGroups, which hands its result to the adapter
        // through setGroups.
        groupList = new ArrayList<>();
        adapter = new GroupListAdapter(getActivity(), groupList);
        listView.setAdapter(adapter);
        dataLoader = HttpManager.getInstance(getActivity());
        loadGroups();
        groupPresenter = new PtrHeaderHelper(getActivity(),refreshLayout);
        groupPresenter.setup();
        // A refresh resets pageIndex and ends the pull animation before reloading. The reload is a
        // synchronous database read.
        groupPresenter.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                pageIndex=1;
                refreshLayout.refreshComplete();
                loadGroups();
            }
        }));
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.resetLoadState();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /***
                 * 标识转发的对话界面
                 */
                if (isForwarding){
                    // Forwarding always goes through the confirmation dialog; the selection is
                    // reported only from its noClick callback.
                    showConfirmDialog(groupList.get(position).getTitle(), position);
                    return;
                }
                // Outside forwarding mode, a tap does nothing unless the host is a ContactActivity
                // whose type is 1.
                if ((getActivity() instanceof ContactActivity) && ((ContactActivity) getActivity()).type == 1) {
                    notifyGroupSelected(ChatMessageFactory.GROUP_TYPE_TWO,
                            groupList.get(position).getJID(),
                            groupList.get(position).getTitle(),
                            groupList.get(position).getAvator());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog, releases the HTTP manager, clears the loading view's failure image
        // and drops the list before the view is destroyed.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        if (groupList != null) {
            groupList = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, notifyGroupSelected becomes a no-op.
        listener = null;
    }

    private void showConfirmDialog(String groupName, final int position) {
        // yesClick only closes the dialog. noClick closes it and reports the group at the captured
        // position. The message shows the prompt string followed by the group name on a new line.
        dialog = new SimpleDialog(getActivity(), new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int id) {
                dialog.dismiss();
                dialog = null;
            }

            @Override
            public void noClick() {
                dialog.dismiss();
                dialog = null;
                notifyGroupSelected(ChatMessageFactory.GROUP_TYPE_TWO,
                        groupList.get(position).getJID(),
                        groupList.get(position).getTitle(),
                        groupList.get(position).getAvator());
            }
        }, "", getString(R.string.fans_toast1) + "\n" + groupName + "?", getString(R.string.cancel), getString(R.string.text_ok));
        // Touches outside do not close the dialog, so it ends only through its two callbacks.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is part of the state that is saved.
        outState.putBoolean("MSG_FORWARDING", isForwarding);

        super.onSaveInstanceState(outState);
    }

    public void setFilterText(String filterText) {

    }



    private void showLoadError(int errorCode, String toastMsg) {
        // Does nothing when there is no base activity, for example once the fragment is detached.
        if(getBaseActivity()!=null){
            getBaseActivity().mFailLoadToast(errorCode, toastMsg, loadingView, retryClickListener);
        }
    }
    /**
     * Shows the loading animation again and repeats the database read.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingView.showLoading();
            loadGroups();
        }
    };

    /**
     * Reads the account's groups synchronously from the database. A non-empty result hides the
     * loading view and refreshes the adapter. A null or empty result shows the load error with
     * code 0 and the retry listener. Nothing happens without a base activity.
     */
    void loadGroups(){
        if(getBaseActivity()!=null){
            groupList  = GroupDbManager.getGroups(AlvetiaApplication.getInstance().getDatabase(), getBaseActivity().getUserACCOUNT(), false);
            if (groupList != null&&groupList.size() > 0) {
                loadingView.setLoadingViewVisible(View.GONE);
                adapter.setGroups(groupList);
                adapter.notifyDataSetChanged();
            } else {
                showLoadError(0, getString(R.string.group_text1));
            }
        }

    }

    public interface GroupSelectListener {
        void onFansAction(int type, String id, String title, String imageUrl);
    }

    /**
     * Passes the selection to the host, but only while the fragment is attached.
     */
    public void notifyGroupSelected(int type, String id, String title, String imageUrl) {
        if (listener != null) {
            listener.onFansAction(type, id, title, imageUrl);
        }
    }
    private void initViews(View view){
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) view.findViewById(R.id.view_load);
        // The loading view starts visible and stays visible until loadGroups finds at least one
        // group.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView = (LoadMoreListView) view.findViewById(R.id.loadmorelist);
        // A transparent selector and zero divider height give rows no press highlight and no
        // separators.
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(0);
    }
}
