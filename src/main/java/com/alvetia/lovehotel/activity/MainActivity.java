package com.alvetia.lovehotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.CommunityPublishingActivity;
import com.alvetia.lovehotel.activity.home.HomeFragment;
import com.alvetia.lovehotel.activity.mine.MineFragment;
import com.alvetia.lovehotel.activity.mine.activity.PublishActivitiesActivity;
import com.alvetia.lovehotel.activity.mine.profit.BindingCardActivity;
import com.alvetia.lovehotel.activity.near.NearPeopleFragment;
import com.alvetia.lovehotel.activity.xmpp.SessionListFragment;
import com.alvetia.lovehotel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.FragmentTabs;
import unnamed.AppConstants;
import unnamed.LocationHelper;
import unnamed.UserInfoDao;

/**
 * 主界面：首页、交友、直播（中间按钮）、消息、我的
 */
public class MainActivity extends BaseActivity implements FragmentTabs.OnTabSelectedListener,
        SessionListFragment.UnreadCountListener, View.OnClickListener {

    public List<Fragment> fragments;
    private FragmentTabs tabs;
    private View fabMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fabMenu = findViewById(R.id.fab_menu);
        findViewById(R.id.fab_post).setOnClickListener(this);
        findViewById(R.id.fab_activity).setOnClickListener(this);

        SessionListFragment sessionListFragment = SessionListFragment.newInstance(true);
        sessionListFragment.setUnreadCountListener(this);
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new NearPeopleFragment());
        fragments.add(new Fragment());
        fragments.add(sessionListFragment);
        fragments.add(new MineFragment());
        tabs = new FragmentTabs.Builder(this, fragments, (ViewGroup) findViewById(R.id.tab_bar), 0, 0)
                .setTabTexts(getResources().getStringArray(R.array.tab_names)).build();
        tabs.setOnTabSelectedListener(this);
        AppConstants.setMainShown(true);
        // 开启定位：附近的人、城市、距离随所在位置
        LocationHelper.getInstance(this).startLocation();
        // 重新打开APP时在这里检测每日登录奖励
        MyLoginDayCount();
        switchTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchTab(intent);
    }

    private void switchTab(Intent intent) {
        if (intent != null && intent.getBooleanExtra("isSetSwitchTab", false)) {
            selectTab(intent.getIntExtra("setSwitchTab", 0));
        }
    }

    public void selectTab(int index) {
        tabs.selectTab(index);
        onTabSelected(index);
    }

    public void showFabMenu() {
        fabMenu.setVisibility(View.VISIBLE);
    }

    public void hideFabMenu() {
        fabMenu.setVisibility(View.GONE);
    }

    public void hideTabBadge(int index) {
        tabs.setCountVisible(index, View.GONE);
    }

    @Override
    public void onUnreadCountChanged(int count) {
        tabs.setCountNumber(3, count);
        tabs.setCountVisible(3, count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabSelected(int index) {
        if (index == 2) {
            // 中间按钮：开自己的直播，未实名认证先去认证
            if (isFree()) {
                toLogin();
            } else if ("1".equals(UserInfoDao.getUserString("is_real_name"))) {
                CommonUtils.startSelfLive(this, false);
            } else {
                startActivity(new Intent(this, BindingCardActivity.class).putExtra("type", 1));
            }
        } else if (index == 0 && ((HomeFragment) fragments.get(0)).isCircleTabSelected()) {
            showFabMenu();
        } else {
            hideFabMenu();
        }
    }

    @Override
    public void onClick(View v) {
        if (isFree()) {
            toLogin();
        } else if (v.getId() == R.id.fab_post) {
            startActivity(new Intent(this, CommunityPublishingActivity.class));
        } else if (v.getId() == R.id.fab_activity) {
            startActivity(new Intent(this, PublishActivitiesActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            switchTab(data);
        } else if (requestCode == 1027 && resultCode == 3) {
            selectTab(1);
        } else if (requestCode == 1027 && (resultCode == 1 || resultCode == 2)) {
            selectTab(0);
            ((HomeFragment) fragments.get(0)).selectTab(resultCode == 1 ? 0 : 2);
        }
    }

    @Override
    public void onDestroy() {
        AppConstants.setMainShown(false);
        super.onDestroy();
    }
}
