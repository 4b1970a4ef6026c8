package com.alvetia.lovehotel.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.ActivityPlaceActivity;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.home.HomeFragment;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityPlaceSelectActivity;
import com.alvetia.lovehotel.activity.mine.activity.PublishActivitiesActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 活动：详情、参与/取消参与、满员、评论、在搜到的地点发布 */
public class EventsTest extends AppTest {

    private ActivityDetailActivity openEvent() throws Exception {
        // from the events at its place (the page a near-by hotel opens)
        final ActivityPlaceActivity at = Robolectric.buildActivity(ActivityPlaceActivity.class,
                new Intent().putExtra("place", "上海市黄浦区中山东一路")).setup().get();
        final ListView list = at.findViewById(R.id.loadmorelist);
        waitFor(() -> listed(list, "圣诞派对"));
        list.performItemClick(null, 1, 0); // row 0 is the place's header
        final ActivityDetailActivity a = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(at).getNextStartedActivity()).setup().get();
        waitFor(() -> visibleTexts(a).contains("圣诞派对"));
        return a;
    }

    private int joins(String userId) {
        return server.store.where("Joins", j -> j.get("ActivityID").getAsString().equals("1")
                && j.get("UserID").getAsString().equals(userId)).size();
    }

    @Test
    public void joiningAndCancellingAnEvent() throws Exception {
        JsonObject like = new JsonObject(); // 丽丽赞过这个活动
        like.addProperty("UserID", "3");
        like.addProperty("TargetID", "1");
        like.addProperty("LikeType", "Activity");
        server.store.insert("Likes", "ID", like);
        loginAs("13800000002");
        ActivityDetailActivity a = openEvent();
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_dynamic_praise)).getText().toString());
        assertTrue(visibleTexts(a).contains("一起过圣诞"));
        final TextView button = a.findViewById(R.id.tv_btn);
        assertEquals("我要参与", button.getText().toString());

        button.performClick();
        waitFor(() -> "取消参与".equals(button.getText().toString()));
        assertEquals(1, joins("2"));
        assertTrue(visibleTexts(a).contains("1人参与"));

        button.performClick();
        waitFor(() -> "我要参与".equals(button.getText().toString()));
        assertEquals(0, joins("2"));
    }

    /** 地点名里有 & 之类的字符（如 R&F广场）：整个地点名作为 address 查询 */
    @Test
    public void eventsAtAPlaceWhoseNameHasAnAmpersand() throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("DynamicType", "activity");
        d.addProperty("ActivityID", 2);
        d.addProperty("UserID", 1);
        d.addProperty("NickName", "小红");
        d.addProperty("Title", "露天电影");
        d.addProperty("Content", "周六晚上看电影");
        d.addProperty("Address", "上海市徐汇区R&F广场");
        d.addProperty("Latitude", 31.1900);
        d.addProperty("Longitude", 121.4370);
        d.addProperty("CreateDate", "2026-12-05 10:00:00");
        server.store.insert("Dynamics", "DynamicID", d);

        final ActivityPlaceActivity at = Robolectric.buildActivity(ActivityPlaceActivity.class,
                new Intent().putExtra("place", "R&F广场")).setup().get();
        final ListView list = at.findViewById(R.id.loadmorelist);
        waitFor(() -> listed(list, "露天电影"));
        assertTrue(visibleTexts(at).contains("R&F广场"));
    }

    @Test
    public void aGuestWhoJoinsIsSentToLogin() throws Exception {
        ActivityDetailActivity a = openEvent();
        a.findViewById(R.id.tv_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> true);
        assertTrue(server.store.table("Joins").isEmpty());
    }

    @Test
    public void aFullEventRefusesTheJoin() throws Exception {
        for (String user : new String[]{"3", "4"}) {
            JsonObject j = new JsonObject();
            j.addProperty("ActivityID", "1");
            j.addProperty("UserID", user);
            server.store.insert("Joins", "ID", j);
        }
        loginAs("13800000002");
        ActivityDetailActivity a = openEvent();
        final TextView button = a.findViewById(R.id.tv_btn);
        button.performClick();
        waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我要参与", button.getText().toString());
        assertEquals(0, joins("2"));
        assertEquals(2, server.store.table("Joins").size());
    }

    @Test
    public void commentingOnAnEvent() throws Exception {
        loginAs("13800000002");
        final ActivityDetailActivity a = openEvent();
        a.findViewById(R.id.btn_comment).performClick();
        ((EditText) a.findViewById(R.id.et_chat)).setText("我也想去");
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> visibleTexts(a).contains("我也想去"));
        JsonObject c = server.store.find("ActivityComments", "ActivityID", "1");
        assertEquals("我也想去", c.get("Content").getAsString());
        assertEquals(2, c.get("UserID").getAsInt());
        assertTrue(visibleTexts(a).contains("全部评论（1）"));
    }

    /** whether a row of a list under the view shows the text */
    private static boolean listed(View view, String text) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void publishingAnEventAtAPlaceFoundByKeywordAndSeeingItAtThatPlace() throws Exception {
        server.store.table("Banners").clear(); // their auto-scroll runs on a real-time timer
        loginAs("13800000002");
        setPosition(31.2400, 121.4900); // 外滩
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView city = (TextView) main.findViewById(R.id.tv_location);
        waitFor(() -> "上海".equals(city.getText().toString()));
        ((HomeFragment) main.fragments.get(0)).selectTab(3); // 酒店圈：右下角菜单里有发布活动
        main.findViewById(R.id.fab_activity).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivitiesActivity.class.getName(), next.getComponent().getClassName());

        final PublishActivitiesActivity p = Robolectric.buildActivity(PublishActivitiesActivity.class, next).setup().get();
        ((EditText) p.findViewById(R.id.et_activity_title)).setText("周末读书会");
        ((EditText) p.findViewById(R.id.et_activity_content)).setText("带一本喜欢的书来");
        ((EditText) p.findViewById(R.id.edit_limit_Count)).setText("10");

        // 选一张图片：添加按钮 -> 从相册选择 -> 相册返回一张图
        GridView photos = (GridView) ((android.view.ViewGroup) p.findViewById(R.id.photo_module)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1);
        Intent album = shadowOf(p).getNextStartedActivityForResult().intent;
        File image = new File(p.getCacheDir(), "book.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(p).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, p.aDatas.size());

        // 选地点：按关键字搜，地图上标出搜到的地点；点标注弹出信息窗，再点信息窗选定
        p.findViewById(R.id.tv_change_place).performClick();
        Intent place = shadowOf(p).getNextStartedActivityForResult().intent;
        final ActivityPlaceSelectActivity select = Robolectric.buildActivity(ActivityPlaceSelectActivity.class, place).setup().get();
        ((EditText) select.findViewById(R.id.tv_search_content)).setText("书城");
        select.findViewById(R.id.iv_search).performClick();
        final MapView mapView = (MapView) select.findViewById(R.id.map);
        final AMap map = mapView.getMap();
        waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        Marker found = map.getMapScreenMarkers().get(0);
        assertEquals("上海书城", found.getTitle());
        // a tap on the marker itself does not register under Robolectric (map2d draws nothing here):
        // its effect, MapHelper showing the marker's info window, is done here; the tap on the
        // info window below is a real one
        found.showInfoWindow();
        final ViewGroup layers = (ViewGroup) mapView.getChildAt(0);
        waitFor(() -> visibleTexts(mapView).contains("上海书城") && layers.getChildAt(layers.getChildCount() - 1).getHeight() > 0);
        View window = layers.getChildAt(layers.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, window.getLeft() + 3, window.getTop() + 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, window.getLeft() + 3, window.getTop() + 10, 0));
        waitFor(select::isFinishing);
        shadowOf(p).receiveResult(place, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        p.findViewById(R.id.btRight).performClick();
        waitFor(p::isFinishing);
        assertTrue(ShadowToast.showedToast("发布活动成功"));
        JsonObject e = server.store.find("Activities", "Title", "周末读书会");
        assertEquals("带一本喜欢的书来", e.get("Content").getAsString());
        assertEquals("10", e.get("LimitUserCount").getAsString());
        assertEquals("上海书城", e.get("BuildingName").getAsString());
        assertEquals("福州路465号", e.get("Address").getAsString());
        assertEquals(31.2346, e.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(2, e.get("UserID").getAsInt());

        // 这个地点的活动（附近酒店点进去的那页）里有新活动
        final ActivityPlaceActivity at = Robolectric.buildActivity(ActivityPlaceActivity.class,
                new Intent().putExtra("place", "福州路465号")).setup().get();
        waitFor(() -> listed(at.getWindow().getDecorView(), "周末读书会"));
    }
}
