/*
 * Lists the user's groups fetched over HTTP and reports the chosen group to the host activity
 * through OnGroupSelectedListener. The host must implement that listener or onAttach throws.
 * onActivityCreated reads the forwarding flag, builds the adapter and HTTP helper, and sends the
 * first request. Pull-to-refresh, load-more and the retry view all call requestGroups again, which
 * rebuilds the URL from the current account and optional nickname each time. parseGroupResponse
 * replaces the whole list with each successful response. In forwarding mode a tap opens a confirm
 * dialog before the selection is reported.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.GroupModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.ConfirmDialog;
import unnamed.GroupListAdapter;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.PtrRefreshTask;
import unnamed.ToastUtil;

/**
 * A simple {@link Fragment} subclass. Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class GroupFragment extends BaseFragment {
	private String url;

	private OnGroupSelectedListener listener;
	private HttpRequest httpTask;
	private List<GroupModel.DataEntity> groupList;
	private GroupListAdapter adapter;
	private int page = 1;
	private int pageSize = 20;
	private int count = 0;
	/**
	 * When true, a tap asks for confirmation before reporting the group; kept across recreation
	 * under the key MSG_FORWARDING.
	 */
	private boolean forwarding = false;

	private View rootView;
	private LoadMoreListView listView;
	private PtrClassicFrameLayout refreshLayout;
	private PtrHeaderHelper refreshHelper;
	private LoadingAnimationView loadingView;
	/**
	 * Set only by setSearchKeyword; when a result is empty it picks the text 未搜索到结果 instead of
	 * 暂无群组.
	 */
	private boolean searched;
	private ConfirmDialog dialog;
	/**
	 * When not empty it is added to the request URL as the nickname filter.
	 */
	private String nickname;

	public GroupFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails fast here, so a host that doesn't implement the listener is rejected
			// when the fragment attaches rather than on the first tap.
			listener = (OnGroupSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fans, container, false);
		setPageName("群组列表界面");
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		groupList = new ArrayList<GroupModel.DataEntity>();
		// Saved state is checked before the arguments, so a recreated fragment keeps the flag it
		// had when it was saved.
		if (savedInstanceState != null) {
			forwarding = savedInstanceState.getBoolean("MSG_FORWARDING");
		} else if (getArguments() != null) {
			forwarding = getArguments().getBoolean("MSG_FORWARDING");
			ToastUtil.log("GroupFragment = " + forwarding);
		}
		adapter = new GroupListAdapter(getActivity(), groupList);
		listView.setAdapter(adapter);
		httpTask = HttpRequest.getInstance(getActivity());
		// The first load starts here, before the refresh handler exists; refreshCallback later
		// calls refreshLayout.refreshComplete, which has no visible effect if no refresh is in
		// progress.
		requestGroups();

		refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
		refreshHelper.setup();
		refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new PtrRefreshTask() {
			@Override
			public void refresh() {
				requestGroups();

			}

			@Override
			public void loadMore() {
			}
		}));

		listView.resetLoadState();
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Sends the same request as a refresh; the response replaces the list and is not
				// appended to it.
				requestGroups();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap at position equal to the list size has no group behind it, so it is
				// ignored and groupList.get can't go out of range.
				if (position == groupList.size()) {
					return;
				}
				final GroupModel.DataEntity entity = groupList.get(position);
				if (forwarding) {
					String name = entity.getGroupName();
					showSendConfirmDialog(name, position);
					return;
				}
				notifyGroupSelected(entity.getID(),
						entity.getGroupAccount(), entity.getGroupName(),
						entity.getInviteCode());

			}
		});
	}

	/**
	 * Passed to mFailLoadToast so the error view can retry the same request.
	 */
	View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestGroups();
		}
	};

	@Override
	public void onDestroyView() {
		// Cancels the dialog and releases the HTTP helper together with the view, so nothing keeps
		// showing after the view is gone.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (httpTask != null) {
			httpTask.release();
			httpTask = null;
		}
		if (loadingView != null) {
			loadingView.stopAnimation();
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
		listener = null;
	}

	/**
	 * Stores forwarding under MSG_FORWARDING, the same key that onActivityCreated and
	 * onSaveInstanceState use.
	 */
	public static GroupFragment newInstance(String url, boolean forwarding) {
		GroupFragment fragment = new GroupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("MSG_FORWARDING", forwarding);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Only the position is captured; ok() looks it up in groupList again when the user confirms.
	 */
	private void showSendConfirmDialog(String name, final int position) {
		dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void ok(ConfirmDialog dialog, boolean check) {
				GroupModel.DataEntity entity = groupList.get(position);
				notifyGroupSelected(entity.getID(), entity.getGroupAccount(),
						entity.getGroupName(), entity.getInviteCode());

			}

			@Override
			public void cancel(ConfirmDialog dialog, boolean check) {
				dialog.dismiss();
			}
		}, "", "确定发送给:\n" + name + "?", "取消", "确定");
		// The user must press a button; a touch outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("MSG_FORWARDING", forwarding);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 这个接口用于传递选择的群组信息
	 */
	public interface OnGroupSelectedListener {
		void onGroupSelected(int groupId, String groupAccount, String groupName,
				String inviteCode);
	}

	/**
	 * Both outcomes end the pull-to-refresh animation. On error the loading view is hidden only
	 * when page is 1.
	 */
	private HttpCallback refreshCallback = new HttpCallback() {
		@Override
		public void onSuccess(Object result) {
			String response = (String) result;
			parseGroupResponse(response);
			refreshLayout.refreshComplete();
		}

		@Override
		public void onError(Exception e) {
			if (page == 1) {
				loadingView.setLoadingViewVisible(View.GONE);
			}

			refreshLayout.refreshComplete();
		}
	};

	/**
	 * Every failure goes to onLoadError with a code and text. A null parse gives (0, ""). A result
	 * code other than 1000, say 1001, gives (1001, ""). An empty data list keeps the code and
	 * shows the search or no-group text. Only code 1000 with at least one entry reaches the
	 * adapter.
	 */
	private void parseGroupResponse(String response) {
		GroupModel entity = new JsonParser().fromJson(response, GroupModel.class);
		ToastUtil.log(">>>>>>>>" + entity);
		if (entity == null) {
			onLoadError(0, "");
			return;
		}
		if (entity.getResultCode() != 1000) {
			onLoadError(entity.getResultCode(), "");
			return;
		}
		List<GroupModel.DataEntity> data = entity.getData();
		if (data == null || data.size() <= 0) {
			if (searched) {
				onLoadError(entity.getResultCode(), "未搜索到结果");
			} else {
				onLoadError(entity.getResultCode(), "暂无群组");
			}
			return;
		}
		// The field and the adapter now point to the same list, so positions from item clicks
		// match the shown rows.
		groupList = data;
		loadingView.setLoadingViewVisible(View.GONE);
		adapter.setGroups(groupList);
		adapter.notifyDataSetChanged();
	}

	public void onLoadError(int errorCode, String error) {
		// Errors are shown only when page is 1, and setSearchKeyword is the only place that sets
		// page.
		if (page == 1) {
			showFailToast(errorCode, error);
		}
	}

	private void showFailToast(int errorCode, String error) {
		// getBaseActivity can be null once the fragment is detached; in that case the error is
		// dropped.
		if (getBaseActivity() != null) {
			getBaseActivity().mFailLoadToast(errorCode, error, loadingView,
					retryListener);
		}
	}

	public void requestGroups() {
		httpTask.setShowProgress(false);
		httpTask.setMethod(HttpRequest.HttpMethod.GET);
		httpTask.request(buildGroupUrl(), refreshCallback);
	}

	/**
	 * Also stores the result in url. With account "a1" and no nickname it gives
	 * GROUP_LIST?userJid=a1; with nickname "x" it gives GROUP_LIST?userJid=a1&nickname=x.
	 */
	public String buildGroupUrl() {
		if (TextUtils.isEmpty(nickname)) {
			url = ApiUrls.GROUP_LIST + "?userJid="
					+ getBaseActivity().getUserACCOUNT();
		} else {
			url = ApiUrls.GROUP_LIST + "?userJid="
					+ getBaseActivity().getUserACCOUNT() + "&nickname="
					+ nickname;
		}
		return url;
	}

	public void notifyGroupSelected(int groupId, String groupAccount,
			String groupName, String inviteCode) {
		if (listener != null) {
			listener.onGroupSelected(groupId, groupAccount, groupName,
					inviteCode);
		}
	}

	private void initViews(View root) {
		listView = (LoadMoreListView) root.findViewById(R.id.loadmorelist);
		listView.setDividerHeight(0);
		refreshLayout = (PtrClassicFrameLayout) root
				.findViewById(R.id.store_house_ptr_frame);
		loadingView = (LoadingAnimationView) root
				.findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);
	}

	/**
	 * Only stores the search state. The caller must call requestGroups for the search to take
	 * effect.
	 */
	public void setSearchKeyword(String keyword) {
		nickname = keyword;
		page = 1;
		searched = true;
	}
}
