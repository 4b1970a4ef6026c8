/*
 * Shows a comment input dialog with a send button and asks for the soft keyboard when it is
 * created. Prefilled text puts the cursor at its end; otherwise a non-empty hint appears in gray
 * with an @ prefix. Sending passes the trimmed, non-empty text to the listener and closes the
 * dialog, and each edit reaches the listener's text-change callback. Closing always hides the
 * keyboard first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvetia.lovehotel.R;

/**
 * Title: SimpleCommentDialog
 * Description:评论弹窗
 */

public class SimpleCommentDialog extends Dialog {

	private Context context;
	private EditText editText;
	private Button sendButton;

	private SimpleCommentListener listener;
	private String initialText;
	private String hintText;

	public SimpleCommentDialog(Context context,
                               SimpleCommentListener listener, String hintText, String initialText) {

		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.hintText = hintText;
		this.initialText = initialText;
	}

	/** 输入法管理 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_edit);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		editText = (EditText) findViewById(R.id.edit);
		editText.addTextChangedListener(textWatcher);
		sendButton = (Button) findViewById(com.netease.nim.uikit.R.id.btn_comment);

		Logger.debug("hint----》 " + hintText);
		// Initial text takes priority over the hint; the hint is shown only when no initial text
		// is given.
		if (!TextUtils.isEmpty(initialText)) {
			editText.setText(initialText);
			editText.setSelection(initialText.length());
		} else if (!TextUtils.isEmpty(hintText)) {
			editText.setHintTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_B8B8B8));
			editText.setHint("@" + hintText);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = editText.getText().toString().trim();
				// Whitespace-only input trims to empty, so it shows the toast and keeps the dialog
				// open.
				if (TextUtils.isEmpty(text)) {
					Logger.showToast(context, "请输入评论内容");
				} else {
					if (listener != null) {
						listener.onClick(text);
					}
					dismiss();
					cancel();
				}
			}
		});
		imm.showSoftInput(editText, 0);
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence p1, int p2,
									  int p3, int p4) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			// Over 200 characters the last character is removed. Editing the Editable here
			// re-enters this method, so the removal repeats until 200 remain; a paste that reaches
			// 203 shows the toast three times.
			if (editText.getText().toString().length() > 200) {
				Logger.showToast(context, "字数不能超过200字");
				e.delete(editText.getText().toString().length() - 1,
						editText.getText().toString().length());
			}
			if (listener != null) {
				listener.onTextChange(e.toString());
			}
		}
	};

	public interface SimpleCommentListener {
		public void onClick(String text);

		public void onTextChange(String text);
	}

	/** 隐藏Dialog时隐藏键盘 */
	@Override
	public void dismiss() {
		// Uses the input field's window token, so dismiss must not run before onCreate has set imm
		// and editText.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		super.dismiss();
	}

}
