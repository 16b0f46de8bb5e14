package com.melberen.iapplibrary.utility.media;

import android.media.MediaPlayer;

/**
 * Avvio e arresto null-safe di un lettore musicale; un lettore fermato puo' ripartire.
 */
public class MediaPlayerUtility {

    public static void start(MediaPlayer mp) {
        // Skips a null player or one already playing.
        if (mp != null && !mp.isPlaying()) {
            mp.start();
        }
    }

    public static void stop(MediaPlayer mp) {
        // pause keeps the player prepared, so a later start plays again
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }
}
