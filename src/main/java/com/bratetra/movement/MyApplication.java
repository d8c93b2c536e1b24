/*
 * Application class that adds nothing to App; onCreate only calls super.
 */
package com.bratetra.movement;

import com.bratetra.movement.bao.App;

public class MyApplication extends App {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
