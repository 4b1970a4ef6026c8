/*
 * Presents a bottom payment sheet for one order. The user picks one of two payment types, and the
 * type, order id and price are then passed to a PayListener. The two option rows switch payType
 * between 1 and 2 and swap their check icons. initDefaults resets payType to 1 each time the
 * dialog is created. The pay button only notifies the listener and leaves the sheet open; the
 * cancel icon closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class PayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView priceView;
    private TextView quantityView;
    private TextView okView;
    private RelativeLayout weixinLayout;
    private RelativeLayout aliLayout;
    private ImageView cancelIcon;
    private ImageView weixinSelected;
    private ImageView aliSelected;
    private PayListener listener;
    private String orderId;
    private double price;
    private int payType = 1;//1微信 2 支付宝
    private int dialogWidth;

    public PayDialog(Context context, String orderId, double price, PayListener listener) {
        super(context, R.style.public_transparent_dialog);
        this.context = context;
        this.orderId = orderId;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_pay);
        initViews();
        this.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is kept in dialogWidth and written back through setAttributes so the window
        // applies the change.
        dialogWidth = new ScreenUtil(context).getWidth();
        lp.width = dialogWidth;
        this.getWindow().setAttributes(lp);

        // Runs after initViews because it writes to okView and the check icons, which stay null
        // until they are found.
        initDefaults();
    }

    private void initViews() {
        priceView = (TextView) findViewById(R.id.tv_price);
        quantityView = (TextView) findViewById(R.id.tv_quantity);
        okView = (TextView) findViewById(R.id.tv_ok);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
        aliLayout = (RelativeLayout) findViewById(R.id.rl_ali_pay);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        weixinSelected = (ImageView) findViewById(R.id.iv_selected_weixin);
        aliSelected = (ImageView) findViewById(R.id.iv_selected_ali);
        weixinLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        okView.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
    }

    private void initDefaults() {
        // String.valueOf on a double always prints a decimal part, so a price of 99 shows as "支付
        // ¥99.0".
        okView.setText("支付 ¥" + String.valueOf(price));
        weixinSelected.setBackgroundResource(R.mipmap.ic_blue_select_select);
        aliSelected.setBackgroundResource(R.mipmap.ic_blue_select_nor);
        payType = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is optional, and the dialog stays open after it is called.
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onPay(payType, orderId, price);
                }
                break;
            // Dismissing and then cancelling also runs any cancel listener registered on the
            // dialog.
            case R.id.iv_cancel:
                dismiss();
                cancel();
                break;
            case R.id.rl_weixin_pay:
                weixinSelected.setBackgroundResource(R.mipmap.ic_blue_select_select);
                aliSelected.setBackgroundResource(R.mipmap.ic_blue_select_nor);
                payType = 1;
                break;
            case R.id.rl_ali_pay:
                weixinSelected.setBackgroundResource(R.mipmap.ic_blue_select_nor);
                aliSelected.setBackgroundResource(R.mipmap.ic_blue_select_select);
                payType = 2;
                break;
        }
    }

    public interface PayListener {
        void onPay(int payType, String orderId, double price);
    }

    /**
     * Only updates the field, so the next pay tap uses the new id without any view change.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Call this only after the dialog is created, because okView is assigned in onCreate and is
     * null before then.
     */
    public void setPrice(double price) {
        this.price = price;
        okView.setText("支付 ¥" + String.valueOf(this.price));
    }
}
