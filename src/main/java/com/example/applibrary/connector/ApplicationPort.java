package com.example.applibrary.connector;

import android.app.Application;

/**
 * A module's entry point, run by the app's Application at start.
 */
public interface ApplicationPort {
    /**
     * Called from Application.onCreate after the preferences are initialised.
     */
    void init(Application application);
}
