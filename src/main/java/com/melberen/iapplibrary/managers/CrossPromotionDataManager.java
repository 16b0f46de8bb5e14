/*
 * Keeps one CrossPromotionData object in memory and moves it to and from a private app file using
 * Java serialization. getInstance(Context) must run before loadFromStorage or saveToStorage,
 * because both open the file through the stored Context. The no-argument getInstance returns the
 * same object without setting a Context. The data stays null until it is loaded or set.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.CrossPromotionData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class CrossPromotionDataManager {
    private Context context;
    private CrossPromotionData crossPromotionData;

    private CrossPromotionDataManager(){

    }

    private static class CrossPromotionDataManagerHolder {
        private final static CrossPromotionDataManager INSTANCE = new CrossPromotionDataManager();
    }

    public static CrossPromotionDataManager getInstance(Context context) {
        CrossPromotionDataManager cpdm = CrossPromotionDataManagerHolder.INSTANCE;
        // Each call replaces the stored Context, so file access uses the most recent caller's
        // Context.
        cpdm.context = context;
        return cpdm;
    }

    public static CrossPromotionDataManager getInstance() {
        return CrossPromotionDataManagerHolder.INSTANCE;
    }

    /**
     * Load data from storage.
     *
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    public void loadFromStorage() throws IOException, ClassNotFoundException{
        // Throws FileNotFoundException, an IOException, if nothing was saved yet; the field then
        // keeps its earlier value.
        try (FileInputStream fis = context.openFileInput(Constants.FILENAMECP)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            ois.close();

            // The cast throws ClassCastException if the file holds another type, leaving the field
            // unchanged.
            crossPromotionData = (CrossPromotionData) obj;
        }
    }

    /**
     * Save data to storage.
     *
     * @throws java.io.IOException
     */
    public synchronized void saveToStorage() throws IOException {
        // MODE_PRIVATE overwrites the whole file; the stream is closed even if writeObject throws.
        try (FileOutputStream fos = context.openFileOutput(Constants.FILENAMECP, Context.MODE_PRIVATE)) {
            ObjectOutput out = new ObjectOutputStream(fos);
            // Writes whatever the field holds, null included, so saving before any load or set
            // stores null.
            out.writeObject(crossPromotionData);
            out.close();
        }
    }

    public CrossPromotionData getCrossPromotionData() {
        return crossPromotionData;
    }

    public void setCrossPromotionData(CrossPromotionData crossPromotionData) {
        this.crossPromotionData = crossPromotionData;
    }
}
