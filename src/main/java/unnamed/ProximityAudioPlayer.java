/*
 * Plays one audio URL at a time through a static MediaPlayer shared by every instance. While an
 * instance listens to the proximity sensor, it routes that sound to the speaker or the earpiece.
 * Each sensor reading pauses playback, switches the audio mode and speakerphone, then resumes only
 * if the pause actually stopped something.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class ProximityAudioPlayer implements SensorEventListener
{
	float   proximityValue;
	SensorManager sensorManager 	= null;
	Sensor proximitySensor 			= null;
	private AudioManager audioManager;
	private static boolean sensorListening 		= false;
	private static boolean pausedForProximity 	= false;

	private static MediaPlayer mediaPlayer;

	public ProximityAudioPlayer(Context c)
	{
		sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

	}


	public void startListening(Context c)
	{
		if( proximitySensor != null )
		{
			sensorListening = true;
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopListening()
	{
		if( sensorManager != null && sensorListening )
		{
			sensorListening = false;
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Stops any current playback, then resets and reuses the shared player or creates one. prepare
	 * runs synchronously, and any exception is swallowed, so a bad URL leaves nothing playing and
	 * the caller is not told.
	 */
	public static void playAudio(String url, MediaPlayer.OnCompletionListener listener)
	{
		stop();

		if(mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Logger.info(">>>>>>>>error>");
					// Resets after an error. Returning false makes MediaPlayer also call the
					// completion listener.
					mediaPlayer.reset();
					return false;
				}
			});
		} else {
			mediaPlayer.reset();
		}

		try {
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch( Exception e ) {
			//do nothing
		}

	}

	/**
	 * The flag is set only when something was playing, which lets resume restart just that
	 * playback.
	 */
	public static void pause(){
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pausedForProximity = true;
		}
	}

	public static void stop(){
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public static void resume(){
		if(mediaPlayer != null){
			if( pausedForProximity ){
				mediaPlayer.start();
				pausedForProximity = false;
			}
		}
	}

	public static void release(){
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}


	@Override
	public void onSensorChanged(SensorEvent event){
		/**
		 * 根据距离传感器切换扬声器和听筒
		 */
		proximityValue = event.values[0];
		Log.v("tag", "--> "+proximityValue +" | "+proximitySensor.getMaximumRange());
		// A reading equal to the sensor's maximum range counts as nothing near and selects the
		// speaker with normal mode. Any smaller reading selects the earpiece with in-call mode.
		if (proximityValue == proximitySensor.getMaximumRange()) {
			Logger.info("正常模式");
			pause();

			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);

			resume();
		} else {
			Logger.info("听筒模式");
			pause();

			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);

			resume();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
