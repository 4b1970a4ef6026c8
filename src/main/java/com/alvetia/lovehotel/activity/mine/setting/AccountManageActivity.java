/*
 * Account settings screen with rows for binding a phone number, changing or claiming a password,
 * and real-name verification; the last row is hidden at creation. onResume reloads the bound
 * mobile and the verification status from UserInfoDao each time the screen comes back, so changes
 * made in BindingCellphoneActivity show on return. Each tap checks isFree() first and sends the
 * user to login when it is true. Otherwise an empty stored mobile leads to binding, directly for
 * the binding row and through a confirmation dialog for the password row. A stored mobile leads to
 * a toast or to ChangPasswordActivity.
 */
package com.alvetia.lovehotel.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.BindingCellphoneActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.SimpleDialog;
import unnamed.UserInfoDao;
import unnamed.LogUtils;

/**
 * 账户设置
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;

    private RelativeLayout resetLayout;
    private RelativeLayout bindingLayout;
    private RelativeLayout authLayout;
    private TextView mobileText;
    private TextView authStatusText;
    /**
     * Created on the first password tap with no stored mobile, reused on later taps, and cancelled
     * in onDestroy.
     */
    private SimpleDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_manage);
        setPageNameTag("账户设置界面");
        initTopBar();

        resetLayout = findViewById(R.id.account_reset);
        bindingLayout = findViewById(R.id.rl_bindingcellphone);
        authLayout = findViewById(R.id.rl_auth);
        mobileText = findViewById(R.id.tv_text);
        authStatusText = findViewById(R.id.tv_auth_status);
        resetLayout.setOnClickListener(this);
        bindingLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);

        // The verification row is hidden at creation, although its click listener is still
        // attached.
        authLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //注销后不需要
        if(!isFree()){
            //显示绑定状态
            if(TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))){
                // The labels are updated only when isFree() is false; otherwise they keep whatever
                // text they already had.
                mobileText.setText(getString(R.string.bindingcellphone_default));
            }else{
                mobileText.setText(UserInfoDao.getUserString("mobile"));
            }

            //显示认证状态
            if(UserInfoDao.getUserInt("is_real_name") == 1){
                // A stored "is_real_name" of 1 shows verified; any other value shows unverified.
                authStatusText.setText("已认证");
            }else{
                authStatusText.setText("未认证");
            }
        }
    }

    /**
     * 初始化 TopBar
     *
     */
    public void initTopBar(){
        TopBarView topBarView = findViewById(R.id.top_view);
        topBarView.setTitleVisible(View.VISIBLE);
        topBarView.setTitileText(getString(R.string.accountmanage_text1));
        topBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bindingcellphone://手机绑定
                if(isFree()){
                    toLogin();
                }else{
                    if(TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))){
                        // Binding opens only when no mobile is stored; with one stored, a toast is
                        // shown and the user stays here.
                        Intent mobileInent = new Intent(context, BindingCellphoneActivity.class);
                        startActivity(mobileInent);
                    }else{
                        LogUtils.showToast(context,getString(R.string.accountmanage_toast2));
                    }
                }
                break;
            case R.id.rl_auth://实名认证
                Intent authIntent = new Intent(context,RealNameAuthActivity.class);
                startActivity(authIntent);
                break;
            case R.id.account_reset://修改/领取密码
                if(isFree()){
                    toLogin();
                }else {
                    if(TextUtils.isEmpty(UserInfoDao.getUserString("mobile"))){
                        if(dialog != null){
                            if(!dialog.isShowing() && !isFinishing()) {
                                // The reused dialog is shown only if it is not already showing and
                                // the activity is not finishing.
                                dialog.show();
                            }
                        }else{
                            // noClick dismisses the dialog and opens binding; yesClick only
                            // dismisses it.
                            dialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
                                @Override
                                public void yesClick(int requestCode) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void noClick() {
                                    //打开绑定界面
                                    dialog.dismiss();
                                    Intent mobileInent = new Intent(context, BindingCellphoneActivity.class);
                                    startActivity(mobileInent);
                                }
                            }, "", getString(R.string.accountmanage_dialog1), getString(R.string.no), getString(R.string.yes));
                            // Touching outside the dialog and pressing back are both disabled, so
                            // only its two buttons close it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            if(!isFinishing()) {
                                dialog.show();
                            }
                        }
                    }else{
                        // With a stored mobile the password row goes straight to the
                        // change-password screen.
                        Intent intent = new Intent(context,ChangPasswordActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null){
            // Cancelled after super.onDestroy and then nulled.
            dialog.cancel();
            dialog = null;
        }
    }

}
