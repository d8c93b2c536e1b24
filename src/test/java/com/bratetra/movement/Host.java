package com.bratetra.movement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.RuntimeEnvironment;

import com.example.modulemovement.service.StepService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of starting the app: Robolectric's bindService creates no service, so the
 * StepService it built is handed to the movement page's binding.
 */
public class Host {

    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.buildService(StepService.class).create().get().onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
