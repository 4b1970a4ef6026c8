package com.alvetia.lovehotel;

import android.app.Activity;
import android.content.Intent;

import com.alvetia.lovehotel.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test): runs AlvetiaApplication then MainActivity in
 * Robolectric, the app's host here, against the backend stand-in, and prints what the screen
 * shows. -Dstart.user=MOBILE signs that seeded user in first (else the app starts as a guest);
 * -Dstart.activity=CLASS then opens that screen the way a user would and prints it too.
 * -Dstart.location=LAT,LNG gives the device that position (Android's LocationManager) first.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            loginAs(user);
        } else {
            // 随便转转: the guest the login screen saves
            com.alvetia.lovehotel.model.UserInfoModel.Data guest = new com.alvetia.lovehotel.model.UserInfoModel.Data();
            guest.setUserID("0");
            unnamed.UserInfoDao.saveUserInfo(com.alvetia.lovehotel.application.AlvetiaApplication.getInstance().getDatabase(), guest);
        }
        String location = System.getProperty("start.location", "");
        if (!location.isEmpty()) {
            setPosition(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]));
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        print(main);
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            main.startActivity(new Intent(main, Class.forName(name)));
            Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(name), next).setup().get();
            settle();
            print(screen);
        }
    }

    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println(text);
        }
    }
}
