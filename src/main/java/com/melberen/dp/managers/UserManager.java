/*
 * Keeps player progress and options in a private SharedPreferences file, read and written through
 * typed helpers. getInstance(Context) must be called first to attach that file, since settings
 * stays null until then. Progress rests on one stored index, the last completed level, which
 * defaults to -1 when nothing is finished. Per-level and per-box values use keys built by
 * appending the number to a prefix, and every write commits at once.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.melberen.dp.constants.Constants;

public class UserManager {
	
	private SharedPreferences settings;
	
	private UserManager(){}
	
	public boolean isBoxBlocked(int n){
		// Box n is blocked when it is above the count DataManager.getNBox gives for the last
		// completed level; isBoxCurrent tests equality with that same count.
		int pl=readPreferences(Constants.LAST_LEVEL_COMPLETED,-1);
		
		return n>DataManager.getInstance().getNBox(pl);
	}
	
	public boolean isBoxCurrent(int n){
		int pl=readPreferences(Constants.LAST_LEVEL_COMPLETED,-1);
		
		return n==DataManager.getInstance().getNBox(pl);
	}
	
	public boolean isLevelBlocked(int n){
		int last=readPreferences(Constants.LAST_LEVEL_COMPLETED,-1);

		// Levels up to one past the last completed stay open; for example, last 4 leaves levels up
		// to 5 open and blocks 6, and with the default -1 only level 0 or lower is open.
		return n>last+1;
	}
	
	public int getLastLevelCompleted(){
		return getInstance().readPreferences(Constants.LAST_LEVEL_COMPLETED,-1);
	}
	
	public void setSwitchHints(boolean switchHints){
		writePreferences(Constants.SWITCH_HINTS,switchHints);
	}
	
	public boolean isSwitchHints(){
		return readPreferences(Constants.SWITCH_HINTS,false);
	}
	
	public void setLastLevelCompleted(int n){
		writePreferences(Constants.LAST_LEVEL_COMPLETED,n);
	}

	public boolean isLevelCompleted(int n){
		// With the default -1, no level of 0 or more counts as completed.
		return n<=readPreferences(Constants.LAST_LEVEL_COMPLETED,-1);
	}

	public boolean hasSeenInstructions(int n){
		// setSeenInstruction stores the int 1, and the -1 default means not seen; for example, n=3
		// reads the key LEVEL_INSTRUCTIONS followed by "3".
		return readPreferences(Constants.LEVEL_INSTRUCTIONS+n,-1)==1;
	}

	public void setSeenInstruction(int n){
		writePreferences(Constants.LEVEL_INSTRUCTIONS+n,1);
	}

	public boolean isAudio(){
		return getInstance().readPreferences(Constants.AUDIO,true);
	}
	
	public void setAudio(boolean value){
		writePreferences(Constants.AUDIO,value);
	}

	public int getHints(){
		// Players with no stored count start with Constants.START_N_HINTS.
		return getInstance().readPreferences(Constants.N_HINTS,Constants.START_N_HINTS);
	}

	public void setHints(int value){
		writePreferences(Constants.N_HINTS,value);
	}
	
	public long getLastDate(){
		return getInstance().readPreferences(Constants.LAST_DATE,0L);
	}

	public void setLastDate(long value){
		writePreferences(Constants.LAST_DATE,value);
	}


	public int getScore(int level){
		return getInstance().readPreferences(Constants.LEVEL_SCORE+level,0);
	}

	public void setScore(int level,int value){
		writePreferences(Constants.LEVEL_SCORE+level,value);
	}

	public int getBestLevel(int box){
		return getInstance().readPreferences(Constants.TM_BEST_LEVEL+box,0);
	}

	public void setBestLevel(int box,int value){
		writePreferences(Constants.TM_BEST_LEVEL+box,value);
	}

	/**
	 * The int, long and boolean overloads are chosen by the type of the default, so a key must be
	 * read with the type it was written with; SharedPreferences throws ClassCastException when
	 * they differ.
	 */
	private int readPreferences(String key,int _default) {
		return settings.getInt(key,_default);
	}

	private void writePreferences(String key,int value) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt(key,value);

		// commit writes synchronously and returns a success flag, which is ignored here.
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
		// Replaces settings on each call; the no-argument getInstance returns this same object, so
		// it only works after this has run once.
		um.settings=context.getSharedPreferences(Constants.PREFS_NAME,Context.MODE_PRIVATE);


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
