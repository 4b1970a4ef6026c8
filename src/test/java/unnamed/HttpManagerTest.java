package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.BindingCellphoneActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** 联网层：请求头与签名、1009 跳登录、失败码、参数与请求体原样到达服务器 */
public class HttpManagerTest extends AppTest {

    /** one request as the server received it */
    static class Seen {
        String method;
        String path;
        String query;
        Headers headers;
        byte[] body;
    }

    /** what the app's callback was told */
    static class Answer extends HttpCallback {
        volatile Integer code;
        volatile String text;

        @Override
        public void onSuccess(String result) {
            text = result;
            code = 1000;
        }

        @Override
        public void onFailure(int code, String message) {
            text = message;
            this.code = code;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Seen> seen = new CopyOnWriteArrayList<Seen>();
    private HttpServer capture;
    private String base;
    private volatile int status = 200;
    private volatile String reply = "{\"ResultCode\":1000,\"Message\":\"OK\"}";

    @Before
    public void startCapture() throws Exception {
        capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            Seen s = new Seen();
            s.method = ex.getRequestMethod();
            s.path = ex.getRequestURI().getPath();
            s.query = ex.getRequestURI().getRawQuery();
            s.headers = ex.getRequestHeaders();
            s.body = ex.getRequestBody().readAllBytes();
            seen.add(s);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        capture.start();
        base = "http://127.0.0.1:" + capture.getAddress().getPort() + "/";
    }

    @After
    public void stopCapture() {
        capture.stop(0);
    }

    @Test
    public void signedHeadersAndFormFieldsReachTheServer() throws Exception {
        UserInfoModel.Data me = loginAs("13800000002");
        ApiUrls.setBaseUrl(base);
        for (Field f : ApiUrls.class.getFields()) {
            if (f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) {
                assertTrue(f.getName(), ((String) f.get(null)).startsWith(base + "api/"));
            }
        }
        assertEquals(base + "api/User/EditV2", ApiUrls.userEditV2);

        Seen s = send("api/User/EditV2", a -> HttpManager.getInstance(app).requestWithParams(ApiUrls.userEditV2 + "?chatID=5",
                map("NickName", "小明 & 小红", "Age", "20"), a));
        Headers h = s.headers;
        assertEquals("POST", s.method);
        assertEquals(me.getToken(), h.getFirst("token"));
        assertEquals(me.getUserID(), h.getFirst("uid"));
        assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode),
                h.getFirst("version"));
        assertEquals("1", h.getFirst("AppType"));
        assertEquals(AppInfo.getChannel(), h.getFirst("Channel"));
        String ts = h.getFirst("timestamp");
        assertTrue(Math.abs(Long.parseLong(ts) - System.currentTimeMillis() / 1000) < 60);
        // 表单字段 + url 参数 + timestamp，按 key 排序
        assertEquals(SignUtils.sign("Age=20&NickName=小明 & 小红&chatID=5&timestamp=" + ts), h.getFirst("signature"));
        assertEquals(plain("NickName", "小明 & 小红", "Age", "20"), decodeQuery(new String(s.body, StandardCharsets.UTF_8)));
    }

    /** 绑定手机：手机号、密码和验证码在请求体里，不在地址里 */
    @Test
    public void bindingAPhoneSendsItsPasswordInTheBody() throws Exception {
        loginAs("13800000002");
        ApiUrls.setBaseUrl(base);
        reply = "{\"ResultCode\":1000,\"Message\":\"OK\",\"Data\":{}}";
        BindingCellphoneActivity bind = Robolectric.buildActivity(BindingCellphoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000009");
        ((EditText) bind.findViewById(R.id.et_code)).setText("4321");
        ((EditText) bind.findViewById(R.id.et_password)).setText("lh2026");
        bind.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> seen.stream().anyMatch(s -> s.path.equals("/api/User/FillUserInfo")));
        Seen s = seen.stream().filter(x -> x.path.equals("/api/User/FillUserInfo")).findFirst().get();
        assertNull(s.query);
        assertEquals(plain("mobile", "13900000009", "pwd", "lh2026", "validateCode", "4321"),
                decodeQuery(new String(s.body, StandardCharsets.UTF_8)));
    }

    @Test
    public void getParametersArriveAsSent() throws Exception {
        Seen s = send("api/Hotels/HotelList", a -> get().requestWithParams(base + "api/Hotels/HotelList",
                map("key", "如家 酒店&早餐=有", "cityID", "1"), a));
        assertEquals("GET", s.method);
        assertEquals(plain("key", "如家 酒店&早餐=有", "cityID", "1"), decodeQuery(s.query));
        String ts = s.headers.getFirst("timestamp");
        assertEquals(SignUtils.sign("cityID=1&key=如家 酒店&早餐=有&timestamp=" + ts), s.headers.getFirst("signature"));

        // 调用方自己拼进 url 的中文和空格
        s = send("api/Service/DaZhong", a -> get().request(base + "api/Service/DaZhong?cityname=上海 浦东", a));
        assertEquals(plain("cityname", "上海 浦东"), decodeQuery(s.query));
    }

    @Test
    public void multipartAndJsonBodiesArriveAsSent() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Seen s = send("api/AccountConfig/FeedbackV2", a -> HttpManager.getInstance(app).requestWithImages(base + "api/AccountConfig/FeedbackV2",
                map("Content", "好评 & 五星", "UserID", "2"), image, a));
        Map<String, String> heads = new HashMap<String, String>();
        Map<String, byte[]> parts = parts(s, heads);
        assertEquals("好评 & 五星", new String(parts.get("Content"), StandardCharsets.UTF_8));
        assertEquals("2", new String(parts.get("UserID"), StandardCharsets.UTF_8));
        assertTrue(heads.get("pic").contains("filename=\"avatar.png\""));
        assertArrayEquals(image, parts.get("pic"));
        String ts = s.headers.getFirst("timestamp");
        assertEquals(SignUtils.sign("Content=好评 & 五星&UserID=2&timestamp=" + ts), s.headers.getFirst("signature"));

        File dir = app.getCacheDir();
        File first = write(new File(dir, "first.txt"), "一");
        File second = write(new File(dir, "second.txt"), "two");
        s = send("api/Reports/Report", a -> HttpManager.getInstance(app).requestWithFiles(base + "api/Reports/Report",
                map("reportType", "色情 低俗"), Arrays.asList(first.getPath(), second.getPath()), a));
        heads.clear();
        parts = parts(s, heads);
        assertEquals("色情 低俗", new String(parts.get("reportType"), StandardCharsets.UTF_8));
        // 每个文件一段，段名为去掉扩展名的文件名（内容按图片重新压缩，不比字节）
        assertTrue(heads.get("first").contains("filename=\"first.txt\""));
        assertTrue(heads.get("second").contains("filename=\"second.txt\""));
        assertTrue(parts.get("first").length > 0);

        String json = "{\"Remark\":\"尽快 & 发货\",\"GoodsList\":[{\"ProductID\":3}]}";
        HttpManager jsonManager = HttpManager.getInstance(app);
        jsonManager.setJsonRequest(true);
        s = send("api/Store/ConfirmOrder", a -> jsonManager.request(base + "api/Store/ConfirmOrder?chatID=9", json, a));
        assertEquals("application/json; charset=UTF-8", s.headers.getFirst("Content-Type"));
        assertEquals(json, new String(s.body, StandardCharsets.UTF_8));
        ts = s.headers.getFirst("timestamp");
        assertEquals(SignUtils.sign("chatID=9&timestamp=" + ts), s.headers.getFirst("signature"));
    }

    @Test
    public void fileWithoutExtensionIsUploaded() throws Exception {
        File notes = write(new File(app.getCacheDir(), "notes"), "一");
        Seen s = send("api/Reports/Report", a -> HttpManager.getInstance(app).requestWithFiles(base + "api/Reports/Report",
                map("reportType", "色情 低俗"), Arrays.asList(notes.getPath()), a));
        Map<String, String> heads = new HashMap<String, String>();
        parts(s, heads);
        assertTrue(heads.get("notes").contains("filename=\"notes\""));
    }

    @Test
    public void resultCode1009SendsTheUserToLogin() throws Exception {
        Answer guest = new Answer();
        HttpManager.getInstance(app).request(ApiUrls.userGetUserMoneyV4, guest);
        waitFor(() -> guest.code != null && shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(guest.text.contains("1009"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("ISEXIT", false));
        assertEquals(1009, login.getIntExtra("CODE", 0));

        HttpManager quiet = HttpManager.getInstance(app);
        quiet.setInterceptorEnabled(false);
        Answer noInterceptor = new Answer();
        quiet.request(ApiUrls.userGetUserMoneyV4, noInterceptor);
        waitFor(() -> noInterceptor.code != null);
        assertNull(shadowOf(app).getNextStartedActivity());

        loginAs("13800000002");
        Answer signedIn = new Answer();
        HttpManager.getInstance(app).request(ApiUrls.userGetUserMoneyV4, signedIn);
        waitFor(() -> signedIn.code != null);
        assertTrue(signedIn.text.contains("\"ResultCode\":1000"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() throws Exception {
        status = 500;
        assertEquals(102, fail(base + "api/User/Logout"));
        status = 200;
        reply = "";
        assertEquals(1002, fail(base + "api/User/Logout"));
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(1002, fail("http://127.0.0.1:" + closed + "/api/User/Logout"));

        int before = seen.size();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1001, fail(base + "api/User/Logout"));
        assertEquals(before, seen.size());
    }

    // ---- helpers ----

    interface Call {
        void run(Answer answer);
    }

    /**
     * sends one request, waits for the callback's success and returns what the server received at
     * that path (a timer that an earlier test's screen left running may ask the same base meanwhile)
     */
    private Seen send(String path, Call call) throws Exception {
        int before = seen.size();
        Answer answer = new Answer();
        call.run(answer);
        waitFor(() -> answer.code != null);
        assertEquals(Integer.valueOf(1000), answer.code);
        List<Seen> sent = new ArrayList<Seen>();
        for (Seen s : seen.subList(before, seen.size())) {
            if (s.path.equals("/" + path)) {
                sent.add(s);
            }
        }
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    private HttpManager get() {
        HttpManager m = HttpManager.getInstance(app);
        m.setMethod(HttpManager.HttpMethod.GET);
        return m;
    }

    private int fail(String url) throws Exception {
        Answer a = new Answer();
        HttpRequest.getInstance(app).get(url, a);
        waitFor(() -> a.code != null);
        return a.code;
    }

    private static ArrayMap<String, String> map(String... kv) {
        ArrayMap<String, String> m = new ArrayMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> plain(String... kv) {
        return new HashMap<String, String>(map(kv));
    }

    private static Map<String, String> decodeQuery(String raw) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart parts by name (bytes as sent); heads gets each part's header lines */
    private static Map<String, byte[]> parts(Seen s, Map<String, String> heads) {
        String type = s.headers.getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        String text = new String(s.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> out = new HashMap<String, byte[]>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            heads.put(name, part.substring(0, headEnd));
            String value = part.substring(headEnd + 4, part.length() - 2);
            out.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    private static File write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }
}
