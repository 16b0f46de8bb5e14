package com.melberen.dp.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the "prefsFile" preferences; getInstance(Context) must run first, or settings is
 * null.
 */
public class UserManager {
	
	private SharedPreferences settings;
	
	private UserManager(){}
	
	public boolean isBoxBlocked(int n){
		// -1 means no level completed yet.
		int pl=readPreferences("lastLevel",-1);
		
		return n>DataManager.getInstance().getNBox(pl);
	}
	
	public boolean isBoxCurrent(int n){
		int pl=readPreferences("lastLevel",-1);
		
		return n==DataManager.getInstance().getNBox(pl);
	}
	
	public boolean isLevelBlocked(int n){
		int last=readPreferences("lastLevel",-1);

		// Only the level right after the last completed one is unlocked; with none completed,
		// levels 0 and below are open.
		return n>last+1;
	}
	
	public int getLastLevelCompleted(){
		return getInstance().readPreferences("lastLevel",-1);
	}
	
	public void setSwitchHints(boolean switchHints){
		writePreferences("switch_hints",switchHints);
	}
	
	public boolean isSwitchHints(){
		return readPreferences("switch_hints",false);
	}
	
	public void setLastLevelCompleted(int n){
		writePreferences("lastLevel",n);
	}

	public boolean isLevelCompleted(int n){
		return n<=readPreferences("lastLevel",-1);
	}

	public boolean hasSeenInstructions(int n){
		// The flag is stored as int 1, not a boolean; any other value counts as unseen.
		return readPreferences("instructions_"+n,-1)==1;
	}

	public void setSeenInstruction(int n){
		writePreferences("instructions_"+n,1);
	}

	public boolean isAudio(){
		return getInstance().readPreferences("audio",true);
	}
	
	public void setAudio(boolean value){
		writePreferences("audio",value);
	}

	public int getHints(){
		// A new user starts with 20 hints.
		return getInstance().readPreferences("nsolutions",20);
	}

	public void setHints(int value){
		writePreferences("nsolutions",value);
	}
	
	public long getLastDate(){
		// Must read as long, since reading a long key with getInt throws ClassCastException.
		return getInstance().readPreferences("lastDate",Integer.valueOf(0).longValue());
	}

	public void setLastDate(long value){
		writePreferences("lastDate",value);
	}


	public int getScore(int hasGoldAss){
		return getInstance().readPreferences("score_"+hasGoldAss,0);
	}

	public void setScore(int hasGoldAss,int value){
		writePreferences("score_"+hasGoldAss,value);
	}

	public int getBestLevel(int hasGoldAss){
		return getInstance().readPreferences("tm_bestlevel_"+hasGoldAss,0);
	}

	public void setBestLevel(int hasGoldAss,int value){
		writePreferences("tm_bestlevel_"+hasGoldAss,value);
	}

	/**
	 * The overloads pick the type from the default's type, so int, long and boolean keys must keep
	 * consistent defaults.
	 */
	private int readPreferences(String key,int _default) {
		return settings.getInt(key,_default);
	}

	private void writePreferences(String key,int value) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt(key,value);

		// commit writes synchronously, blocking the calling thread until the write finishes.
		editor.commit();
	}
	
	private long readPreferences(String key,long _default) {
		return settings.getLong(key,_default);
	}

	private void writePreferences(String key,long value) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putLong(key,value);

		editor.commit();
	}

	private boolean readPreferences(String key,boolean _default) {
		return settings.getBoolean(key,_default);
	}

	private void writePreferences(String key,boolean value) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putBoolean(key,value);

		editor.commit();
	}


	/**
	 * Carica l'istanza del manager precedentemente creata e inizializzata
	 */
	public static UserManager getInstance(Context context){
		UserManager um=UserManagerHolder.INSTANCE;
		// The preferences are re-read from each context passed, replacing the previous handle.
		um.settings=context.getSharedPreferences("prefsFile",Context.MODE_PRIVATE);


		return um;
	}
	
	/**
	 * Crea o ritorna un'istanza esistente dello UserManager
	 */
	public static UserManager getInstance(){
		return UserManagerHolder.INSTANCE;
	}
	
	/**
	 * Contenitore dell'istanza del Singleton
	 */
	private static class UserManagerHolder{
		private static final UserManager INSTANCE=new UserManager();
	}
}
