/*
 * Keeps one UpdateData object in memory and saves or restores it as a serialized private app file.
 * getInstance(Context) stores the Context that loadFromStorage and saveToStorage use to open the
 * file. The no-argument getInstance returns the same instance and does not set a Context. Until a
 * load or set, the data is null.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.UpdateData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class UpdateDataManager {

    private Context context;
    private UpdateData updateData;

    private UpdateDataManager(){

    }

    private static class UpdateDataManagerHolder {
        private final static UpdateDataManager INSTANCE = new UpdateDataManager();
    }

    public static UpdateDataManager getInstance(Context context) {
        UpdateDataManager udm = UpdateDataManagerHolder.INSTANCE;
        // Overwrites the stored Context on each call.
        udm.context = context;
        return udm;
    }

    public static UpdateDataManager getInstance() {
        return UpdateDataManagerHolder.INSTANCE;
    }

    /**
     * Load data from storage.
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void loadFromStorage() throws IOException, ClassNotFoundException{
        // A missing file throws FileNotFoundException, and updateData keeps its previous value.
        try (FileInputStream fis = context.openFileInput(Constants.FILENAMEUPDATE)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            ois.close();

            // A file holding another type throws ClassCastException here, and the field is left as
            // it was.
            updateData = (UpdateData) obj;
        }
    }

    /**
     * Save data to storage.
     *
     * @throws IOException
     */
    public synchronized void saveToStorage() throws IOException {
        // MODE_PRIVATE replaces the whole file. synchronized serializes concurrent saves, but it
        // does not order them against loads.
        try (FileOutputStream fos = context.openFileOutput(Constants.FILENAMEUPDATE, Context.MODE_PRIVATE)) {
            ObjectOutput out = new ObjectOutputStream(fos);
            out.writeObject(updateData);
            out.close();
        }
    }

    public UpdateData getUpdateData() {
        return updateData;
    }

    public void setUpdateData(UpdateData updateData) {
        this.updateData = updateData;
    }
}
