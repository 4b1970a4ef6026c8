package com.alvetia.lovehotel.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.home.HomeFragment;
import com.alvetia.lovehotel.activity.mine.FocusActivity;
import com.alvetia.lovehotel.activity.mine.FocusFragment;
import com.alvetia.lovehotel.activity.mine.MineDynamicActivity;
import com.alvetia.lovehotel.activity.near.SearchUserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 找人：首页搜索用户、关注/粉丝列表、我的动态 */
public class UserListsTest extends AppTest {
    private ActivityController<MainActivity> mainController;
    private Intent searchIntent;

    @Before
    public void noBanners() {
        server.store.table("Banners").clear();
    }

    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    private SearchUserActivity openSearch(MainActivity main) {
        ((HomeFragment) main.fragments.get(0)).getView().findViewById(R.id.iv_search).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchUserActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1027, next.requestCode);
        searchIntent = next.intent;
        return Robolectric.buildActivity(SearchUserActivity.class, next.intent).setup().get();
    }

    /** 搜索名字列出匹配的用户；“附近推荐”的更多回到主页切到附近标签 */
    @Test
    public void searchListsMatchingUsersAndMoreSwitchesTab() throws Exception {
        loginAs("13800000002");
        MainActivity main = startMain();
        final SearchUserActivity search = openSearch(main);
        final View near = search.findViewById(R.id.view_near_recommend);
        waitFor(() -> near.getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.edit_search_content)).setText("丽");
        search.findViewById(R.id.tv_search_user).performClick();
        final View list = search.findViewById(R.id.loadmorelist);
        waitFor(() -> visibleTexts(list).contains("丽丽"));
        assertFalse(visibleTexts(list).contains("小红"));

        near.findViewById(R.id.rl_comment).performClick();
        assertTrue(search.isFinishing());
        assertEquals(3, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(searchIntent, 3, null);
        assertTrue(main.fragments.get(1).isAdded() && !main.fragments.get(1).isHidden());
        assertTrue(main.fragments.get(0).isHidden());
    }

    /** 空的搜索词只提示；搜不到的人显示空状态 */
    @Test
    public void emptyWordIsRefusedAndNoMatchShowsEmptyView() throws Exception {
        loginAs("13800000002");
        final SearchUserActivity search = openSearch(startMain());
        search.findViewById(R.id.tv_search_user).performClick();
        assertEquals(search.getString(R.string.search_hotel_toast1), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edit_search_content)).setText("没有这个人");
        search.findViewById(R.id.tv_search_user).performClick();
        final View empty = search.findViewById(R.id.view_load);
        waitFor(() -> empty.getVisibility() == View.VISIBLE && visibleTexts(empty).contains("空空如也"));
    }

    /** 我的页：关注列表列出我关注的人，粉丝列表列出关注我的人 */
    @Test
    public void followAndFansListsFromMineTab() throws Exception {
        loginAs("13800000002");
        JsonObject row = new JsonObject();
        row.addProperty("UserID", 3);
        row.addProperty("TargetUserID", 2);
        server.store.insert("Follows", "ID", row); // 丽丽 关注 阿明
        MainActivity main = startMain();
        main.selectTab(4);
        final View mine = main.fragments.get(4).getView();
        waitFor(() -> mine.findViewById(R.id.ll_me_focusby) != null);

        mine.findViewById(R.id.ll_me_focusby).performClick();
        final FocusActivity follows = Robolectric.buildActivity(FocusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> visibleTexts(follows.findViewById(R.id.loadmorelist)).contains("小红"));
        assertTrue(visibleTexts(follows).contains("我关注的人"));
        assertFalse(visibleTexts(follows.findViewById(R.id.loadmorelist)).contains("丽丽"));

        mine.findViewById(R.id.ll_me_focusme).performClick();
        final FocusActivity fans = Robolectric.buildActivity(FocusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> visibleTexts(fans.findViewById(R.id.loadmorelist)).containsAll(Arrays.asList("小红", "丽丽")));
        assertTrue(visibleTexts(fans).contains("我的粉丝"));
    }

    /** FocusFragment（没有页面建它）：放进主页里，列出 TA 关注的人 */
    @Test
    public void focusFragmentListsWhomTheUserFollows() throws Exception {
        loginAs("13800000002");
        MainActivity main = startMain();
        final FocusFragment focus = FocusFragment.newInstance(1, "2");
        main.getSupportFragmentManager().beginTransaction().add(R.id.main, focus).commit();
        waitFor(() -> focus.getView() != null && visibleTexts(focus.getView()).contains("小红"));
        assertTrue(visibleTexts(focus.getView()).contains("TA关注的人"));
    }

    /** 在“我关注的人”里取消关注：服务器删掉关注，这一行从列表里去掉 */
    @Test
    public void unfollowingInMyFollowListRemovesTheRow() throws Exception {
        loginAs("13800000002");
        final FocusActivity follows = Robolectric.buildActivity(FocusActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        final ListView list = (ListView) follows.findViewById(R.id.loadmorelist);
        waitFor(() -> visibleTexts(list).contains("小红"));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_focus).performClick();
        waitFor(() -> server.store.where("Follows", f -> f.get("UserID").getAsString().equals("2")).isEmpty());
        waitFor(() -> !visibleTexts(list).contains("小红"));
    }

    /** 关注的人已注销：取消关注失败，提示服务器给的原因（不是整段回包） */
    @Test
    public void unfollowingAGoneUserShowsTheServersMessage() throws Exception {
        loginAs("13800000002");
        final FocusActivity follows = Robolectric.buildActivity(FocusActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        final ListView list = (ListView) follows.findViewById(R.id.loadmorelist);
        waitFor(() -> visibleTexts(list).contains("小红"));
        server.store.remove("Users", u -> "小红".equals(u.get("NickName").getAsString()));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_focus).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** 我的页：我的动态只列出自己的帖子 */
    @Test
    public void myPostsListOnlyMine() throws Exception {
        loginAs("13800000002");
        MainActivity main = startMain();
        main.selectTab(4);
        final View mine = main.fragments.get(4).getView();
        waitFor(() -> mine.findViewById(R.id.ll_me_dynamic) != null);
        mine.findViewById(R.id.ll_me_dynamic).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MineDynamicActivity.class.getName(), next.getComponent().getClassName());

        final MineDynamicActivity posts = Robolectric.buildActivity(MineDynamicActivity.class, next).setup().get();
        final View list = posts.findViewById(R.id.loadmorelist);
        waitFor(() -> visibleTexts(list).toString().contains("外滩的夜景真美"));
        assertTrue(visibleTexts(posts).contains("我的动态"));
        assertFalse(visibleTexts(list).toString().contains("周末的下午茶"));
        assertFalse(visibleTexts(list).toString().contains("晚上好，来聊天"));
    }
}
