/*
 * Covers the live map screen. It starts from settings with the map tab chosen, feeds GPS fixes
 * through the shadow location manager and reads figures and the route off the shadow map. Other
 * tests cover map-type changes, the reload item that resets tracking, leaving through the tabs,
 * the menu and back, the GPS-off alert, and saving a trip to the history, which also stops the
 * counter service.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The map screen: live figures, the route, map types, tabs and saving a trip.
 */
public class MapTest extends AppTestBase {

    /** Settings with the map chosen, then Start. */
    jzz_MapActivity startMap() {
        grantLocation();
        gps(true);
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // btn_left picks the map as the target before Start is pressed.
        settings.findViewById(R.id.btn_left).performClick();
        settings.findViewById(R.id.btn_save_settings).performClick();
        runStartedService();
        jzz_MapActivity map = follow(jzz_MapActivity.class);
        idle();
        return map;
    }

    static String text(jzz_MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void liveFiguresAndWithTrackingTheRouteWithStartAndEndMarkers() {
        prefs.setTrackingOnMap(true);
        jzz_MapActivity screen = startMap();
        // Each fix is 10 m/s on the equator, 0.001 degrees of longitude apart.
        fix(10, 0, 0);
        fix(10, 0, 0.001);
        // After two fixes no polyline exists yet. The route first appears with the third fix.
        assertTrue(jzz_MapActivity.map.polylines.isEmpty());
        fix(10, 0, 0.002);
        // The figures are 10 m/s × 3.6 = 36 km/h, and two steps of 0.001 degrees at the equator,
        // about 111.3 m each, make 222.6 M.
        assertEquals("36", text(screen, R.id.speedTextView));
        assertEquals("36 km/h", text(screen, R.id.maxSpeedTextView));
        assertEquals("222.6M", text(screen, R.id.distanceTextView));
        assertEquals(1, jzz_MapActivity.map.polylines.size());
        // The route is drawn red with three points. The start marker is rose-tinted at longitude
        // 0, and the end marker sits at the latest fix.
        assertEquals(Color.RED, jzz_MapActivity.map.polylines.get(0).color);
        assertEquals(3, jzz_MapActivity.map.polylines.get(0).points.size());
        MarkerOptions start = jzz_MapActivity.map.markers.get(0), end = jzz_MapActivity.map.markers.get(1);
        assertEquals("Start", start.title);
        assertEquals(BitmapDescriptorFactory.HUE_ROSE, start.icon.hue, 0);
        assertEquals(0, start.position.longitude, 0);
        assertEquals("End", end.title);
        assertEquals(0.002, end.position.longitude, 1e-9);
    }

    @Test
    public void mapTypePopupAndMenuChangeTheTypeAndReloadResets() {
        prefs.setTrackingOnMap(true);
        jzz_MapActivity screen = startMap();
        // The loop sends four fixes, at longitudes 0, 0.001, 0.002 and 0.003, because 0.004 is
        // past the 0.0035 bound.
        for (double longitude = 0; longitude < 0.0035; longitude += 0.001) fix(10, 0, longitude);
        screen.findViewById(R.id.btn_maptype).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.Satellite, 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, jzz_MapActivity.map.getMapType());
        shadowOf(screen).clickMenuItem(R.id.Terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, jzz_MapActivity.map.getMapType());

        screen.findViewById(R.id.btn_maptype).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.reload, 0);
        // Reload shows a toast, clears the route, resets the max to "0 km/h" and empties the
        // service's point list.
        assertEquals("Tracking Reset", ShadowToast.getTextOfLatestToast());
        assertTrue(jzz_MapActivity.map.polylines.isEmpty());
        assertEquals("0 km/h", text(screen, R.id.maxSpeedTextView));
        assertEquals(0, jzz_ManualCounterService.mArrayList.size());
    }

    @Test
    public void tabsAndMenuOpenTheMetersAndBackOpensSettings() {
        jzz_MapActivity screen = startMap();
        screen.findViewById(R.id.rel_digital).performClick();
        // The digital tab sets the static flag to true before starting the meter, and the map
        // screen closes.
        nextStarted(jzz_MainActivity.class);
        assertTrue(jzz_MainActivity.isDigitalMeterSelected);
        assertTrue(screen.isFinishing());

        jzz_MapActivity other = open(jzz_MapActivity.class, new Intent());
        // The options-menu entry starts the meter with the analog flag, false.
        shadowOf(other).clickMenuItem(R.id.menu_digital_analog);
        nextStarted(jzz_MainActivity.class);
        assertFalse(jzz_MainActivity.isDigitalMeterSelected);

        jzz_MapActivity third = open(jzz_MapActivity.class, new Intent());
        // Back from the map leads to settings.
        third.onBackPressed();
        nextStarted(jzz_SettingActivity.class);
    }

    @Test
    public void gpsOffShowsTheAlert() {
        grantLocation();
        gps(false);
        open(jzz_MapActivity.class, new Intent());
        // With the GPS provider disabled, opening the map raises this alert.
        assertEquals("Enable GPS to use application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void saveAppendsTheTripToTheHistoryAndStopsTheService() {
        jzz_GpsSpeedometerModel earlier = new jzz_GpsSpeedometerModel();
        earlier.setTrackingName("Earlier");
        prefs.setHistoryList(new Gson().toJson(Collections.singletonList(earlier)));
        jzz_MapActivity screen = startMap();
        // With tracking on the map off, which is the default, save shows only this toast and no
        // dialog.
        screen.findViewById(R.id.save_trackingDigital).performClick();
        assertEquals("Tracking is Off \n Enable it from Setting Screen", ShadowToast.getTextOfLatestToast());

        prefs.setTrackingOnMap(true);
        // Three fixes give three points. Every fix is at 10 m/s, so both max and average come out
        // as 36.
        for (double longitude = 0; longitude < 0.0025; longitude += 0.001) fix(10, 0, longitude);
        screen.findViewById(R.id.save_trackingDigital).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.save).performClick();
        assertTrue(ShadowToast.showedToast("Tracking saved."));
        // The new trip is appended after "Earlier", so it sits at index 1.
        assertEquals(2, history().size());
        jzz_GpsSpeedometerModel trip = history().get(1);
        assertTrue(trip.getTrackingName().startsWith("Track_"));
        assertEquals("36", trip.getMaxSpeed());
        assertEquals("36", trip.getAvgSpeed());
        assertEquals(3, trip.getLatLngList().size());
        // Saving also stops the counter service and closes the dialog.
        assertEquals(jzz_ManualCounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
