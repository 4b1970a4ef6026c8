package com.alvetia.lovehotel.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.MineRankActivity;
import com.alvetia.lovehotel.activity.mine.activity.PartakeUserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 活动的参与者（组织者同意）、我的等级 */
public class CircleTest extends AppTest {

    private void join(String activityId, String userId) {
        JsonObject j = new JsonObject();
        j.addProperty("ActivityID", activityId);
        j.addProperty("UserID", userId);
        j.addProperty("JoinDate", "2026-12-05 10:30:00");
        server.store.insert("Joins", "ID", j);
    }

    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void organiserSeesJoinersAndAcceptsOne() throws Exception {
        join("1", "2");
        join("1", "3");
        loginAs("13800000001"); // 小红：圣诞派对的组织者
        final PartakeUserActivity partakers = Robolectric.buildActivity(PartakeUserActivity.class,
                new Intent().putExtra("activityID", 1)).setup().get();
        final ListView list = (ListView) partakers.findViewById(R.id.loadmorelist);
        waitFor(() -> row(list, "阿明") != null && row(list, "丽丽") != null);
        assertTrue(visibleTexts(row(list, "阿明")).contains("12-05 10:30:00"));

        row(list, "丽丽").findViewById(R.id.btn_adopt).performClick();
        waitFor(() -> server.store.find("Joins", "UserID", "3").has("Agree"));
        assertEquals(1, server.store.find("Joins", "UserID", "3").get("Agree").getAsInt());
        assertFalse(server.store.find("Joins", "UserID", "2").has("Agree"));
    }

    @Test
    public void anEventNobodyJoinedSaysNoData() throws Exception {
        loginAs("13800000001");
        final PartakeUserActivity partakers = Robolectric.buildActivity(PartakeUserActivity.class,
                new Intent().putExtra("activityID", 1)).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(partakers.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankMenuShowsTheUsersLevel() throws Exception {
        server.store.user("1").addProperty("UserExperience", 1200);
        server.store.user("1").addProperty("UserDiffer", 300);
        loginAs("13800000001"); // LV5
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.selectTab(4);
        ListView menu = (ListView) main.fragments.get(4).getView().findViewById(R.id.list);
        menu.performItemClick(null, 4, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MineRankActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();

        MineRankActivity rank = Robolectric.buildActivity(MineRankActivity.class, next).setup().get();
        assertEquals("我的等级", text(rank, R.id.tv_title));
        assertEquals("5", text(rank, R.id.tv_rank_left));
        assertEquals("6", text(rank, R.id.tv_rank_right));
        assertEquals("300", text(rank, R.id.tv_experience));
        assertEquals("距离升级到LV6", text(rank, R.id.tv_rank3));
        assertEquals("经验:1200", text(rank, R.id.tv_total_experience));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
