package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 录音中：按音量刷新话筒图标，直到录音停止
 */
public class VoiceRecordRunnable implements Runnable {

    private static final int INTERVAL_MS = 300;

    private final ChattingActivity activity;

    public VoiceRecordRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getVoiceLevel(activity.voiceRecorder.getAmplitude());
        activity.handler.postDelayed(this, INTERVAL_MS);
    }
}
