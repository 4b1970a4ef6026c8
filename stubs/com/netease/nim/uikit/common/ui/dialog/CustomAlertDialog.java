// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog:
// a list of items, each with its own click listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog {
    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void addItem(String title, onSeparateItemClickListener listener) {
        titles.add(title);
        listeners.add(listener);
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listeners.get(which).onClick();
            }
        }).show();
    }
}
