package com.alvetia.lovehotel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.MemberListActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.UserInfoDao;
import unnamed.XmppManager;

/**
 * 旧版 XMPP 聊天（ChattingActivity 等）对着本机的 prosody：测试自己起一个 prosody（临时目录里的配置、
 * 聊天室组件、用 prosodyctl 建的账号），以账号 u3（丽丽）通过 Smack 扮演聊天的另一方。
 */
public class XmppChatTest extends AppTest {
    private static final String DOMAIN = "localhost";
    private static Path dir;
    private static Process prosody;
    private static int port;

    private final List<XMPPTCPConnection> peers = new ArrayList<XMPPTCPConnection>();

    @BeforeClass
    public static void startProsody() throws Exception {
        dir = Files.createTempDirectory("prosody");
        Files.createDirectories(dir.resolve("data"));
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String config;
        try (InputStream in = XmppChatTest.class.getResourceAsStream("/prosody/prosody.cfg.lua")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path file = dir.resolve("prosody.cfg.lua");
        Files.write(file, config.replace("@DIR@", dir.toString()).replace("@PORT@", String.valueOf(port))
                .replace("@DOMAIN@", DOMAIN).getBytes(StandardCharsets.UTF_8));
        // 账号与后台给用户的 IM token（seed.json 的 IMToken）一致
        for (String[] account : new String[][]{{"u2", "im2"}, {"u3", "im3"}}) {
            Process p = new ProcessBuilder("prosodyctl", "--config", file.toString(), "register",
                    account[0], DOMAIN, account[1]).redirectErrorStream(true)
                    .redirectOutput(dir.resolve("prosodyctl.out").toFile()).start();
            assertEquals(0, p.waitFor());
        }
        prosody = new ProcessBuilder("prosody", "--config", file.toString(), "-F").redirectErrorStream(true)
                .redirectOutput(dir.resolve("prosody.out").toFile()).start();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end || !prosody.isAlive()) {
                    throw new AssertionError("prosody did not start: "
                            + new String(Files.readAllBytes(dir.resolve("prosody.out")), StandardCharsets.UTF_8));
                }
                Thread.sleep(100);
            }
        }
        System.setProperty(XmppManager.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(XmppManager.PORT_PROPERTY, String.valueOf(port));
        System.setProperty(XmppManager.DOMAIN_PROPERTY, DOMAIN);
    }

    @AfterClass
    public static void stopProsody() throws Exception {
        prosody.destroy();
        prosody.waitFor(10, TimeUnit.SECONDS);
        try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @After
    public void disconnect() {
        XmppManager.getInstance().disconnect();
        for (XMPPTCPConnection peer : peers) {
            peer.disconnect();
        }
    }

    /** 另一方以自己的账号登录 */
    private XMPPTCPConnection peer(String account, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(port).setServiceName(DOMAIN)
                .setUsernameAndPassword(account, password).setResource("test")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.connect();
        c.login();
        peers.add(c);
        return c;
    }

    /** 应用的消息体（XMPPBody 的 json） */
    private static String body(String nickName, String text, String groupName) {
        return "{\"Os\":\"android\",\"Ver\":0,\"Data\":{\"ContentType\":0,\"BurnState\":0,\"Content\":\"" + text
                + "\",\"NickName\":\"" + nickName + "\",\"Time\":\"2026-12-11 20:00:00\""
                + (groupName == null ? "" : ",\"GroupName\":\"" + groupName + "\"") + "}}";
    }

    private static String content(Message message) {
        assertTrue("no message came", message != null);
        return JsonParser.parseString(message.getBody()).getAsJsonObject().getAsJsonObject("Data")
                .get("Content").getAsString();
    }

    /** FriendInfoActivity 打开聊天时给的参数 */
    private static Intent chatIntent(int roomType, String chatType, String to, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ROOM_TYPE", roomType);
        intent.putExtra("receive_from", UserInfoDao.getUserString("account"));
        intent.putExtra("send_to", to);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", "http://127.0.0.1/a/3.png");
        return intent;
    }

    /** 在输入栏打字并点“发送” */
    private static void send(ChattingActivity chat, String text) {
        chat.keyBar.getEt_chat().setText(text);
        click(chat.keyBar, "发送");
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(String sql) {
        try (Cursor c = AlvetiaApplication.getInstance().getDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    /** 私聊：发两条、收到回复，服务器确认后标为已发送；重新打开看到聊天记录 */
    @Test
    public void privateChatSendsReceivesAndShowsHistory() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("u3", "im3");
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        lili.addAsyncStanzaListener(p -> inbox.add((Message) p), MessageTypeFilter.CHAT);

        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "u3", "丽丽")).setup();
        final ChattingActivity chat = controller.get();
        waitFor(() -> XmppManager.getInstance().isConnected());
        send(chat, "今晚有空吗");
        assertEquals("今晚有空吗", content(inbox.poll(10, TimeUnit.SECONDS)));
        send(chat, "一起去看海");
        assertEquals("一起去看海", content(inbox.poll(10, TimeUnit.SECONDS)));

        Message reply = new Message("u2@" + DOMAIN, Message.Type.chat);
        reply.setBody(body("丽丽", "好啊", null));
        lili.sendStanza(reply);
        waitFor(() -> visibleTexts(chat).contains("好啊"));
        waitFor(() -> rows("select * from table_msg_chat where msg_from = 0 and send_state = 0") == 2);
        controller.pause().stop().destroy();

        final ChattingActivity again =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "u3", "丽丽")).setup().get();
        waitFor(() -> visibleTexts(again).containsAll(Arrays.asList("今晚有空吗", "一起去看海", "好啊")));
    }

    /** 聊天室：进入后看到成员（成员列表界面），发消息、收消息，退出聊天室 */
    @Test
    public void roomChatListsMembersSendsReceivesAndExits() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("u3", "im3");
        final MultiUserChat liliRoom = MultiUserChatManager.getInstanceFor(lili)
                .getMultiUserChat("huanlv_hotel_8_room@conference." + DOMAIN);
        if (liliRoom.createOrJoin("u3")) {
            liliRoom.sendConfigurationForm(new Form(org.jivesoftware.smackx.xdata.packet.DataForm.Type.submit));
        }
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        liliRoom.addMessageListener(inbox::add);

        final ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                chatIntent(ChattingActivity.TYPE_ROOM, "groupchat", "huanlv_hotel_8_room", "爱情酒店8号店")).setup().get();
        final View more = chat.findViewById(R.id.tv_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        Intent members = shadowOf(chat).getNextStartedActivity();
        MemberListActivity memberList = Robolectric.buildActivity(MemberListActivity.class, members).setup().get();
        assertTrue(visibleTexts(memberList).containsAll(Arrays.asList("丽丽", "阿明")));

        send(chat, "大家好");
        assertEquals("大家好", content(inbox.poll(10, TimeUnit.SECONDS)));
        Message hello = liliRoom.createMessage();
        hello.setBody(body("丽丽", "欢迎欢迎", "爱情酒店8号店"));
        liliRoom.sendMessage(hello);
        waitFor(() -> visibleTexts(chat).contains("欢迎欢迎"));

        chat.topBar.getBtRight().performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(chat.isFinishing());
        waitFor(() -> liliRoom.getOccupants().size() == 1);
    }
}
