package com.alvetia.lovehotel.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.MineNobilityActivity;
import com.alvetia.lovehotel.activity.mine.VIPCenterActivity;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.activity.mine.profit.ExchangeDiamondsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PaymentHelper;
import unnamed.UserInfoDao;

/** 钱包：充值（计费替身答未支付）、VIP、爵位、旅票兑换钻石 */
public class WalletTest extends AppTest {

    /** opens a screen as MineFragment's menu does */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
    }

    private JsonObject user(String id) {
        return server.store.user(id);
    }

    @Test
    public void rechargeGoesToBillingWhichAnswersUnpaid() throws Exception {
        loginAs("13800000002");
        final MineAccountActivity account = open(MineAccountActivity.class);
        final ListView list = (ListView) account.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("50", ((TextView) account.findViewById(R.id.tv_diamonds_sum)).getText().toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> account.getString(R.string.pay_vip8).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.table("Orders").size());
        assertFalse(server.store.table("Orders").get(0).get("Paid").getAsBoolean());
        assertEquals(50, user("2").get("UserMoney").getAsInt());

        // 只有测试自己可以让支付替身回答“已支付”：订单确认后才到账
        PaymentHelper.setPaidForTests(true);
        try {
            list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money).performClick();
            pay = ShadowDialog.getLatestDialog();
            pay.findViewById(R.id.rl_weixin_pay).performClick(); // 微信支付
            pay.findViewById(R.id.tv_ok).performClick();
            waitFor(() -> user("2").get("UserMoney").getAsInt() == 110);
            assertTrue(server.store.table("Orders").get(1).get("Paid").getAsBoolean());
        } finally {
            PaymentHelper.setPaidForTests(false);
        }
    }

    @Test
    public void buyingVipDebitsDiamondsAndAShortBalanceAsksToRecharge() throws Exception {
        loginAs("13800000002");
        user("2").addProperty("UserMoney", 150);
        final VIPCenterActivity vip = open(VIPCenterActivity.class);
        final ListView list = (ListView) vip.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_recharge).performClick();
        clickInDialog("确定");
        waitFor(() -> user("2").get("UserMoney").getAsInt() == 50);
        assertEquals(1, user("2").get("IsVIP").getAsInt());

        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_recharge).performClick();
        clickInDialog("确定");
        waitFor(() -> dialogShows("余额不足，请充值"));
        assertEquals(50, user("2").get("UserMoney").getAsInt());
        clickInDialog("去充值");
        assertEquals(MineAccountActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingANobilityForTheHostDebitsDiamonds() throws Exception {
        loginAs("13800000002");
        user("2").addProperty("UserMoney", 400);
        // 直播间的“开通爵位”按钮带上主播信息
        Intent fromRoom = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("roomId", 1)
                .putExtra("needOpenId", 1).putExtra("needOpenNickName", "小红").putExtra("needOpenLiveCode", 0);
        final MineNobilityActivity nobility = Robolectric.buildActivity(MineNobilityActivity.class, fromRoom).setup().get();
        waitFor(() -> "开通".contentEquals(((TextView) nobility.findViewById(R.id.bt_operation)).getText()));
        nobility.findViewById(R.id.bt_operation).performClick();
        clickInDialog("确定");
        waitFor(() -> user("2").get("UserMoney").getAsInt() == 100);
        assertEquals(1, user("1").get("NobilityLevel").getAsInt());
        assertEquals(3, UserInfoDao.getUserInt("level")); // 阿明自己的等级
    }

    @Test
    public void ticketsAreExchangedForDiamonds() throws Exception {
        loginAs("13800000001");
        final ExchangeDiamondsActivity exchange = open(ExchangeDiamondsActivity.class);
        final ListView list = (ListView) exchange.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_money).performClick();
        clickInDialog("确定");
        waitFor(() -> user("1").get("UserTicket").getAsInt() == 200);
        assertEquals(600, user("1").get("UserMoney").getAsInt());
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    private static void clickInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
