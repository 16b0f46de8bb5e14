package com.melberen.dp.utility.media;

import android.media.MediaPlayer;

import com.melberen.dp.managers.UserManager;

/**
 * La musica del gioco suona solo con l'audio attivo nelle impostazioni del giocatore.
 */
public class MediaPlayerUtility {

	public static void start(MediaPlayer mp) {
		// Only the start depends on the audio setting.
		if (UserManager.getInstance().isAudio()) {
			com.melberen.iapplibrary.utility.media.MediaPlayerUtility.start(mp);
		}
	}

	/**
	 * Stops whatever the setting, so music switched off mid-play still stops.
	 */
	public static void stop(MediaPlayer mp) {
		com.melberen.iapplibrary.utility.media.MediaPlayerUtility.stop(mp);
	}
}
