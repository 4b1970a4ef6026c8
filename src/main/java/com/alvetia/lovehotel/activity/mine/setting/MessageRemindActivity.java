/*
 * Settings screen with five switches that control message reminders, each stored as a boolean flag
 * through SettingDao in the application database, with the master "new message" switch gating the
 * other four. On create and on every resume, syncSwitchStates reads the master flag and calls
 * either enableNotifications, which unlocks the four child switches and shows their stored flags,
 * or disableNotifications, which locks them and writes false to every flag. Listeners persist each
 * flip; sound and vibration also rewrite the NIM status-bar notification config, and the master
 * switch toggles NIM notifications as a whole.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.sevenheaven.iosswitch.ShSwitchView;

import unnamed.SettingDao;
import unnamed.NotificationSettings;

public class MessageRemindActivity extends BaseActivity implements
		View.OnClickListener {

	private TopBarView topBarView;

	private ShSwitchView newMessageSwitch; // 新消息提醒 开关
	private ShSwitchView soundSwitch; // 声音 开关
	private ShSwitchView shockSwitch; // 震动 开关
	private ShSwitchView showContentSwitch; // 显示消息内容 开关
	private ShSwitchView groupMessageSwitch; // 群消息提醒 开关
	/**
	 * Kept as a Context only to resolve the tint color in initSwitchViews.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_remind);

		setPageNameTag("消息提醒设置界面");

		// Views must be looked up before syncSwitchStates, which calls setOn and setEnabled on
		// these fields.
		initSwitchViews();
		initTopBar();
		syncSwitchStates();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored flags on every return to this screen, so the switches show the
		// database values rather than their state before pausing.
		syncSwitchStates();
	}

	private void initSwitchViews() {
		newMessageSwitch = (ShSwitchView) this
				.findViewById(R.id.switch_new_message_state);
		soundSwitch = (ShSwitchView) this
				.findViewById(R.id.switch_sound_state);
		shockSwitch = (ShSwitchView) this
				.findViewById(R.id.switch_shock_state);
		groupMessageSwitch = (ShSwitchView) this
				.findViewById(R.id.switch_group_message_remind_state);
		showContentSwitch = (ShSwitchView) this
				.findViewById(R.id.switch_show_message_content_state);

		// All five switches use the same tint color resource.
		newMessageSwitch.setTintColor(ContextCompat.getColor(context,
				R.color.color_FFDE00));
		soundSwitch.setTintColor(ContextCompat.getColor(context,
				R.color.color_FFDE00));
		shockSwitch.setTintColor(ContextCompat.getColor(context,
				R.color.color_FFDE00));
		groupMessageSwitch.setTintColor(ContextCompat.getColor(context,
				R.color.color_FFDE00));
		showContentSwitch.setTintColor(ContextCompat.getColor(context,
				R.color.color_FFDE00));

		newMessageSwitch
				.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

					@Override
					public void onSwitchStateChange(boolean isOn) {
						// On, the children are restored from their stored flags; off, those flags
						// are cleared and the children locked, in both cases before NIMClient is
						// told.
						if (isOn) {

							enableNotifications();

						} else {
							disableNotifications();
						}

						// 设置是否接收云信通知
						NIMClient.toggleNotification(isOn);
					}
				});
		soundSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				// The flag is stored first, then the ring field of the status-bar config is
				// changed, saved through NotificationSettings and passed to NIMClient.
				SettingDao.updateSetting(AlvetiaApplication.getInstance()
						.getDatabase(), "set_sound_remind",
						isOn);
				StatusBarNotificationConfig config = NotificationSettings
						.getStatusBarConfig();
				config.ring = isOn;
				NotificationSettings.saveStatusBarConfig(config);
				NIMClient.updateStatusBarNotificationConfig(config);

			}
		});
		shockSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				// Same sequence as the sound switch, applied to the vibrate field.
				SettingDao.updateSetting(AlvetiaApplication.getInstance()
						.getDatabase(), "set_shock_remind",
						isOn);
				StatusBarNotificationConfig config = NotificationSettings
						.getStatusBarConfig();
				config.vibrate = isOn;
				NotificationSettings.saveStatusBarConfig(config);
				NIMClient.updateStatusBarNotificationConfig(config);
			}
		});
		groupMessageSwitch
				.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

					@Override
					public void onSwitchStateChange(boolean isOn) {
						// Group reminders and message-content display are only stored as flags; no
						// NIM config is changed for them.
						SettingDao
								.updateSetting(AlvetiaApplication
										.getInstance().getDatabase(),
										"set_group_remind",
										isOn);

					}
				});
		showContentSwitch
				.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

					@Override
					public void onSwitchStateChange(boolean isOn) {
						SettingDao.updateSetting(AlvetiaApplication
								.getInstance().getDatabase(),
								"set_display_content", isOn);

					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}

	}

	/**
	 * The left button closes this screen and the right button is hidden.
	 */
	public void initTopBar() {
		topBarView = (TopBarView) this.findViewById(R.id.top_view);
		topBarView.setTitleVisible(View.VISIBLE);
		topBarView.setTitileText(getString(R.string.account_manage_message_remind));
		topBarView.setLeftButtonVisible(View.VISIBLE);
		topBarView.setRightButtonVisible(View.GONE);
		// 监听事件
		topBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageRemindActivity.this.finish();
			}
		});
	}

	private void syncSwitchStates() {
		// Only the master flag picks the branch; the child flags are read inside
		// enableNotifications.
		boolean isOpenMsgReminder = SettingDao.queryFlag(AlvetiaApplication
				.getInstance().getDatabase(), "set_receive_msg");
		if (isOpenMsgReminder) {
			enableNotifications();
		} else {
			disableNotifications();
		}
	}

	/**
	 * 开启消息提醒所有功能
	 */
	private void enableNotifications() {
		// Also writes the master flag as true, so when called from syncSwitchStates it rewrites
		// the value just read.
		newMessageSwitch.setOn(true);
		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"set_receive_msg", true);
		// Unlocks the four child switches, then shows each one's stored flag.
		soundSwitch.setEnabled(true);
		shockSwitch.setEnabled(true);
		showContentSwitch.setEnabled(true);
		groupMessageSwitch.setEnabled(true);

		// Because disableNotifications writes false to every child flag, these reads return false
		// after any off-then-on cycle: with sound on, turning the master off and then on leaves
		// sound off.
		boolean isOpenSound = SettingDao.queryFlag(AlvetiaApplication
				.getInstance().getDatabase(),
				"set_sound_remind");
		if (isOpenSound) {
			soundSwitch.setOn(true);
		} else {
			soundSwitch.setOn(false);
		}

		boolean isOpenShock = SettingDao.queryFlag(AlvetiaApplication
				.getInstance().getDatabase(),
				"set_shock_remind");
		if (isOpenShock) {
			shockSwitch.setOn(true);
		} else {
			shockSwitch.setOn(false);
		}

		boolean isDisplayContent = SettingDao.queryFlag(AlvetiaApplication
				.getInstance().getDatabase(),
				"set_display_content");
		if (isDisplayContent) {
			showContentSwitch.setOn(true);
		} else {
			showContentSwitch.setOn(false);
		}

		boolean isGroupRemind = SettingDao.queryFlag(AlvetiaApplication
				.getInstance().getDatabase(),
				"set_group_remind");
		if (isGroupRemind) {
			groupMessageSwitch.setOn(true);
		} else {
			groupMessageSwitch.setOn(false);
		}
	}

	/**
	 * 关闭消息提醒所有功能
	 */
	private void disableNotifications() {

		// Children are disabled, then every flag including the master is written false, then all
		// five switches are shown off, so the children's earlier choices are not kept.
		soundSwitch.setEnabled(false);
		shockSwitch.setEnabled(false);
		showContentSwitch.setEnabled(false);
		groupMessageSwitch.setEnabled(false);

		SettingDao.updateSetting(
				AlvetiaApplication.getInstance().getDatabase(),
				"set_receive_msg", false);
		SettingDao.updateSetting(AlvetiaApplication.getInstance()
				.getDatabase(), "set_sound_remind", false);
		SettingDao.updateSetting(AlvetiaApplication.getInstance()
				.getDatabase(), "set_shock_remind", false);
		SettingDao.updateSetting(AlvetiaApplication.getInstance()
				.getDatabase(), "set_display_content", false);
		SettingDao.updateSetting(AlvetiaApplication.getInstance()
				.getDatabase(), "set_group_remind", false);

		// Visual states are set after the writes so they match the stored values.
		newMessageSwitch.setOn(false);
		soundSwitch.setOn(false);
		shockSwitch.setOn(false);
		groupMessageSwitch.setOn(false);
		showContentSwitch.setOn(false);

	}
}
