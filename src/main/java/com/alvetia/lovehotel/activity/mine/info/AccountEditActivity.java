/*
 * Lets the user edit a nickname, birthday, sex and signature that arrive as intent extras, then
 * hands the edited values back to the caller as the activity result. onCreate copies the extras
 * into fields. initViews looks up the views and wires the clicks, and loadData writes the fields
 * into those views. Tapping a row opens a dialog whose listener writes the confirmed value back
 * into both the field and its label. The top-left button and the back key both call saveAndFinish,
 * which packs the fields into a RESULT_OK result and closes the screen, so the fields are the
 * single state shared by the dialogs and the result.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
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

import unnamed.DatePickerDialog;
import unnamed.EditTextDialog;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

/**
 * Acts as its own click listener for the top-bar buttons and the three editable rows.
 */
public class AccountEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current edited values: they start from the intent extras and are returned by saveAndFinish
     * whether or not the user touched them.
     */
    private String nickname;
    private String birthday;
    /**
     * birthMonth and birthDate hold the month and day parts of birthday as separate strings, which
     * are returned under their own keys.
     */
    private String birthMonth;
    private String birthDate;
    private String signature;
    /**
     * "1" means male and "0" female. This default is replaced by the Sex extra in onCreate, which
     * may be null until loadData checks a radio button.
     */
    private String sex = "1";

    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditTextDialog nameDialog;
    private EditTextDialog signatureDialog;
    private TextView nicknameView;
    private TextView birthdayView;
    private TextView signatureView;

    /**
     * Takes the confirmed text as is, so an empty result clears the nickname label.
     */
    EditTextDialog.InputListener nameDialogListener = new EditTextDialog.InputListener() {

        @Override
        public void onInputConfirmed(String result) {
            nickname = result;
            nicknameView.setText(nickname);
        }
    };
    EditTextDialog.InputListener signatureDialogListener = new EditTextDialog.InputListener() {

        @TargetApi(17)
        @Override
        public void onInputConfirmed(String result) {
            signature = result;
            // An empty signature is still stored and returned, but the label shows the placeholder
            // text instead of going blank.
            if (!TextUtils.isEmpty(signature)) {
                signatureView.setText(signature);
            } else {
                signatureView.setText(getString(R.string.mineinfo_text5));
            }
        }
    };
    /**
     * Keeps the display form and the stored form apart: picking 1990, 05, 12 shows 1990/05/12 and
     * stores 1990-05-12, the dash form that loadData parses. The time parts are ignored, and
     * cancelling leaves every value untouched.
     */
    DatePickerDialog.DateSelectListener birthdayDialogListener = new DatePickerDialog.DateSelectListener() {

        @Override
        public void onDateSelected(String year, String month, String date,
                String hour, String minute, String second) {
            birthMonth = month;
            birthDate = date;
            birthdayView.setText(year + "/" + month + "/" + date);
            birthday = year + "-" + month + "-" + date;
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountedit);
        setPageNameTag("账户信息编辑界面");

        // Absent extras leave these fields null; loadData skips empty text values and treats a
        // null sex as male.
        Intent intent = getIntent();
        nickname = intent.getStringExtra("NickName");
        birthday = intent.getStringExtra("Birthday");
        sex = intent.getStringExtra("Sex");
        signature = intent.getStringExtra("Signature");

        // initViews must run before loadData, because loadData writes into the views that
        // initViews looks up.
        initData();
        initViews();
        loadData();
    }

    private void initData() {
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

        // Cancels the name dialog so its window does not outlive the activity.
        if (nameDialog != null) {
            nameDialog.cancel();
            nameDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btLeft:
            saveAndFinish();
            break;
        // A fresh dialog is built on every tap, seeded with the current nickname, so it always
        // opens on the latest value.
        case R.id.rl_name:
            if (nameDialog != null) {
                nameDialog = null;
            }
            // The bounds 2 and 15 also appear in the hint text built below; changing one needs the
            // other changed to match.
            nameDialog = new EditTextDialog(
                    AccountEditActivity.this,
                    nameDialogListener,
                    "",
                    nickname,
                    2,
                    15,
                    0,
                    "2" + getString(R.string.yigang) + "15" + getString(R.string.user_edit_toast6),
                    getString(R.string.complete), true);
            // Skips showing while the activity is ending, when a dialog window could not attach to
            // it.
            if (!isFinishing()) {
                nameDialog.show();
            }
            break;
        case R.id.rl_signature:
            if (signatureDialog != null) {
                signatureDialog = null;
            }
            // The 0 and 30 passed here are likewise echoed in the hint text, so the two must be
            // kept in step.
            signatureDialog = new EditTextDialog(
                    AccountEditActivity.this,
                    signatureDialogListener,
                    getString(R.string.mineinfo_dialog3),
                    signature,
                    0,
                    30,
                    ScreenUtils.dp2px(AccountEditActivity.this, 100.0F),
                    getString(R.string.mineinfo_dialog2) + "30"
                            + getString(R.string.user_edit_toast6),
                    getString(R.string.complete), false);
            if (!isFinishing()) {
                signatureDialog.show();
            }
            break;
        case R.id.rl_birthday:
            // The label's current text, in slash form, seeds the picker. A new picker is created
            // on every tap and is not kept afterwards.
            new DatePickerDialog(
                    AccountEditActivity.this,
                    getString(R.string.select_time),
                    "",
                    birthdayDialogListener,
                    birthdayView.getText().toString(),
                    -100,
                    -10, 0).show();
            break;
        default:
            break;
        }
    }

    private void initViews() {
        TopBarView mTopBarView = (TopBarView) findViewById(R.id.top_view);
        mTopBarView.getBtLeft().setVisibility(View.VISIBLE);
        mTopBarView.getBtRight().setVisibility(View.INVISIBLE);
        mTopBarView.setTitleVisible(View.VISIBLE);
        mTopBarView.setTitileText(getString(R.string.accountedit_text1));

        mTopBarView.getBtLeft().setOnClickListener(this);
        mTopBarView.getBtRight().setOnClickListener(this);

        RelativeLayout nameRelativeLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        nameRelativeLayout.setOnClickListener(this);

        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        RelativeLayout birthdayRelativeLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayRelativeLayout.setOnClickListener(this);

        signatureView = (TextView) findViewById(R.id.tv_signature);
        RelativeLayout signatureRelativeLayout = (RelativeLayout) findViewById(R.id.rl_signature);
        signatureRelativeLayout.setOnClickListener(this);

        RadioGroup sex_rg = (RadioGroup) findViewById(R.id.rg_sex);
        sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the sex code; any other id leaves sex unchanged.
                if (checkedId == maleButton.getId()) {
                    sex = "1";
                } else if (checkedId == femaleButton.getId()) {
                    sex = "0";
                }
                LogUtils.debug("sex = " + sex);
            }
        });

        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);
        // Both buttons start unchecked, so the check made in loadData is a real change that fires
        // the group listener.
        maleButton.setChecked(false);
        femaleButton.setChecked(false);
    }

    private void loadData() {
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }

        // Only "0" selects female. Null or any other value checks male, and the group listener
        // then rewrites sex to "1", so an absent Sex extra comes back as "1".
        if ("0".equals(sex)) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }

        if (!TextUtils.isEmpty(signature)) {
            signatureView.setText(signature);
        }

        // For 1990-05-12 the label becomes 1990/05/12, birthMonth 05 and birthDate 12. Text with
        // no dash or a single dash makes substring throw. That exception is caught after the label
        // is already set, so the month and day fields keep their previous values.
        try {
            if (!TextUtils.isEmpty(birthday)) {
                birthdayView.setText(birthday.replaceAll("-", "/")); // yyyy-MM-dd
                                                                     // 转
                                                                     // yyyy/MM/dd
                birthMonth = birthday.substring(birthday.indexOf("-") + 1,
                        birthday.lastIndexOf("-"));
                birthDate = birthday.substring(birthday.lastIndexOf("-") + 1,
                        birthday.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("AccountEditActivity 处理跳转的日期格式出现错误");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a press, so holding back does not
        // save twice. Returning true stops the default handling, since saveAndFinish already
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveAndFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 资料保存并结束Activity，通过 setResult() 返回编辑后的资料
     */
    private void saveAndFinish() {
        // Every exit returns RESULT_OK with all six values, edited or not. The keys are lowercase,
        // unlike the extra names read in onCreate.
        Intent resultIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("nickname", nickname);
        mBundle.putString("birthday", birthday);
        mBundle.putString("sex", sex);
        mBundle.putString("month", birthMonth);
        mBundle.putString("date", birthDate);
        mBundle.putString("signature", signature);
        resultIntent.putExtras(mBundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
