/*
 * Shows and hides one app-wide loading dialog by posting messages to a static Handler, whose
 * callback runs on the looper of the thread that first loads this class. show and showCancelable
 * store the context, message, style and cancel flag in static fields, drop any queued hide, then
 * post MSG_SHOW. Handling MSG_SHOW replaces any existing dialog with one from createLoadingDialog,
 * while dismiss posts MSG_HIDE, which closes the dialog and clears the stored context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class LoadingDialogManager {
    /**
     * The single dialog this manager owns; each handled show replaces it.
     */
    private static Dialog dialog;
    private static Context context;
    private static String message;
    private static int loadingStyle;
    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;
    /**
     * Only showCancelable writes this, so a later plain show reuses whatever value the last
     * showCancelable left.
     */
    private static boolean cancelable = true;
    /**
     * Changes when a message is handled, not when show or dismiss is called, so it trails requests
     * still in the queue.
     */
    public static boolean loadingShowing = false;


    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    try {
                        loadingShowing = false;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Cleared even when no dialog was showing, so the context is not kept
                        // after a hide.
                        context = null;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_SHOW:
                    try {
                        loadingShowing = true;
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }
                        // Reads the static fields when the message is handled, so two quick shows
                        // both use the values from the later call.
                        dialog = createLoadingDialog(message, loadingStyle);
                        dialog.setCancelable(cancelable);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public static void show(Context _context, String _message, int _loadingStyle) {
        LoadingDialogManager.context = _context;
        // A null or empty message falls back to the default text.
        message = TextUtils.isEmpty(_message) ? "努力加载中..." : _message;
        loadingStyle = _loadingStyle;
        // 还没处理的关闭会清掉刚给的 context；显示时本就会关掉旧的
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessage(MSG_SHOW);
    }

    /**
     * The cancel flag stays in effect for later show calls.
     */
    public static void showCancelable(Context _context, String _message, int _loadingStyle, boolean _cancelable) {
        LoadingDialogManager.cancelable = _cancelable;
        LoadingDialogManager.context = _context;
        message = TextUtils.isEmpty(_message) ? "努力加载中..." : _message;
        loadingStyle = _loadingStyle;
        // 还没处理的关闭会清掉刚给的 context；显示时本就会关掉旧的
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessage(MSG_SHOW);
    }

    /**
     * Inflates with the stored static context rather than a parameter, so a show call must have
     * set it first.
     */
    public static Dialog createLoadingDialog(String message, int loadingStyle) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_loading_dialog, null);// 得到加载view
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(message);

        final Dialog loadingDialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        // Outside touches never close it; the back key follows setCancelable in the handler.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局

        return loadingDialog;
    }


    public static void dismiss() {
        // Pending shows are not removed, so show then dismiss still shows and then hides in order.
        handler.sendEmptyMessage(MSG_HIDE);
    }
}
