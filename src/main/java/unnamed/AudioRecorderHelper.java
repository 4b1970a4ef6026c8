/*
 * Records microphone audio as AAC in an MPEG-4 file under the audio directory and reports its
 * level. Start builds a recorder only when none is held, and stop releases it and clears the field
 * so the next start builds a fresh one.
 */
package unnamed;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音器
 */
public class AudioRecorderHelper {
    private MediaRecorder recorder = null;
    private double smoothedAmplitude = 0;
    private boolean recording = false;
    private static final double SMOOTHING_WEIGHT = 0.6;

    public void startRecording(String name) {
        if (!FileUtils.isStorageAvailable()) {
            return;
        }
        // Cleared first so a failed prepare or start leaves it false, which keeps stopRecording
        // from calling stop on an unstarted recorder.
        recording = false;
        // While a recorder is held, the call does nothing, so stopRecording must come before
        // recording to another name.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(FileUtils.getDirPath(FileUtils.AUDIO_DIR) + File.separator + name);
            try {
                recorder.prepare();
                recorder.start();   // Recording is now started
                recording = true;
                // Resets the average so the new recording does not start from an old level.
                smoothedAmplitude = 0;
            }
            catch (java.lang.IllegalStateException e) {
                System.out.print(e.getMessage());
                recording = false;
            } catch (IOException e) {
                System.out.print(e.getMessage());
                recording = false;
            }
        }
    }

    public void stopRecording() {
        try {
            if (recorder != null) {
                if (recording) {
                    recording = false;
                    recorder.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    public void pauseRecording() {
        if(recorder != null) {
            recorder.pause();
        }
    }

    public void resumeRecording() {
        if(recorder != null) {
            recorder.resume();
        }
    }

    public double getAmplitude() {
        // The peak since the previous read, divided by 2700: a peak of 5400 gives 2.0.
        return (recorder != null) ? (recorder.getMaxAmplitude() / 2700.0) : 0;
    }

    public double getSmoothedAmplitude() {
        // Exponential average: previous 1.0 and current 2.0 give 0.6*2.0+0.4*1.0=1.6.
        smoothedAmplitude = SMOOTHING_WEIGHT * getAmplitude()
                + (1 - SMOOTHING_WEIGHT) * smoothedAmplitude;
        return smoothedAmplitude;
    }
}
