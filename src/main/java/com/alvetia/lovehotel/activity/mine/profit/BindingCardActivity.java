/*
 * Collects bank-card binding details, checks them locally, asks for confirmation in a dialog, then
 * posts them to the server. When the binding succeeds, a second request refreshes the user's
 * real-name status and push URL. Only when both requests come back valid are these stored through
 * UserInfoDao; the page then closes, either starting a self live session or returning RESULT_OK
 * depending on the "type" extra. One HttpManager is shared by both requests and released in
 * onDestroy. The loading dialog opened before the first request stays up until the second
 * request's callback, or a failure, dismisses it.
 */
package com.alvetia.lovehotel.activity.mine.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.UserExtendLiveModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.regex.Pattern;

import unnamed.ApiUrls;
import unnamed.GiftConfirmDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.LogUtils;
import unnamed.CommonUtils;

/**
 * @类说明：绑定银行卡页面
 */
public class BindingCardActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TopBarView topBar;
    private EditText accountNameEdit, accountNumberEdit, bankNameEdit, phoneEdit, bankPlaceEdit, idCardEdit;
    private TextView okButton, remarkText;
    private HttpManager request;
    /**
     * Read from the "type" intent extra: 1 starts a self live session after success, 2 returns
     * RESULT_OK, and any other value, including the default 0, just closes the page.
     */
    private int bindType;
    private GiftConfirmDialog confirmDialog;
    /**
     * Trimmed field values captured by validateInput and read later by submitBinding, so the
     * request sends exactly the values that passed validation.
     */
    private String accountName, bankAccount, openingBank, branchBank, cardId, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("绑定银行卡界面");
        setContentView(R.layout.activity_binding_alipay);
        request = HttpManager.getInstance(context);
        bindType = getIntent().getIntExtra("type", 0);
        initViews();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText("绑定银行卡");
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setLeftButtonOnClickListener(this);
        accountNameEdit = (EditText) findViewById(R.id.et_account_name);
        accountNumberEdit = (EditText) findViewById(R.id.et_account);
        bankNameEdit = (EditText) findViewById(R.id.et_bank);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        bankPlaceEdit = (EditText) findViewById(R.id.et_bank_place);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        // The binding_hint string is parsed as HTML so its markup renders as styled text.
        remarkText.setText(Html.fromHtml(getResources().getString(R.string.binding_hint)));
    }

    /**
     * Checks the fields in on-screen order and stops at the first failure with a toast, so later
     * fields are not even read. The confirmation dialog is built only when every check passes.
     */
    private void validateInput() {
        accountName = accountNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            LogUtils.showToast(context, "开户人姓名不能为空");
            return;
        }
        bankAccount = accountNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankAccount)) {
            LogUtils.showToast(context, "银行账号不能为空");
            return;
        }
        // Example: a 17-digit number is non-empty but fails isValidBankAccount, so the format
        // toast is shown instead of the empty-field toast.
        if (!isValidBankAccount(bankAccount)) {
            LogUtils.showToast(context, "请输入正确的银行账号");
            return;
        }
        openingBank = bankNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(openingBank)) {
            LogUtils.showToast(context, "开户行不能为空");
            return;
        }
        branchBank = bankPlaceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(branchBank)) {
            LogUtils.showToast(context, "开户地不能为空");
            return;
        }
        cardId = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardId)) {
            LogUtils.showToast(context, "身份证号码不能为空");
            return;
        }
        if (!isValidIdCard(cardId)) {
            LogUtils.showToast(context, "请输入正确的身份证号码");
            return;
        }
        mobile = phoneEdit.getText().toString().trim();
        // No toast is raised here for a bad phone number; only the false result is acted on, and
        // empty input is left for isValidPhone to judge.
        if (!CommonUtils.isValidPhone(context, mobile)) {
            return;
        }
        // Any dialog still showing is dismissed before a new one is built, so repeated taps on the
        // OK button never stack two confirmation dialogs.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new GiftConfirmDialog(context, getResources().getString(R.string.confirm_binding_hint), R.mipmap.ic_bindin_card,
                new GiftConfirmDialog.GiftConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitBinding();
                    }
                });
        confirmDialog.setOutsideCancelable(true);
        // Showing a dialog while the activity is finishing can fail with a window error, so the
        // show is skipped in that case.
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    private void submitBinding() {
        // Not dismissed on success in bindCallback; userCallback closes it after the follow-up
        // request.
        LoadingDialogManager.showCancelable(context, "请稍等...", 0, false);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("UserID", UserInfoDao.getUserString("user_id"));
        map.put("BankAccounts", bankAccount);
        map.put("OpeningBank", openingBank);
        map.put("BranchBank", branchBank);
        map.put("Mobile", mobile);
        map.put("CardID", cardId);
        map.put("RealName", accountName);
        request.setMethod(HttpManager.HttpMethod.POST);
        request.requestWithParams(ApiUrls.liveWithdrawCashInfoV5, map, bindCallback);
    }

    private DataCallback bindCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            LoadingDialogManager.dismiss();
            LogUtils.showToast(context, "网络错误");
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            // Only the common result envelope is parsed here; null means the body could not be
            // turned into a Base.
            Base base = new GsonUtils().fromJson(result, Base.class);
            if (base == null) {
                LoadingDialogManager.dismiss();
                LogUtils.showToast(context, "提交失败！");
                return;
            }
            // Any code other than 1000 is a failure; the server message is shown when it is
            // non-empty, otherwise a generic failure text.
            if (base.getResultCode() != 1000) {
                LoadingDialogManager.dismiss();
                String toast = !TextUtils.isEmpty(base.getMessage()) ? base.getMessage() : "提交失败！";
                LogUtils.showToast(context, toast);
                return;
            }
            // The binding is saved; the loading dialog stays open while the real-name status is
            // refreshed.
            loadUserInfo();
        }

        @Override
        public void getDataFail(int requestCode, String msg) {
            LoadingDialogManager.dismiss();
            LogUtils.showToast(context, msg);
        }
    };


    /**
     * Re-creates the HttpManager if onDestroy has already cleared it, then posts UserID with an
     * empty RealNameNo to fetch the user's live details.
     */
    public void loadUserInfo() {
        if (request == null) {
            request = HttpManager.getInstance(context);
        }
        postDataMap = new ArrayMap<>();
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("RealNameNo", "");
        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.POST);
        request.requestWithParams(ApiUrls.liveRealNameV5, postDataMap, userCallback);
    }

    private DataCallback userCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            LoadingDialogManager.dismiss();
            LogUtils.showToast(context, context.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            // Dismissed first so that every outcome below leaves the loading dialog closed.
            LoadingDialogManager.dismiss();
            UserExtendLiveModel model = new GsonUtils().fromJson(result, UserExtendLiveModel.class);
            if (model == null || model.getResultCode() != 1000) {
                LogUtils.showToast(context, context.getString(R.string.link_error));
                return;
            }
            String pushUrl = model.getData().getPushUrl();
            int isRealName = model.getData().getIsRealName();
            LogUtils.log(">>>>IsRealName = " + isRealName);
            if (!TextUtils.isEmpty(pushUrl))
                LogUtils.log(">>>>拉流/推流 = " + pushUrl);
            else
                LogUtils.log(">>>>拉流/推流 = null");
            // Both a non-empty push URL and isRealName equal to 1 are required. For example,
            // isRealName 0 with a URL present still shows link_error and keeps the page open.
            if (TextUtils.isEmpty(pushUrl) || 1 != isRealName) {
                LogUtils.showToast(context, context.getString(R.string.link_error));
                return;
            }
            // The local user record is updated before leaving, so later screens read the new push
            // URL and real-name flag.
            UserInfoDao.updateUserField("push_url", pushUrl);
            UserInfoDao.updateUserField("is_real_name", 1);
            if (bindType == 1) {//开启直播
                CommonUtils.startSelfLive(context, false);
            } else if (bindType == 2) {
                setResult(RESULT_OK);
            }
            // Finishes for every bindType, including 0, where nothing else happens.
            finish();
        }

        @Override
        public void getDataFail(int requestCode, String result) {
            LoadingDialogManager.dismiss();
            LogUtils.showToast(context, context.getString(R.string.link_error));
        }
    };

    @Override
    public void onClick(View v) {
        if (v == topBar.getBtLeft()) {
            finish();
        } else if (v == okButton) {
            validateInput();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released and nulled here; loadUserInfo builds a fresh instance if it is called
        // afterwards.
        if (request != null) {
            request.release();
            request = null;
        }
    }

    /**
     * 验证银行账号是否合法
     */
    public boolean isValidBankAccount(String bankAccount) {
        // Accepts exactly 16 or 19 digits with no spaces or separators. For example, 16 digits
        // pass while 17 or 18 fail. The pattern is compiled on each call.
        String pattern = "^(\\d{16}|\\d{19})$";
        Pattern r = Pattern.compile(pattern);
        return r.matcher(bankAccount).matches();
    }

    /**
     * 检验身份证号码是否合法
     */
    public boolean isValidIdCard(String idCard) {
        // Accepts two shapes. The first is 15 characters: a nonzero digit, seven digits, a month
        // up to 12, a two-digit day, then three digits. The second is 18 characters: a nonzero
        // digit, five digits, a four-digit year starting nonzero, month, day, then either four
        // digits or three digits plus X or x. Only the layout is matched; no check digit is
        // computed.
        String pattern = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
        Pattern r = Pattern.compile(pattern);
        return r.matcher(idCard).matches();
    }

}
