package com.alvetia.lovehotel.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.MineTaskActivity;
import com.alvetia.lovehotel.activity.mine.MineWelfareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 我的任务：完成的任务领取一次奖励，再领被拒；福利社：金币兑换商品 */
public class TaskWelfareTest extends AppTest {

    @Test
    public void aDoneTasksRewardIsClaimedOnce() throws Exception {
        loginAs("13800000002"); // 已完成“分享一次”（奖励 2 钻），尚未领取
        final MineTaskActivity tasks = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
        final ListView list = (ListView) tasks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        int share = 4; // 每日任务(标题), 配对一次, 发一条酒店圈, 达人任务(标题), 分享一次
        list.performItemClick(null, share, share);
        waitFor(() -> server.store.user("2").get("UserMoney").getAsInt() == 52);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("金币+2"));

        list.performItemClick(null, share, share);
        assertEquals(tasks.getString(R.string.mine_mytask12), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("TasksDone").size());
        assertEquals(52, server.store.user("2").get("UserMoney").getAsInt());
    }

    @Test
    public void aWelfareCommodityIsRedeemedWithCoins() throws Exception {
        loginAs("13800000001"); // 500 金币，抱枕 300
        final MineWelfareActivity welfare = Robolectric.buildActivity(MineWelfareActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
        final ListView list = (ListView) welfare.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_commodity1).performClick();

        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.ed_adress)).setText("上海市黄浦区中山东一路1号");
        ((EditText) info.findViewById(R.id.ed_nickname)).setText("小红");
        ((EditText) info.findViewById(R.id.ed_phone)).setText("13800000001");
        info.findViewById(R.id.tv_cash).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // 页面延时 600ms 提交
        waitFor(() -> server.store.user("1").get("UserMoney").getAsInt() == 200);
        assertEquals(1, server.store.table("WelfareOrders").size());
    }
}
