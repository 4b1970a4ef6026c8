package com.alvetia.lovehotel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.FrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.xmpp.BurnImagesShowActivity;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.activity.xmpp.ContactActivity;
import com.alvetia.lovehotel.activity.xmpp.GroupFragment;
import com.alvetia.lovehotel.activity.xmpp.MemberListActivity;
import com.alvetia.lovehotel.activity.xmpp.MsgListFragment;
import com.alvetia.lovehotel.activity.xmpp.PushActivity;
import com.alvetia.lovehotel.activity.xmpp.SearchMsgActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.service.PushMessageManageService;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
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
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import unnamed.UserInfoDao;
import unnamed.XmppManager;

/**
 * 旧版 XMPP 聊天（ChattingActivity 等）对着本机的 prosody：测试自己起一个 prosody（临时目录里的配置、
 * 聊天室组件、用 prosodyctl 建的账号），以账号 3（丽丽）通过 Smack 扮演聊天的另一方。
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
        for (String[] account : new String[][]{{"2", "im2"}, {"3", "im3"}}) {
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

    /** 丽丽进入 8 号店的聊天室（没有就建） */
    private static MultiUserChat enterRoom(XMPPTCPConnection lili) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(lili)
                .getMultiUserChat("huanlv_hotel_8_room@conference." + DOMAIN);
        if (room.createOrJoin("3")) {
            room.sendConfigurationForm(new Form(org.jivesoftware.smackx.xdata.packet.DataForm.Type.submit));
        }
        return room;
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

    /** 私聊：发两条文字和一张图片、收到回复，服务器确认后标为已发送；重新打开看到聊天记录 */
    @Test
    public void privateChatSendsReceivesAndShowsHistory() throws Exception {
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        lili.addAsyncStanzaListener(p -> inbox.add((Message) p), MessageTypeFilter.CHAT);

        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup();
        final ChattingActivity chat = controller.get();
        waitFor(() -> XmppManager.getInstance().isConnected());
        send(chat, "今晚有空吗");
        assertEquals("今晚有空吗", content(inbox.poll(10, TimeUnit.SECONDS)));
        send(chat, "一起去看海");
        assertEquals("一起去看海", content(inbox.poll(10, TimeUnit.SECONDS)));
        // 图片：上传后把地址发给对方，从那个地址取到的是这张图
        ((GridView) chat.findViewById(R.id.gv_apps)).performItemClick(null, 0, 0);
        pickPictureFromGallery(chat);
        String picture = content(inbox.poll(10, TimeUnit.SECONDS));
        assertEquals(8, BitmapFactory.decodeStream(new java.net.URL(picture).openStream()).getWidth());

        Message reply = new Message("2@" + DOMAIN, Message.Type.chat);
        reply.setBody(body("丽丽", "好啊", null));
        lili.sendStanza(reply);
        waitFor(() -> visibleTexts(chat).contains("好啊"));
        waitFor(() -> rows("select * from table_msg_chat where msg_from = 0 and send_state = 0") == 3);
        // 发完的发送线程都已结束；离开聊天后加入线程也结束
        waitFor(() -> ((ThreadPoolExecutor) chat.executor).getPoolSize() == 0);
        controller.pause().stop().destroy();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && "JoinRoomThread".equals(t.getClass().getSimpleName())));

        final ChattingActivity again =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup().get();
        waitFor(() -> visibleTexts(again).containsAll(Arrays.asList("今晚有空吗", "一起去看海", "好啊")));
    }

    /** 从相册一次选两张图片：每张各自上传、各发一条，对方收到的是这两张图 */
    @Test
    public void severalAlbumPhotosAreEachSent() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        lili.addAsyncStanzaListener(p -> inbox.add((Message) p), MessageTypeFilter.CHAT);
        final ChattingActivity chat =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup().get();
        waitFor(() -> XmppManager.getInstance().isConnected());
        ((GridView) chat.findViewById(R.id.gv_apps)).performItemClick(null, 0, 0); // 图片
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        ClipData picked = null;
        for (int width : new int[]{8, 16}) {
            File picture = new File(chat.getCacheDir(), "album" + width + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (picked == null) {
                picked = ClipData.newRawUri("", Uri.fromFile(picture));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(picture)));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        List<Integer> widths = new ArrayList<Integer>();
        for (int i = 0; i < 2; i++) {
            widths.add(BitmapFactory.decodeStream(new java.net.URL(content(inbox.poll(10, TimeUnit.SECONDS))).openStream()).getWidth());
        }
        widths.sort(null);
        assertEquals(Arrays.asList(8, 16), widths);
    }

    /** 阅后即焚图片：对方发来的图片点一下打开 BurnImagesShowActivity，再点不会再打开，倒计时完从聊天里焚毁 */
    @Test
    public void burnImageOpensOnce() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        final ChattingActivity chat =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup().get();
        waitFor(() -> XmppManager.getInstance().isConnected());
        // 内容是上传（Upload/File?chatID=2）得到的图片地址；焚毁时间由发送方给（应用发图片给 30 秒，这里给 3 秒）
        Message picture = new Message("2@" + DOMAIN, Message.Type.chat);
        picture.setBody("{\"Os\":\"android\",\"Ver\":0,\"Data\":{\"ContentType\":1,\"BurnState\":1,\"BurnTime\":3,"
                + "\"Content\":\"http://127.0.0.1/chat/2_0\",\"NickName\":\"丽丽\",\"Time\":\"2026-12-11 20:00:00\"}}");
        lili.sendStanza(picture);
        waitFor(() -> chat.findViewById(R.id.rl_pic) != null);
        chat.findViewById(R.id.rl_pic).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(BurnImagesShowActivity.class.getName(), opened.getComponent().getClassName());
        BurnImagesShowActivity show = Robolectric.buildActivity(BurnImagesShowActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, show.findViewById(R.id.rl_img).getVisibility());
        assertEquals(0, rows("select * from table_msg_chat where burn_state = 1"));
        // 已读，焚毁倒计时在走
        waitFor(() -> "2".contentEquals(((TextView) chat.findViewById(R.id.tv_burn_count)).getText()));
        chat.findViewById(R.id.rl_pic).performClick();
        Intent again = shadowOf(chat).getNextStartedActivity();
        assertTrue(again == null || !BurnImagesShowActivity.class.getName().equals(again.getComponent().getClassName()));
        waitFor(() -> chat.findViewById(R.id.rl_pic) == null);
    }

    /** 聊天室：进入后看到成员（成员列表界面），发消息、收消息，退出聊天室 */
    @Test
    public void roomChatListsMembersSendsReceivesAndExits() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        final MultiUserChat liliRoom = enterRoom(lili);
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        liliRoom.addMessageListener(m -> {
            if (m.getBody() != null) { // 不算房间的主题、状态通知
                inbox.add(m);
            }
        });

        final ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                chatIntent(ChattingActivity.TYPE_ROOM, "groupchat", "huanlv_hotel_8_room", "爱情酒店8号店")).setup().get();
        final View more = chat.findViewById(R.id.tv_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE && chat.memberList.size() == 2); // 成员信息由服务器答来
        more.performClick();
        Intent members = shadowOf(chat).getNextStartedActivity();
        MemberListActivity memberList = Robolectric.buildActivity(MemberListActivity.class, members).setup().get();
        assertTrue(visibleTexts(memberList).containsAll(Arrays.asList("丽丽", "阿明")));
        // 联系人界面的“群组”页读同一个本地群组表
        final ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        waitFor(() -> visibleTexts(contacts).contains("爱情酒店8号店"));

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

    /** 私聊界面上再打开聊天室（新的 intent）：加入这个聊天室，标题栏是聊天室的“退出” */
    @Test
    public void roomOpenedOverAPrivateChatIsJoined() throws Exception {
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        final MultiUserChat liliRoom = enterRoom(lili);
        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup();
        waitFor(() -> XmppManager.getInstance().isConnected());
        controller.newIntent(chatIntent(ChattingActivity.TYPE_ROOM, "groupchat", "huanlv_hotel_8_room", "爱情酒店8号店"));
        waitFor(() -> liliRoom.getOccupants().size() == 2);
        assertEquals("退出", controller.get().topBar.getBtRight().getText().toString());
    }

    /** 搜索消息：找到发出的一句话，点开回到与对方的聊天 */
    @Test
    public void searchFindsSentTextAndOpensItsChat() throws Exception {
        loginAs("13800000002");
        peer("3", "im3");
        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup();
        waitFor(() -> XmppManager.getInstance().isConnected());
        send(controller.get(), "周末去爬山");
        waitFor(() -> rows("select * from table_msg_chat where content = '周末去爬山' and send_state = 0") == 1);
        send(controller.get(), "晚上吃饭");
        waitFor(() -> rows("select * from table_msg_chat where content = '晚上吃饭' and send_state = 0") == 1);
        controller.pause().stop().destroy();

        SearchMsgActivity search = Robolectric.buildActivity(SearchMsgActivity.class).setup().get();
        final View list = search.findViewById(R.id.search_session_listView);
        waitFor(() -> visibleTexts(list).contains("晚上吃饭")); // the session, with its last message
        ((EditText) search.findViewById(R.id.session_search_search)).setText("爬山");
        waitFor(() -> visibleTexts(list).contains("周末去爬山") && !visibleTexts(list).contains("晚上吃饭"));
        View item = find(list, "周末去爬山");
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("send_to"));
        final ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(chat).contains("周末去爬山"));
    }

    /** 旧的群组列表没有宿主界面：放在一个实现其回调的界面里 */
    public static class GroupHost extends BaseActivity implements GroupFragment.OnGroupSelectedListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.pager);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.pager, GroupFragment.newInstance("", false)).commit();
        }

        @Override
        public void onGroupSelected(int groupId, String groupAccount, String groupName, String inviteCode) {
        }
    }

    /** 消息列表列出聊天界面关着时收到的消息，推送列表列出存下的推送，群组列表列出服务器上的群 */
    @Test
    public void listsShowReceivedSessionsPushesAndGroups() throws Exception {
        server.store.table("Banners").clear();
        JsonObject group = new JsonObject();
        group.addProperty("JID", "huanlv_group_5");
        group.addProperty("Title", "周末爬山群");
        group.addProperty("Description", "一起去爬山");
        server.store.table("Groups").add(group);
        loginAs("13800000002");
        XMPPTCPConnection lili = peer("3", "im3");
        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, chatIntent(0, "chat", "3", "丽丽")).setup();
        waitFor(() -> XmppManager.getInstance().isConnected());
        controller.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MsgListFragment sessions = new MsgListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sessions).commit();
        Message later = new Message("2@" + DOMAIN, Message.Type.chat);
        later.setBody(body("丽丽", "明天见", null));
        lili.sendStanza(later);
        waitFor(() -> sessions.getView() != null && visibleTexts(sessions.getView()).containsAll(Arrays.asList("丽丽", "明天见")));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ToAccount\":\"2\",\"FromUserID\":3,\"MsgGroupID\":2,"
                        + "\"MsgType\":500,\"MsgContent\":\"丽丽关注了你\",\"MsgTitle\":\"新粉丝\"}"));
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildService(PushMessageManageService.class, started[0]).create().startCommand(0, 1);
        final PushActivity pushes = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class)
                .putExtra("send_to", "245").putExtra("nickname", "活动管家")).setup().get();
        waitFor(() -> visibleTexts(pushes).contains("丽丽关注了你"));

        final GroupHost groups = Robolectric.buildActivity(GroupHost.class).setup().get();
        waitFor(() -> visibleTexts(groups).contains("周末爬山群"));
    }
}
