/*
 * Lets the user edit a nickname and birthday passed in by the caller, then returns the values.
 * onCreate reads the NickName, Birthday and Sex extras and builds the views. fillFields then
 * displays them and splits the birthday into month and day parts. Tapping a row opens a text
 * dialog or a date picker whose listener is built with this activity, and the static setters are
 * how outside code stores new values in the private fields. The top-bar back button and the
 * hardware back key both end in returnResult, which sends RESULT_OK with the current values and
 * finishes the activity.
 */
package com.alvetia.lovehotel.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.BirthdayPickListener;
import unnamed.DatePickerDialog;
import unnamed.EditTextDialog;
import unnamed.NicknameInputListener;
import unnamed.ToastUtil;

/**
 * 账户信息编辑界面
 * 
 *
 */
public class AccountEditActivity extends BaseActivity implements View.OnClickListener{

	private TextView nicknameView;
	private EditTextDialog nicknameDialog;
	private TextView birthdayView;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	/**
	 * These four values are what returnResult sends back; birthMonth and birthDay are parts of
	 * birthday, set in fillFields or through the static setters.
	 */
	private String nickname;
	private String birthday;
	private String birthMonth;
	private String birthDay;
	/**
	 * The "1" default is overwritten in onCreate by the Sex extra, which may be null.
	 */
	private String sex = "1";

	public static String getNickname(AccountEditActivity activity) {
		return activity.nickname;
	}

	public static String setNickname(AccountEditActivity activity, String nickname) {
		activity.nickname = nickname;
		return nickname;
	}

	public static TextView getNicknameView(AccountEditActivity activity) {
		return activity.nicknameView;
	}

	public static String setBirthMonth(AccountEditActivity activity, String birthMonth) {
		activity.birthMonth = birthMonth;
		return birthMonth;
	}

	public static TextView getBirthdayView(AccountEditActivity activity) {
		return activity.birthdayView;
	}

	public static String setBirthDay(AccountEditActivity activity, String birthDay) {
		activity.birthDay = birthDay;
		return birthDay;
	}

	public static String setBirthday(AccountEditActivity activity, String birthday) {
		activity.birthday = birthday;
		return birthday;
	}
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountedit);
		setPageNameTag("账户信息编辑界面");
		Intent intent = getIntent();
		nickname = intent.getStringExtra("NickName");
		birthday = intent.getStringExtra("Birthday");
		sex = intent.getStringExtra("Sex");
		emptyHook();
		// initViews must come before fillFields, which writes into the views it looks up.
		initViews();	
		//填充属性
		fillFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the nickname dialog so it does not outlive the activity.
		if (nicknameDialog != null){
			nicknameDialog.cancel();
			nicknameDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name:
				if(nicknameDialog!=null){
					nicknameDialog = null;
				}
				// Each tap builds a new dialog seeded with the current nickname. The 2 and 15
				// match the on-screen hint "2-15个字".
				nicknameDialog = new EditTextDialog(this,nicknameListener,"",nickname,2,15,0,"2-15个字","完成",true);
				nicknameDialog.show();			
				break;
			case R.id.rl_birthday:
				//生日
				DatePickerDialog  calendarPickDialog = new DatePickerDialog(this,"请选择时间","",birthdayListener,this.birthdayView.getText().toString(),-100,-10,0); 
	    		calendarPickDialog.show();
				break;
			case R.id.btLeft:
				returnResult();
				break;
			default:
				break;
		}
	}
	
	private void initViews() {
		TopBarView topView = (TopBarView)findViewById(R.id.top_view);
		topView.getBtLeft().setVisibility(View.VISIBLE);
		topView.getBtRight().setVisibility(View.INVISIBLE);
		topView.setTitleVisible(View.VISIBLE);
		topView.setTitileText("账户信息编辑");
		topView.setTitileTextColor(ContextCompat.getColor(this, R.color.color_ffffff));		
		topView.getBtLeft().setOnClickListener(this);
		topView.getBtRight().setOnClickListener(this);
		
		RelativeLayout nicknameLayout = (RelativeLayout)findViewById(R.id.rl_name);
		nicknameView = (TextView)findViewById(R.id.tv_nickname);
    	nicknameLayout.setOnClickListener(this);
		
    	RelativeLayout brithdayLayout = (RelativeLayout)findViewById(R.id.rl_birthday);
    	birthdayView = (TextView)findViewById(R.id.tv_birthday);
    	brithdayLayout.setOnClickListener(this);
    	
    	RadioGroup sexGroup = (RadioGroup)findViewById(R.id.rg_sex);
    	maleButton = (RadioButton)findViewById(R.id.rb_male);
    	femaleButton = (RadioButton)findViewById(R.id.rb_female);
    	// Both radio buttons start unchecked; fillFields shows the sex only by hiding one of them.
    	maleButton.setChecked(false);
    	femaleButton.setChecked(false);
	}
	
	/**
	 * 填充字段
	 */
	private void fillFields(){		
		
		if(!TextUtils.isEmpty(nickname)){
			nicknameView.setText(nickname);
		}
		
		//sex
		if("0".equals(this.sex)){
			// For Sex "0" only the female button stays visible. Any other value, including null,
			// leaves only the male button.
			maleButton.setVisibility(View.GONE);
			femaleButton.setVisibility(View.VISIBLE);
		}else{
			maleButton.setVisibility(View.VISIBLE);
			femaleButton.setVisibility(View.GONE);
		}
		
		// With fewer than two '-' the substring start passes its end and an exception is thrown.
		// For one '-', start is one past the only '-' and end is that '-'; for none, start is 0
		// and end is -1. The catch logs it and leaves birthMonth and birthDay unchanged.
		try{
			// Expects a yyyy-MM-dd form: it is displayed as yyyy/MM/dd, the month is the text
			// between the first and last '-', and the day is the text after the last '-'.
			if(!TextUtils.isEmpty(this.birthday)){
				birthdayView.setText(this.birthday.replaceAll("-", "/"));
				//month
				String month = this.birthday.substring(birthday.indexOf("-")+1, birthday.lastIndexOf("-"));
				this.birthMonth = month;
			    ToastUtil.logDebug("month = "+birthday.substring(birthday.indexOf("-")+1, birthday.lastIndexOf("-")));
				//day
			    String date = birthday.substring(birthday.lastIndexOf("-")+1, birthday.length());
			    this.birthDay = date;
			    ToastUtil.logDebug("date = "+birthday.substring(birthday.lastIndexOf("-")+1, birthday.length()));
			}
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.logError("AccountEditActivity 处理跳转的日期格式出现错误");
		}
		
		
	}
	
	private void emptyHook() {
		
	}

	
	//昵称变更监听器
	EditTextDialog.InputListener nicknameListener = new NicknameInputListener(this);
	
	
	//生日日期选择监听器
	DatePickerDialog.DateSelectListener birthdayListener = new BirthdayPickListener(this);
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled. Returning true consumes it, so
		// returnResult alone closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			returnResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
	
	private void returnResult(){
		// Always reports RESULT_OK, even when nothing was edited; values that are still null are
		// put in the bundle as they are.
		Intent returnIntent = new Intent();
		Bundle returnData = new Bundle();
		returnData.putString("nickname", nickname);
		returnData.putString("birthday", birthday);
		returnData.putString("month", birthMonth);
		returnData.putString("date",birthDay );
		returnIntent.putExtras(returnData);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
}
