/*
 * Shows a centered dialog where the user enters a delivery address, recipient name and phone for a
 * prize, and also shows the prize and points when both strings are non-empty. onCreate inflates
 * the layout and calls initViews, which sizes the title image, cancel button and submit text from
 * the display width and from the measured heights of the info blocks. onCreate then sets the
 * window to nine tenths of the screen width. Tapping the submit text checks the three trimmed
 * inputs in order and, if all are filled and a listener exists, dismisses the dialog and passes
 * them to OnSubmitListener; the cancel button and the back key cancel it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

/**
 * 奖品收货人填写收货地址
 */
public class ExchangeInfoDialog extends Dialog implements OnClickListener {

	private Context context;
	private TextView cancelText;// 取消
	private EditText addressInput;// 收货地址
	private EditText nicknameInput;// 收货人
	private EditText phoneInput;// 手机号

	private ImageView titleImage;
	private RelativeLayout.LayoutParams titleParams;
	private RelativeLayout.LayoutParams cancelParams;
	private RelativeLayout.LayoutParams cashParams;
	private RelativeLayout exchangeInfoLayout;
	private RelativeLayout infoLayout;
	private int cashWidth;
	private int cashHeight;
	private TextView cashText;
	private TextView goodsText;// 奖品
	private TextView goldText;// 积分
	private String address;
	private String nickname;
	private String phone;

	private String goods;
	private String gold;
	private OnSubmitListener listener;

	public ExchangeInfoDialog(Context context, OnSubmitListener listener,
			String goods, String gold) {
		// The dialog theme comes from the app's style resources; context is also kept because
		// initViews casts it to Activity.
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.goods = goods;
		this.gold = gold;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_welfare);
		// Outside taps and the default back handling do not close the dialog, so onKeyDown and the
		// cancel button call cancel themselves.
		setCancelable(false);
		initViews();

		this.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		// Nine tenths of the screen width with integer math, e.g. 1080 px gives 972 px.
		lay.width = new ScreenUtil(context).getScreenWidth() * 9 / 10;
		this.getWindow().setAttributes(lay);
	}

	private void initViews() {
		titleImage = (ImageView) findViewById(R.id.iv_title);
		cashText = (TextView) findViewById(R.id.tv_cash);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		goodsText = (TextView) findViewById(R.id.tv_goods);
		goldText = (TextView) findViewById(R.id.tv_gold);
		addressInput = (EditText) findViewById(R.id.ed_adress);
		nicknameInput = (EditText) findViewById(R.id.ed_nickname);
		phoneInput = (EditText) findViewById(R.id.ed_phone);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_info_layout);
		exchangeInfoLayout = (RelativeLayout) findViewById(R.id.rl_exchange_info);
		// The exchange block is made visible only when both strings are non-empty; otherwise it
		// keeps the visibility from the layout, which decides the margin computed below.
		if (!TextUtils.isEmpty(goods) && !TextUtils.isEmpty(gold)) {
			exchangeInfoLayout.setVisibility(View.VISIBLE);
			goodsText.setText(goods);
			goldText.setText(gold);
		}

		// Context must be an Activity or this cast throws. The width is the display width minus a
		// tenth, e.g. 1080 - 108 = 972.
		cashWidth = ScreenUtil.getDisplayWidth((Activity) context)
				- ScreenUtil.getDisplayWidth((Activity) context) / 10;
		// Integer division throughout, e.g. 972 / 10 + (972 / 100) * 6 = 97 + 54 = 151 px for the
		// title height.
		cashHeight = cashWidth / 10 + (cashWidth / 100) * 6;
		titleParams = new RelativeLayout.LayoutParams(cashWidth,
				cashHeight);
		titleImage.setLayoutParams(titleParams);

		// The cancel button is 20dp wider than the title height and 5dp shorter, pinned to the top
		// right with 5dp margins.
		cancelParams = new RelativeLayout.LayoutParams(
				ScreenUtil.dip2px(context, 20) + cashHeight, cashHeight
						- ScreenUtil.dip2px(context, 5));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.rightMargin = ScreenUtil.dip2px(context, 5);
		cancelParams.topMargin = ScreenUtil.dip2px(context, 5);
		cancelText.setLayoutParams(cancelParams);

		// UNSPECIFIED specs make measure return each block's natural height before any layout
		// pass, so getMeasuredHeight is usable here.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		infoLayout.measure(w, h);
		exchangeInfoLayout.measure(w, h);
		int marginTop;
		if (exchangeInfoLayout.getVisibility() == View.VISIBLE) {
			marginTop = infoLayout.getMeasuredHeight()
					+ exchangeInfoLayout.getMeasuredHeight();
		} else {
			marginTop = infoLayout.getMeasuredHeight();
		}
		cashParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtil.dip2px(context, 45));
		// The submit text is 45dp high; pulling it up by 22.5dp centers it on the bottom edge of
		// the info area.
		cashParams.topMargin = marginTop - ScreenUtil.dip2px(context, 25 - 2.5f);
		cashParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cashText.setLayoutParams(cashParams);

		cashText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Address, then name, then phone are checked; the first empty one shows its prompt and
		// stops, leaving the dialog open.
		if (v == cashText) {
			address = addressInput.getText().toString().trim();
			nickname = nicknameInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				Logger.showToast(context, "请输入详细地址");
				return;
			} else if (TextUtils.isEmpty(nickname)) {
				Logger.showToast(context, "请输入您的姓名");
				return;
			} else if (TextUtils.isEmpty(phone)) {
				Logger.showToast(context, "请输入您的电话");
				return;
			} else {
				// Without a listener nothing happens and the dialog stays open; with one, the
				// dialog is dismissed before the values are handed over.
				if (listener != null) {
					dismiss();
					listener.onSubmit(address, nickname, phone);
				}
			}
		}
		if (v == cancelText) {
			this.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls cancel explicitly because setCancelable(false) blocks the default, then still
		// passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnSubmitListener {
		void onSubmit(String address, String nickname, String phone);
	}
}
