/*
 * Builds paths to two folders inside the app's external files directory, one for user sound files
 * and one for logs, creating each folder when it is missing.
 */
package com.pelnozo.ooolib;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    public static final String LOG_TAG = StorageUtils.class.getCanonicalName();

    /**
     * Returns "" when external storage is unavailable; otherwise it returns the UserSounds path
     * even when creating it failed, and mkdir makes only that last level.
     */
    public static final String getUserSoundDirectory(Context context){
        final String FOLDER_NAME= "UserSounds";
        Log.i(LOG_TAG, "getUserSoundDir");
        String res = "";
        File root = context.getExternalFilesDir(null);
        if (root == null) { // External storage not available.
            return res;
        }
        StringBuilder sb = new StringBuilder(root.toString());
        sb.append("/");
        sb.append(FOLDER_NAME);
        File directory = new File(sb.toString());
        if (!directory.exists()) {
            Log.i(LOG_TAG, "getUserSoundDir(): creating");
            if (!directory.mkdir()) {
                Log.i(LOG_TAG, "getUserSoundDir(): failed");
            }
        }
        return sb.toString();
    }

    /**
     * Unlike the sound folder, this signals missing storage with null rather than "", creates
     * parent folders too through mkdirs, and still returns the path when creation fails.
     */
    public static final String getLogDirectory(Context context) {
        String result;
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null) {
            Log.i(LOG_TAG, "external storage not available");
            result = null;
        }
        else {
            StringBuilder builder = new StringBuilder(appDir.toString());
            builder.append("/");
            builder.append("Log");
            result = builder.toString();
            File dir = new File(result);

            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(LOG_TAG, "Cannot create log dir");
            }

        }
        return result;
    }

}
