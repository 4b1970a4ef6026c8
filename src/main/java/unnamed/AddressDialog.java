package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** 收货地址编辑框: 收货人、电话、地址 */
public class AddressDialog extends Dialog {

    public interface Callback {
        void onSave(AddressDialog dialog, String name, String phone, String address);
    }

    private final EditText nameEdit;
    private final EditText phoneEdit;
    private final EditText addressEdit;

    public AddressDialog(Context context, final Callback callback, String name, String phone, String address) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        nameEdit = addEdit(root, "收货人", name);
        phoneEdit = addEdit(root, "手机号码", phone);
        addressEdit = addEdit(root, "详细地址", address);
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSave(AddressDialog.this, nameEdit.getText().toString().trim(),
                            phoneEdit.getText().toString().trim(), addressEdit.getText().toString().trim());
                }
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText addEdit(LinearLayout parent, String hint, String text) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setText(text);
        parent.addView(edit);
        return edit;
    }
}
