/*
 * Handles JPush broadcasts by action. When the registration id changes it is stored in
 * preferences. Custom-message extras are forwarded to PushMessageManageService. An opened
 * notification that carries extra "type" 1 is parsed into a CustomEntity and passed to
 * NotificationHelper.startTargetActivity. Other actions are only logged. The private chain
 * processCustomMessage, then showNotification, then saveImMessage decides whether to notify, store
 * or record a message, and each notification it builds taps back into this receiver's opened
 * branch.
 */
package com.alvetia.lovehotel.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.PushDataModel;
import com.alvetia.lovehotel.service.PushMessageManageService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.GsonUtils;
import unnamed.NotificationHelper;
import unnamed.PushMessageDao;
import unnamed.SettingDao;
import unnamed.UserInfoDao;
import android.app.Notification;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag shared by every log call in this receiver, including bundleToString.
	 */
	private static final String TAG = "JPush";
	/**
	 * Notification id and PendingIntent request code for messages whose type is not 1100; it
	 * starts at 1 and grows by one after each such notification, so those notifications do not
	 * replace one another within an instance.
	 */
	private int notificationCounter = 1;
	/**
	 * Manager through which showNotification posts the notifications it builds.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read once and shared by every branch; only the rich-push branch tests the
		// bundle for null.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			// 存储regId
			AppPreferences mAppPreferences = AppPreferences.getInstance(context);
			// The token is written only when it differs from the stored one; if no token is stored
			// yet, equals against that value is false and the new id is saved.
			String oldTokenString = mAppPreferences.getString("DeviceToken");
			if (!regId.equals(oldTokenString)) {
				mAppPreferences.putString("DeviceToken", regId);
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// The whole extras bundle goes to the service, whose onStartCommand parses EXTRA_EXTRA
			// and does all display and storage for custom messages.
			if (context != null) {
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(context, PushMessageManageService.class);
				serviceIntent.putExtras(bundle);
				context.startService(serviceIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的通知");
			// The notification id is read only to be logged; JPush notifications need no handling
			// here.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的通知的ID: "
							+ notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// showNotification in this class and in the service put "type" 1; opens of other
			// notifications lack the key, getInt returns 0, and nothing is launched.
			int type = bundle.getInt("type");
			if (type == 1) {
				String bodyString = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// EXTRA_EXTRA holds the same JSON payload that processCustomMessage parses, so the
				// same CustomEntity drives the target activity.
				GsonUtils jsonHelper = new GsonUtils();
				PushDataModel.BodyEntity.CustomEntity model = jsonHelper.fromJson(bodyString,
						PushDataModel.BodyEntity.CustomEntity.class);
				NotificationHelper.startTargetActivity(context, model);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// A null bundle or an empty extra both log the literal "null".
			if (bundle != null && !TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
						+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: null");
			}

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the connection extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 拼接所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Builds one line per extra: the notification id is read as an int, the connection flag as
		// a boolean, EXTRA_EXTRA is expanded per JSON key, and every other key is read as a
		// string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string is logged and skipped, so it adds no line.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Each top-level JSON key gets its own line; for an extra of {"a":1} the
					// output gains "key:" plus the EXTRA_EXTRA key name, then ", value: [a - 1]".
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ")
								.append(json.optString(myKey)).append("]");
					}
				} catch (JSONException e) {
					// A malformed extra adds nothing, but keys already appended and later keys are
					// kept.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 处理自定义消息
	 * 
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// Any exception in parsing or in the steps below is printed and swallowed, so one bad
		// payload ends only this message.
		try {
			GsonUtils jsonHelper = new GsonUtils();
			PushDataModel.BodyEntity.CustomEntity customEntity = jsonHelper.fromJson(
					bundle.getString(JPushInterface.EXTRA_EXTRA), PushDataModel.BodyEntity.CustomEntity.class);

			if (customEntity != null) {

				// Empty or literal "null" text fields become "", so notifications and IM records
				// never show "null".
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
				// Type 1100 is notified here before the account check, and unlike in the service,
				// control goes on to the checks below.
				if (customEntity.getMsgType() == 1100) {
					showNotification(context, bundle, customEntity);
				}
				// The empty branch is the pass case: a logged-in user (user_id not "0") and a
				// toAccount equal to the stored account. Anything else is saved to the push table
				// and stops with no further notification.
				if (!TextUtils.equals("0", UserInfoDao.getUserString("user_id"))
						&& TextUtils.equals(customEntity.getToAccount(),
								UserInfoDao.getUserString("account"))) {
				} else {
					PushMessageDao.saveMessage(AlvetiaApplication.getInstance().getDatabase(), customEntity);
					return;
				}
				// Group 6 stops after the account check with no notification, save or IM record.
				if (customEntity.getMsgGroupID() == 6) {
					return;
				}
				// The notification is skipped while the flag is set; saving and feedback handling
				// below still run.
				if (customEntity.getMsgType() == 1004) {
					if (SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(),
							"SET_IS_FEEDBACKCHATACTIVITY")) {
					} else {
						showNotification(context, bundle, customEntity);
					}
				} else if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
					if (SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(),
							"SET_IS_OFFICIALSECRETARYACTIVITY")) {

					} else {
						showNotification(context, bundle, customEntity);
					}
				} else {
					showNotification(context, bundle, customEntity);
				}
				// Non-1004 messages go to the push table; group 10 ones are also broadcast only to
				// this app's package, with the entity under "Message". Type 1004 goes to
				// handleFeedbackPush instead.
				if (customEntity.getMsgType() != 1004) {
					PushMessageDao.saveMessage(AlvetiaApplication.getInstance().getDatabase(), customEntity);
					if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
						Intent intent = new Intent();
						intent.putExtra("Message", customEntity);
						intent.setAction("com.alvetia.lovehotel.action.little.helper.push");
						if (context != null) {
							intent.setPackage(context.getPackageName());
							context.sendBroadcast(intent);
						}
					}
				} else {
					// 意见反馈处理
					NotificationHelper.handleFeedbackPush(context, customEntity);
				}
				// Reached by every message that passes the account and group-6 checks.
				saveImMessage(context, customEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The content intent rebroadcasts ACTION_NOTIFICATION_OPENED to MyReceiver with the original
	 * extras plus "type" 1, which the opened branch of onReceive requires.
	 */
	private void showNotification(Context context, Bundle bundle, PushDataModel.BodyEntity.CustomEntity customEntity) {
		Intent notifyIntent = new Intent(context, MyReceiver.class);
		notifyIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		notifyIntent.putExtras(bundle);
		notifyIntent.putExtra("type", 1);
		// For type 1100 the sender id is both request code and notification id. Two messages from
		// sender 42 share code 42, FLAG_UPDATE_CURRENT swaps in the newer extras, and the second
		// replaces the first. Other types use the counter, giving 1, 2, and so on.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				customEntity.getMsgType() == 1100 ? customEntity.getFromUserID() : notificationCounter, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = NotificationHelper.createNotification(context, customEntity);
		builder.setContentIntent(pendingIntent);
		if (customEntity.getMsgType() == 1100) {
			notificationManager.notify(customEntity.getFromUserID(), builder.build());
		} else {
			// Post-increment posts with the same value just used as the request code and then
			// advances the counter.
			notificationManager.notify(notificationCounter++, builder.build());
		}
	}

	/**
	 * 保存通知消息到IM消息库中
	 * 
	 * @param context
	 * @param customEntity
	 */
	private void saveImMessage(Context context, PushDataModel.BodyEntity.CustomEntity customEntity) {
		// Chooses session id, display name, icon url and type by message kind, then saves a
		// System-session text message carrying those three values as its local extension.
		CharSequence nicknameSequence = "";
		String nameString = "";
		String urlString = "";
		String typeString = "";
		if (customEntity.getMsgType() == 1004) {
			// Type 1004 uses "123" prefixed to the sender id, so sender 7 gives session "1237".
			nicknameSequence = "123" + customEntity.getFromUserID();
			nameString = customEntity.getMsgGroupName();
			urlString = "http://cdn.res.example/Upload/icon/chat/v4/icon_yijianfankui_3x.png";
			typeString = String.valueOf(customEntity.getMsgType());
		} else if (TextUtils.equals(String.valueOf(customEntity.getMsgGroupID()), "10")) {
			// The fallback also covers names that processCustomMessage already turned into "".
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
			// Groups 2, 4, 5 and type 1006 share session "245" and name "通知"; url and type stay
			// "".
			nicknameSequence = String.valueOf(245);
			nameString = "通知";
		} else {
			// Any other message uses its group id as the session, with name "打招呼" for group 1 and
			// the group name otherwise.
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

}
