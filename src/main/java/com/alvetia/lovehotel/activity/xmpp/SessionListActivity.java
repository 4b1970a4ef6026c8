/*
 * Hosts the message list screen. It sets up the top bar: the left button finishes the activity,
 * and the right button records an event and opens SearchUserActivity for a result. It then places
 * a SessionListFragment into frame_layout. The fragment is created with its own top bar hidden,
 * because this activity already shows one. If a SessionListFragment is already in that container,
 * for example after the activity is recreated, that instance is reused instead of a second copy
 * being added.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.SearchUserActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.CommonUtils;
import unnamed.EventTracker;

public class SessionListActivity extends BaseActivity{
    private TopBarView topBar;
    private SessionListFragment sessionListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("消息列表界面");
        setContentView(R.layout.activity_grid_near_peopel);
        initTopBar();
        showSessionList();
    }

    private void initTopBar(){
        topBar  =(TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText("消息");
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitileTextSize(18);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_message_add_friends, 0, 0, 0);
        topBar.getBtRight().setText("加好友");
        topBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(SessionListActivity.this, "Message_ver4","消息","添加好友");
                Intent intent = new Intent(SessionListActivity.this,SearchUserActivity.class);
                // The result for this request code comes back to this activity's onActivityResult.
                SessionListActivity.this.startActivityForResult(intent, 1027);

            }
        });
    }

    /**
     * 初始化会话列表
     */
    private void showSessionList() {
        // The fragment manager restores fragments across recreation, so looking up the container
        // first stops a duplicate list from being stacked on top of the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof SessionListFragment) {
            sessionListFragment = (SessionListFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        } else {
            sessionListFragment = SessionListFragment.newInstance(false);
        }
        try {
            // Skips the transaction while the activity is finishing, and when the fragment is
            // already attached, which is the case for a restored instance.
            if(!SessionListActivity.this.isFinishing()&&!sessionListFragment.isAdded()){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.frame_layout,sessionListFragment);
                // commitAllowingStateLoss does not throw if the state has already been saved, but
                // this add can then be lost on a later restore.
                ft.commitAllowingStateLoss();
            }
        }catch (Exception e){e.printStackTrace();}

    }
}
