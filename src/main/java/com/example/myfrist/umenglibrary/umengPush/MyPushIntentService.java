/*
 * Handles push messages that arrive in the push library's intent service. The JSON body is parsed
 * into a UMessage, its fields are logged, and a click is recorded through UTrack. Then the "topic"
 * field of the custom JSON payload decides the action: "appName:startService" starts
 * NotificationService unless it is already running, and "appName:stopService" stops it only if it
 * is running. Any exception, such as a body or custom payload that is not valid JSON, is logged
 * and the message is dropped.
 */
package com.example.myfrist.umenglibrary.umengPush;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import unnamed.ServiceHelper;

/*
 * This class is used for umeng push 
 */
public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG =MyPushIntentService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            // new JSONObject throws if the body is not valid JSON, and the outer catch handles
            // that.
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(TAG, "message=" + message); //消息体消息体
            Log.d(TAG, "custom=" + msg.custom); //自定义消息的内容
            Log.d(TAG, "title=" + msg.title); //通知标题
            Log.d(TAG, "text=" + msg.text); //通知内容
            // The click is recorded before the custom payload is parsed, so it is counted even
            // when the topic cannot be read.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

            // getString throws JSONException when the key is absent, so a payload without a topic
            // ends in the catch block.
            String topic=new JSONObject(msg.custom).getString("topic");
            Log.d(TAG, "topic=" + topic);
            if (topic != null && topic.equals("appName:startService")) {
                // Checking the running state first means repeated start messages do not start the
                // service again.
                if(!ServiceHelper.isServiceRunning(context, NotificationService.class.getName())){
                    Intent service=new Intent();
                    service.setClass(context, NotificationService.class);
                    context.startService(service);
                }
            }else if (topic != null && topic.equals("appName:stopService")){
                if(ServiceHelper.isServiceRunning(context, NotificationService.class.getName())){
                    Intent service=new Intent();
                    service.setClass(context, NotificationService.class);
                    context.stopService(service);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

}
