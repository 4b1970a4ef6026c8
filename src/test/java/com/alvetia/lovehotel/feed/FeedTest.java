package com.alvetia.lovehotel.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.SchemeActivity;
import com.alvetia.lovehotel.activity.dynamic.CommunityPublishingActivity;
import com.alvetia.lovehotel.activity.found.dynamic.NearByHotelListActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.home.HomeFragment;
import com.alvetia.lovehotel.base.BaseFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocationDao;
import unnamed.TabStatePagerAdapter;

/** 酒店圈：首页关注/酒店圈列表、点赞、打赏、删除、详情与评论、发布、深链接 */
public class FeedTest extends AppTest {

    /** no banners: their auto-scroll runs on a real-time timer, and a fling started inside an activity's setup never ends */
    @Before
    public void noBanners() {
        server.store.table("Banners").clear();
    }

    /** MainActivity, home sub-tab index (1 关注, 3 酒店圈) selected; the sub-tab's view */
    private View homeTab(MainActivity main, int index) {
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        home.selectTab(index);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.view_pager);
        return ((BaseFragment) ((TabStatePagerAdapter) pager.getAdapter()).getItem(index)).getView();
    }

    /** the user's phone is located at the Bund (post 2 is the nearest) */
    private static void atTheBund(String userId) {
        LocationDao.upsertLocation(userId, "31.24", "121.49", "上海", "", "", "", "", "", "", "", "");
    }

    /** the list row showing the text */
    private static View row(View tab, String text) {
        ListView list = (ListView) tab.findViewById(R.id.loadmorelist);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void followTabShowsPostsOfFollowedUsersOnly() throws Exception {
        loginAs("13800000001"); // 小红关注阿明
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 1);
        waitFor(() -> row(tab, "外滩的夜景真美") != null);
        assertFalse(visibleTexts(tab).contains("周末的下午茶"));
    }

    @Test
    public void likingAPostInTheCircleCountsIt() throws Exception {
        JsonObject commentLike = new JsonObject(); // 别人点赞了一条评论：不算进动态的赞
        commentLike.addProperty("UserID", "4");
        commentLike.addProperty("TargetID", "3");
        commentLike.addProperty("LikeType", "Comment");
        server.store.insert("Likes", "ID", commentLike);
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 3);
        waitFor(() -> row(tab, "周末的下午茶") != null);
        assertFalse(visibleTexts(tab).contains("小红的直播间"));

        row(tab, "周末的下午茶").findViewById(R.id.tv_like).performClick();
        waitFor(() -> server.store.table("Likes").size() == 2);
        JsonObject like = server.store.table("Likes").get(1);
        assertEquals("2", like.get("UserID").getAsString());
        assertEquals("3", like.get("TargetID").getAsString());
        waitFor(() -> "1".equals(((TextView) row(tab, "周末的下午茶").findViewById(R.id.tv_like)).getText().toString()));
    }

    @Test
    public void aPostLikedBeforeIsUnlikedOnTheNextTap() throws Exception {
        JsonObject like = new JsonObject();
        like.addProperty("UserID", "2");
        like.addProperty("TargetID", "3");
        like.addProperty("LikeType", "HotelMoment");
        server.store.insert("Likes", "ID", like);
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 3);
        waitFor(() -> row(tab, "周末的下午茶") != null);
        TextView likeView = (TextView) row(tab, "周末的下午茶").findViewById(R.id.tv_like);
        assertEquals("1", likeView.getText().toString());

        likeView.performClick();
        waitFor(() -> server.store.table("Likes").isEmpty());
        waitFor(() -> "0".equals(((TextView) row(tab, "周末的下午茶").findViewById(R.id.tv_like)).getText().toString()));
    }

    @Test
    public void rewardWithTooLittleBalanceIsRefused() throws Exception {
        loginAs("13800000003"); // 丽丽：0 钻石
        atTheBund("3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 3);
        waitFor(() -> row(tab, "外滩的夜景真美") != null);
        assertEquals(View.GONE, row(tab, "外滩的夜景真美").findViewById(R.id.tv_delete).getVisibility());
        row(tab, "外滩的夜景真美").findViewById(R.id.tv_reward).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.user("3").get("UserMoney").getAsInt());
        assertEquals(0, server.store.user("2").get("UserTicket").getAsInt());
        assertEquals(1, server.store.table("Comments").size());
    }

    @Test
    public void deletingOwnPostRemovesIt() throws Exception {
        loginAs("13800000002");
        atTheBund("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 3);
        waitFor(() -> row(tab, "外滩的夜景真美") != null);

        row(tab, "外滩的夜景真美").findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> server.store.find("Dynamics", "DynamicID", "2") == null);
        waitFor(() -> row(tab, "外滩的夜景真美") == null);
        assertNotNull(row(tab, "周末的下午茶"));
    }

    @Test
    public void postDetailsShowCommentsAndTakeANewOne() throws Exception {
        loginAs("13800000001");
        atTheBund("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = homeTab(main, 3);
        waitFor(() -> row(tab, "外滩的夜景真美") != null);
        ListView list = (ListView) tab.findViewById(R.id.loadmorelist);
        View row = row(tab, "外滩的夜景真美");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("DINAMICID", 0));

        final DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(details).toString().contains("外滩的夜景真美")
                && visibleTexts(details).toString().contains("好美！"));

        ((TextView) details.findViewById(R.id.et_chat)).setText("我也想去");
        details.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.store.find("Comments", "Content", "我也想去") != null);
        JsonObject comment = server.store.find("Comments", "Content", "我也想去");
        assertEquals(2, comment.get("DynamicId").getAsInt());
        assertEquals(1, comment.get("UserID").getAsInt());
        waitFor(() -> visibleTexts(details).toString().contains("我也想去"));
    }

    @Test
    public void publishingAPostFromTheFabAddsIt() throws Exception {
        loginAs("13800000002");
        atTheBund("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeTab(main, 3);
        main.findViewById(R.id.fab_post).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityPublishingActivity.class.getName(), next.getComponent().getClassName());

        final CommunityPublishingActivity publish = Robolectric.buildActivity(CommunityPublishingActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(publish).toString().contains("外滩酒店"));
        ((TextView) publish.findViewById(R.id.et_text)).setText("江边散步");
        publish.findViewById(R.id.btRight).performClick();
        waitFor(() -> server.store.find("Dynamics", "Content", "江边散步") != null);
        JsonObject post = server.store.find("Dynamics", "Content", "江边散步");
        assertEquals(2, post.get("UserID").getAsInt());
        assertEquals("外滩酒店", post.get("HotelName").getAsString());
        assertEquals(1, post.get("HotelID").getAsInt());
        waitFor(publish::isFinishing);
    }

    /** 发布页的“附近酒店”打开附近酒店列表 */
    @Test
    public void publishScreenOpensTheNearbyHotelList() throws Exception {
        loginAs("13800000002");
        atTheBund("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeTab(main, 3);
        main.findViewById(R.id.fab_post).performClick();
        CommunityPublishingActivity publish = Robolectric.buildActivity(CommunityPublishingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.rl_nearbyhotel).performClick();
        final NearByHotelListActivity hotels = Robolectric.buildActivity(NearByHotelListActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> visibleTexts(hotels).contains("外滩酒店"));
    }

    /** 编辑中按返回键：先问是否放弃，页面不关闭 */
    @Test
    public void backWhileWritingAPostAsksFirst() throws Exception {
        loginAs("13800000002");
        atTheBund("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeTab(main, 3);
        main.findViewById(R.id.fab_post).performClick();
        CommunityPublishingActivity publish = Robolectric.buildActivity(CommunityPublishingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) publish.findViewById(R.id.et_text)).setText("江边散步");
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void postCarriesAPickedPhoto() throws Exception {
        loginAs("13800000002");
        atTheBund("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeTab(main, 3);
        main.findViewById(R.id.fab_post).performClick();
        final CommunityPublishingActivity publish = Robolectric.buildActivity(CommunityPublishingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> visibleTexts(publish).toString().contains("外滩酒店"));
        GridView photos = (GridView) ((ViewGroup) publish.findViewById(R.id.photo_module)).getChildAt(0);
        photos.performItemClick(null, 0, 0); // 添加图片
        pickPictureFromGallery(publish);
        assertEquals(2, photos.getAdapter().getCount()); // the photo and the add button
        ((TextView) publish.findViewById(R.id.et_text)).setText("海边日落");
        publish.findViewById(R.id.btRight).performClick();
        waitFor(() -> server.store.find("Dynamics", "Content", "海边日落") != null);
        assertEquals(1, server.store.find("Dynamics", "Content", "海边日落").get("ImageCount").getAsInt());
    }

    @Test
    public void deepLinkOpensThePost() throws Exception {
        loginAs("13800000002");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lovehotel://dynamics/3"))).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ISLOADDYNAMIC", false));
        assertEquals(3, next.getIntExtra("DINAMICID", 0));
        assertTrue(scheme.isFinishing());

        final DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(details).toString().contains("周末的下午茶"));
        assertTrue(visibleTexts(details).toString().contains("丽丽"));
    }

    /** a link whose post or event number is missing or not a number closes without opening anything */
    @Test
    public void deepLinkWithoutANumberIsClosed() throws Exception {
        loginAs("13800000002");
        for (String link : new String[]{"lovehotel://dynamics/abc", "lovehotel://activity"}) {
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            assertTrue(link, scheme.isFinishing());
            assertEquals(null, shadowOf(scheme).getNextStartedActivity());
        }
    }
}
