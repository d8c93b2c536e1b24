/*
 * Test helper that builds MainActivity as the app starts it. startMain grants location and turns
 * on the GPS provider when fixes are given, registers the binder of a newly created StepService
 * for bindService, feeds each fix to the LocationManager and runs the main looper so that the
 * service's listener stores it, and only then sets up the activity. fix builds a GPS Location at
 * the given coordinates, stamped with the current time.
 */
package com.bratetra.movement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.example.modulemovement.service.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of starting the app: Robolectric's bindService creates no service, so the
 * StepService it built is handed to the movement page's binding. Given fixes come from the GPS,
 * with the location permission granted, before MainActivity starts.
 */
public class Host {

    public static ActivityController<MainActivity> startMain(Location... fixes) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no fixes neither the permission nor the provider is set, so the service requests no
        // updates and the home page shows its no-location hint.
        if (fixes.length > 0) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        // The service is created after the permission is granted, so its onCreate registers for
        // GPS updates; with the steps the other way round, the fixes would reach no listener.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.buildService(StepService.class).create().get().onBind(null));
        for (Location fix : fixes) {
            shadowOf(locationManager).simulateLocation(fix);
            // Idling delivers each fix to the listener before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Both time fields are set to now, one on the wall clock and one on the elapsed-realtime
        // clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
