/*
 * Keeps one RatingData object in memory and reads or writes it as a serialized private app file.
 * Every getInstance(Context) call also replaces the in-memory data with a fresh RatingData, so
 * changes not yet saved are lost; loadFromStorage then restores the stored copy. The no-argument
 * getInstance returns the same instance without touching the Context or the data.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.RatingData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class RatingDataManager {
    private Context context;
    private RatingData ratingData;

    private RatingDataManager(){

    }

    private static class RatingDataManagerHolder {
        private final static RatingDataManager INSTANCE = new RatingDataManager();
    }

    public static RatingDataManager getInstance(Context context) {
        RatingDataManager rdm = RatingDataManagerHolder.INSTANCE;
        rdm.context = context;
        // Runs on every call, not only the first, so a later getInstance(Context) discards data
        // that was set or loaded earlier.
        rdm.ratingData = new RatingData();
        return rdm;
    }

    public static RatingDataManager getInstance() {
        return RatingDataManagerHolder.INSTANCE;
    }

    /**
     * Load data from storage.
     *
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    public void loadFromStorage() throws IOException, ClassNotFoundException{
        // A missing file throws FileNotFoundException and leaves the fresh RatingData from
        // getInstance in place.
        try (FileInputStream fis = context.openFileInput(Constants.FILENAMERATING)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            ois.close();

            // ClassCastException here leaves the current field untouched.
            ratingData = (RatingData) obj;
        }
    }

    /**
     * Save data to storage.
     *
     * @throws java.io.IOException
     */
    public synchronized void saveToStorage() throws IOException {
        try (FileOutputStream fos = context.openFileOutput(Constants.FILENAMERATING, Context.MODE_PRIVATE)) {
            ObjectOutput out = new ObjectOutputStream(fos);
            // The file is overwritten with the current object each time; it is not appended.
            out.writeObject(ratingData);
            out.close();
        }
    }

    public RatingData getRatingData() {
        return ratingData;
    }

    public void setRatingData(RatingData ratingData) {
        this.ratingData = ratingData;
    }

}
