package com.alvetia.lovehotel.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.xmpp.LookPositionInfoActivity;
import com.alvetia.lovehotel.activity.xmpp.SendPositionActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.google.gson.Gson;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** 云信单聊、群聊（UIKit 的聊天界面），对方由云信替身扮演 */
public class ChatTest extends AppTest {
    private ActivityController<MainActivity> mainController;
    private final List<ActivityController<MessageActivity>> chats = new ArrayList<>();
    private MsgService msgService;

    @Before
    public void readAll() {
        // 云信替身在同一进程里跨测试保留消息：先把未读清零
        msgService = NIMClient.getService(MsgService.class);
        for (RecentContact r : msgService.queryRecentContactsBlock()) {
            msgService.clearUnreadCount(r.getContactId(), r.getSessionType());
        }
    }

    /** closed chat screens leave no chatting session behind for the next test */
    @After
    public void closeScreens() {
        for (ActivityController<MessageActivity> chat : chats) {
            chat.pause().stop().destroy();
        }
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void privateChatFromMessagesTab() throws Exception {
        loginAs("13800000002");
        receive("3", "丽丽", SessionTypeEnum.P2P, "3", "在吗");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        main.selectTab(3);
        final View tab = main.findViewById(R.id.tab_bar);
        waitFor(() -> row(main, "丽丽") != null && visibleTexts(row(main, "丽丽")).contains("1"));
        assertTrue(visibleTexts(row(main, "丽丽")).contains("在吗"));
        assertTrue(visibleTexts(tab).contains("1"));

        row(main, "丽丽").performClick();
        final MessageActivity chat = openChat(main);
        assertTrue(visibleTexts(chat).contains("在吗"));
        waitFor(() -> !visibleTexts(row(main, "丽丽")).contains("1") && !visibleTexts(tab).contains("1"));

        send(chat, "晚上好");
        send(chat, "一起吃饭吧");
        List<IMMessage> sent = msgService.queryMessageListBlock("3", SessionTypeEnum.P2P);
        assertEquals("一起吃饭吧", sent.get(sent.size() - 1).getContent());
        assertEquals(MsgDirectionEnum.Out, sent.get(sent.size() - 2).getDirect());
        assertEquals("晚上好", sent.get(sent.size() - 2).getContent());

        receive("3", "丽丽", SessionTypeEnum.P2P, "3", "好呀，几点");
        waitFor(() -> visibleTexts(chat).contains("好呀，几点"));
        List<String> texts = visibleTexts(chat);
        assertTrue(texts.indexOf("晚上好") < texts.indexOf("一起吃饭吧") && texts.indexOf("一起吃饭吧") < texts.indexOf("好呀，几点"));
        waitFor(() -> visibleTexts(row(main, "丽丽")).contains("好呀，几点"));
        assertFalse(visibleTexts(row(main, "丽丽")).contains("1"));
        assertFalse(visibleTexts(tab).contains("1"));
    }

    @Test
    public void privateChatFromUserPage() throws Exception {
        loginAs("13800000002");
        final FriendActivity profile = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("userID", "3").putExtra("type", 0)).setup().get();
        waitFor(() -> visibleTexts(profile).contains("丽丽"));
        profile.findViewById(R.id.ll_private_letter).performClick();
        MessageActivity chat = openChat(profile);

        send(chat, "你好，丽丽");
        String session = chat.getIntent().getStringExtra(MessageActivity.EXTRA_ACCOUNT);
        List<IMMessage> sent = msgService.queryMessageListBlock(session, SessionTypeEnum.P2P);
        assertEquals("你好，丽丽", sent.get(sent.size() - 1).getContent());
        // 发出的消息带上自己的用户扩展字段（ChatLauncher）
        assertTrue(sent.get(sent.size() - 1).getRemoteExtension().containsKey("level"));
    }

    @Test
    public void groupChatFromMessagesTab() throws Exception {
        loginAs("13800000002");
        receive("3", "丽丽", SessionTypeEnum.Team, "1001", "周末聚会");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        main.selectTab(3);
        waitFor(() -> row(main, "周末聚会") != null);

        row(main, "周末聚会").performClick();
        MessageActivity chat = openChat(main);
        assertEquals(SessionTypeEnum.Team, chat.getIntent().getSerializableExtra(MessageActivity.EXTRA_TYPE));
        assertTrue(visibleTexts(chat).contains("周末聚会"));
        send(chat, "我参加");
        List<IMMessage> team = msgService.queryMessageListBlock("1001", SessionTypeEnum.Team);
        assertEquals("我参加", team.get(team.size() - 1).getContent());
    }

    /** 位置：聊天的位置动作 → SendPositionActivity 选附近的地点、发送（地图截图）→ 位置消息；点它 → LookPositionInfoActivity */
    @Test
    public void sendLocationAndOpenIt() throws Exception {
        loginAs("13800000002");
        setPosition(31.2400, 121.4900); // 外滩
        final MessageActivity chat = open(new Intent()
                .putExtra(MessageActivity.EXTRA_ACCOUNT, "3").putExtra(MessageActivity.EXTRA_TYPE, SessionTypeEnum.P2P));

        button(chat, "位置").performClick();
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendPositionActivity.class.getName(), started.getComponent().getClassName());
        // 这个窗口如在手机上一样显示、绘制：map2d 在绘制地图时截图（Robolectric 默认加入的窗口不可见，从不绘制）
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // setup 跑主线程到没有到时的任务为止：时钟照常走而一帧画得比帧间隔还久（机器忙）时，总有下一帧到时，setup 不返回
        clockStopped = true;
        final ActivityController<SendPositionActivity> sendController;
        try {
            sendController = Robolectric.buildActivity(SendPositionActivity.class, started).setup();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
            clockStopped = false;
        }
        final SendPositionActivity send = sendController.get();
        final ListView places = (ListView) send.findViewById(R.id.list_view);
        waitFor(() -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() > 1);
        PoiInfoModel place = (PoiInfoModel) places.getAdapter().getItem(1);
        places.performItemClick(null, 1, 1);
        ((TopBarView) send.findViewById(R.id.top_view)).getBtRight().performClick();

        final String shown = "[位置] " + place.getAddress();
        waitFor(() -> send.isFinishing() && text(chat, shown) != null);
        // its drawn window goes with it, so that no later frame of the map is drawn in another test
        sendController.pause().stop().destroy();
        text(chat, shown).performClick();
        started = shadowOf(chat).getNextStartedActivity();
        assertEquals(LookPositionInfoActivity.class.getName(), started.getComponent().getClassName());
        LookPositionInfoActivity look = Robolectric.buildActivity(LookPositionInfoActivity.class, started).setup().get();
        assertTrue(visibleTexts(look).contains(place.getAddress()));
        PoiInfoModel opened = new Gson().fromJson(started.getStringExtra("position"), PoiInfoModel.class);
        assertEquals(place.getLat(), opened.getLat(), 1e-6);
        assertEquals(place.getLng(), opened.getLng(), 1e-6);
    }

    private void receive(String from, String nick, SessionTypeEnum type, String sessionId, String text) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, type, text);
        message.setFromAccount(from);
        message.setFromNick(nick);
        msgService.receiveMessage(message);
    }

    /** the chat screen the caller started, run as the system would */
    private MessageActivity openChat(android.app.Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private MessageActivity open(Intent intent) {
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        chats.add(chat);
        return chat.get();
    }

    private void send(MessageActivity chat, final String text) throws Exception {
        EditText input = find(chat.getWindow().getDecorView(), EditText.class).get(0);
        input.setText(text);
        button(chat, "发送").performClick();
        waitFor(() -> visibleTexts(chat).contains(text) && input.getText().length() == 0);
    }

    private static Button button(MessageActivity chat, String label) {
        for (Button b : find(chat.getWindow().getDecorView(), Button.class)) {
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static TextView text(MessageActivity chat, String text) {
        for (TextView t : find(chat.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** the row of the messages list that shows this text */
    private static View row(MainActivity main, String text) {
        for (RecyclerView list : find(main.fragments.get(3).getView(), RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
