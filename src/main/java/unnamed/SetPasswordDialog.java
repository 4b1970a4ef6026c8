/*
 * Centered, full-width password dialog that passes the typed text to the listener on confirm or
 * reports cancel; neither button closes the dialog itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class SetPasswordDialog extends Dialog {
    private Context context;
    private PasswordDialogListener listener;
    private TextView cancelView;
    private TextView confirmView;
    private EditText passwordEdit;
    /**
     * Updated after each edit with surrounding spaces trimmed, so "  ab " becomes "ab". It stays
     * null until the first edit, so confirming without typing passes null.
     */
    private String password;

    public interface PasswordDialogListener {
        void onCancel();
        void onConfirm(String password);
    }

    public SetPasswordDialog(Context context, PasswordDialogListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setpassword);
        // The back key and outside taps don't close it; only the listener's handling of cancel or
        // confirm can.
        setCancelable(false);
        initViews();
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = new ScreenUtil(context).getWidth();
        // Alpha 0.9 draws the whole window at 90% opacity.
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = passwordEdit.getText().toString().trim();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If listener is null, both buttons do nothing.
                if (listener != null) {
                    listener.onConfirm(password);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
