/*
 * Shows a dialog with two tappable items, one for picking an image and one for deleting, that
 * share one handler. A tap passes the tapped view to the caller's listener, which can tell the
 * items apart by view id, and then closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvetia.lovehotel.R;

public class CustomDialog extends BaseDialog {


    private Button pickButton, deleteButton;
    private View.OnClickListener clickListener, itemClickListener;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must be set before either item is tapped, since the shared handler calls this listener
     * without a null check.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cust_dialog);

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        };

        findViewById(R.id.pick_image).setOnClickListener(itemClickListener);
        findViewById(R.id.delete).setOnClickListener(itemClickListener);
    }


}
