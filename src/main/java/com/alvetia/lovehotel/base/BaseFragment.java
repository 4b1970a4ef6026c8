/*
 * Base fragment that reports page start and end to analytics on resume and pause under a settable
 * page name. It mirrors the user-visible hint into userVisible and calls the onVisible and
 * onInvisible hooks. It clears Glide's memory cache on low memory and offers a recursive view
 * teardown.
 */
package com.alvetia.lovehotel.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.Logger;
import unnamed.DataCallback;
import com.bumptech.glide.Glide;

public class BaseFragment extends Fragment {

	// 页面统计
	private boolean trackingEnabled = true;
	/**
	 * Default page name for analytics; a subclass must call setPageName before onResume for its
	 * own name to be used in that visit's start event.
	 */
	private String pageName = "其他界面";
	public ArrayMap<String,String> params = new ArrayMap<>();
	public  DataCallback helper;
	public List<String> items;
	public String name;
	public byte[] data;
	/**
	 * 标志Fragment对用户是否可见，若true,则可见，否则false
	 */
	protected boolean userVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		beginPageTracking();
	}

	@Override
	public void onPause() {
		super.onPause();
		endPageTracking();
	}

	@Override
	public void onLowMemory() {
		Glide.get(getActivity()).clearMemory();
		super.onLowMemory();
	}

	/**
	 * 结束页面统计
	 */
	public void endPageTracking() {
		if (trackingEnabled) {
			AnalyticsHelper.onPageEnd(pageName);
		}
	}

	/**
	 * 开始页面统计
	 */
	public void beginPageTracking() {
		if (trackingEnabled) {
			AnalyticsHelper.onPageStart(pageName);
		}
	}

	/**
	 * 设置是否统计页面
	 */
	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}

	/**
	 * 设置页面名称
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Throws ClassCastException if the host activity is not a BaseActivity.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, then calls exactly one of the two hooks.
		if (getUserVisibleHint()) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onInvisible();
		}
	}

	/**
	 * 用户可见时执行的操作
	 */
	protected void onVisible() {

	}

	/**
	 * 用户不可见执行的操作
	 */
	protected void onInvisible() {}

	/**
	 * Clears background drawable callbacks through the whole tree and empties each ViewGroup.
	 * AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
	 */
	public void recycleViews(View v) {
		if (v.getBackground() != null) {
			Logger.debug("1--->");
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup
				&& !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Logger.debug("----" + i + "--->");
				recycleViews(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}
	
}
