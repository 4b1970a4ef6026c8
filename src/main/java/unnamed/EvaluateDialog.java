/*
 * Collects a star rating and a written review in a dialog along the bottom edge, and hands both to
 * an EvaluateListener when send is tapped. The bar's change callback keeps the rating field
 * current, and the text is read only at submit time. Submitting leaves the dialog open and only
 * hides the soft keyboard.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alvetia.lovehotel.R;

public class EvaluateDialog extends Dialog {
    private Context context;
    private EvaluateListener listener;
    private EditText contentEdit;
    private RatingBar ratingBar;
    private String content;
    private int rating;
    private Button sendButton;

    public EvaluateDialog(Context context, EvaluateListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_evaluate);
        initViews();
        // Gravity and width are applied after setContentView, so the window spans the width
        // reported by ScreenUtil along the bottom.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().getAttributes().width = new ScreenUtil(context).getWidth();
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        contentEdit = (EditText) findViewById(R.id.et_evaluate);
        sendButton = (Button) findViewById(com.netease.nim.uikit.R.id.btn_send);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Logger.log("评分等级：" + rating);
                // Fractional ratings are truncated, so a value of 3.5 is stored as 3.
                EvaluateDialog.this.rating = (int) rating;
            }
        });
        // Seeds the field from the bar, so a submit without touching the stars still sends a
        // rating.
        rating = (int) ratingBar.getRating();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEdit.getText().toString();
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onSubmit(content, rating);
                // Uses the button's window token to close the keyboard opened for the text box.
                hideKeyboard(context, sendButton);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public interface EvaluateListener {
        void onSubmit(String content, int rating);
    }
}
