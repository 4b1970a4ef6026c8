/*
 * A confirm dialog with an optional title, a message and up to two buttons. It reports taps to a
 * DialogCallback and, unless autoDismiss is false, closes itself afterwards. It sets its content
 * and binds all text in the constructor, so every setter below can be called before show. bindData
 * picks button backgrounds from which button texts are empty. A single remaining button gets the
 * one-button style, and two buttons each get a different two-button style.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class SimpleDialog extends Dialog implements View.OnClickListener {
    /**
     * Defaults to true. Only the seven-argument constructor can turn it off, which leaves closing
     * to the caller.
     */
    private boolean autoDismiss = true;

    private TextView messageView;
    private TextView titleView;
    private LinearLayout bottomLayout;
    private Button positiveButton;
    private Button negativeButton;
    private Context context;
    private DialogCallback callback;
    private String messageText;
    private String titleText;
    private String positiveText;
    private String negativeText;
    private View line1;
    private View line2;
    private View line3;
    private int negativeBackground;
    private int positiveBackground;

    public SimpleDialog(Context context, DialogCallback callback, String titleText, String messageText, String positiveText, String negativeText) {
        super(context, R.style.dialog);
        // The content is set before initViews so findViewById can return the views during
        // construction.
        setContentView(R.layout.dialog_simple);
        this.context = context;
        this.callback = callback;
        this.titleText = titleText;
        this.messageText = messageText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        // The window is three quarters of the width reported by ScreenUtil. Multiplying before
        // dividing keeps integer math exact enough, for example 1080 * 3 / 4 = 810.
        this.getWindow().getAttributes().width = new ScreenUtil(context).getWidth() * 3 / 4;
        initViews();
        bindData();
    }

    public SimpleDialog(Context context, DialogCallback callback, String titleText, String messageText, String positiveText, String negativeText,boolean autoDismiss) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_simple);
        this.context = context;
        this.callback = callback;
        this.titleText = titleText;
        this.messageText = messageText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.autoDismiss = autoDismiss;
        this.getWindow().getAttributes().width = new ScreenUtil(context).getWidth() * 3 / 4;
        initViews();
        bindData();
    }

    private void initViews() {
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        messageView = (TextView) findViewById(R.id.tv_dilog_content);
        titleView = (TextView) findViewById(R.id.tv_dilog_title);
        line1 = (View) findViewById(com.netease.nim.uikit.R.id.view);
        line2 = (View) findViewById(R.id.view2);
        line3 = (View) findViewById(R.id.view3);
        bottomLayout=(LinearLayout) findViewById(R.id.ll_bottom);
    }

    private void bindData() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        messageView.setText(messageText);
        positiveButton.setText(positiveText);
        // A null or empty title hides the title view rather than leaving blank space.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }
        // line3 is hidden whenever either button is missing, here or in the negative check below.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            // With positive text but no negative text, the positive button takes the one-button
            // background; with both, it takes a two-button drawable.
            if (TextUtils.isEmpty(negativeText)) {
                positiveButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_ffde00_no_fillet5t));
            } else {
                positiveButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_ffffff_no_fillet_half_l));
            }
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            // Mirrors the positive case: alone, the negative button gets the one-button
            // background; next to the positive button, it gets a different two-button drawable.
            if (TextUtils.isEmpty(positiveText)) {
                negativeButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_ffde00_no_fillet5t));
            } else {
                negativeButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_ffde00_no_fillet_half_r));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                // yesClick always receives 1. The callback is called without a null check, so it
                // must be non-null.
                this.callback.yesClick(1);
                break;
            case R.id.btn_negative:
                this.callback.noClick();
                break;
            default:
                break;
        }
        // With autoDismiss false, the dialog stays open after either button, and the caller must
        // close it.
        if (autoDismiss) {
            dismiss();
            cancel();
        }
    }

    public void setTitleColor(int colorId) {
        // colorId must be a colour resource id resolved through Resources, not a packed colour
        // value.
        titleView.setTextColor(context.getResources().getColor(colorId));
    }

    public void setTitleSize(int size) {
        // The size is applied in density-independent pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setMessageColor(int colorId) {
        messageView.setTextColor(context.getResources().getColor(colorId));
    }

    public void setMessageSize(int size) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void disablePositive() {
        // Only clears the clickable flag; the button stays visible and keeps its listener.
        positiveButton.setClickable(false);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public interface DialogCallback {
        void yesClick(int jump);

        void noClick();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setLine1Visibility(int visible) {
        line1.setVisibility(visible);
    }

    public void setLine2Visibility(int visible) {
        line2.setVisibility(visible);
    }

    public void setLine3Visibility(int visible) {
        line3.setVisibility(visible);
    }

    public void setBottomVisibility(int visible) {
        bottomLayout.setVisibility(visible);
    }

    /**
     * Replaces the drawable that bindData chose for this button.
     */
    public void setPositiveBackground(int id) {
        positiveBackground = id;
        positiveButton.setBackgroundResource(positiveBackground);
    }

    public void setNegativeBackground(int id) {
        negativeBackground = id;
        negativeButton.setBackgroundResource(negativeBackground);
    }
}
