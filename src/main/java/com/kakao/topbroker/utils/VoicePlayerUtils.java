/*
 * Holds one lazily created MediaPlayer in a process-wide singleton. initBeepSound prepares a raw
 * notification sound on the ring stream, and playBeepSoundAndVibrate plays it and vibrates for 200
 * ms only if that preparation succeeded, so initBeepSound must run first.
 */
package com.kakao.topbroker.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.IOException;

public class VoicePlayerUtils {

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private static final float BEEP_VOLUME = 1.0f;
	private static final long VIBRATE_DURATION = 200L;
	private MediaPlayer mediaPlayer;

	private static VoicePlayerUtils mVoicePlayerUtils;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized VoicePlayerUtils getInstances() {
		if (mVoicePlayerUtils == null){
			mVoicePlayerUtils = new VoicePlayerUtils();
		}
		return mVoicePlayerUtils;
	}

	/**
	 * Prepare the native resources for decoding and playing audio.
	 */
	public void initBeepSound() {
		// Preparation happens once; later calls keep the existing player.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = BaseLibConfig.getContext().getResources().openRawResourceFd(R.raw.newmessagepushvoice);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player has taken its data source.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the field goes back to null, so playing is a no-op and a later init
				// tries again.
				mediaPlayer = null;
			}
		}
	}

	public void playBeepSoundAndVibrate() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			((Vibrator) BaseLibConfig.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		}
	}
}
