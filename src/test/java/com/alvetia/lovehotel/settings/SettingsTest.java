package com.alvetia.lovehotel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.mine.setting.AboutApplicationActivity;
import com.alvetia.lovehotel.activity.mine.setting.AccountManageActivity;
import com.alvetia.lovehotel.activity.mine.setting.ChangPasswordActivity;
import com.alvetia.lovehotel.activity.mine.setting.HelpAndFeedbackActivity;
import com.alvetia.lovehotel.activity.mine.setting.LiveNoticeActivity;
import com.alvetia.lovehotel.activity.mine.setting.MessageRemindActivity;
import com.alvetia.lovehotel.activity.mine.setting.SettingActivity;
import com.alvetia.lovehotel.activity.mine.setting.SuggestionsActivity;
import com.alvetia.lovehotel.activity.xmpp.FeedBackChatActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.google.gson.JsonObject;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingDao;
import unnamed.UserInfoDao;

/** 设置：修改密码、意见反馈、直播通知、消息提醒、关于 */
public class SettingsTest extends AppTest {

    /** SettingActivity's list row at position, as the user taps it; the screen it opens */
    private static <T extends Activity> T open(Class<T> screen, int position) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) setting.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(setting, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the password as the app's own login keeps it (loginAs keeps only what the server sends) */
    private void loginWithPassword() throws Exception {
        loginAs("13800000002");
        UserInfoDao.updateUserField("password", "123456");
    }

    private static ChangPasswordActivity openChangePassword() {
        AccountManageActivity account = open(AccountManageActivity.class, 0);
        account.findViewById(R.id.account_reset).performClick();
        return next(account, ChangPasswordActivity.class);
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_password)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void changedPasswordIsSavedOnServer() throws Exception {
        loginWithPassword();
        final ChangPasswordActivity change = openChangePassword();
        Dialog old = ShadowDialog.getLatestDialog();
        type(old, "654321");
        assertEquals(change.getString(R.string.changpassword_toast2), ShadowToast.getTextOfLatestToast());
        assertTrue(old.isShowing());
        type(old, "123456");
        assertFalse(old.isShowing());

        ((EditText) change.findViewById(R.id.et_password)).setText("lh2026");
        change.findViewById(R.id.btRight).performClick();
        waitFor(change::isFinishing);
        assertEquals("lh2026", server.store.user("2").get("Password").getAsString());
        assertEquals("lh2026", UserInfoDao.getUserString("password"));
    }

    /** 检测网络连接 answers once every server address has been tried, on each tap */
    @Test
    public void networkCheckReportsUnreachableServers() throws Exception {
        loginAs("13800000002");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) setting.findViewById(R.id.list);
        server.stop();
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(setting.getString(R.string.setting_toast2), ShadowToast.getTextOfLatestToast());
        }
    }

    /** a weak new password is refused before sending; a password changed elsewhere gets the server's word */
    @Test
    public void refusedPasswordsKeepTheOldOne() throws Exception {
        loginWithPassword();
        final ChangPasswordActivity change = openChangePassword();
        type(ShadowDialog.getLatestDialog(), "123456");
        EditText edit = (EditText) change.findViewById(R.id.et_password);

        edit.setText("lh20");
        change.findViewById(R.id.btRight).performClick();
        assertEquals(change.getString(R.string.forget_password_toast2) + "6" + change.getString(R.string.digit),
                ShadowToast.getTextOfLatestToast());

        server.store.user("2").addProperty("Password", "other1");
        edit.setText("lh2026");
        change.findViewById(R.id.btRight).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("other1", server.store.user("2").get("Password").getAsString());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        loginAs("13800000002");
        HelpAndFeedbackActivity help = open(HelpAndFeedbackActivity.class, 10);
        help.findViewById(R.id.tv_feedback).performClick();
        SuggestionsActivity suggest = next(help, SuggestionsActivity.class);

        suggest.findViewById(R.id.bt_commit).performClick();
        assertEquals(suggest.getString(R.string.suggestions_toast1), ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.to_suggest)).setText("房间图片加载太慢");
        suggest.findViewById(R.id.bt_commit).performClick();
        assertTrue(suggest.isFinishing());
        next(suggest, FeedBackChatActivity.class);

        waitFor(() -> server.store.table("Feedback").size() == 1);
        JsonObject row = server.store.table("Feedback").get(0);
        assertEquals("房间图片加载太慢", row.get("Content").getAsString());
        assertEquals(2, row.get("UserID").getAsInt());
    }

    @Test
    public void aPhotoInTheFeedbackChatIsSentAndShown() throws Exception {
        loginAs("13800000002");
        final FeedBackChatActivity chat = Robolectric.buildActivity(FeedBackChatActivity.class,
                new Intent().putExtra("send_to", "123admin").putExtra("nickname", "意见反馈")).setup().get();
        GridView apps = (GridView) chat.findViewById(R.id.gv_apps);
        apps.performItemClick(null, 0, 0); // 图片
        pickPictureFromGallery(chat);
        waitFor(() -> server.store.find("Feedback", "ContentType", "1") != null);
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.rl_pic).isShown());
    }

    @Test
    public void liveNoticeOfAFollowedUserIsSwitchedOff() throws Exception {
        loginAs("13800000002");
        final LiveNoticeActivity notice = open(LiveNoticeActivity.class, 1);
        final ListView list = (ListView) notice.findViewById(R.id.listview);
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());

        row.findViewById(R.id.ss_view).performClick();
        waitFor(() -> server.store.table("Informs").size() == 1);
        assertEquals("1", server.store.table("Informs").get(0).get("TargetUserID").getAsString());
    }

    /** the master switch turns every live notice off on the server and empties the list */
    @Test
    public void liveNoticeMasterSwitchTurnsAllOff() throws Exception {
        loginAs("13800000002");
        LiveNoticeActivity notice = Robolectric.buildActivity(LiveNoticeActivity.class).setup().get();
        final ListView list = (ListView) notice.findViewById(R.id.listview);
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 1);

        list.getChildAt(0).findViewById(R.id.ss_view).performClick(); // 表头的总开关
        waitFor(() -> server.store.user("2").has("IsInform"));
        assertEquals(0, server.store.user("2").get("IsInform").getAsInt());
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 0);
    }

    @Test
    public void messageRemindSwitchesAreKept() throws Exception {
        loginAs("13800000002");
        MessageRemindActivity remind = open(MessageRemindActivity.class, 3);
        remind.findViewById(R.id.switch_sound_state).performClick();
        assertFalse(flag("set_sound_remind"));
        assertTrue(flag("set_shock_remind"));

        remind.findViewById(R.id.switch_new_message_state).performClick(); // 总开关关：全部关、不可点
        assertFalse(flag("set_receive_msg"));
        assertFalse(flag("set_shock_remind"));
        remind.findViewById(R.id.switch_shock_state).performClick();
        assertFalse(flag("set_shock_remind"));

        remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
        remind.findViewById(R.id.switch_new_message_state).performClick();
        assertTrue(flag("set_receive_msg"));
        remind.findViewById(R.id.switch_shock_state).performClick();
        assertTrue(flag("set_shock_remind"));
    }

    @Test
    public void aboutShowsTheServersVersionAndAgreement() throws Exception {
        loginAs("13800000002");
        final AboutApplicationActivity about = open(AboutApplicationActivity.class, 11);
        final TextView result = (TextView) about.findViewById(R.id.check_version_result);
        waitFor(() -> result.getText().toString().endsWith("5.0.1"));
        assertEquals(about.getString(R.string.aboutapplication_text3) + "5.0.1", result.getText().toString());
        final TextView phone = (TextView) about.findViewById(R.id.tv_cell);
        waitFor(() -> "12318305".equals(phone.getText().toString()));

        about.findViewById(R.id.protocol).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(AdvanceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/agreement.html", web.getStringExtra("url"));
    }

    private static boolean flag(String column) {
        return SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(), column);
    }
}
