/*
 * Turns a ResultCode of 1009 reported by HttpConnection into a jump to LoginActivity.
 * createResultListener returns the listener to pass to setResultListener; that listener posts
 * message 0 to a Handler, which starts the activity on the Handler's thread with the stored
 * context. After release removes pending messages and drops the handler and context, further codes
 * are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alvetia.lovehotel.activity.sign.LoginActivity;

/**
 * 请求返回ResultCode 1009时跳转登录界面
 *
 */
public class SessionInterceptor {

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object, and that thread must have one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (context != null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK discards
                        // the existing task so the login screen starts a fresh back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("ISEXIT", true);
                        intent.putExtra("CODE", 1009);
                        context.startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private Context context;

    public SessionInterceptor(Context ctx) {
        context = ctx;
    }

    public RequestInterceptor createResultListener() {
        return new RequestInterceptor() {
            @Override
            public void onResultCode(int code) {
                // Runs on the request's thread inside execute, so it only posts a message instead
                // of starting the activity itself.
                if (code == 1009) {
                    LogUtils.debug(" HttpResultDealWith 1009");
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        };
    }

    /**
     * Pending messages are removed before the handler is dropped, so a queued 1009 no longer
     * starts the activity.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            context = null;
        }
    }

}
