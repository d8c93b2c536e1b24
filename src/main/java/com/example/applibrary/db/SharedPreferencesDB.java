package com.example.applibrary.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; the Application gives it its context at start.
 */
public class SharedPreferencesDB {

    private static Context context;
    //目标步数是否已更改
    public static boolean isSPDBRevamp;

    public static void init(Context context) {
        SharedPreferencesDB.context = context;
    }

    /**
     * Fails before init. The file name must stay "movement", or earlier values are no longer
     * found.
     */
    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences("movement", Context.MODE_PRIVATE);
    }
}
