/*
 * Covers the trip history list and the history map screen. Trips are seeded as Gson JSON in prefs,
 * and the list is reached through the settings drawer. Each row's popup menu is driven by finding
 * the ListView inside the latest popup window and clicking an item by position. Rename and delete
 * are checked through the stored history, and the map is checked through the shadow map's
 * polylines, markers, camera and type.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The trip history and one trip on the map.
 */
public class HistoryTest extends AppTestBase {

    /**
     * Every fixture trip shares the same figures and the same three points at latitude 1, at
     * longitudes 2, 2.001 and 2.002. Only the name and max speed differ.
     */
    static jzz_GpsSpeedometerModel trip(String name, String maxSpeed) {
        jzz_GpsSpeedometerModel trip = new jzz_GpsSpeedometerModel();
        trip.setTrackingName(name);
        trip.setMaxSpeed(maxSpeed);
        trip.setAvgSpeed("40");
        trip.setSpeedUnit("km/h");
        trip.setDistance("1.2 km/h");
        trip.setTimeExecution("00:05:00");
        trip.setDate("16-12-2026");
        trip.setLatLngList(new ArrayList<>(Arrays.asList(new LatLng(1, 2), new LatLng(1, 2.001), new LatLng(1, 2.002))));
        return trip;
    }

    ListView openHistory() {
        // The list order fixes the row indexes: Ride is row 0 and Walk is row 1.
        prefs.setHistoryList(new Gson().toJson(Arrays.asList(trip("Ride", "72"), trip("Walk", "6"))));
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        ((NavigationView) settings.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer's nav_settings item is what opens the history screen, as the followed intent
        // shows.
        ListView list = follow(jzz_TrackingHistoryActivity.class).findViewById(R.id.historyListView);
        // Idling lets the list lay out its rows, so getChildAt can return them.
        idle();
        return list;
    }

    static ListView listIn(View view) {
        // Searches depth-first and returns the first ListView found, or null when there is none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Opens a row's menu and picks an item: 0 rename, 1 delete, 2 map view. */
    void rowMenu(ListView list, int row, int item) {
        // The row index is a child index, so it works only for rows that are currently laid out.
        list.getChildAt(row).findViewById(R.id.menuImageView).performClick();
        idle();
        // The popup's items sit in a ListView nested inside the popup's content, so that list is
        // searched for rather than taken as the top-level view.
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        // The position and the id are both passed as the item index.
        items.performItemClick(items.getChildAt(item), item, item);
        idle();
    }

    void rename(ListView list, String name) {
        rowMenu(list, 0, 0);
        // The rename dialog's custom view is the EditText itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsOneRowPerTripAndItsMenuRenamesDeletesAndOpensTheMap() {
        ListView list = openHistory();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Ride", ((TextView) row.findViewById(R.id.trackingName)).getText().toString());
        // The row joins the stored value and the unit with a space: "72" and "km/h" give "72
        // km/h".
        assertEquals("72 km/h", ((TextView) row.findViewById(R.id.maxSpeed)).getText().toString());

        rename(list, "Morning ride");
        assertEquals("Morning ride", history().get(0).getTrackingName());

        // Deletes Walk (row 1) after confirming. The stored history and the adapter both drop to
        // one trip.
        rowMenu(list, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, history().size());
        assertEquals(1, list.getAdapter().getCount());

        // "map view" hands the row's trip over through the static selectedModel, now carrying the
        // new name, and then starts HistoryMapActivity.
        rowMenu(list, 0, 2);
        assertEquals("Morning ride", jzz_TrackingHistoryActivity.selectedModel.getTrackingName());
        nextStarted(HistoryMapActivity.class);
    }

    @Test
    public void blankAndOneCharacterNamesAreIgnored() {
        ListView list = openHistory();
        // A name of only spaces and a one-character name are both rejected, so the stored name
        // stays "Ride".
        rename(list, "   ");
        rename(list, "a");
        assertEquals("Ride", history().get(0).getTrackingName());
    }

    @Test
    public void anEmptyHistoryShowsAnEmptyList() {
        // With nothing stored in prefs, the screen shows an adapter with zero rows.
        ListView list = open(jzz_TrackingHistoryActivity.class, new Intent()).findViewById(R.id.historyListView);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void historyMapShowsTheTripsTotalsTitleRouteAndMapTypes() {
        grantLocation();
        jzz_TrackingHistoryActivity.selectedModel = trip("Ride", "72");
        HistoryMapActivity screen = open(HistoryMapActivity.class, new Intent());
        idle();
        idle();
        // The title is the trip's name followed by " History View".
        assertEquals("Ride History View", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("72", screen.maxSpeedTv.getText().toString());
        assertEquals("00:05:00", screen.durationTv.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_menu).getVisibility());
        assertEquals(3, screen.map.polylines.get(0).points.size());
        assertEquals("Start", screen.map.markers.get(0).title);
        // The end marker sits on the last point, longitude 2.002. The camera centres on the first
        // point, longitude 2, at zoom 18.
        assertEquals(2.002, screen.map.markers.get(1).position.longitude, 1e-9);
        assertEquals(2, screen.map.camera.target.longitude, 0);
        assertEquals(18, screen.map.camera.zoom, 0);

        screen.findViewById(R.id.btn_maptype).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.Hybrid, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.map.getMapType());
        // The same type change is reachable both from the popup and from the options menu.
        shadowOf(screen).clickMenuItem(R.id.Satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, screen.map.getMapType());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyMapDrawsTheRouteWithoutLocationPermissionAndOpensWithNoTrip() {
        jzz_TrackingHistoryActivity.selectedModel = trip("Ride", "72");
        HistoryMapActivity screen = open(HistoryMapActivity.class, new Intent());
        idle();
        idle();
        // No permission was granted in this test, yet the stored route is still drawn.
        assertEquals(3, screen.map.polylines.get(0).points.size());

        jzz_TrackingHistoryActivity.selectedModel = null;
        HistoryMapActivity empty = open(HistoryMapActivity.class, new Intent());
        idle();
        idle();
        // Without a selected trip no polyline is drawn, and the title falls back to "History View"
        // alone.
        assertTrue(empty.map.polylines.isEmpty());
        assertEquals("History View", ((Toolbar) empty.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
