/*
 * Shows a full-width comment input dialog built around a keyboard bar with emoticon support,
 * seeded with initial and hint text. The bar's send callback rejects empty text with a toast;
 * otherwise it passes the text to the listener and closes the dialog. Every text change on the bar
 * is also forwarded to the listener. The keyboard-fixed flag is read when the bar is built and
 * again on each focus change, and a touch-down while a view has focus closes the dialog and hides
 * the soft keyboard.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.alvetia.lovehotel.R;
import com.lantavel.CommentKeyBoardBar;
import com.lantavel.view.EmoticonsEditText;

/**
 * Title: CommentEditDialog
 * Description:评论编辑弹窗
 */

public class CommentEditDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EmoticonsEditText commentEdit;
	private Button sendButton;
	private CommentKeyBoardBar keyBar;

	private CommentListener listener;
	private String initialText;
	private String hintText;

	/**
	 * Both strings reach the keyboard bar only in onCreate, so they must be set here, before the
	 * dialog is first shown.
	 */
	public CommentEditDialog(Context context,
                             CommentListener listener, String hintText, String initialText) {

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
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_comment_edit, null);
		setContentView(view);
		keyBar = (CommentKeyBoardBar) view.findViewById(R.id.keybar);
		keyBar.setText(initialText, hintText);
		keyBar.setBuilder(AppInitializer.getEmoticonsBuilder(context));
		// Read here only at creation, so setKeyboardFixed must be called before the first show for
		// the bar to see it; the focus listener below reads the field again on each change.
		keyBar.setKeyboardFixed(keyboardFixed);
		keyBar.getEt_chat().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!keyboardFixed) {
					// Asks the window to show the soft keyboard whenever the input's focus
					// changes, in either direction, unless the keyboard is fixed.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}
		});
		keyBar.setOnKeyBoardBarViewListener(new CommentKeyBoardBar.KeyBoardBarViewListener() {
			@Override
			public void onKeyBoardStateChange(int y, int height) {
			}

			@Override
			public void onSendBtnClick(String text) {
				// Empty text keeps the dialog open after the toast, and the listener is not
				// called.
				if (TextUtils.isEmpty(text)) {
					Logger.showToast(context, "请输入评论内容");
				} else {
					if (listener != null) {
						listener.onClick(text);
					}
					dismiss();
				}
			}

			@Override
			public void onTextChanged(String text) {
				if (listener != null) {
					listener.onTextChange(text);
				}
			}
		});

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		ScreenUtil screenUtil = new ScreenUtil(context);
		// Writes the screen width into the window's layout attributes.
		params.width = screenUtil.getScreenWidth();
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
			if (commentEdit.getText().toString().length() > 200) {
				Logger.showToast(context, "字数不能超过200字");
				e.delete(commentEdit.getText().toString().length() - 1,
						commentEdit.getText().toString().length());
			}
			if (listener != null) {
				listener.onTextChange(e.toString());
			}
		}
	};


	/**
	 * Closes the dialog if it is showing, otherwise shows it; the first show runs onCreate.
	 */
	public void toggleVisibility() {
		if (this.isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	public interface CommentListener {
		public void onClick(String text);

		public void onTextChange(String text);
	}

	@Override
	public void onClick(View v) {

	}

	private boolean keyboardFixed = false;

	public void setKeyboardFixed(boolean keyboardFixed) {
		this.keyboardFixed = keyboardFixed;
	}

	/**
	 * dialog触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view with a window token, since that token is what
		// hideSoftInputFromWindow uses to find the keyboard's target.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {   //获得焦点控件来判断
			dismiss();
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Falls through to the default handling, which applies the cancel-on-touch-outside
		// setting.
		return super.onTouchEvent(event);
	}
}
