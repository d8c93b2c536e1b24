package com.bratetra.movement.bao;

import android.app.Application;

import com.example.applibrary.connector.ApplicationPort;
import com.example.applibrary.db.SharedPreferencesDB;

/**
 * Starts the modules: the preferences first, then the movement module through its port.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls getPreferences, which uses the context stored here and
        // fails without it.
        SharedPreferencesDB.init(this);
        ApplicationPort movement = new com.example.modulemovement.MyApplication();
        movement.init(this);
    }
}
