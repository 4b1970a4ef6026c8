package com.alvetia.lovehotel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginDayCountDialog;

/** 每日登录奖励：打开应用时弹出并领取 */
public class LoginRewardTest extends AppTest {

    @Test
    public void theDailyRewardIsShownAtStartAndClaimed() throws Exception {
        loginAs("13800000002");
        server.store.user("2").remove("ReceiveDay");  // 今天还没领
        Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDayCountDialog);
        final Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(reward.getWindow().getDecorView()).contains("10"));  // 今日可领 10
        reward.findViewById(R.id.tv_receive1).performClick();  // 第 1 天
        waitFor(() -> !reward.isShowing());
        assertEquals(60, server.store.user("2").get("UserMoney").getAsInt());
    }
}
