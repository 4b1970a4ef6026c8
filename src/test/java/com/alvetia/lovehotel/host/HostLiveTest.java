package com.alvetia.lovehotel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.live.MediaPreviewFragmentActivity;
import com.alvetia.lovehotel.activity.mine.profit.BindingCardActivity;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import unnamed.AppPreferences;
import unnamed.UserInfoDao;

/** 开播：中间按钮，未实名先绑卡认证（BindingCardActivity type 1），认证后开自己的直播 */
public class HostLiveTest extends AppTest {

    /** the host's live screen, closed after each test as leaving it does: its 30 s heat report would go on into later tests */
    private ActivityController<MediaPreviewFragmentActivity> live;

    @After
    public void closeLive() {
        if (live != null) {
            live.pause().stop().destroy();
        }
    }

    /** signs in (backend, then NIM as the app's login does) and taps the centre tab */
    private MainActivity tapCentreTab(String mobile, String account) throws Exception {
        loginAs(mobile);
        NimUIKit.doLogin(new LoginInfo(account, "im" + account), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        return main;
    }

    /** fills in the binding form as a user does, taps 确定 and confirms the dialog */
    static void bindCard(Activity binding, String idCard, String phone) {
        ((EditText) binding.findViewById(R.id.et_account_name)).setText("阿明");
        ((EditText) binding.findViewById(R.id.et_account)).setText("6222020200112233445");
        ((EditText) binding.findViewById(R.id.et_bank)).setText("工商银行");
        ((EditText) binding.findViewById(R.id.et_bank_place)).setText("上海");
        ((EditText) binding.findViewById(R.id.et_id_card)).setText(idCard);
        ((EditText) binding.findViewById(R.id.et_phone)).setText(phone);
        binding.findViewById(R.id.tv_ok).performClick();
    }

    static void confirm() {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    private static Intent assertStartsOwnLive(Activity from, String userId) {
        Intent live = shadowOf(from).getNextStartedActivity();
        assertEquals(MediaPreviewFragmentActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isOpenLive", false));
        assertEquals(new ArrayList<String>(Arrays.asList(userId)), live.getStringArrayListExtra("SponsorId"));
        return live;
    }

    @Test
    public void anUnverifiedHostBindsACardAndGoesLive() throws Exception {
        MainActivity main = tapCentreTab("13800000002", "2");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindingCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        final BindingCardActivity binding = Robolectric.buildActivity(BindingCardActivity.class, next).setup().get();
        bindCard(binding, "110101199003071234", "13800000002");
        confirm();
        final JsonObject me = server.store.user("2");
        waitFor(() -> me.has("IsRealName") && me.get("IsRealName").getAsInt() == 1 && binding.isFinishing());
        assertEquals("6222020200112233445", me.get("BankAccounts").getAsString());
        assertEquals("rtmp://127.0.0.1/live/2", UserInfoDao.getUserString("push_url"));
        assertEquals(1, UserInfoDao.getUserInt("is_real_name"));
        assertStartsOwnLive(binding, "2");
    }

    /** 小红（已实名）点中间按钮，填标题、开始直播，等房间建好 */
    private Activity goLive(String title) throws Exception {
        MainActivity main = tapCentreTab("13800000001", "1");
        Intent live = assertStartsOwnLive(main, "1");
        this.live = Robolectric.buildActivity(MediaPreviewFragmentActivity.class, live).setup();
        final Activity host = this.live.get();
        ((EditText) host.findViewById(R.id.et_live_title)).setText(title);
        host.findViewById(R.id.tv_edit_start).performClick();
        // 房间建好后推流开始（livestreamingstopfinished 0 = 正在推流）
        waitFor(() -> server.store.find("LiveRooms", "Title", title) != null
                && AppPreferences.getInstance(host).getInt("livestreamingstopfinished") == 0);
        return host;
    }

    @Test
    public void aVerifiedHostGoesStraightLive() throws Exception {
        // 房间建好，主播页留着；热门列表里别人看得到
        final Activity host = goLive("小红开播啦");
        assertFalse(host.isFinishing());
        loginAs("13800000002");
        final MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText(other.getWindow().getDecorView(), "小红开播啦") != null);
    }

    /** 直播中按返回键先问是否结束直播；确定后房间关掉，主播看到这场直播的结算 */
    @Test
    public void backWhileLiveAsksToEndItAndShowsItsSummary() throws Exception {
        final Activity host = goLive("小红开播啦");
        // 开播 12 分钟，进来过 2 位观众，收到 100 旅票
        final JsonObject room = server.store.find("LiveRooms", "Title", "小红开播啦");
        room.addProperty("StartAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 12 * 60000 - 5000)));
        room.addProperty("HistoryLiveNum", 2);
        JsonObject honor = new JsonObject();
        honor.addProperty("RoomID", room.get("ID").getAsString());
        honor.addProperty("ToUserID", "1");
        honor.addProperty("Ticket", 100);
        server.store.insert("Honors", "ID", honor);

        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(host.isFinishing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(dialog, "是否结束直播") != null);
        findText(dialog, "确定").performClick();
        final View summary = host.findViewById(R.id.view_closelive);
        waitFor(() -> visibleTexts(summary).containsAll(Arrays.asList("本次直播12分钟", "100", "2")));
        assertEquals(0, room.get("Status").getAsInt());
        assertEquals(1, AppPreferences.getInstance(host).getInt("livestreamingstopfinished"));
    }

    @Test
    public void aShortIdNumberOrABadBankAccountIsRefused() throws Exception {
        MainActivity main = tapCentreTab("13800000002", "2");
        Activity binding = Robolectric.buildActivity(BindingCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        bindCard(binding, "11010119900307", "13800000002");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) binding.findViewById(R.id.et_account)).setText("62220202");
        binding.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的银行账号", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.user("2").has("BankAccounts"));
        assertFalse(server.store.user("2").has("IsRealName"));
        assertEquals(null, shadowOf(binding).getNextStartedActivity());
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
