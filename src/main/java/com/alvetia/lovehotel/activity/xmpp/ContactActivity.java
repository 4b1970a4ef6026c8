/*
 * Contact picker built from tabbed lists. Intent extras set the title, the number of tabs and the
 * arguments each FansFragment gets. Two FansFragment tabs are always built, one from
 * userFocusByMeV2 and one from userFocusMeV2, and a ShareGroupFragment tab is added only in the
 * plain mode. The fragments report a choice through the three listener callbacks, each of which
 * returns it as an activity result and finishes. The right top-bar button opens
 * SearchContactActivity with the index of the current tab.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.TabPagerAdapter4;

public class ContactActivity extends BaseActivity implements View.OnClickListener, FansFragment.OnFragmentInteractionListener,
        ShareGroupFragment.GroupSelectListener {

    private TopBarView topBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Tab labels in page order: the two FansFragment pages first, then the group page.
     */
    private String[] titles = {"关注", "粉丝", "群组"};
    private List<Fragment> fragments;
    private TabPagerAdapter4 pagerAdapter;
    private boolean forwardingMsg = false;
    private boolean trueWords = false;
    private int pageCount = 3;
    private String groupId;
    private String selectedId;
    private boolean remind, atUser;
    /**
     * Read from the "type" extra. A value of 1 selects the share title.
     */
    public int type = 0; //1：分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setPage(false);

        type = getIntent().getIntExtra("type", 0);
        forwardingMsg = getIntent().getBooleanExtra("MSG_FORWARDING", false);
        trueWords = getIntent().getBooleanExtra("IS_TRUEWORDS", false);
        remind = getIntent().getBooleanExtra("IS_REMIND", false);
        atUser = getIntent().getBooleanExtra("IS_ATUSER", false);
        selectedId = getIntent().getStringExtra("SELECTED");
        groupId = getIntent().getStringExtra("GROUP_ID");
        Logger.debug("msg_forwarding = " + forwardingMsg);
        Logger.debug("is_truewords = " + trueWords);
        Logger.debug("groupID = " + groupId);
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        // Title priority runs forwarding/true-words first, then share (type 1), then invite
        // (non-empty groupId), then the default. For example, type 1 with a groupId set still
        // shows the share title.
        if (forwardingMsg || trueWords) {
            topBar.setTitileText(getString(R.string.forwarding));
        } else {
            if (type == 1) {
                topBar.setTitileText(getString(R.string.share));
            } else {
                if (!TextUtils.isEmpty(groupId)) {
                    topBar.setTitileText(getString(R.string.invite));
                } else {
                    topBar.setTitileText(getString(R.string.contact_text1));
                }
            }

        }

        topBar.setRightButtonVisible(View.INVISIBLE);
        topBar.setRightButtonText(getString(R.string.search));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setRightButtonOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_15));
        viewPager = (ViewPager) findViewById(R.id.pager);
        // This condition must stay the exact opposite of the one in buildFragments that adds the
        // group tab. Otherwise pageCount no longer matches the fragment list.
        if (trueWords || !TextUtils.isEmpty(groupId) || remind || atUser) {
            pageCount = 2;
        } else {
            pageCount = 3;
        }
        fragments = buildFragments(pageCount);
        pagerAdapter = new TabPagerAdapter4(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every tab's fragment stays alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(pageCount);
        // Converts 4dp to pixels for the current screen, for example 8px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private List<Fragment> buildFragments(int pageCount) {
        List<Fragment> list = new ArrayList<>();
        // remind is checked before atUser, so if both extras are true, the fragments get only the
        // remind flag and no selected id.
        if (remind) {
            FansFragment fragment1 = FansFragment.newInstance(ApiUrls.userFocusByMeV2, remind);
            FansFragment fragment2 = FansFragment.newInstance(ApiUrls.userFocusMeV2, remind);
            list.add(fragment1);
            list.add(fragment2);
        } else if (atUser) {
            FansFragment fragment1 = FansFragment.newInstance(ApiUrls.userFocusByMeV2, atUser, selectedId);
            FansFragment fragment2 = FansFragment.newInstance(ApiUrls.userFocusMeV2, atUser, selectedId);
            list.add(fragment1);
            list.add(fragment2);
        } else {
            FansFragment fragment1 = FansFragment.newInstance(ApiUrls.userFocusByMeV2, forwardingMsg, trueWords, groupId);
            FansFragment fragment2 = FansFragment.newInstance(ApiUrls.userFocusMeV2, forwardingMsg, trueWords, groupId);
            list.add(fragment1);
            list.add(fragment2);
        }

        // The group tab is added only when none of the four narrowing extras is set, giving 3
        // pages. In every other case there are 2.
        if (!trueWords && TextUtils.isEmpty(groupId) && !remind && !atUser) {
            list.add(ShareGroupFragment.newInstance("", forwardingMsg));
        }

        return list;
    }


    @Override
    public void onFansAction(int roomType, String roomID, String userID, String avatar) {
        Intent intent = new Intent();
        intent.putExtra("roomType", roomType);
        intent.putExtra("id", roomID);
        intent.putExtra("name", userID);
        intent.putExtra("avatar", avatar);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The keys here are "userID" and "Avatar", which differ in case from the "UserID" key used by
     * onUserSelectedWithName.
     */
    @Override
    public void onUserSelected(String id, String avatar) {
        Intent intent = new Intent();
        intent.putExtra("userID", id);
        intent.putExtra("Avatar", avatar);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUserSelectedWithName(String id, String uName, String avatar) {
        // An empty id or name is ignored, and the screen stays open.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uName)) {
            return;
        }
        Intent intent = new Intent();
        // Both values get a trailing space, and the name gets an "@" prefix. For example, id "42"
        // and name "Amy" become "42 " and "@Amy ".
        intent.putExtra("UserID", id + " ");
        intent.putExtra("NickName", "@" + uName + " ");
        intent.putExtra("Avatar", avatar);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == topBar.getBtRight()) {
            Intent intent = new Intent(ContactActivity.this, SearchContactActivity.class);
            // Passes the current tab index (0 to 2) so the search screen knows which list was
            // showing.
            intent.putExtra("flag", viewPager.getCurrentItem());
            startActivity(intent);
        }
    }
}
