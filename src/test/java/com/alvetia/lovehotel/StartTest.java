package com.alvetia.lovehotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.home.HomeFragment;
import com.alvetia.lovehotel.activity.mine.MineFragment;
import com.alvetia.lovehotel.activity.near.NearPeopleFragment;
import com.alvetia.lovehotel.activity.xmpp.SessionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 启动：AlvetiaApplication 然后 MainActivity，五个标签 */
public class StartTest extends AppTest {

    @Test
    public void homeTabShowsTheServersPosts() throws Exception {
        loginAs("13800000002");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.fragments.get(0) instanceof HomeFragment);
        assertTrue(main.fragments.get(0).isVisible());
        waitFor(() -> visibleTexts(main).contains("小红的直播间"));
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList(
                main.getResources().getStringArray(R.array.tab_names))));
    }

    @Test
    public void eachTabOpensWhenSelected() throws Exception {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] tabs = {HomeFragment.class, NearPeopleFragment.class, null, SessionListFragment.class, MineFragment.class};
        for (int i : new int[]{1, 3, 4, 0}) {
            main.selectTab(i);
            for (int k = 0; k < tabs.length; k++) {
                Fragment f = main.fragments.get(k);
                if (tabs[k] != null) {
                    assertTrue(tabs[k].isInstance(f));
                    assertEquals("tab " + k + " after selecting " + i, k == i, f.isAdded() && !f.isHidden());
                }
            }
        }
    }

    @Test
    public void extrasSwitchTabs() throws Exception {
        loginAs("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isSetSwitchTab", true).putExtra("setSwitchTab", 4)).setup();
        MainActivity main = controller.get();
        assertTrue(main.fragments.get(4).isAdded() && !main.fragments.get(4).isHidden());

        controller.newIntent(new Intent().putExtra("isSetSwitchTab", true).putExtra("setSwitchTab", 1));
        assertTrue(main.fragments.get(1).isAdded() && !main.fragments.get(1).isHidden());
        assertTrue(main.fragments.get(4).isHidden());
    }
}
