package com.bratetra.movement;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import weather.WeatherServer;

/**
 * Starts the app in its host (README) with the weather server stand-in: the Application from the
 * manifest, a GPS fix at -Dlat, -Dlon if given, then MainActivity; lets the start page pass, opens
 * tab -Dpage (0 home, 1 movement, 2 my) and saves the screen as target/screen.png. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Listens on the port of the app's configured weather URL, so the app's requests reach it.
        WeatherServer server = new WeatherServer(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.example.modulemovement.R.string.weather_server)).getPort());
        String lat = System.getProperty("lat");
        // lon is read only when lat is given. A missing lon then fails in parseDouble.
        MainActivity activity = (lat == null ? Host.startMain()
                : Host.startMain(Host.fix(Double.parseDouble(lat), Double.parseDouble(System.getProperty("lon"))))).get();
        // Outlasts the 2 s start page, as startPageHidesAfterTwoSeconds does.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        int[] tabs = {R.id.layoutmain_3_one, R.id.layoutmain_3_two, R.id.layoutmain_3_three};
        // page indexes tabs: 0, 1 or 2, and any other value throws.
        activity.findViewById(tabs[Integer.getInteger("page", 0)]).performClick();
        // One second of looper time lets the page switch settle before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
