/*
 * Lets the signed-in user set a new password after re-entering the current one. On start it reads
 * the stored mobile number; if there is none it shows a toast and closes, otherwise it opens a
 * dialog whose confirm callback dismisses it only when the typed text matches the stored password,
 * while cancelling closes the screen. The top bar's right button validates the new password and,
 * if every check passes, posts it to the change-password endpoint. On a success code the stored
 * password is replaced and the screen closes.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.UserInfoDao;
import unnamed.LogUtils;
import unnamed.LoadingDialogManager;
import unnamed.PasswordUtils;
import unnamed.ScreenUtils;
import unnamed.SetPasswordDialog;

/**
 *
 * @Desc 修改密码界面
 *
 * @Request Method: POST
 *
 *@param1 Mobile ：用户手机号码 String
 *@param2 OldPassword ：用户旧密码 String
 *@param3 NewPassword ：用户新密码 String
 *@param4 ConfirmPassword ：用户确认密码 String
 *
 */
public class ChangPasswordActivity extends BaseActivity {

	/**
	 * Kept as a field so the anonymous callbacks below can use the activity as their context.
	 */
	private Context context = this;
	private TopBarView topBar;
	private TextView mobileText;
	private EditText passwordEdit;
	private String mobile;
	/**
	 * Set by submit and read later by requestCallback on success, so it holds the exact value that
	 * was sent.
	 */
	private String newPassword;
	/**
	 * Created only when a mobile number exists, so it stays null otherwise; the null checks below
	 * depend on that.
	 */
	private SetPasswordDialog oldPasswordDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setPageNameTag("修改密码界面");
		// initView must run first because loadMobile writes into mobileText.
		initView();
		loadMobile();
	}

	private void initView() {
		topBar = (TopBarView)findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText(getString(R.string.account_manage_account_reset));
		topBar.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.setRightButtonText(getString(R.string.complete));
		topBar.setRightButtonVisible(View.VISIBLE);
		topBar.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mobileText = (TextView)findViewById(R.id.tv_mobile);
		passwordEdit = (EditText)findViewById(R.id.et_password);
		passwordEdit.addTextChangedListener(passwordWatcher);
	}

	private void loadMobile() {
		mobile = UserInfoDao.getUserString("mobile");
		if(!TextUtils.isEmpty(mobile)){
			mobileText.setText(mobile);
			oldPasswordDialog = new SetPasswordDialog(context, dialogCallback);
			// Showing a dialog on an activity that is already closing would fail, so it is skipped
			// then.
			if(!isFinishing()){
				oldPasswordDialog.show();
			}
		}else {
			LogUtils.showToast(context, getString(R.string.changpassword_toast1));
			// Without a mobile number the request has no Mobile value, so the screen is closed.
			finish();
		}
	}
	
	/**
	 * 提交
	 */
	private void submit() {
		ScreenUtils.hideSoftInput(topBar.getBtRight(), context);
		newPassword = passwordEdit.getText().toString();
		// Checks run in order and the first failure shows its toast and stops: empty, illegal
		// characters, shorter than 6, longer than 15, too simple. For example "abc" passes the
		// first two and fails the length check, whose message is built around "6".
		if(TextUtils.isEmpty(newPassword)){
			LogUtils.showToast(context, getString(R.string.forget_password_input));
		}else if(PasswordUtils.containsIllegalChar(newPassword)){
			LogUtils.showToast(context, getString(R.string.forget_password_toast1));
		}else if(newPassword.length() < 6){
			LogUtils.showToast(context, getString(R.string.forget_password_toast2) + "6" + getString(R.string.digit));
		}else if(newPassword.length() > 15){
			LogUtils.showToast(context, getString(R.string.forget_password_toast3) + "15" + getString(R.string.digit));
		}else if(PasswordUtils.isTooSimple(newPassword)){
			LogUtils.showToast(context, getString(R.string.forget_password_toast4));
		}else {
			//提交修改
			LoadingDialogManager.show(context, getString(R.string.accountmanage_toast1), 0);
			ArrayMap<String, String> params = new ArrayMap<>();
			params.put("Mobile", mobile);
			// The old password comes from stored user info, not from the dialog; the dialog only
			// lets the user through when the two match.
			params.put("OldPassword", UserInfoDao.getUserString("password"));
			params.put("NewPassword", newPassword);
			// The screen has one input field, so the confirmation repeats the new password.
			params.put("ConfirmPassword", newPassword);
			// Both calls go to the shared instance from getInstance, so the method must be set
			// right before the request.
			HttpManager.getInstance(context).setMethod(HttpManager.HttpMethod.POST);
			HttpManager.getInstance(context).requestWithParams(ApiUrls.userChangePassword, params, requestCallback);
		}
	}

	private TextWatcher passwordWatcher = new TextWatcher() {

		@TargetApi(16)
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Caps input at 15 characters: pasting 20 characters deletes indices 15 to 20, leaving
			// 15. Calling setText fires this watcher again, but the length is then 15, so it does
			// not repeat.
			if(s.length() > 15){
				LogUtils.showToast(context, getString(R.string.forget_password_toast5)+"15"+getString(R.string.forget_password_toast6));
				s.delete(15, s.length());
				
				if(s != null && passwordEdit != null){
					passwordEdit.setText(s);
					// Moves the cursor to the end after the text is reset.
					passwordEdit.setSelection(passwordEdit.length());
				}
			}
		}
	};
	
	/**
	 * 提交请求回调
	 */
	DataCallback requestCallback = new DataCallback() {

		@Override
		public void notNet(int ErrorCode) {
			LoadingDialogManager.dismiss();
			mFailTextToast(ErrorCode, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int code, String result) {
			LoadingDialogManager.dismiss();
			try {
				JSONObject json = new JSONObject(result);
				// 1000 is the success code; the stored password is updated so a later change is
				// checked against the new value. Any server message is still shown as a toast
				// after finish.
				if(json.optInt("ResultCode") == 1000){
					UserInfoDao.updateUserField("password", newPassword);
					finish();
				}
				if(!TextUtils.isEmpty(json.optString("Message"))){
					mFailTextToast(json.optInt("ResultCode"), json.optString("Message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void getDataFail(int code, String errorCode) {
			LoadingDialogManager.dismiss();
			// No message text is passed, so mFailTextToast is left to choose the wording from the
			// code.
			mFailTextToast(code, "");
		}
	};
	
	SetPasswordDialog.PasswordDialogListener dialogCallback = new SetPasswordDialog.PasswordDialogListener() {

		@Override
		public void onConfirm(String password) {
			// An empty entry or a mismatch shows a toast and leaves the dialog open; if no
			// password is stored, nothing happens and the dialog also stays open.
			if(TextUtils.isEmpty(password)){
				LogUtils.showToast(context, getString(R.string.setpassword_oldpassword));
			}else {
				if(!TextUtils.isEmpty(UserInfoDao.getUserString("password"))){
					if(password.equals(UserInfoDao.getUserString("password"))){
						if(oldPasswordDialog != null){
							oldPasswordDialog.dismiss();
							oldPasswordDialog.cancel();
						}
					}else {
						LogUtils.showToast(context, getString(R.string.changpassword_toast2));
					}
				}
			}
		}
		
		@Override
		public void onCancel() {
			// Cancelling the check closes the whole screen, since the new password cannot be set
			// without it.
			finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive its activity's window.
		if(oldPasswordDialog != null){
			if(oldPasswordDialog.isShowing()){
				oldPasswordDialog.dismiss();
				oldPasswordDialog.cancel();
			}
			oldPasswordDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen directly, and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
