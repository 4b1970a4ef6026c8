// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog:
// a message with a positive and a negative button (text color/size arguments are not applied).
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class EasyAlertDialog extends AlertDialog {
    public EasyAlertDialog(Context context) {
        super(context);
    }

    public void addPositiveButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, title, wrap(listener));
    }

    public void addNegativeButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, title, wrap(listener));
    }

    private DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(getButton(which));
            }
        };
    }
}
