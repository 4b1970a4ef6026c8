package com.alvetia.lovehotel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.profit.BindingCardActivity;
import com.alvetia.lovehotel.activity.mine.profit.MineProfitActivity;
import com.alvetia.lovehotel.activity.mine.profit.WithdrawalsActivity;
import com.alvetia.lovehotel.activity.mine.sign.MineSignedActivity;
import com.alvetia.lovehotel.activity.mine.sign.SignGuildActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 主播收益：可提现金额，提现先绑卡（type 2）；签约：公会列表，申请签约 */
public class HostIncomeTest extends AppTest {

    /** opens a screen as MineFragment's menu does */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
    }

    @Test
    public void profitShowsTheCashAndWithdrawingBindsTheBankCard() throws Exception {
        loginAs("13800000001"); // 1200 旅票
        final MineProfitActivity profit = open(MineProfitActivity.class);
        waitFor(() -> "120".contentEquals(((TextView) profit.findViewById(R.id.tv_cash_sum)).getText()));

        profit.findViewById(R.id.tv_withdrawals).performClick();
        Intent next = shadowOf(profit).getNextStartedActivity();
        assertEquals(WithdrawalsActivity.class.getName(), next.getComponent().getClassName());
        Activity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, next).setup().get();
        next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BindingCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));

        final Activity binding = Robolectric.buildActivity(BindingCardActivity.class, next).setup().get();
        HostLiveTest.bindCard(binding, "310101199205051234", "13800000001");
        HostLiveTest.confirm();
        waitFor(binding::isFinishing);
        assertEquals("6222020200112233445", server.store.user("1").get("BankAccounts").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertTrue(shadowOf(binding).getNextStartedActivity() == null);
    }

    @Test
    public void anUnsignedHostAppliesToAGuildOnce() throws Exception {
        loginAs("13800000002");
        final MineSignedActivity signed = open(MineSignedActivity.class);
        waitFor(() -> signed.findViewById(R.id.not_signed).getVisibility() == android.view.View.VISIBLE);
        signed.findViewById(R.id.tv_signed).performClick();
        Intent next = shadowOf(signed).getNextStartedActivity();
        assertEquals(SignGuildActivity.class.getName(), next.getComponent().getClassName());

        final SignGuildActivity guilds = Robolectric.buildActivity(SignGuildActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(guilds).contains("星光公会"));
        ListView list = (ListView) guilds.findViewById(R.id.loadmorelist);
        list.getChildAt(1).findViewById(R.id.tv_sign).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        months.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "2".equals(server.store.user("2").get("ConsortiaID").getAsString()));
        waitFor(() -> visibleTexts(guilds).contains("已申请"));

        // 已申请过一个公会：别的公会不再提交
        list.getChildAt(0).findViewById(R.id.tv_sign).performClick();
        assertEquals("您已申请公会", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.store.user("2").get("ConsortiaID").getAsString());

        final MineSignedActivity again = open(MineSignedActivity.class);
        waitFor(() -> visibleTexts(again).contains("签约公会：月光公会"));
    }
}
