/*
 * Dialog that spans the screen width and shows a background image; tapping the image cancels it.
 * onCreate inflates the layout, wires the click in initViews, then centers the window and sets its
 * width to the screen width reported by ScreenUtil.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;

/**
 * 提现成功弹窗
 */
public class WelfareCashDialog extends Dialog implements OnClickListener {
	private Context context;
	private ImageView backgroundView;

	public WelfareCashDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_welfare_cash);
		// The back key and outside taps cannot close it, so the image click is the only way out.
		setCancelable(false);
		initViews();

		this.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		lay.width = new ScreenUtil(context).getScreenWidth();
		this.getWindow().setAttributes(lay);
	}

	private void initViews() {
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
		// initViews runs after setContentView in onCreate, which is required for findViewById to
		// find the image.
		backgroundView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backgroundView) {
			this.cancel();
		}
	}

}
