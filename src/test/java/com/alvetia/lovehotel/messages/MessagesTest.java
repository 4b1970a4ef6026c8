package com.alvetia.lovehotel.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.xmpp.OfficialSecretaryActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.service.PushMessageManageService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.jpush.android.api.JPushInterface;
import unnamed.UserInfoDao;

/** 消息标签（网易云信最近联系人）与推送（极光推送 → PushMessageManageService） */
public class MessagesTest extends AppTest {
    private ActivityController<MainActivity> mainController;

    private MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** once MainActivity is gone its banner is not shown, so the banner's timer no longer flings it */
    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }


    private MsgService msgService;

    @Before
    public void readAll() {
        // 云信替身在同一进程里跨测试保留消息：先把未读清零
        msgService = NIMClient.getService(MsgService.class);
        for (RecentContact r : msgService.queryRecentContactsBlock()) {
            msgService.clearUnreadCount(r.getContactId(), r.getSessionType());
        }
    }

    @Test
    public void receivedMessageShowsInListAndTabBadge() throws Exception {
        loginAs("13800000002");
        final MainActivity main = startMain();
        main.selectTab(3);

        IMMessage message = MessageBuilder.createTextMessage("3", SessionTypeEnum.P2P, "今晚有空吗");
        message.setFromAccount("3");
        msgService.receiveMessage(message);

        waitFor(() -> visibleTexts(main).contains("今晚有空吗"));
        View tab = main.findViewById(com.alvetia.lovehotel.R.id.tab_bar);
        assertTrue(visibleTexts(tab).contains("1"));
    }

    /** 极光推送的自定义消息：MyReceiver 启动服务，服务存库、发通知、存一条系统会话消息 */
    @Test
    public void pushIsSavedNotifiedAndListed() throws Exception {
        loginAs("13800000002");
        push("{\"ToAccount\":\"2\",\"FromUserID\":3,\"MsgGroupID\":2,\"MsgType\":500,"
                + "\"MsgContent\":\"丽丽关注了你\",\"MsgTitle\":\"新粉丝\"}");

        assertEquals(1, rows("select * from table_msg_push where msg_content like '%丽丽关注了你%'"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        RecentContact recent = recent("245");
        assertEquals(SessionTypeEnum.System, recent.getSessionType());
        assertEquals("丽丽关注了你", recent.getContent());
    }

    /** 推送不是给当前用户的，或用户是游客：只存库，不通知、不进会话列表 */
    @Test
    public void pushForSomeoneElseIsOnlyStored() throws Exception {
        loginAs("13800000002");
        push("{\"ToAccount\":\"4\",\"FromUserID\":3,\"MsgGroupID\":2,\"MsgType\":500,"
                + "\"MsgContent\":\"给大卫的推送\"}");

        assertEquals(1, rows("select * from table_msg_push where msg_content like '%给大卫的推送%'"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        for (RecentContact r : msgService.queryRecentContactsBlock()) {
            assertFalse("给大卫的推送".equals(r.getContent()));
        }
    }

    /** 云信自定义通知 id=2：AlvetiaApplication 把 data 当作极光推送消息广播给 MyReceiver */
    @Test
    public void nimCustomNotificationIsRebroadcastAsPush() throws Exception {
        loginAs("13800000002");
        CustomNotification notification = new CustomNotification();
        notification.setContent("{\"id\":2,\"data\":\"{\\\"ToAccount\\\":\\\"2\\\",\\\"MsgGroupID\\\":2,"
                + "\\\"MsgType\\\":500,\\\"MsgContent\\\":\\\"来自云信的通知\\\"}\"}");
        msgService.receiveCustomNotification(notification);

        runStartedService();
        assertEquals("来自云信的通知", recent("245").getContent());
    }

    /** 官方秘书：推送进会话列表，点开它（请求 1025），返回结果切换主界面的标签 */
    @Test
    public void officialSecretaryResultSwitchesTab() throws Exception {
        loginAs("13800000002");
        push("{\"ToAccount\":\"2\",\"FromUserID\":18300,\"FromUserName\":\"小秘书\",\"MsgGroupID\":10,"
                + "\"MsgType\":1016,\"MsgContent\":\"去看看你的主页\",\"MsgTitle\":\"小秘书\"}");
        final MainActivity main = startMain();
        main.selectTab(3);
        waitFor(() -> visibleTexts(main).contains("去看看你的主页"));

        RecyclerView list = findList(main.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains("去看看你的主页")) {
                list.getChildAt(i).performClick();
            }
        }
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OfficialSecretaryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1025, started.requestCode);
        assertEquals("18300", started.intent.getStringExtra("send_to"));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("isSetSwitchTab", true).putExtra("setSwitchTab", 4));
        assertTrue(main.fragments.get(4).isAdded() && !main.fragments.get(4).isHidden());
        assertTrue(main.fragments.get(3).isHidden());
    }

    /** 小秘书界面开着时：小秘书推送不发通知，直接显示在界面上；1020（到账）刷新本地余额 */
    @Test
    public void secretaryPushWhileSecretaryIsOpen() throws Exception {
        loginAs("13800000002");
        server.store.user("2").addProperty("UserMoney", 80);
        final OfficialSecretaryActivity secretary = Robolectric.buildActivity(OfficialSecretaryActivity.class,
                new Intent().putExtra("send_to", "18300").putExtra("nickname", "小秘书")).setup().get();

        push("{\"ToAccount\":\"2\",\"FromUserID\":18300,\"MsgGroupID\":10,\"MsgType\":1020,"
                + "\"MsgContent\":\"钻石已到账\",\"MsgTitle\":\"小秘书\"}");

        waitFor(() -> visibleTexts(secretary).contains("钻石已到账"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        waitFor(() -> "80".equals(UserInfoDao.getUserString("usermoney")));
    }

    /** 小秘书里点一条 1005（修改个人信息）消息：打开我的资料 */
    @Test
    public void secretaryMessageRoutesByType() throws Exception {
        loginAs("13800000002");
        push("{\"ToAccount\":\"2\",\"FromUserID\":18300,\"MsgGroupID\":10,\"MsgType\":1005,"
                + "\"MsgContent\":\"请完善个人资料\",\"MsgTitle\":\"小秘书\"}");
        final OfficialSecretaryActivity secretary = Robolectric.buildActivity(OfficialSecretaryActivity.class,
                new Intent().putExtra("send_to", "18300").putExtra("nickname", "小秘书")).setup().get();
        waitFor(() -> visibleTexts(secretary).contains("请完善个人资料"));

        findList(secretary.getWindow().getDecorView()).getChildAt(0).performClick();
        Intent next = shadowOf(secretary).getNextStartedActivity();
        assertEquals(MineInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    private void push(String extra) throws Exception {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        runStartedService();
    }

    /** runs the service MyReceiver started, as the system would */
    private void runStartedService() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(PushMessageManageService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(PushMessageManageService.class, started[0]).create().startCommand(0, 1);
    }

    private RecentContact recent(String contactId) {
        for (RecentContact r : msgService.queryRecentContactsBlock()) {
            if (contactId.equals(r.getContactId())) {
                return r;
            }
        }
        throw new AssertionError("no session " + contactId);
    }

    private static int rows(String sql) {
        try (Cursor c = AlvetiaApplication.getInstance().getDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
