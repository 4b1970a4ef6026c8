/*
 * Started service that turns a custom push bundle from MyReceiver into a CustomEntity and decides
 * whether to notify, save to the push table, broadcast in-app, record a System-session IM message
 * and, for type 1020 in group 10, refresh the user's balance over HTTP. onCreate obtains the
 * NotificationManager before any onStartCommand, and showNotification depends on it. Notifications
 * tap back into MyReceiver's ACTION_NOTIFICATION_OPENED branch with "type" 1. Each start is
 * handled synchronously inside onStartCommand.
 */
package com.alvetia.lovehotel.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.GetMoneyModel;
import com.alvetia.lovehotel.model.PushDataModel;
import com.alvetia.lovehotel.receiver.MyReceiver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AppInfo;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.NotificationHelper;
import unnamed.PushMessageDao;
import unnamed.SettingDao;
import unnamed.UserInfoDao;
import android.app.Notification;

/**
 * 推送消息管理服务
 */

public class PushMessageManageService extends Service {
    /**
     * Set once in onCreate, which runs before any start command on this instance.
     */
    private NotificationManager notificationManager;
    /**
     * Notification id and request code; it keeps growing across starts while this instance lives
     * and starts again at 1 when the service is recreated.
     */
    private int notificationCounter = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts with no intent or no extras are ignored.
        if (intent != null && intent.getExtras() != null) {
            processCustomMessage(this, intent.getExtras());
        }
        // After the process is killed, the service is not restarted until a new startService
        // arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * 处理自定义消息
     *
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // Any failure is printed and swallowed, so the service goes on to later starts.
        try {
            GsonUtils jsonHelper = new GsonUtils();
            PushDataModel.BodyEntity.CustomEntity customEntity = jsonHelper.fromJson(
                    bundle.getString(JPushInterface.EXTRA_EXTRA), PushDataModel.BodyEntity.CustomEntity.class);

            if (customEntity != null) {
                if (TextUtils.isEmpty(customEntity.getMsgContent())
                        || TextUtils.equals("null", customEntity.getMsgContent())) {
                    customEntity.setMsgContent("");
                }
                if (TextUtils.isEmpty(customEntity.getFromUserName())
                        || TextUtils.equals("null", customEntity.getFromUserName())) {
                    customEntity.setFromUserName("");
                }
                if (TextUtils.isEmpty(customEntity.getMsgGroupName())
                        || TextUtils.equals("null", customEntity.getMsgGroupName())) {
                    customEntity.setMsgGroupName("");
                }
                if (TextUtils.isEmpty(customEntity.getMsgTitle())
                        || TextUtils.equals("null", customEntity.getMsgTitle())) {
                    customEntity.setMsgTitle("");
                }
                // Type 1100 is only notified; it skips the account check, storage and the IM
                // record.
                if (customEntity.getMsgType() == 1100) {
                    showNotification(context, bundle, customEntity);
                    return;
                } else {
                    // A logged-out user (user_id "0") or a message for another account is stored
                    // but not shown. With a stored account "a" and a toAccount "b", the message is
                    // saved and the method returns.
                    if (TextUtils.equals("0", UserInfoDao.getUserString("user_id"))
                            || !TextUtils.equals(customEntity.getToAccount(),
                            UserInfoDao.getUserString("account"))) {
                        PushMessageDao.saveMessage(AlvetiaApplication.getInstance().getDatabase(), customEntity);
                        return;
                    }
                }
                // Group 6 ends here, after the account check, with no notification, save or IM
                // record.
                if (customEntity.getMsgGroupID() == 6) {
                    return;
                }
                // Suppression affects only the notification; feedback handling and the IM record
                // still run.
                if (customEntity.getMsgType() == 1004) {
                    //是否是意见反馈聊天界面
                    if (!SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(),
                            "SET_IS_FEEDBACKCHATACTIVITY")) {
                        showNotification(context, bundle, customEntity);
                    }
                } else if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
                    //是否是小助手聊天界面
                    if (!SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(),
                            "SET_IS_OFFICIALSECRETARYACTIVITY")) {
                        showNotification(context, bundle, customEntity);
                    }
                } else {
                    showNotification(context, bundle, customEntity);
                }
                // Non-1004 messages go to the push table; 1004 goes to handleFeedbackPush instead.
                if (customEntity.getMsgType() != 1004) {
                    PushMessageDao.saveMessage(AlvetiaApplication.getInstance().getDatabase(), customEntity);
                    if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
                        Intent intent = new Intent();
                        intent.putExtra("Message", customEntity);
                        intent.setAction("com.alvetia.lovehotel.action.little.helper.push");
                        // The broadcast is limited to this app's package and carries the entity
                        // under "Message".
                        if (context != null) {
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                        // Balance refresh is asynchronous and runs only for type 1020 inside group
                        // 10.
                        if (customEntity.getMsgType() == 1020) {
                            requestUserMoney();
                        }
                    }
                } else {
                    // 意见反馈处理
                    NotificationHelper.handleFeedbackPush(context, customEntity);
                }
                // Every message that reaches this point, shown or suppressed, is also recorded in
                // the local IM store.
                saveImMessage(context, customEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Context context, Bundle bundle, PushDataModel.BodyEntity.CustomEntity customEntity) {
        Intent notifyIntent = new Intent(context, MyReceiver.class);
        notifyIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        notifyIntent.putExtras(bundle);
        notifyIntent.putExtra("type", 1);
        // The request code and notification id are both the counter's current value, and it
        // advances after notify, so each message gets its own PendingIntent and notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationCounter, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = NotificationHelper.createNotification(context, customEntity);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationCounter++, builder.build());
    }

    /**
     * 保存通知消息到IM消息库中
     *
     * @param context
     * @param customEntity
     */
    private void saveImMessage(Context context, PushDataModel.BodyEntity.CustomEntity customEntity) {
        // Same mapping as MyReceiver: a group 10 message from sender 9 with no name and no icon is
        // saved to session "9" with the app name, the default icon and type "10".
        CharSequence nicknameSequence = "";
        String nameString = "";
        String urlString = "";
        String typeString = "";
        if (customEntity.getMsgType() == 1004) {
            nicknameSequence = "123" + customEntity.getFromUserID();
            nameString = customEntity.getMsgGroupName();
            urlString = "http://cdn.res.example/Upload/icon/chat/v4/icon_yijianfankui_3x.png";
            typeString = String.valueOf(customEntity.getMsgType());
        } else if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
            nicknameSequence = String.valueOf(customEntity.getFromUserID());
            if (TextUtils.isEmpty(customEntity.getFromUserName())
                    || TextUtils.equals(customEntity.getFromUserName(), "null")) {
                nameString = AppInfo.getAppName();
            } else {
                nameString = customEntity.getFromUserName();
            }
            if (!TextUtils.isEmpty(customEntity.getMsgGroupIcon())
                    && !TextUtils.equals(customEntity.getMsgGroupIcon(), "null")) {
                urlString = customEntity.getMsgGroupIcon();
            } else {
                urlString = "http://cdn.res.example/Upload/Albumn/201608/1916313111700.jpg";
            }
            typeString = String.valueOf("10");
        } else if (customEntity.getMsgGroupID() == 2 || customEntity.getMsgGroupID() == 4
                || customEntity.getMsgGroupID() == 5 || customEntity.getMsgType() == 1006) {
            nicknameSequence = String.valueOf(245);
            nameString = "通知";
        } else {
            nicknameSequence = String.valueOf(customEntity.getMsgGroupID());
            nameString = customEntity.getMsgGroupID() == 1 ? "打招呼" : customEntity.getMsgGroupName();
        }

        Map<String, Object> localextension = new HashMap<>();
        IMMessage imMessage = MessageBuilder.createTextMessage(nicknameSequence.toString(), SessionTypeEnum.System,
                customEntity.getMsgContent());
        localextension.put("name", nameString);
        localextension.put("url", urlString);
        localextension.put("type", typeString);
        imMessage.setLocalExtension(localextension);
        NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
    }

    /**
     * 获取用户金额信息
     */
    private void requestUserMoney() {
        // A GET to ApiUrls.userGetUserMoneyV4. The no-network and failure callbacks do nothing, so
        // the stored balance stays as it was.
        HttpManager httpManager = HttpManager.getInstance(this);
        httpManager.setMethod(HttpManager.HttpMethod.GET);
        httpManager.request(ApiUrls.userGetUserMoneyV4, new DataCallback() {

            @Override
            public void notNet(int requestCode) {

            }

            @Override
            public void getDataSuccess(int requestCode, String result) {
                try {
                    GsonUtils jsonHelper = new GsonUtils();
                    GetMoneyModel getMoneyModel = jsonHelper.fromJson(result, GetMoneyModel.class);
                    // Only result code 1000 with non-null data updates the fields; a parse failure
                    // or a null model is caught and printed.
                    if (getMoneyModel.getResultCode() == 1000) {
                        if (getMoneyModel.getData() != null) {
                            UserInfoDao.updateUserField("usermoney", getMoneyModel.getData().getUserMoney());
                            UserInfoDao.updateUserField("user_sub_money",
                                    getMoneyModel.getData().getUserSubMoney());
                            // Sent after both fields are updated, so receivers of this action read
                            // the new balance.
                            Intent intent = new Intent("com.alvetia.lovehotel.activity.mine.vip");
                            PushMessageManageService.this.sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataFail(int requestCode, String errorString) {

            }

        });
    }

}
