package com.alvetia.lovehotel.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.ReportActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.near.NearFragment;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.view.card.CardSlidePanel;
import com.edmodo.rangebar.RangeBar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import antistatic.spinnerwheel.AbstractWheel;
import unnamed.ApiUrls;
import unnamed.LocationDao;

/** 交友：附近的人（卡片、列表）、关注、他人资料、举报 */
public class PeopleTest extends AppTest {

    /** no banners: their auto-scroll runs on a real-time timer, and a fling started inside an activity's setup never ends */
    @Before
    public void noBanners() {
        server.store.table("Banners").clear();
    }

    private boolean follows(String user, String target) {
        return !server.store.where("Follows", f -> f.get("UserID").getAsString().equals(user)
                && f.get("TargetUserID").getAsString().equals(target)).isEmpty();
    }

    @Test
    public void nearPeopleTabListsUsersNearestFirstAndFollowsFromTheCard() throws Exception {
        loginAs("13800000002"); // 阿明，手机定位在丽丽（31.30,121.50）以南 145 米，小红在 8 公里外
        setPosition(31.2987, 121.5000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView city = (TextView) main.findViewById(R.id.tv_location);
        waitFor(() -> "上海".equals(city.getText().toString()));
        main.selectTab(1);
        final View tab = main.fragments.get(1).getView();
        waitFor(() -> visibleTexts(tab).contains("丽丽"));

        // 最近的丽丽在最上面一张
        CardSlidePanel cards = (CardSlidePanel) tab.findViewById(R.id.image_slide_panel);
        cards.getRightBtn().performClick();
        waitFor(() -> follows("2", "3"));
        waitFor(() -> shadowOf(cards.getRightBtn().getBackground()).getCreatedFromResId()
                == R.mipmap.ic_nearby_people_has_follow);

        // 列表模式：由近及远，距离按所在位置算
        tab.findViewById(R.id.btRight).performClick();
        final View grid = tab.findViewById(R.id.fl_grid);
        waitFor(() -> visibleTexts(grid).containsAll(java.util.Arrays.asList("丽丽", "145m", "小红", "8.0km")));
        assertTrue(visibleTexts(grid).indexOf("丽丽") < visibleTexts(grid).indexOf("小红"));
    }

    @Test
    public void sexFilterShowsOnlyThatSex() throws Exception {
        loginAs("13800000003"); // 丽丽：默认只看男生
        LocationDao.upsertLocation("3", "31.30", "121.50", "上海", "", "", "", "", "", "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        final View tab = main.fragments.get(1).getView();
        tab.findViewById(R.id.btRight).performClick();
        waitFor(() -> visibleTexts(tab.findViewById(R.id.fl_grid)).contains("阿明"));

        tab.findViewById(R.id.btLeft).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int women = java.util.Arrays.asList(main.getResources().getStringArray(R.array.search_people)).indexOf("只看女生");
        choices.performItemClick(choices.getAdapter().getView(women, null, choices), women, women);
        waitFor(() -> visibleTexts(tab.findViewById(R.id.fl_grid)).contains("小红")
                && !visibleTexts(tab.findViewById(R.id.fl_grid)).contains("阿明"));
    }

    /** 筛选 → 自定义：年龄区间拖到 25–40 确定 */
    private View filterAges25To40(MainActivity main, View tab) throws Exception {
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tab.findViewById(R.id.btLeft).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int custom = java.util.Arrays.asList(main.getResources().getStringArray(R.array.search_people)).indexOf("自定义");
        choices.performItemClick(choices.getAdapter().getView(custom, null, choices), custom, custom);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RangeBar) panel.findViewById(R.id.rangBar)).setThumbIndices(25 - 18, 40 - 18);
        assertEquals("年龄区间：25 - 40+", ((TextView) panel.findViewById(R.id.tv_age_range)).getText().toString());
        return panel;
    }

    /** 出现时间 1小时（默认）只列出一小时内登录过的人，拨到“不限”则不看登录时间 */
    @Test
    public void customFilterKeepsTheAgeRangeSeenWithinTheChosenTime() throws Exception {
        loginAs("13800000004"); // 大卫 30 岁，两小时前登录
        server.store.user("4").addProperty("LoginTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2 * 3600000L)));
        loginAs("13800000001"); // 小红 24 岁
        loginAs("13800000002"); // 阿明 27 岁
        loginAs("13800000003");
        LocationDao.upsertLocation("3", "31.30", "121.50", "上海", "", "", "", "", "", "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        final View tab = main.fragments.get(1).getView();
        tab.findViewById(R.id.btRight).performClick();
        final View grid = tab.findViewById(R.id.fl_grid);
        waitFor(() -> visibleTexts(grid).contains("大卫"));

        filterAges25To40(main, tab).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> visibleTexts(grid).contains("阿明") && !visibleTexts(grid).contains("大卫"));
        assertTrue(!visibleTexts(grid).contains("小红"));

        View panel = filterAges25To40(main, tab);
        AbstractWheel time = (AbstractWheel) panel.findViewById(R.id.wh_time);
        int item = Math.max(1, time.getHeight() / 6);
        long t = SystemClock.uptimeMillis();
        time.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5 * item, 0));
        time.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        panel.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> visibleTexts(grid).containsAll(java.util.Arrays.asList("阿明", "大卫")));
        assertTrue(!visibleTexts(grid).contains("小红"));
    }

    /** 附近（旧的主界面标签 NearFragment，放在主界面里）：酒店、人、动态三页，打开在“人”页 */
    private NearFragment openNearTab() throws Exception {
        loginAs("13800000002"); // 阿明，手机定位在外滩
        setPosition(31.24, 121.49);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NearFragment near = new NearFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main, near).commit();
        return near;
    }

    @Test
    public void nearTabOpensOnPeople() throws Exception {
        final NearFragment near = openNearTab();
        waitFor(() -> visibleTexts(near.getView()).contains("小红"));
    }

    /** 附近的“动态”页（NearDynamicFragment）列出所有类型的动态 */
    @Test
    public void nearDynamicPageListsPosts() throws Exception {
        final NearFragment near = openNearTab();
        ((ViewPager) near.getView().findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> visibleTexts(near.getView()).contains("外滩的夜景真美"));
    }

    @Test
    public void profileShowsTheUserAndFollows() throws Exception {
        loginAs("13800000002");
        final FriendActivity followed = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("userID", "1").putExtra("type", 0)).setup().get();
        waitFor(() -> visibleTexts(followed).contains("小红"));
        assertEquals("已关注", ((TextView) followed.findViewById(R.id.tv_focus)).getText().toString());

        final FriendActivity profile = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("userID", "3").putExtra("type", 0)).setup().get();
        waitFor(() -> visibleTexts(profile).contains("丽丽"));
        assertTrue(visibleTexts(profile).toString().contains("周末去看海"));
        final TextView focus = (TextView) profile.findViewById(R.id.tv_focus);
        assertEquals("关注", focus.getText().toString());
        profile.findViewById(R.id.ll_focus).performClick();
        waitFor(() -> follows("2", "3"));
        waitFor(() -> "已关注".equals(focus.getText().toString()));
    }

    /** 丽丽 adds a photo to her album, as the app's album upload sends it */
    private static void uploadAlbumPhoto(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.userAlbumnUploadOnlyV2).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        c.getOutputStream().write("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"1.png\"\r\n\r\npng\r\n--b--\r\n"
                .getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    @Test
    public void anotherUsersPageShowsTheirAlbum() throws Exception {
        uploadAlbumPhoto(loginAs("13800000003").getToken());
        loginAs("13800000002");
        final FriendActivity profile = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("userID", "3").putExtra("type", 0)).setup().get();
        waitFor(() -> profile.findViewById(R.id.view_grid) != null
                && ((GridView) profile.findViewById(R.id.view_grid)).getAdapter() != null);
        GridView album = (GridView) profile.findViewById(R.id.view_grid);
        album.getAdapter().getView(0, null, album); // the photo as the grid lays it out
        assertTrue(((MineAlbumModel.DataEntity.PhotosEntity) album.getAdapter().getItem(0)).getNormalUrl()
                .startsWith(server.baseUrl() + "album/3_1_"));
    }

    @Test
    public void reportListsTypesAndIsStored() throws Exception {
        loginAs("13800000002");
        final ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("targetID", "3").putExtra("reportLocation", "User")).setup().get();
        waitFor(() -> visibleTexts(report).containsAll(java.util.Arrays.asList("色情低俗", "广告骚扰", "其他")));

        // 未选类型：提示，不提交
        report.findViewById(R.id.btRight).performClick();
        assertEquals(report.getString(R.string.report_toast1), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("Reports").isEmpty());

        RadioGroup types = (RadioGroup) report.findViewById(R.id.rg_tag);
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("广告骚扰".equals(((RadioButton) types.getChildAt(i)).getText().toString())) {
                ((RadioButton) types.getChildAt(i)).setChecked(true);
            }
        }
        report.findViewById(R.id.btRight).performClick();
        waitFor(() -> !server.store.table("Reports").isEmpty());
        JsonObject row = server.store.table("Reports").get(0);
        assertEquals("2", row.get("ReportType").getAsString());
        assertEquals("3", row.get("TargetID").getAsString());
        assertEquals("2", row.get("UserID").getAsString());
    }
}
