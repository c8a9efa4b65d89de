/*
 * Forms the base of the Robolectric tests. Before each test it resets the statics the app keeps
 * its state in, and after each test it destroys every service and activity it built. Helpers mimic
 * the device (granted permissions, GPS provider state, the running-services list, simulated fixes)
 * and follow the intents the app itself queued. open and runStartedService record their
 * controllers, which is what lets destroyStarted tear them down and lets controller find one again
 * later.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Sets the host up as a device would have it, and starts screens and the service the way the app
 * itself hands them on (the intents it started).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JUnit builds a new instance per test, so these fields are rebuilt each time. prefs wraps the
     * same application context the app's screens use.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final jzz_SharedPrefs prefs = new jzz_SharedPrefs(app);
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Every fix call advances the clock by 1000 ms. The first fix gets time 1,001,000 ms and
     * elapsed-realtime 1,001,000,000,000 ns, the second 1,002,000 ms.
     */
    private long fixTime = 1000000;

    @Before
    public void resetAppState() {
        // The app keeps its state in statics, which outlive one test in the same class loader.
        jzz_ManualCounterService.unitType = "km/h";
        // The distance and time totals go back to zero, and their display strings go back to
        // "00:00:00" and "0", so figures from one test cannot leak into the next.
        jzz_ManualCounterService.maxSpeed = 0;
        jzz_ManualCounterService.avgSpeed = 0;
        jzz_ManualCounterService.distance = 0;
        jzz_ManualCounterService.lastlocation = null;
        jzz_ManualCounterService.TotalTime = 0;
        jzz_ManualCounterService.totalTimeResult = "00:00:00";
        jzz_ManualCounterService.coveredDistance = "0";
        // Among the meter's static views only tvSpeed is cleared. The others keep the previous
        // test's views until a new meter onCreate rebinds them.
        jzz_MainActivity.tvSpeed = null;
        jzz_MainActivity.jzzMainActivity_obj = null;
        jzz_MainActivity.isDigitalMeterSelected = false;
        jzz_MapActivity.map = null;
        jzz_MapActivity.speedTV = null;
        jzz_MapActivity.mapActivity_obj = null;
        jzz_SettingActivity.map_num = 0;
        jzz_TrackingHistoryActivity.selectedModel = null;
        // The alarm tone plays as any short media would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void destroyStarted() {
        // Services are destroyed before activities.
        for (ServiceController<?> service : services) service.destroy();
        for (ActivityController<?> activity : activities) {
            // A controller whose activity is already past one of these states can throw. That
            // exception is ignored so the remaining controllers are still torn down.
            try {
                activity.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
    }

    void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a background thread's result has arrived. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 10 ms apart, so for about two seconds. It returns quietly on
        // timeout, leaving the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so the screen is
        // fully laid out when returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    <T extends Activity> ActivityController<T> controller(T activity) {
        // Matches by identity and casts unchecked. It throws if the activity was not built through
        // open.
        for (ActivityController<?> c : activities) if (c.get() == activity) return (ActivityController<T>) c;
        throw new IllegalArgumentException();
    }

    Intent nextStarted(Class<?> expected) {
        // Each call consumes the oldest queued start, so successive calls walk the intents in the
        // order the app started them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the app has just started. */
    <T extends Activity> T follow(Class<T> screen) {
        // Reusing the app's own intent keeps any extras it put on that intent.
        return open(screen, nextStarted(screen));
    }

    /** Runs the counter service that the app has just started, and reports it as running. */
    jzz_ManualCounterService runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service was started", intent);
        // Drives the service through onCreate and one start command, with flags 0 and start id 1.
        ServiceController<jzz_ManualCounterService> controller = Robolectric.buildService(jzz_ManualCounterService.class, intent).create().startCommand(0, 1);
        services.add(controller);
        // Listing the service as running stops a later onResume from queuing another start.
        reportRunning(true);
        return controller.get();
    }

    /** Settings' Start with GPS on and location allowed: the service runs and the meter opens. */
    jzz_MainActivity startMeter() {
        grantLocation();
        gps(true);
        // The settings screen's save button is the Start button that launches the service and the
        // chosen screen.
        open(jzz_SettingActivity.class, new Intent()).findViewById(R.id.btn_save_settings).performClick();
        runStartedService();
        return follow(jzz_MainActivity.class);
    }

    void reportRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, jzz_ManualCounterService.class);
        // The running-services list holds either just the counter service or nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running ? Collections.singletonList(info) : new ArrayList<>());
    }

    /** A GPS fix at the given speed in m/s, delivered as the GPS provider would. */
    void fix(float speed, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The speed is in m/s. For example, 10 m/s is shown as 36 km/h in MapTest.
        location.setSpeed(speed);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        fixTime += 1000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(fixTime * 1000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the listener callbacks posted to the main looper before the caller
        // asserts.
        idle();
    }

    List<jzz_GpsSpeedometerModel> history() {
        String json = prefs.getHistoryList();
        // With nothing stored this returns an empty list instead of calling Gson.
        return json == null ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<jzz_GpsSpeedometerModel>>() {
        }.getType());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
