/*
 * Hosts the nearby-hotel screen. It inflates a layout, hides the activity's own top bar, and
 * attaches a NearHotelFragment to the frame container; that fragment supplies the visible content.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

/**
 * 附近酒店界面
 * 
 */
public class NearHotelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the activity itself; no code here reads it yet.
	 */
	private Context context = this;
	private TopBarView topBar;
	private NearHotelFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 配置页面名称
		setPageNameTag("智能酒店界面");

		setContentView(R.layout.activity_grid_near_peopel);

		initViews();

		initFragment();
	}

	private void initViews() {
		topBar = ((TopBarView) findViewById(R.id.top_view));
		// The fragment inflates and shows its own top bar, so this one is hidden to avoid showing
		// two title bars.
		topBar.setVisibility(View.GONE);
	}

	/**
	 * 加载fragment
	 */
	private void initFragment() {
		// After recreation the fragment manager may already hold a restored NearHotelFragment in
		// the frame; reusing it keeps a second copy from being stacked on top.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
		fragment = existing instanceof NearHotelFragment ? (NearHotelFragment) existing : new NearHotelFragment();
		try {
			// Adding to a finishing activity, or adding an instance that is already attached,
			// would throw or duplicate, so both cases skip the transaction.
			if (!isFinishing() && !fragment.isAdded()) {
				FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
				beginTransaction.add(R.id.frame_layout, fragment);
				// Allows the commit even after state has been saved, accepting that the add may
				// not survive a restore.
				beginTransaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			// Any failure while adding is only printed; the activity stays open with an empty
			// frame.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
