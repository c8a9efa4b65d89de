/*
 * Shows one saved trip: its summary values go into text views and its recorded points are drawn as
 * a route on a map. The trip comes from the static selectedModel field of
 * jzz_TrackingHistoryActivity, which must be set before this screen opens; when it is null the
 * text keeps its layout values and no route is drawn. The map arrives asynchronously, so map stays
 * null until onMapReady runs, and the route is drawn only later, once the map reports it has
 * loaded. Until then the map-type handlers skip their change because each one checks map for null
 * first.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class HistoryMapActivity extends AppCompatActivity {

    /**
     * Null from creation until onMapReady assigns it; every use outside the map callbacks must
     * check for null.
     */
    public GoogleMap map;
    public TextView speedTV, speedUnitTv, durationTv, distanceTv, maxSpeedTv, avgSpeedTv;
    Button save_trackingDigital;
    RelativeLayout relMenue;
    TextView maxSpeedLableTv, avgSpeedLableTv, distanceLableTv, labledurationTv;
    Button btnMapOpt;
    MenuItem menuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_testing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("History View");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only starts the asynchronous map request; the views below are looked up before the map
        // is ready.
        initilizeMap();
        relMenue    = findViewById(R.id.rel_menu);
        // The menu panel and the save button from the shared layout are hidden because a saved
        // trip is only viewed here.
        relMenue.setVisibility(View.GONE);
        labledurationTv = findViewById(R.id.duration);
        durationTv = findViewById(R.id.durationTextView);
        distanceTv = findViewById(R.id.distanceTextView);
        distanceLableTv = findViewById(R.id.distanceLableTv);
        speedTV = findViewById(R.id.speedTextView);
        speedUnitTv = findViewById(R.id.speedUnitTextView);

        maxSpeedTv = findViewById(R.id.maxSpeedTextView);
        maxSpeedLableTv = findViewById(R.id.maxSpeedLableTextView);
        avgSpeedTv = findViewById(R.id.avgSpeedTextView);
        avgSpeedLableTv = findViewById(R.id.avgSpeedLableTextView);
        save_trackingDigital = findViewById(R.id.save_trackingDigital);
        save_trackingDigital.setVisibility(View.GONE);

        // A null model means no trip was chosen, so the stats and title keep their layout values
        // and onMapLoaded returns early as well.
        if (jzz_TrackingHistoryActivity.selectedModel != null) {
            maxSpeedTv.setText(jzz_TrackingHistoryActivity.selectedModel.getMaxSpeed());
            avgSpeedTv.setText(jzz_TrackingHistoryActivity.selectedModel.getAvgSpeed());
            distanceTv.setText(jzz_TrackingHistoryActivity.selectedModel.getDistance());
            durationTv.setText(jzz_TrackingHistoryActivity.selectedModel.getTimeExecution());
            // Replaces the generic title set above with the trip's own name.
            toolbar.setTitle(jzz_TrackingHistoryActivity.selectedModel.getTrackingName() + " History View");
        }

        // Live speed fields are set to a single space rather than filled, since only the saved
        // summary values apply to a finished trip.
        speedUnitTv.setText(" ");
        speedTV.setText(" ");

        btnMapOpt = findViewById(R.id.btn_maptype);

        btnMapOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMapType();
            }
        });


    }

    private void initilizeMap() {
        // Assumes the layout holds a SupportMapFragment with id map; getMapAsync then calls
        // onMapReady once the map object can be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // The my-location layer needs fine or coarse location. The saved route is drawn
                // either way.
                if (ActivityCompat.checkSelfPermission(HistoryMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(HistoryMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Turning on the my-location layer without either permission would throw,
                    // hence the check just above.
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setRotateGesturesEnabled(true);
                // Deferring the camera move and drawing until the map has loaded means both run on
                // a fully ready map.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        final Location location = map.getMyLocation();
                        // With no trip selected there is no route, as in onCreate.
                        if (jzz_TrackingHistoryActivity.selectedModel == null) {
                            return;
                        }
                        // An empty point list would make get(0) throw, so the camera only moves
                        // when at least one point exists.
                        if (jzz_TrackingHistoryActivity.selectedModel.getLatLngList().size() > 0) {
                            // Centers the camera on the first recorded point at street-level zoom
                            // 18. With a single point the camera still moves there, but drawRoute
                            // draws nothing.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(jzz_TrackingHistoryActivity.selectedModel.getLatLngList().get(0), 18));
                        }
                        drawRoute(jzz_TrackingHistoryActivity.selectedModel.getLatLngList());
                    }
                });
            }
        });
    }

   /**
    * Opens a popup anchored to the map-type button, using the same item ids as the toolbar menu,
    * so both paths set the map type the same way.
    */
   public  void ShowMapType(){
        PopupMenu popup = new PopupMenu(this,btnMapOpt);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.map_menu, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.Normal:
                        if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case R.id.Hybrid:
                        if (map != null) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case R.id.Satellite:
                        if (map != null) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case R.id.Terrain:
                        if (map != null) map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case android.R.id.home:
                        finish();
                        break;
                }
                // Returning true marks every click as handled, whichever item was picked.
                return true;
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Switches map type from the toolbar menu, and the Up arrow closes the screen. It returns true
     * for every item, including ones not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Normal:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.Hybrid:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case R.id.Satellite:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.Terrain:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }

    @Override
    public  boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The toolbar menu comes from history_map_menu, and returning true lets it be shown.
        inflater.inflate(R.menu.history_map_menu, menu);
        return true;
    }

    /**
     * Draws a red polyline through all points, then a rose Start marker on the first point and a
     * green End marker on the last. With five points the line joins all five in list order, Start
     * sits on index 0 and End on index 4. With zero or one point nothing is drawn.
     */
    private void drawRoute(ArrayList<LatLng> pointsLatLng) {
        if (pointsLatLng.size() > 1) {
            // Removes every line and marker already on the map, so another call replaces the route
            // instead of adding a second copy.
            map.clear();
            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);
            options.width(8);
            options.addAll(pointsLatLng);
            map.addPolyline(options);

            MarkerOptions startOptions = new MarkerOptions();
            MarkerOptions endOptions = new MarkerOptions();
            startOptions.position(pointsLatLng.get(0));
            endOptions.position(pointsLatLng.get(pointsLatLng.size() - 1));
            startOptions.icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
            endOptions.icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            startOptions.title("Start");
            endOptions.title("End");
            map.addMarker(startOptions);
            map.addMarker(endOptions);

        }
    }
}
