/*
 * Shows the tags of one tag group as a single-choice radio list and lets the user create a new tag
 * in that group. The caller passes the group code, group name, title and current tag through the
 * Intent. onCreate builds the views, attaches the check listener and then posts the tag-list
 * request. The server results, radio checks and dialog input are handled by callback objects that
 * are built with this activity. On back, the current tag ID, tag name and group code go back to
 * the caller with RESULT_OK.
 */
package com.alvetia.lovehotel.activity.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.UserTagListModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DensityUtil;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.EditTextDialog;
import unnamed.UserInfoDao;
import unnamed.RadioTagCheckListener;
import unnamed.TagCreateCallback;
import unnamed.TagInputListener;
import unnamed.TagListCallback;
import unnamed.ToastUtil;

/**
 * @Description 我的标签
 */
@SuppressWarnings({"deprecation", "unused"})
public class MineRadioTagActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;// 头部
	private HttpRequest httpRequest;
	private RadioGroup tagRadioGroup;
	private RelativeLayout createTagLayout;
	private EditTextDialog inputDialog;

	// The tag list is always requested as page 1 with a page size of 1000, so the whole group
	// arrives in one response.
	private int pageIndex = 1;
	private int pageSize = 1000;
	private String tagName;
	private String groupCode;
	private String groupName;
	private String title;
	private UserTagListModel userTagList = new UserTagListModel();
	private UserTagListModel.DataEntity dataEntity = new UserTagListModel.DataEntity();
	private List<UserTagListModel.DataEntity.GroupsEntity> groups = new ArrayList<UserTagListModel.DataEntity.GroupsEntity>();
	private List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tags = new ArrayList<UserTagListModel.DataEntity.GroupsEntity.TagsEntity>();

	private UserTagsViewModel userTagsModel = new UserTagsViewModel();
	private UserTagsViewModel.DataEntity userTagsData = new UserTagsViewModel.DataEntity();

	// Stays 0 when the Intent has no "TagID" extra, and that 0 is what finishWithResult returns in
	// that case.
	private int tagId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minetag_radio);
		Intent intent = getIntent();
		title = intent.getStringExtra("name");
		groupCode = intent.getStringExtra("GroupCode");
		groupName = intent.getStringExtra("GroupName");
		tagId = intent.getIntExtra("TagID", 0);
		tagName = intent.getStringExtra("TagName");
		// The page name tag is set before the fallback title below, so the fallback only affects
		// the top bar text.
		setPageNameTag(title + "标签编辑界面");
		if (TextUtils.isEmpty(title)) {
			title = "标签编辑";
		}
		httpRequest = HttpRequest.getInstance(this);
		// Order matters here: initViews must create tagRadioGroup before bindListeners attaches to
		// it, and httpRequest must exist before loadTags uses it.
		initData();
		initViews();
		bindListeners();
		loadTags();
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
		// Cancels a dialog that is still open so it does not outlive the window; then the shared
		// request object is released.
		if (inputDialog != null) {
			inputDialog.cancel();
			inputDialog = null;
		}
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
		if (userTagList != null) {
			userTagList = null;
		}
		if (dataEntity != null) {
			dataEntity = null;
		}
		if (groups != null) {
			groups = null;
		}
		if (tags != null) {
			tags = null;
		}
		if (userTagsModel != null) {
			userTagsModel = null;
		}
		if (userTagsData != null) {
			userTagsData = null;
		}
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_creat_tag:
			if (inputDialog != null) {
				inputDialog = null;
			}
			// A new dialog is built on every tap, and the older reference is dropped. Its height
			// is 100dp converted to pixels for the current screen density.
			inputDialog = new EditTextDialog(MineRadioTagActivity.this, dialogListener, "创建标签", "", 0, 20,
					DensityUtil.dip2px(MineRadioTagActivity.this, 100.0F), "1-20个字", "完成", true);
			inputDialog.show();
			break;
		case R.id.btLeft:
			finishWithResult();
			break;
		}
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.getBtLeft().setVisibility(View.VISIBLE);
		topBar.getBtRight().setVisibility(View.INVISIBLE);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(title);
		topBar.setTitileTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
		topBar.getBtLeft().setOnClickListener(this);
		topBar.getBtRight().setOnClickListener(this);

		tagRadioGroup = (RadioGroup) findViewById(R.id.rg_tag);
		createTagLayout = (RelativeLayout) findViewById(R.id.rl_creat_tag);
		createTagLayout.setOnClickListener(this);
	}

	@TargetApi(17)
	private void bindListeners() {
		// Radio check changes go to an external listener that holds this activity.
		tagRadioGroup.setOnCheckedChangeListener(new RadioTagCheckListener(this));
	}

	/**
	 * 获取标签列表
	 */
	private void loadTags() {
		// Without a group code the server cannot scope the list. The user gets a toast and no
		// request is sent.
		if (TextUtils.isEmpty(groupCode)) {
			ToastUtil.show(MineRadioTagActivity.this, "标签信息错误,请返回重试");
			return;
		}
		// Both requests rebuild the map from scratch, so keys from the other request never leak
		// into this one.
		postDataMap = new ArrayMap<String, String>();
		postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
		postDataMap.put("GroupCode", groupCode);
		postDataMap.put("PageIndex", String.valueOf(pageIndex));
		postDataMap.put("PageSize", String.valueOf(pageSize));
		httpRequest.setShowLoading(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.POST);
		httpRequest.request(ApiUrls.TAG_LIST, postDataMap, loadCallback);
	}

	/** 获取标签列表 Http请求回调 */
	private HttpCallback loadCallback = new TagListCallback(this);

	// The parameter hides the tagName field, so creating a tag leaves the tag returned by
	// finishWithResult unchanged.
	private void createTag(String tagName) {
		if (TextUtils.isEmpty(groupCode)) {
			ToastUtil.show(MineRadioTagActivity.this, "标签信息错误,请返回重试");
			return;
		}
		// Both the group code and the new name must be non-empty; either missing gives a toast and
		// sends nothing.
		if (TextUtils.isEmpty(tagName)) {
			ToastUtil.show(MineRadioTagActivity.this, "标签信息错误，请重新添加");
			return;
		}
		postDataMap = new ArrayMap<String, String>();
		postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
		postDataMap.put("TagName", tagName);
		postDataMap.put("GroupCode", groupCode);
		postDataMap.put("GroupName", groupName);
		httpRequest.setShowLoading(false);
		httpRequest.setMethod(HttpRequest.HttpMethod.POST);
		httpRequest.request(ApiUrls.TAG_CREATE, postDataMap, createCallback);
	}

	/** 创建标签 Http请求回调 */
	private HttpCallback createCallback = new TagCreateCallback(this);

	// 创建标签对话框回调
	EditTextDialog.InputListener dialogListener = new TagInputListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so holding the key does not set the result again.
		// Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Shared by the back key and the top bar's left button, so both exits return the same extras.
	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("TagID", tagId);
		bundle.putString("TagName", tagName);
		bundle.putString("GroupCode", groupCode);
		intent.putExtras(bundle);
		MineRadioTagActivity.this.setResult(RESULT_OK, intent);
		MineRadioTagActivity.this.finish();
	}

}
