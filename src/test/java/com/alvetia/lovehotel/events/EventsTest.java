package com.alvetia.lovehotel.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.mine.activity.PublishActivitiesActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 活动：详情、参与/取消参与、满员、评论、发布 */
public class EventsTest extends AppTest {

    private ActivityDetailActivity openEvent() throws Exception {
        // as the near-by list opens it
        final ActivityDetailActivity a = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("activityID", 1).putExtra("UserID", 1)).setup().get();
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

    @Test
    public void publishingAnEventFromTheMainMenu() throws Exception {
        loginAs("13800000002");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.fab_activity).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivitiesActivity.class.getName(), next.getComponent().getClassName());
        mainController.pause().stop().destroy();  // stops the home banner's timer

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

        // 选地点：地点选择页返回
        p.findViewById(R.id.tv_change_place).performClick();
        Intent place = shadowOf(p).getNextStartedActivityForResult().intent;
        shadowOf(p).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("buildName", "静安书店")
                .putExtra("address", "上海市静安区南京西路1号").putExtra("latitude", 31.23).putExtra("longitude", 121.45));

        p.findViewById(R.id.btRight).performClick();
        waitFor(p::isFinishing);
        assertTrue(ShadowToast.showedToast("发布活动成功"));
        JsonObject e = server.store.find("Activities", "Title", "周末读书会");
        assertEquals("带一本喜欢的书来", e.get("Content").getAsString());
        assertEquals("10", e.get("LimitUserCount").getAsString());
        assertEquals("静安书店", e.get("BuildingName").getAsString());
        assertEquals(2, e.get("UserID").getAsInt());
    }
}
