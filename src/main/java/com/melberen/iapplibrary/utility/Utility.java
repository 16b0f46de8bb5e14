package com.melberen.iapplibrary.utility;

import android.os.Build;
import android.os.Environment;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility: a class to provide additional utilities to the applications
 */
public class Utility {

    /**
     * Check if the app is running on a Kindle Fire
     * Just for the logic we use in this method, this should be enough
     *
     * @return true if the app is running on Kindle Fire, false otherwise
     */
    public static boolean isKindleFire() {
        // Both checks are case-insensitive on the manufacturer, but the "KF" model prefix is
        // matched case-sensitively, so a model such as "kfxx" is not recognised.
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon") && (Build.MODEL.equalsIgnoreCase("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }


    /**
     * Check if the external storage is readable and/or writeable
     *
     * @param read if true, read availability is enough; if false, the storage must also be writeable
     * @return true if the external storage can read (and write, if requested)
     */
    public static boolean getExternalStorageAvailability(boolean read) {
        String state = Environment.getExternalStorageState();
        boolean access = false;

        //we can read and write the external storage
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // A fully mounted medium satisfies both read and write requests, so the read flag is
            // ignored here.
            access = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) && read) {
            //can we read the external storage?
            access = true;
        }

        return access;
    }

    /**
     * Stores current date as the date of last check for news
     */
    public static void writeNewsLastDate() {
        // The "ian" folder sits at the root of external storage, so every app using this library
        // reads and writes the same files.
        File exDir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        // mkdir() fails quietly if the folder already exists or cannot be created; in the latter
        // case the writer below throws and the error is swallowed.
        exDir.mkdir();
        File f = new File(exDir, Constants.NOTIFICATIONS_FILE_NAME);

        try (BufferedWriter buffWriter = new BufferedWriter(new FileWriter(f))) {
            // The stored format, e.g. "2024-03-05", is what readNewsLastDate returns; "yyyy-MM-dd"
            // values compare correctly as plain strings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            buffWriter.write(sdf.format(new Date()));
        } catch (IOException e) {
            //fail silently
        }
    }

    /**
     * Gets the day of last check for news
     *
     * @return the day of the last check for news
     */
    public static String readNewsLastDate() {

        File exDir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        if (!exDir.exists()) return "0000-00-00";

        //let's check for the existence of the news file
        File f = new File(exDir, Constants.NOTIFICATIONS_FILE_NAME);
        // "0000-00-00" is the fallback when the folder, the file or its content is missing, and it
        // sorts before any real date in that format.
        String res = "0000-00-00";

        //if it exists, let's see if we where able to access to it
        if (f.canRead()) {

            //we expect just one line, so let's open a reader and read it
            try (BufferedReader buffReader = new BufferedReader(new FileReader(f))) {
                String line;

                // Every line overwrites the previous one, so the last line wins; an empty file
                // leaves the fallback value in place.
                while ((line = buffReader.readLine()) != null) {
                    res = line;
                }
                // On an exception the reader is closed and the last value read before the
                // failure, or the fallback, is returned.
                return res;
            } catch (Exception e) {
                //fail silently
            }
        }
        return res;
    }


    /**
     * Checks whether the news lock file exists and is readable
     *
     * @return true if the news lock file can be read, false otherwise
     */
    public static boolean readNewsLockFile() {

        //let's open the external storage and see if there is any folder
        File exDir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        // A missing folder means no lock file has ever been written, so this counts as "not
        // locked".
        if (!exDir.exists()) return false;

        //let's check for the existence of the news lock file
        File f = new File(exDir, IAppHPActivity.applicationId + Constants.appServerVersion);

        //if it exists, let's see if we where able to access to it
        return f.canRead();
    }

    /**
     * Stores into the external storage the news lock file
     */
    public static void writeNewsLockFile() {
        File exDir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        exDir.mkdir();
        File f = new File(exDir, IAppHPActivity.applicationId + Constants.appServerVersion);

        try {
            BufferedWriter buffWriter = new BufferedWriter(new FileWriter(f));
            // write(int) writes one character, U+0001, not the text "1"; only the file's existence
            // is checked, never its content.
            buffWriter.write(1);
            buffWriter.close();
        } catch (IOException e) {
            //fail silently
        }
    }

    /**
     * Deletes news lock file.
     */
    public static void deleteNewsLockFile() {
        File exDir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        if (!exDir.exists()) return;
        File f = new File(exDir, IAppHPActivity.applicationId + Constants.appServerVersion);
        // The result of delete() is ignored; a failed delete leaves the lock in place.
        f.delete();
    }
}
