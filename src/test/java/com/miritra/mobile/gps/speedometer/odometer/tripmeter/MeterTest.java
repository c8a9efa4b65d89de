/*
 * Drives the speed meter screen and its counter service with location fixes, then checks what each
 * of them shows. Each test opens the meter and feeds fixes through fix, which takes a speed in
 * metres per second, then a latitude and a longitude. It then reads the screen's static text
 * views, the service's static fields, and the stored preferences and history. The screen and the
 * service share the unit, maximum, average, distance, pause state and alarm, so a change made on
 * one side is checked on the other.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NotificationCustom;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The live meter fed by the counter service: conversion, figures, pause, alarm and the speed
 * notification, and the trip that the service saves when it stops.
 */
public class MeterTest extends AppTestBase {

    /**
     * Reads a view's text as a plain string so assertions can compare it with literals.
     */
    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aFixShowsConvertedSpeedMaxAverageAndDistanceInBothViews() {
        jzz_MainActivity meter = startMeter();
        assertEquals(View.VISIBLE, meter.findViewById(R.id.analogLayout).getVisibility());
        // 10 m/s times 3.6 is 36 km/h. With a single reading the maximum and the average are that
        // same 36, and no distance is covered yet, so the distance reads 0 in metres.
        fix(10, 0, 0);
        assertEquals("36", text(jzz_MainActivity.tvSpeed));
        // The shadow field shows one 8 for each digit of the speed: two for 36 here, one for 0 in
        // the next test.
        assertEquals("88", text(jzz_MainActivity.tvSpeedShadow));
        assertEquals("km/h", text(jzz_MainActivity.tvSpeedUnit));
        assertEquals("36", text(jzz_MainActivity.tvMaxSpeed));
        assertEquals("36", text(jzz_MainActivity.tvAvgSpeed));
        assertEquals("36", text(jzz_MainActivity.tvSpeedAn));
        assertEquals("36 km/h", text(jzz_MainActivity.analogMaxSpeed));
        assertEquals(36, jzz_MainActivity.SpeedView.getSpeed(), 0.01);
        assertEquals("0", text(jzz_MainActivity.tvDistanceCovered));
        assertEquals("M", text(jzz_MainActivity.tvDistanceUnit));

        // Choosing digital hides the analog layout, and the map button then launches the map
        // screen.
        meter.findViewById(R.id.rel_digital).performClick();
        assertEquals(View.VISIBLE, meter.findViewById(R.id.digitalLayout).getVisibility());
        assertEquals(View.GONE, meter.findViewById(R.id.analogLayout).getVisibility());
        meter.findViewById(R.id.rel_map).performClick();
        nextStarted(jzz_MapActivity.class);
    }

    @Test
    public void unitsConvertMetresPerSecondAndAnUnknownUnitKeepsKmh() {
        startMeter();
        // 36 km/h is about 22.4 mph and 19.4 knots, each shown without the fraction. A unit the
        // service does not know leaves the km/h figure.
        String[][] cases = {{"km/h", "36"}, {"mph", "22"}, {"knot", "19"}, {"furlong", "36"}};
        double longitude = 0;
        for (String[] c : cases) {
            // The unit is set on the service's static field just before a fix and takes effect
            // from that fix.
            jzz_ManualCounterService.unitType = c[0];
            fix(10, 0, longitude += 0.001);
            assertEquals(c[0], c[1], text(jzz_MainActivity.tvSpeed));
        }
        // 0.2 m/s is 0.72 km/h, which shows as 0, so the fraction is dropped rather than rounded.
        fix(0.2f, 0, longitude + 0.001);
        assertEquals("0", text(jzz_MainActivity.tvSpeed));
        assertEquals("8", text(jzz_MainActivity.tvSpeedShadow));
    }

    @Test
    public void maxKeepsTheHighestAndAverageIsTheMeanOfAllReadingsSinceTheLastReset() {
        startMeter();
        float[] kmh = {20, 30, 45, 10};
        double longitude = 0;
        // Each km/h figure is turned into m/s so the service's conversion gives it back. The mean
        // of 20, 30, 45 and 10 is 26.25, shown as 26.
        for (float speed : kmh) fix(speed / 3.6f, 0, longitude += 0.001);
        assertEquals("45", text(jzz_MainActivity.tvMaxSpeed));
        assertEquals("26", text(jzz_MainActivity.tvAvgSpeed));
        // The maximum is also kept in the preferences, as a string.
        assertEquals(45, Double.parseDouble(prefs.getSericeMaxSpeed()), 0.01);

        // Clearing the tracking restarts the average, so the next 36 km/h reading is the whole
        // mean.
        jzz_ManualCounterService.clearTracking();
        fix(10, 0, longitude + 0.001);
        assertEquals("36", text(jzz_MainActivity.tvAvgSpeed));
    }

    @Test
    public void distanceIsShownInMetresThenInKilometresPast1000() {
        startMeter();
        fix(10, 0, 0);
        // On the equator, 0.005 degree of longitude is about 556 m, still under 1000, so metres
        // are shown.
        fix(10, 0, 0.005);
        assertEquals("M", text(jzz_MainActivity.tvDistanceUnit));
        assertTrue(text(jzz_MainActivity.tvDistanceCovered).startsWith("55"));
        // The total is now about 1113 m, so the unit turns to KM with one decimal: 1.1.
        fix(10, 0, 0.01);
        assertEquals("KM", text(jzz_MainActivity.tvDistanceUnit));
        assertEquals("1.1", text(jzz_MainActivity.tvDistanceCovered));
    }

    @Test
    public void pauseStopsTheUpdatesAndResumeRestartsThem() {
        jzz_MainActivity meter = startMeter();
        fix(10, 0, 0);
        // Either pause button changes the label on both. While paused, a 20 m/s fix leaves 36 on
        // screen; after resuming, the next fix shows 72.
        meter.btnPausePlay.performClick();
        assertEquals("Resume", text(meter.btnPausePlay));
        assertEquals("Resume", text(meter.btnPausePlayDigi));
        fix(20, 0, 0.001);
        assertEquals("36", text(jzz_MainActivity.tvSpeed));
        meter.btnPausePlayDigi.performClick();
        assertEquals("Pause", text(meter.btnPausePlay));
        fix(20, 0, 0.002);
        assertEquals("72", text(jzz_MainActivity.tvSpeed));
    }

    @Test
    public void meterStartsTheServiceWhenNoneRunsAndBackOpensSettings() {
        grantLocation();
        // The meter is opened directly rather than through startMeter, so the screen itself has to
        // start the counter service.
        jzz_MainActivity meter = open(jzz_MainActivity.class, new Intent());
        assertEquals(jzz_ManualCounterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Back leaves the meter for settings and finishes it.
        meter.onBackPressed();
        nextStarted(jzz_SettingActivity.class);
        assertTrue(meter.isFinishing());
    }

    /**
     * Reads the service's private static media player by reflection to see whether the alarm sound
     * is playing.
     */
    static MediaPlayer beep() throws Exception {
        Field player = jzz_ManualCounterService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void aboveTheLimitWithTheAlarmOnNotifiesAndBeepsUntilTheSpeedDrops() throws Exception {
        startMeter();
        // The alarm uses notification id 1, which stays empty while the alarm is off.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        fix(25, 0, 0); // 90 km/h, the alarm is off
        assertNull(shadowOf(manager).getNotification(1));
        assertFalse(beep().isPlaying());

        // With the alarm on, 90 km/h is over the stored limit, so the alarm notification is posted
        // and the sound starts. Dropping under the limit stops the sound.
        prefs.setSpeedAlarm(true);
        fix(25, 0, 0.001);
        assertEquals("Speedometer Speed Alarm", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle().toString());
        assertTrue(beep().isPlaying());
        fix(10, 0, 0.002); // 36 km/h, under the stored 70
        assertFalse(beep().isPlaying());

        // Lowering the limit to 30 km/h makes 36 km/h an excess again.
        prefs.setSpeedLimit(30);
        fix(10, 0, 0.003);
        assertTrue(beep().isPlaying());

        // A limit of 40 mph: 15 m/s (54 km/h) is 33.6 mph, under it; 20 m/s is 44.8 mph, over it.
        prefs.setSpeedLimit(40);
        prefs.setSpeedLimitUnit(jzz_Utility.MPH);
        fix(15, 0, 0.004);
        assertFalse(beep().isPlaying());
        fix(20, 0, 0.005);
        assertTrue(beep().isPlaying());
    }

    /**
     * The speed notification is posted with id 11, apart from the alarm's id 1.
     */
    Notification speedNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
    }

    String speedShown() {
        // The big content view is a RemoteViews, inflated here against the application so its
        // speed text can be read.
        View shown = speedNotification().bigContentView.apply(app, null);
        return text(shown.findViewById(R.id.tv_speed_noti));
    }

    @Test
    public void speedInNotificationAndItsButtons() {
        jzz_MainActivity meter = startMeter();
        // Turning the notification setting on before the first fix lets that fix post the speed
        // notification.
        prefs.setServiceSpeedInNotification(true);
        fix(10, 0, 0);
        assertEquals("36 km/h", speedShown());

        // The switch button toggles the stored play flag, and the meter's pause label follows it;
        // a second press plays again.
        new NotificationCustom.switchButtonListener().onReceive(app, new Intent());
        assertFalse(prefs.isPlay());
        assertEquals("Resume", text(meter.btnPausePlay));
        new NotificationCustom.switchButtonListener().onReceive(app, new Intent());
        assertTrue(prefs.isPlay());

        // The notification body opens the meter only when the meter is not in the foreground.
        // Nothing starts while it is resumed, and after a pause it is launched.
        new NotificationCustom.pendingIntentListener().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller(meter).pause();
        new NotificationCustom.pendingIntentListener().onReceive(app, new Intent());
        nextStarted(jzz_MainActivity.class);

        // The reset button only asks, so the shown speed stays the same. The dialog's save then
        // zeroes the service maximum and the screen, and closes the dialog.
        new NotificationCustom.resetButtonListener().onReceive(app, new Intent());
        assertEquals("36 km/h", speedShown());
        Dialog reset = latestDialog();
        reset.findViewById(R.id.save).performClick();
        assertEquals("0", text(jzz_MainActivity.tvMaxSpeed));
        assertEquals(0, jzz_ManualCounterService.maxSpeed, 0);
        assertFalse(reset.isShowing());

        // Saving from the notification stores the trip at the head of history, removes the speed
        // notification and stops the service.
        fix(20, 0, 0.001);
        new NotificationCustom.saveButtonListener().onReceive(app, new Intent());
        latestDialog().findViewById(R.id.save).performClick();
        assertEquals("72", history().get(0).getMaxSpeed());
        assertNull(speedNotification());
        assertEquals(jzz_ManualCounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceDestroyedWithTrackingOnAppendsTheTripToTheStoredHistory() {
        // A trip already in history must survive, so the new one is appended behind it.
        jzz_GpsSpeedometerModel earlier = new jzz_GpsSpeedometerModel();
        earlier.setTrackingName("Earlier");
        prefs.setHistoryList(new Gson().toJson(Collections.singletonList(earlier)));
        prefs.setTrackingOnMap(true);
        startMeter();
        fix(10, 0, 0);
        fix(20, 0, 0.001);
        // With tracking on map turned on, destroying the service is what saves the trip.
        jzz_ManualCounterService.manualCounterService_obj.onDestroy();
        assertEquals(2, history().size());
        assertEquals("Earlier", history().get(0).getTrackingName());
        jzz_GpsSpeedometerModel trip = history().get(1);
        // The saved trip has a generated name, the highest speed and its unit, and a distance of
        // about 111.3 m, which is 0.001 degree of longitude on the equator. It holds one point per
        // fix.
        assertTrue(trip.getTrackingName().startsWith("Track_"));
        assertEquals("72", trip.getMaxSpeed());
        assertEquals("km/h", trip.getSpeedUnit());
        assertEquals("111.3 M", trip.getDistance());
        assertEquals(2, trip.getLatLngList().size());
        assertEquals(0.001, trip.getLatLngList().get(1).longitude, 1e-9);
    }
}
