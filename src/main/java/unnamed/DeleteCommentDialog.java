/*
 * Shows a full-width bottom dialog with delete and cancel actions for an item at a given position.
 * Delete reports that position to the listener, if there is one, and closes the dialog; cancel
 * only closes it. A non-empty label replaces the delete action's text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class DeleteCommentDialog extends Dialog implements View.OnClickListener {

    private DeleteListener listener;
    private Context context;
    private TextView deleteView, cancelView;
    private int width;
    /**
     * Passed back unchanged to the listener, so the caller can tell which item the dialog was
     * opened for.
     */
    private int position;
    private String deleteText;

    public DeleteCommentDialog(Context context,
                               DeleteListener listener, int position, String deleteText) {
        super(context, R.style.public_transparent_dialog);
        this.context = context;
        this.listener = listener;
        this.deleteText = deleteText;
        this.position = position;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deletecomment);
        bindViews();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        ScreenUtil screenUtil = new ScreenUtil(context);
        width = screenUtil.getScreenWidth();
        params.width = width;
        initWindow();
    }

    private void initWindow() {
    }

    private void bindViews() {
        deleteView = (TextView) findViewById(R.id.tv_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // An empty or null label leaves the layout's own text on the delete action.
        if (!TextUtils.isEmpty(deleteText)) {
            deleteView.setText(deleteText);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                if (listener != null) {
                    listener.onClick(position);
                }
                dismiss();
                // Calling cancel() after dismiss() also notifies any cancel listener set on the
                // dialog.
                cancel();
                break;
            case R.id.tv_cancel:
                dismiss();
                cancel();
                break;
        }
    }

    public interface DeleteListener {
        public void onClick(int position);
    }

}
