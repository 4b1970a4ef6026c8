package com.alvetia.lovehotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.setting.SettingActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginDayCountDialog;
import unnamed.SimpleDialog;
import unnamed.UserInfoDao;

/**
 * The way in from the start on a phone of 360 x 740 dp, drawn with native graphics and walked by
 * touch: the guest's first screen, the sign-in it is sent to, the day's login reward, each tab, then
 * 我的's settings and the sign-out dialog. On each screen every control that the code listens to,
 * and every text it shows, has a size, lies on the screen and is the one a touch at its middle reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTest {

    @Test
    public void fromTheStartEachScreenIsReachedByTouch() throws Exception {
        // a complete profile, so that signing in goes on to the tabs
        server.store.user("2").addProperty("Birthday", "1995-05-05");
        server.store.user("2").add("TagList", JsonParser.parseString("{\"UserID\":2,\"Groups\":[{\"GroupCode\":\"personal\","
                + "\"Tags\":[{\"ID\":1,\"TagName\":\"阳光\"},{\"ID\":2,\"TagName\":\"幽默\"},{\"ID\":3,\"TagName\":\"运动\"}]}]}"));
        UserInfoModel.Data guest = new UserInfoModel.Data();
        guest.setUserID("0");
        UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), guest);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        checkScreen(main);

        touch(tab(main, 2));  // 直播: a guest is sent to sign in
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        checkScreen(login);
        touch(login.findViewById(R.id.et_mobile));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        touch(login.findViewById(R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        touch(login.findViewById(R.id.tv_login));
        // signed in, the login screen closes onto the start screen, which offers the day's login reward
        waitFor(() -> login.isFinishing() && ShadowDialog.getLatestDialog() instanceof LoginDayCountDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        checkScreen(reward.getWindow().getDecorView(), "LoginDayCountDialog");
        touch(reward.findViewById(R.id.tv_receive1));
        waitFor(() -> !reward.isShowing());

        for (int i : new int[]{0, 1, 3, 4}) {
            touch(tab(main, i));
            assertTrue(main.fragments.get(i).isVisible());
            settle();
            checkScreen(main);
        }

        // 我的 → 设置, its rows, and the dialog that signing out asks with
        touch(withText(main.getWindow().getDecorView(), "设置"));
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        checkScreen(settings);
        touch(settings.findViewById(R.id.tv_quit));
        Dialog signOut = ShadowDialog.getLatestDialog();
        assertTrue(signOut instanceof SimpleDialog && signOut.isShowing());
        checkScreen(signOut.getWindow().getDecorView(), "SimpleDialog");
    }

    /** the shown text view that says the text */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View tab(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index);
    }

    /** the screen's requests answered and drawn */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    /** a finger down and up at the middle of the view, through its window as the device delivers it */
    private static void touch(View view) throws Exception {
        Rect r = onScreen(view);
        assertTrue(name(view) + " has no size", r.width() > 0 && r.height() > 0);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        waitFor(() -> true);
    }

    private static void checkScreen(Activity a) {
        checkScreen(a.getWindow().getDecorView(), a.getClass().getSimpleName());
    }

    private static void checkScreen(View root, String screen) {
        List<String> faults = new ArrayList<String>();
        check(root, root, false, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, boolean scrolled, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean used = v.hasOnClickListeners() || v instanceof TextView && ((TextView) v).getText().length() > 0;
        Rect r = onScreen(v);
        if (used && (r.width() == 0 || r.height() == 0)) {
            faults.add(name(v) + " is 0 px");
        } else if (used && !scrolled && (r.left < 0 || r.top < 0 || r.right > root.getWidth() || r.bottom > root.getHeight())) {
            faults.add(name(v) + " is off the screen at " + r);
        } else if (v.hasOnClickListeners() && (!scrolled || Rect.intersects(r, new Rect(0, 0, root.getWidth(), root.getHeight())))) {
            Rect shown = new Rect();
            if (v.getGlobalVisibleRect(shown)) {
                View hit = hit(root, shown.centerX(), shown.centerY());
                if (hit == null || !within(hit, v)) {
                    faults.add(name(v) + " is covered by " + (hit == null ? "nothing" : name(hit)));
                }
            }
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), scrolls, faults);
            }
        }
    }

    /** the view a touch at x, y goes to: the topmost one under it that takes touches */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v).contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = hit(g.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean within(View hit, View control) {
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == control) {
                return true;
            }
        }
        return false;
    }

    private static Rect onScreen(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
    }

    private static String name(View v) {
        String id = "";
        try {
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException none) {
            // no id, or one made in code
        }
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id)
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }
}
