/*
 * Plays short game sounds through one SoundPool, looking each one up by a string name. initSounds
 * must run first to build the pool and maps. loadSounds then registers each raw resource under its
 * name, and playSound and stopSound only act on names found in that map. playSound also checks the
 * audio setting in UserManager and remembers the latest stream per name so stopSound can halt it.
 * cleanup releases the pool and empties the name map.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melberen.dp.constants.Constants;
import com.melberen.plumberland.R;

import java.util.HashMap;

public class SoundManager {
	private AudioManager mAudioManager;
	private SoundPool mSoundPool;
	private HashMap<String,Integer> mSoundPoolMap;
	private HashMap<String,Integer> mStreamIdPoolMap;
	private Context context;

	/**
	 * Carica l'istanza del manager precedentemente creata e inizializzata
	 */
	public static SoundManager getInstance(Context context){
		// Only stores the context and does not create the pool, so initSounds is still needed
		// before loading or playing.
		SoundManager sm=SoundManagerHolder.INSTANCE;
		sm.context=context;
		return sm;
	}

	
	/**
	 * Restituisce un'istanza del manager, se non è stata inizializzata
	 * per la prima volta la crea
	 */
	public static SoundManager getInstance(){
		return  SoundManagerHolder.INSTANCE;
	}

	/**
	 * Inizializza il manager e il pool dei suoni
	 */
	public void initSounds(Context context) {
		this.context=context;
		  // At most four sounds play at once on the music stream; the last argument is the
		  // sample-rate quality, passed as 0.
		  mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		  mSoundPoolMap = new HashMap<String, Integer>();
		  mStreamIdPoolMap=new HashMap<String,Integer>();
		  mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Carica i suoni del gioco nel pool
	 */
	public void loadSounds() {
		// SoundPool.load returns a sound ID at once while decoding goes on in the background, so a
		// sound played before it finishes loading stays silent.
		mSoundPoolMap.put(Constants.SOUND_GOCCIA_0,mSoundPool.load(context,R.raw.goccia_a,1));
		mSoundPoolMap.put(Constants.SOUND_GOCCIA_1,mSoundPool.load(context,R.raw.goccia_b,1));
		mSoundPoolMap.put(Constants.SOUND_GOCCIA_2,mSoundPool.load(context,R.raw.goccia_c,1));
		mSoundPoolMap.put(Constants.SOUND_MATCHDRAGO,mSoundPool.load(context,R.raw.matchdrago,1));
		mSoundPoolMap.put(Constants.SOUND_UNMATCHDRAGO,mSoundPool.load(context,R.raw.unmatch,1));
		mSoundPoolMap.put(Constants.SOUND_PULSANTE,mSoundPool.load(context,R.raw.pulsante,1));
		mSoundPoolMap.put(Constants.SOUND_VITTORIA,mSoundPool.load(context,R.raw.vittoriasibeve,1));
		mSoundPoolMap.put(Constants.SOUND_TUBO_0,mSoundPool.load(context,R.raw.tubochesiriempie_1_b,1));
		mSoundPoolMap.put(Constants.SOUND_TUBO_1,mSoundPool.load(context,R.raw.tubochesiriempie_2_b,1));
		mSoundPoolMap.put(Constants.SOUND_TUBO_2,mSoundPool.load(context,R.raw.tubochesiriempie_3_b,1));
		mSoundPoolMap.put(Constants.SOUND_POPUP_FINELIVELLO,mSoundPool.load(context,R.raw.vittoriapopup,1));
		mSoundPoolMap.put(Constants.SOUND_POPUP_TIMER_FINELIVELLO,mSoundPool.load(context,R.raw.vittoriapopuptimer,1));
		mSoundPoolMap.put(Constants.SOUND_SHAKING_0,mSoundPool.load(context,R.raw.shaking_1,1));
		mSoundPoolMap.put(Constants.SOUND_SHAKING_1,mSoundPool.load(context,R.raw.shaking_2,1));
		mSoundPoolMap.put(Constants.SOUND_SHAKING_2,mSoundPool.load(context,R.raw.shaking_3,1));

	}

	/**
	 * Riproduce il suono secondo la chiave associata passata come parametro
	 */
	public void playSound(String soundName,float pitch) {
		// Also returns here after cleanup, because cleanup empties the name map.
		if(mSoundPoolMap.get(soundName)==null)
			return;

		if(!UserManager.getInstance().isAudio())
			return;
		
	    float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // Turns the device's music volume into a fraction; for example, volume 5 of a maximum 15
	    // gives about 0.33 for both channels.
	    streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // Priority 1 and loop 0 play the sound once; pitch is passed as the playback rate, which
	    // SoundPool limits to 0.5 to 2.0.
	    int streamId=mSoundPool.play(mSoundPoolMap.get(soundName), streamVolume, streamVolume, 1, 0, pitch);
	    // Only the most recent stream per name is kept, so if a sound is started twice, stopSound
	    // stops just the second one.
	    mStreamIdPoolMap.put(soundName,streamId);
	}

	public void stopSound(String soundName) {
		if(mSoundPoolMap.get(soundName)==null)
			return;

		if(mStreamIdPoolMap.get(soundName)!=null)
			mSoundPool.stop(mStreamIdPoolMap.get(soundName));
	}
	/**
	 * Rilascia le risorse audio
	 */
	public void cleanup() {
	   if (mSoundPool != null) {
	      mSoundPool.release();
	      mSoundPool = null;
	   }
	   // Clearing the names makes later playSound and stopSound calls return early instead of
	   // reaching the released pool; initSounds and loadSounds must run again before sounds can
	   // play.
	   mSoundPoolMap.clear();
	   mAudioManager.unloadSoundEffects();
	}
	
	/**
	 * Contenitore dell'istanza del Singleton
	 */
	private static class SoundManagerHolder{
		private static final SoundManager INSTANCE=new SoundManager();
	}
}
