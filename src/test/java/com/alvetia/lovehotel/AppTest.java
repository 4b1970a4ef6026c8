package com.alvetia.lovehotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import unnamed.ApiUrls;
import unnamed.HttpManager;
import unnamed.LocationHelper;
import unnamed.Md5Utils;
import unnamed.UserInfoDao;

/**
 * Base of the jobs' tests: the app (AlvetiaApplication) runs in Robolectric against the backend
 * stand-in on a free localhost port, which ApiUrls is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    private static Thread clock;
    /** set while a drawn window is set up: see ChatTest#sendLocationAndOpenIt */
    protected static volatile boolean clockStopped;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        // the 1009 interceptor is kept statically and would still point at an earlier test's app
        HttpManager.interceptor = null;
        // so is the location helper, with an earlier test's context
        LocationHelper.getInstance(null).stopLocation();
        // time passes as on a device, so that animations started by the app's own timers (the
        // banner gallery's fling every 4 s) come to an end even while Robolectric idles the looper;
        // it goes on between tests, since a timer an earlier test left behind may fling while
        // Robolectric sets up the next one
        if (clock == null) {
            clock = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(5);
                        if (!clockStopped) {
                            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                        }
                    }
                } catch (InterruptedException e) {
                    // JVM over
                }
            });
            clock.setDaemon(true);
            clock.start();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** the device's position, as its GPS gives it (Android's LocationManager) */
    protected static void setPosition(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** signs in through the backend as the app does, and keeps the user as the app's login does */
    protected UserInfoModel.Data loginAs(String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.userLoginV2).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("Mobile=" + mobile + "&Password=" + Md5Utils.md5("123456")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            UserInfoModel model = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), UserInfoModel.class);
            UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(), model.getData());
            // today's login reward taken, as after the day's first start: else its dialog covers the start (LoginRewardTest)
            server.store.user(model.getData().getUserID()).addProperty("ReceiveDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return model.getData();
        }
    }

    /**
     * runs the main looper until the condition holds (requests answer from their own threads).
     * Tasks run one at a time with the clock moving on a little after each, so that animations
     * (a gallery's fling) come to an end as they do on a device.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** in the 拍照 / 从相册选择 picker a screen opened, the user picks a picture from the phone's gallery */
    protected static void pickPictureFromGallery(Activity screen) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = new File(screen.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** the texts a user sees on the screen */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
