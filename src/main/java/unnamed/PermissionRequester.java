/*
 * Checks one runtime permission. If it is already granted, onGranted runs at once. Otherwise the
 * code asks the system directly with request code 77, or first shows a dialog. The system's answer
 * goes to the Activity's onRequestPermissionsResult, not to PermissionCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 请求权限
 */

public class PermissionRequester {
    public static void requestPermission(final Context context, final String permission, String message, boolean useDialog, final PermissionCallback callback) {
        try {
            // When the permission is missing, context must be an Activity. A cast failure here is
            // caught below and only logged.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.log("权限未获取");
                // The dialog appears only when useDialog is set and the system reports that no
                // rationale should be shown. That is the case on a first request or after the user
                // chose not to be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        permission) && useDialog) {
                    showRationaleDialog(context, message, new SimpleDialog.DialogCallback() {
                        @Override
                        public void yesClick(int which) {
                            // yesClick hands control back through onRetry, and noClick asks the
                            // system for the permission.
                            callback.onRetry();
                        }

                        @Override
                        public void noClick() {
                            Logger.log("请求权限");
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{permission}, 77);
                        }
                    });
                } else {
                    Logger.log("请求权限");
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{permission}, 77);
                }
            } else {
                callback.onGranted();
                Logger.log("权限已获取");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("权限出错");
        }

    }

    private static void showRationaleDialog(Context context, String message, SimpleDialog.DialogCallback callback) {
        // The dialog has an empty title, the caller's message and the buttons "拒绝" and "获取".
        new SimpleDialog(context, callback, "", message, "拒绝", "获取").show();
    }


    /**
     * onGranted is called only when the permission was already held. onRetry is called only from
     * the dialog.
     */
    public interface PermissionCallback {

        void onGranted();
        void onRetry();
    }
}
