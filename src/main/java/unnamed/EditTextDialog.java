/*
 * Shows a centered text input dialog with an optional title, hint, initial text and confirm label.
 * A positive maxLength attaches a length-limit watcher to the field, and a positive minLength is
 * checked when confirm is tapped. Confirm hands the trimmed text to the listener and closes the
 * dialog; text shorter than minLength shows a toast instead and keeps the dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class EditTextDialog extends Dialog implements View.OnClickListener {

	private TextView titleView, okView;
	private EditText editText;
	private View topDivider, bottomDivider;
	private TextLimitWatcher textLimitWatcher;
	private boolean singleLine = false;

	private int minLength, maxLength, minHeight;
	private String title, hint, confirmText;

	public interface InputListener {
		void onInputConfirmed(String inputText);
	}

	private Context context;
	private InputListener listener;
	private String initialText;

	public EditTextDialog(Context context, InputListener listener, String title, String initialText,
						  int minLength, int maxLength, int minHeight, String hint, String confirmText, boolean singleLine) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.initialText = initialText;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.hint = hint;
		this.minHeight = minHeight;
		this.confirmText = confirmText;
		this.singleLine = singleLine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_editview);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		// Width is the screen width less 35 dp, which leaves a margin on both sides.
		params.width = new ScreenUtil(context).getScreenWidth() - ScreenUtil.dpToPx(context, 35.0F);
		// The soft keyboard starts hidden, and the window resizes when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setAttributes(params);
		bindViews();
		initWindow();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		editText = (EditText) findViewById(R.id.edittext);
		if (singleLine) {
			editText.setSingleLine(true);
		} else {
			editText.setSingleLine(false);
		}
		okView = (TextView) findViewById(R.id.tv_ok);
		topDivider = findViewById(com.netease.nim.uikit.R.id.line1);
		bottomDivider = findViewById(R.id.line2);
		okView.setOnClickListener(this);
		// Without a title, both the title and the divider above the field are hidden.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			topDivider.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		if (maxLength > 0) {
			editText.setMaxEms(maxLength + 1);
			textLimitWatcher = new TextLimitWatcher(context, editText, maxLength,
					TextLimitWatcher.LimitType.LIMIT_TEXT_LENGHT, "字数超过 " + maxLength + " !!");
			editText.addTextChangedListener(textLimitWatcher);
		}

		// A positive minHeight also pins the text to the top, so a tall field fills from above.
		if (minHeight > 0) {
			editText.setMinHeight(minHeight);
			editText.setGravity(Gravity.TOP);
		}

		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}

		// The cursor goes to the trimmed length: initial text "ab " puts it at 2, before the
		// trailing space.
		if (!TextUtils.isEmpty(initialText)) {
			editText.setText(initialText);
			editText.postInvalidate();
			editText.setSelection(editText.getText().toString().trim().length());
		}

		if (!TextUtils.isEmpty(confirmText)) {
			okView.setText(confirmText);
		}
	}

	private void initWindow() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok:
				// Length is measured after trimming: with minLength 5, "  abc  " counts as 3, so
				// the toast shows and the return skips the dismiss below.
				if (minLength > 0) {
					if (editText.getText().toString().trim().length() < minLength) {
						Logger.showToast(context, "字数不能少于 " + minLength + " 个字");
						return;
					} else {
						listener.onInputConfirmed(editText.getText().toString().trim());
					}
				} else {
					// This call has no null check, so a listener must be supplied.
					listener.onInputConfirmed(editText.getText().toString().trim());
				}

				break;
		}
		dismiss();
		cancel();
	}
}
