package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * “录音时间太短”提示过后，恢复录音界面
 */
public class VoiceHintDismissRunnable implements Runnable {

    private final ChattingActivity activity;

    public VoiceHintDismissRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.voiceLayout.setVisibility(View.GONE);
        activity.voiceFrame.setBackgroundResource(R.mipmap.ic_voice_01);
        activity.recordToast.setText("手指移到这里,取消发送");
        activity.keyBar.getBtn_voice().setText("按住 说话");
    }
}
