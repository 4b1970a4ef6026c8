package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * “按住 说话”：有录音权限时交给界面处理按下/移动/松开，否则先申请权限（请求码 77）
 */
public class VoiceButtonTouchListener implements View.OnTouchListener {

    private final ChattingActivity activity;

    public VoiceButtonTouchListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            activity.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.lastTouchEvent = MotionEvent.obtain(event);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 77);
        }
        return true;
    }
}
