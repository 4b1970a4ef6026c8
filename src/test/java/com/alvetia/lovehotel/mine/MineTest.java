package com.alvetia.lovehotel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.MineFragment;
import com.alvetia.lovehotel.activity.mine.info.AccountEditActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.mine.setting.BlackListActivity;
import com.alvetia.lovehotel.activity.mine.setting.SettingActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** “我的”标签：个人信息、设置（隐身）、黑名单、编辑资料 */
public class MineTest extends AppTest {
    private ActivityController<MainActivity> mainController;

    private MainActivity startMain() {
        return startMain(new Intent());
    }

    private MainActivity startMain(Intent intent) {
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mainController.get();
    }

    /** once MainActivity is gone its banner is not shown, so the banner's timer no longer flings it */
    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void mineTabShowsProfileFromServer() throws Exception {
        loginAs("13800000002");
        follow("3", "2"); // 阿明 now has two fans
        final MainActivity main = startMain();
        main.selectTab(4);
        final View mine = ((MineFragment) main.fragments.get(4)).getView();

        waitFor(() -> "2".equals(text(mine, R.id.tv_me_fans)));
        assertEquals("阿明", text(mine, R.id.tv_name));
        assertEquals("1", text(mine, R.id.tv_me_follow));
        assertEquals("1", text(mine, R.id.tv_me_dynamic));
    }

    @Test
    public void accountRowShowsADecimalDiamondCount() throws Exception {
        server.store.user("2").addProperty("UserMoney", 50.0);
        loginAs("13800000002");
        final MainActivity main = startMain();
        main.selectTab(4);
        final View mine = ((MineFragment) main.fragments.get(4)).getView();
        waitFor(() -> "50".equals(text(mine, R.id.tv_diamond)));
    }

    @Test
    public void invisibleSwitchIsSavedOnServer() throws Exception {
        loginAs("13800000002");
        MainActivity main = startMain();
        main.selectTab(4);
        ((MineFragment) main.fragments.get(4)).getView().findViewById(R.id.btRight).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        ShSwitchView invisible = switchAt(setting, 6);
        invisible.performClick();
        waitFor(() -> "true".equals(invisible()));
        invisible.performClick();
        waitFor(() -> "false".equals(invisible()));
    }

    @Test
    public void unblockingRemovesFromServerAndIm() throws Exception {
        loginAs("13800000002");
        JsonObject row = new JsonObject();
        row.addProperty("UserID", 2);
        row.addProperty("TargetUserID", 3);
        server.store.insert("Blacks", "ID", row);
        NIMClient.getService(FriendService.class).addToBlackList("3");

        final BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(list).contains("丽丽"));
        ListView listView = (ListView) list.findViewById(R.id.loadmorelist);
        int position = listView.getHeaderViewsCount();
        listView.performItemClick(listView.getChildAt(position), position, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_negative).performClick(); // 确定

        waitFor(() -> server.store.table("Blacks").isEmpty());
        waitFor(() -> !NIMClient.getService(FriendService.class).isInBlackList("3"));
        assertFalse(visibleTexts(listView).contains("丽丽"));
    }

    /** 编辑资料：改昵称（AccountEditActivity 的结果），保存 → userEditV2 */
    @Test
    public void editedNicknameIsSavedOnServer() throws Exception {
        loginAs("13800000002");
        MainActivity main = startMain();
        main.selectTab(4);
        final View mine = ((MineFragment) main.fragments.get(4)).getView();
        waitFor(() -> mine.findViewById(R.id.rl_avatar) != null);
        mine.findViewById(R.id.rl_avatar).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MineInfoActivity.class.getName(), next.getComponent().getClassName());
        final MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, next).setup().get();

        info.findViewById(R.id.rl_avatar).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AccountEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        AccountEditActivity account = Robolectric.buildActivity(AccountEditActivity.class, edit.intent).setup().get();
        account.findViewById(R.id.rl_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edittext)).setText("阿明明");
        nameDialog.findViewById(R.id.tv_ok).performClick();
        account.findViewById(R.id.btLeft).performClick(); // 返回即保存
        assertTrue(account.isFinishing());
        shadowOf(info).receiveResult(edit.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());

        info.findViewById(R.id.btRight).performClick();
        waitFor(() -> "阿明明".equals(server.store.user("2").get("NickName").getAsString()));
    }

    /** 编辑资料：昵称少于 2 个字时提示，对话框留着，改够字数再完成 */
    @Test
    public void tooShortNicknameKeepsTheDialog() throws Exception {
        loginAs("13800000002");
        AccountEditActivity account = Robolectric.buildActivity(AccountEditActivity.class, new Intent()
                .putExtra("NickName", "阿明").putExtra("Sex", "1").putExtra("Birthday", "1990-01-01")).setup().get();
        account.findViewById(R.id.rl_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edittext)).setText("阿");
        nameDialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("字数不能少于 2 个字", ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        ((EditText) nameDialog.findViewById(R.id.edittext)).setText("阿明明");
        nameDialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(nameDialog.isShowing());
        assertTrue(visibleTexts(account).contains("阿明明"));
    }

    /** 游客（“随便转转”）：我的页提示登录，点头部去登录 */
    @Test
    public void guestIsSentToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_free).performClick();
        final MainActivity main = startMain(shadowOf(login).getNextStartedActivity());
        main.selectTab(4);
        final View mine = ((MineFragment) main.fragments.get(4)).getView();

        waitFor(() -> visibleTexts(mine).contains(main.getString(R.string.login_text1)));
        mine.findViewById(R.id.tv_nologin_state).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private String invisible() {
        JsonObject user = server.store.user("2");
        return user.has("Invisible") ? user.get("Invisible").getAsString() : "";
    }

    private void follow(String from, String to) {
        JsonObject row = new JsonObject();
        row.addProperty("UserID", Integer.parseInt(from));
        row.addProperty("TargetUserID", Integer.parseInt(to));
        server.store.insert("Follows", "ID", row);
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static ShSwitchView switchAt(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(position, null, list);
        return (ShSwitchView) row.findViewById(R.id.ss_view);
    }
}
