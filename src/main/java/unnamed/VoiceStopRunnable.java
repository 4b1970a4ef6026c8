package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 延时停止录音
 */
public class VoiceStopRunnable implements Runnable {

    private final ChattingActivity activity;

    public VoiceStopRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopVoiceRecording();
    }
}
