/*
 * Plays short sound clips through a SoundPool with up to four simultaneous streams. It maps clip
 * names to loaded sound IDs and to the stream ID of each name's latest playback. initSounds must
 * run first to create the pool and maps, then loadSounds registers clips, and then playSound or
 * stopSound act by name; before initSounds those calls throw NullPointerException. The audio flag
 * mutes playback without unloading anything.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.constants.Constants;

import java.util.HashMap;

public class SoundManager {

    /**
     * False in a fresh instance; initSounds sets it to true, and playSound plays only while it is
     * true.
     */
    public boolean audio;
    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private Context       context;
    private HashMap<String, Integer> mSoundPoolMap;
    /**
     * Holds only the newest stream ID per name, so stopSound stops just the last playback of that
     * clip.
     */
    private HashMap<String, Integer> mStreamIdPoolMap;

    private static class SoundManagerHolder {
        private final static SoundManager INSTANCE = new SoundManager();
    }

    public static SoundManager getInstance(Context context) {
        SoundManager sm = SoundManagerHolder.INSTANCE;
        sm.context = context;
        return sm;
    }

    public static SoundManager getInstance() {
        return SoundManagerHolder.INSTANCE;
    }

    public void initSounds(Context context) {
        audio = true;
        this.context = context;
        // Up to four streams on the music stream; the third argument, the sample-rate quality, is
        // passed as 0.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<String, Integer>();
        mStreamIdPoolMap = new HashMap<String, Integer>();
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void loadSounds(){
        // SoundPool.load returns an ID before loading finishes, so a play issued immediately
        // afterwards may stay silent.
        mSoundPoolMap.put(Constants.BOTTONE_MAIN_TITLE, mSoundPool.load(context, R.raw.bottone_main_title, 1));
    }

    public void playSound(String soundName, float speed){
        if(mSoundPoolMap.get(soundName) == null){
            return;
        }
        // Volume is the current music volume as a fraction of its maximum. Example: 7 of 15 gives
        // about 0.47, used for both channels.
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(audio) {
            // Priority 1 and loop 0 play the clip once, with speed as the playback rate, which
            // SoundPool limits to 0.5 to 2.0.
            mStreamIdPoolMap.put(soundName, mSoundPool.play(mSoundPoolMap.get(soundName), streamVolume, streamVolume, 1, 0, speed));
        }
    }

    public void stopSound(String soundName){
        if(mSoundPoolMap.get(soundName) == null){
            return;
        }
        if(mStreamIdPoolMap.get(soundName) != null) {
            mSoundPool.stop(mStreamIdPoolMap.get(soundName));
        }
    }

    /**
     * Clearing mSoundPoolMap makes playSound and stopSound return early once the pool is released;
     * initSounds must run again before reuse.
     */
    public void cleanup(){
        if(mSoundPool != null){
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundPoolMap.clear();
        mAudioManager.unloadSoundEffects();
    }


    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }
}
