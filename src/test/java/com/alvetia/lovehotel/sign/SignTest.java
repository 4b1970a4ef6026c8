package com.alvetia.lovehotel.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.setting.SettingActivity;
import com.alvetia.lovehotel.activity.sign.ForgetPasswordActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.activity.sign.RegisterActivity;
import com.alvetia.lovehotel.activity.sign.SendCodeActivity;
import com.alvetia.lovehotel.activity.sign.UserEditActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.UserInfoDao;

/** 登录、随便逛逛、注册、忘记密码、1009 重新登录、退出登录 */
public class SignTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** the next screen of the app the activity started (the system's permission prompt is passed over) */
    private static Intent next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    /** the next screen the activity starts, once the server has answered */
    private static Intent awaitNext(final Activity a) throws Exception {
        final Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = next(a)) != null);
        return out[0];
    }

    /** no request in flight and nothing left for the main looper */
    private static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AlvetiaApplication.getInstance().threadPool;
        waitFor(() -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void completeProfileLogsIntoMain() throws Exception {
        server.store.user("2").addProperty("Birthday", "1995-05-05");
        server.store.user("2").add("TagList", JsonParser.parseString("{\"UserID\":2,\"Groups\":[{\"GroupCode\":\"personal\","
                + "\"Tags\":[{\"ID\":1,\"TagName\":\"阳光\"},{\"ID\":2,\"TagName\":\"幽默\"},{\"ID\":3,\"TagName\":\"运动\"}]}]}"));

        LoginActivity login = login("13800000002", "123456");

        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("2", UserInfoDao.getUserString("user_id"));
        assertEquals(server.store.user("2").get("Token").getAsString(), UserInfoDao.getUserString("Token"));
    }

    @Test
    public void incompleteProfileIsSentToCompleteIt() throws Exception {
        LoginActivity login = login("13800000004", "123456");

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_negative).performClick();

        assertEquals(UserEditActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("4", UserInfoDao.getUserString("user_id"));
    }

    @Test
    public void refusedLoginsStayOnLogin() throws Exception {
        LoginActivity login = login("13800000002", "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(login));
        assertFalse(login.isFinishing());
        assertFalse(server.store.user("2").has("Token"));

        // 手机号不合格：不发请求
        login = login("23800000002", "123456");
        assertEquals(login.getString(R.string.login_toast2), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(next(login));
    }

    @Test
    public void thirdPartyLoginFailsCleanly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_qq).performClick();
        settle();

        assertEquals(login.getString(R.string.load_toast4), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.iv_login_qq).isEnabled());
        assertNull(next(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void grantedThirdPartyLoginReachesMain() throws Exception {
        server.store.user("2").addProperty("OpenId", "qq-openid-2"); // 阿明的 QQ
        server.store.user("2").addProperty("Platform", "2");
        server.store.user("2").addProperty("Birthday", "1995-05-05");
        server.store.user("2").add("TagList", JsonParser.parseString("{\"UserID\":2,\"Groups\":[{\"GroupCode\":\"personal\","
                + "\"Tags\":[{\"ID\":1,\"TagName\":\"阳光\"},{\"ID\":2,\"TagName\":\"幽默\"},{\"ID\":3,\"TagName\":\"运动\"}]}]}"));
        UMShareAPI.setGrantedForTests(SHARE_MEDIA.QQ, "qq-openid-2");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.iv_login_qq).performClick();

            assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
            assertTrue(login.isFinishing());
            assertEquals("2", UserInfoDao.getUserString("user_id"));
            assertEquals(server.store.user("2").get("Token").getAsString(), UserInfoDao.getUserString("Token"));
        } finally {
            UMShareAPI.setGrantedForTests(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void guestBrowsesAndIsSentToLoginWhereNeeded() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_free).performClick();

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("0", UserInfoDao.getUserString("user_id"));
        settle(); // 游客上传设备号（空 token）：不被送回登录
        assertNull(next(login));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2); // 开直播需要登录
        Intent toLogin = next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("isVisibilityBackBtn", false));
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle(); // 应用秘钥
        type(register, R.id.et_cellphone, "13900000009");
        register.findViewById(R.id.tv_next).performClick();

        Intent toCode = awaitNext(register);
        assertEquals(SendCodeActivity.class.getName(), toCode.getComponent().getClassName());
        String code = server.store.codes.get("13900000009_0");
        assertNotNull(code);

        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, toCode).setup().get();
        type(send, R.id.et_code, code);
        type(send, R.id.et_password, "lh2026");
        send.findViewById(R.id.tv_ok).performClick();

        assertEquals(UserEditActivity.class.getName(), awaitNext(send).getComponent().getClassName());
        assertNotNull(server.store.find("Users", "Mobile", "13900000009"));
        assertEquals(server.store.find("Users", "Mobile", "13900000009").get("UserID").getAsString(),
                UserInfoDao.getUserString("user_id"));
    }

    @Test
    public void registrationRefusals() throws Exception {
        // 已注册的手机号：不发验证码，留在本页
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
        type(register, R.id.et_cellphone, "13800000001");
        register.findViewById(R.id.tv_next).performClick();
        waitFor(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(register));
        assertTrue(server.store.codes.isEmpty());

        // 验证码不对：不建用户
        server.store.codes.put("13900000008_0", "246810");
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class,
                new Intent().putExtra("CELLPHONE", "13900000008")).setup().get();
        type(send, R.id.et_code, "135790");
        type(send, R.id.et_password, "lh2026");
        send.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(send));
        assertNull(server.store.find("Users", "Mobile", "13900000008"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_mobile, "13800000003");
        forget.findViewById(R.id.tv_sendcode).performClick();
        waitFor(() -> server.store.codes.containsKey("13800000003_1"));

        type(forget, R.id.et_code, server.store.codes.get("13800000003_1"));
        type(forget, R.id.et_password, "lh2026");
        forget.findViewById(R.id.tv_regist).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("lh2026", server.store.user("3").get("Password").getAsString());

        // 提示框的“确定”回到登录
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确定"));
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
    }

    @Test
    public void answer1009SendsTheUserToLogin() throws Exception {
        loginAs("13800000002");
        server.store.user("2").remove("Token"); // 在别处登录，本机 token 失效

        Robolectric.buildActivity(MainActivity.class, // 打开“我的”，请求个人信息
                new Intent().putExtra("isSetSwitchTab", true).putExtra("setSwitchTab", 4)).setup();
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null
                && LoginActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(1009, started[0].getIntExtra("CODE", 0));
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        loginAs("13800000002");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();

        assertEquals(LoginActivity.class.getName(), awaitNext(setting).getComponent().getClassName());
        assertFalse(server.store.user("2").has("Token"));
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
