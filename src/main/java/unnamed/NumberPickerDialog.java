/*
 * Shows a scrolling picker over a caller-supplied list of strings at the bottom of the screen, and
 * reports the chosen index and text to an optional ConfirmListener. The picker's onSelected
 * callback caches the text in selectedText, while the index is read from the picker when confirm
 * is tapped. Both cancel and confirm close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.view.ScrollerNumberPicker;

import java.util.ArrayList;

public class NumberPickerDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener listener;
    /**
     * This empty list is replaced by the constructor argument, which is passed to the picker as it
     * is.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    private TextView cancelView;
    private TextView okView;
    private ScrollerNumberPicker picker;
    private String selectedText;

    public NumberPickerDialog(Context context, ArrayList<String> items) {
        super(context, R.style.dialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signed);
        initViews();
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().getAttributes().width = new ScreenUtil(context).getWidth();
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        picker = (ScrollerNumberPicker) findViewById(R.id.sn_time);
        picker.setData(items);
        picker.setDrawLine(true);
        picker.setDefault(0);
        // selectedText is set only by onSelected below, so it stays null until the picker reports
        // a selection after this listener is attached.
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void onSelecting(int id, String text) {
            }
            @Override
            public void onSelected(int id, String text) {
                if (!TextUtils.isEmpty(text)) {
                    Logger.log("text>>>>>>>" + text);
                }
                selectedText = text;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        } else if (v == okView) {
            if (listener != null) {
                // The index comes from picker.getSelected(), but the text comes from the cached
                // field, so with no reported selection the listener gets an index alongside a null
                // text.
                listener.onConfirm(picker.getSelected(), selectedText);
            }
            dismiss();
        }
    }

    /**
     * Optional; without a listener, confirm only dismisses.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(int index, String text);
    }
}
