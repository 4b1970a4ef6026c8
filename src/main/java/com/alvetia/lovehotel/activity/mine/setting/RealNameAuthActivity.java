/*
 * Shows whether the user has completed real-name verification. The text, image and auth view
 * visibility are chosen in onResume from the stored user value "is_real_name", so they refresh
 * whenever the screen returns to the front.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.UserInfoDao;
import unnamed.CommonUtils;

public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBarView;
	private TextView remarkView;
	private TextView authView;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page tag is set before the base class's onCreate runs.
		setPageNameTag("实名认证界面");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_auth);

		initViews();
	}

	private void initViews() {
		topBarView = (TopBarView) this.findViewById(R.id.top_view);
		topBarView.setTitileText("实名认证");
		topBarView.setTitleVisible(View.VISIBLE);
		topBarView.setLeftButtonOnClickListener(this);
		
		CommonUtils.setCompoundDrawables(topBarView.getBtRight(), R.mipmap.ic_help, 0, 0, 0);
		topBarView.getBtRight().setText("帮助");
		topBarView.setRightButtonOnClickListener(this);

		remarkView = (TextView) findViewById(R.id.tv_remark);
		authView = (TextView) findViewById(R.id.tv_auth);

		authView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFree()) {
			// Only the value 1 counts as verified; any other value shows the prompt. INVISIBLE
			// hides the auth view but keeps its layout space.
			if (UserInfoDao.getUserInt("is_real_name") == 1) {
				remarkView.setText("实名认证已成功");
				CommonUtils.setCompoundDrawables(remarkView, 0, R.mipmap.ic_certification_success_pic, 0, 0);
				authView.setVisibility(View.INVISIBLE);
			} else {
				remarkView.setText("根据相关法规\n您需要通过实名认证绑定账户");
				CommonUtils.setCompoundDrawables(remarkView, 0, R.mipmap.ic_certification_pic, 0, 0);
				authView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Clicks are told apart by identity against the top bar buttons and the auth view; the
		// left button closes the screen.
		if (view == topBarView.getBtLeft()) {
			finish();
		} else if (view == topBarView.getBtRight()) {

		} else if (view == authView) {

		}
	}
}
