// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.dialog.DialogMaker:
// the app never shows the loading dialog, so there is no message to update.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void updateLoadingMessage(String message) {
    }
}
