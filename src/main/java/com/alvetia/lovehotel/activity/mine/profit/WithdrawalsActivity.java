package com.alvetia.lovehotel.activity.mine.profit;

import android.content.Intent;
import android.os.Bundle;

import com.alvetia.lovehotel.base.BaseActivity;

/**
 * 类简介：提现界面，先绑定银行卡（BindingCardActivity type 2），绑定成功后返回 RESULT_OK
 */
public class WithdrawalsActivity extends BaseActivity {

    private static final int REQUEST_BIND_CARD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("提现界面");
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, BindingCardActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, REQUEST_BIND_CARD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_CARD) {
            setResult(resultCode);
            finish();
        }
    }
}
