package com.alvetia.lovehotel.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.service.PushMessageManageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.jpush.android.api.JPushInterface;

/** 两条推送先后到达：点开较早的那条通知，打开的是它自己的目标 */
public class PushTargetTest extends AppTest {

    @Test
    public void anEarlierNotificationOpensItsOwnTarget() throws Exception {
        loginAs("13800000002");
        final Application app = RuntimeEnvironment.getApplication();
        ServiceController<PushMessageManageService> service = null;
        for (int dynamic : new int[]{2, 3}) {  // 动态 2、3 各有一条新赞（MsgType 100）
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ToAccount\":\"u2\",\"FromUserID\":3,\"MsgGroupID\":2,"
                            + "\"MsgType\":100,\"MsgRelatedID\":\"" + dynamic + "\",\"MsgContent\":\"丽丽赞了你的动态\"}"));
            final Intent[] started = new Intent[1];
            waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
            // the system hands each start to the one running service
            service = service == null ? Robolectric.buildService(PushMessageManageService.class, started[0]).create() : service;
            service.withIntent(started[0]).startCommand(0, dynamic);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());

        shadowOf(nm).getNotification(1).contentIntent.send();  // 点开第一条（id 1）
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DynamicDetailsActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(2, opened[0].getIntExtra("DINAMICID", 0));
    }
}
