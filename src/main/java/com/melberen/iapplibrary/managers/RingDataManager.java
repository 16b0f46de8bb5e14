/*
 * Reads and writes single string and int values in the app's default SharedPreferences through one
 * shared instance. getInstance(Context) binds the preferences. Until that call, reads return the
 * given default and writes are dropped without error. The public constants are key and type names
 * for callers; nothing in this class uses them.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RingDataManager {

    public final static String N_EXEC = "n_exec";

    public final static String LAST_VISIT = "last_visit";

    public final static String FULLSCREEN_TYPE = "FULLSCREEN";

    public final static String BANNER_TYPE = "BANNER";

    private SharedPreferences settings;

    private RingDataManager(){

    }

    private static class RingDataManagerHolder {
        private final static RingDataManager INSTANCE = new RingDataManager();
    }

    public static RingDataManager getInstance(Context context) {
        RingDataManager rdm = RingDataManagerHolder.INSTANCE;
        // Re-fetches the default preferences on every call; the latest Context wins.
        rdm.settings = PreferenceManager.getDefaultSharedPreferences(context);
        return rdm;
    }

    public static RingDataManager getInstance() {
        return RingDataManagerHolder.INSTANCE;
    }

    public String readPreferences(String key, String defaultValue){
        if(settings == null)
            return defaultValue;

        // Returns defaultValue when the key is absent; a key stored as an int makes getString
        // throw ClassCastException.
        return settings.getString(key, defaultValue);
    }

    public void writePreferences(String key, String value){
        if(settings == null)
            return;

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.commit();
    }

    public int readPreferences(String key, int defaultValue){
        if(settings == null)
            return defaultValue;

        // A key stored as a string makes getInt throw ClassCastException.
        return settings.getInt(key, defaultValue);
    }

    public void writePreferences(String key, int value){
        if(settings == null)
            return;

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
