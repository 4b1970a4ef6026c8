package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入字数限制：超出时截断并提示
 */
public class TextLimitWatcher implements TextWatcher {

    public enum LimitType {
        LIMIT_TEXT_LENGHT
    }

    private final Context context;
    private final EditText editText;
    private final int maxLength;
    private final LimitType limitType;
    private final String message;

    public TextLimitWatcher(Context context, EditText editText, int maxLength, LimitType limitType, String message) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        this.limitType = limitType;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (limitType == LimitType.LIMIT_TEXT_LENGHT && s.length() > maxLength) {
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            Logger.showToast(context, message);
        }
    }
}
