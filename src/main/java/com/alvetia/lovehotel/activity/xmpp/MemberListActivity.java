/*
 * Shows the members of a chat room or group as an avatar grid. The roomType extra picks the
 * source. For TYPE_ROOM the members come in the intent as parcelables. Otherwise the cached
 * members for the "to" group jid are read from the local database and shown at once, and then a
 * server request replaces the grid and writes each member back to the database. Both paths turn
 * each member into a {nickname, avatar} pair for AvatarGridHelper.setData. The delete button only
 * opens a confirmation dialog.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ChatRoomMember;
import com.alvetia.lovehotel.model.GroupModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AvatarGridHelper;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.GroupDbManager;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.TextPosition;

public class MemberListActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TopBarView topBar;
	private int roomType;
	/**
	 * Filled only in the chat-room branch, from the intent.
	 */
	private ArrayList<ChatRoomMember.DataEntity> members = new ArrayList<ChatRoomMember.DataEntity>();
	private GridView gridView;
	private AvatarGridHelper adapter;
	private HttpRequest httpTask;
	private List<GroupModel.DataEntity.UsersEntity> users = new ArrayList<GroupModel.DataEntity.UsersEntity>();
	private String groupJid;
	private TextView deleteButton;
	private ConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
		bindViews();
		setupTopBar();
		httpTask = HttpRequest.getInstance(this);

		// A missing extra reads as 0.
		roomType = getIntent().getIntExtra("roomType", 0);

		adapter = new AvatarGridHelper(this, gridView);
		adapter.setNumColumns(5);
		adapter.setTextVisible(true);
		adapter.setTextSize(12f);
		adapter.setTextColor(getResources().getColor(R.color.color_2F2F2F));
		adapter.setEditable(false);
		// Width and height are both an eighth of the screen width; on a 1080 px screen each avatar
		// is 135 px.
		adapter.setImageWidth(DensityUtil.getScreenWidth(this) / 8);
		adapter.setImageHeight(DensityUtil.getScreenWidth(this) / 8);
		adapter.setTextPosition(TextPosition.BOTTOM);
		adapter.setSpacing(10);
		adapter.setOnItemClickListener(itemClickListener);
		if (roomType == ChattingActivity.TYPE_ROOM) {
			setPageNameTag("聊天室成员列表界面");
			// 点击了群聊图标
			members = getIntent().getParcelableArrayListExtra("List");
			for (ChatRoomMember.DataEntity user : members) {
				String nickName = user.getNickName();
				String uri = user.getAvatar();
				// memberInfos is declared further down, but field initializers run before
				// onCreate, so it is already an empty list here.
				memberInfos.add(new String[] { nickName, uri });
			}
		} else {
			setPageNameTag("讨论组成员列表界面");
			// 双击了单聊图标
			groupJid = getIntent().getStringExtra("to");

			// Cached members are shown first; requestMembers then refreshes them from the server.
			users = GroupDbManager.getGroupMembers(AlvetiaApplication.getInstance().getDatabase(),
					getUserACCOUNT(), groupJid);
			for (GroupModel.DataEntity.UsersEntity user : users) {
				String name = user.getNickName();
				String uri = user.getAvatar();
				memberInfos.add(new String[] { name, uri });
			}
			requestMembers();
		}
		// One setData call covers both branches.
		adapter.setData(memberInfos);
	}

	private void bindViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		deleteButton = (TextView) findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid);
	}

	/**
	 * 发布topbar布局
	 */
	public void setupTopBar() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("群组成员");
		topBar.setLeftButtonVisible(View.VISIBLE);
		topBar.setRightButtonVisible(View.INVISIBLE);
		topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestMembers() {
		httpTask.setShowProgress(true);
		httpTask.setMethod(httpTask.getMethod());
		httpTask.setMethod(HttpRequest.HttpMethod.GET);
		// With account "a1" and group jid "g1" this requests GROUP_MEMBERS?userJid=a1&groupJid=g1.
		httpTask.request(ApiUrls.GROUP_MEMBERS + "?userJid=" + getUserACCOUNT()
				+ "&groupJid=" + groupJid, callback);
	}

	private HttpCallback callback = new HttpCallback() {
		@Override
		public void onSuccess(Object result) {
			String response = (String) result;
			parseMemberResponse(response);
		}

		// A failed request leaves the grid showing the cached database members.
		@Override
		public void onError(Exception e) {

		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * Holds the pairs built in onCreate; parseMemberResponse builds its own local list and leaves
	 * this field alone.
	 */
	private List<String[]> memberInfos = new ArrayList<String[]>();

	/**
	 * Applies the same checks as the group list: a null parse or a code other than 1000 shows a
	 * failure toast, as does an empty data list. Only the users of the first data entry are used.
	 */
	private void parseMemberResponse(String response) {
		GroupModel entity = new JsonParser().fromJson(response, GroupModel.class);
		if (entity == null) {
			mFailTextToast(0, "");
			return;
		}
		if (entity.getResultCode() != 1000) {
			mFailTextToast(entity.getResultCode(), entity.getMessage());
			return;
		}
		List<GroupModel.DataEntity> data = entity.getData();
		if (data == null || data.size() <= 0) {
			mFailTextToast(entity.getResultCode(), entity.getMessage());
			return;
		}
		users = data.get(0).getUsers();
		List<String[]> memberInfos = new ArrayList<String[]>();
		for (GroupModel.DataEntity.UsersEntity user : users) {
			String name = user.getNickName();
			String uri = user.getAvatar();
			memberInfos.add(new String[] { name, uri });

			// Each server member is saved under the current account and group jid, so the next
			// visit can show them before the request returns.
			GroupDbManager.saveGroupMember(AlvetiaApplication.getInstance().getDatabase(),
					getUserACCOUNT(), groupJid, user);
		}
		adapter.setData(memberInfos);
	}

	@Override
	public void onClick(View v) {
		// Only deleteButton registers this listener, so every click here comes from it.
		showDeleteDialog("", "确定要删除********");
	}

	ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
		@Override
		public void ok(ConfirmDialog dialog, boolean check) {

		}

		@Override
		public void cancel(ConfirmDialog dialog, boolean check) {
			dialog.dismiss();
		}
	};

	private void showDeleteDialog(String title, String message) {
		dialog = new ConfirmDialog(this, dialogListener, title, message, "取消",
				"确定");
		dialog.setButtonBackground(R.drawable.bg_orange_no_fillet);
		dialog.setButtonBackground(R.drawable.bg_fillet_white_orange);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the HTTP helper when the screen is destroyed.
		if (httpTask != null) {
			httpTask.release();
			httpTask = null;
		}
	}
}
