/*
 * Shows a live Google map of the device position with trip readouts for duration, max and average
 * speed and distance, read from static fields of jzz_ManualCounterService, and lets the user save
 * the current trip into the stored history list. The map, the readout TextViews and the current
 * instance are kept in static fields, so code outside this activity can reach them. A background
 * thread refreshes the duration about once a second until onDestroy. onCreate builds the views,
 * requests the map and loads both interstitial ads; onResume then starts the counter service once
 * location permission and GPS are available. The tab bar and the back button go through an
 * interstitial: if one is loaded it is shown and navigation happens when it closes, otherwise
 * navigation is immediate.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NotificationCustom;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CatchMayIgnoreException")
public class jzz_MapActivity extends AppCompatActivity
{

    /**
     * Null until the map fragment delivers its map in initilizeMap, so every use here checks it
     * first; it holds the map of the most recently created instance.
     */
    public static GoogleMap map;
    Button btnMapOpt;
    jzz_SharedPrefs prefs;
    Intent intent;
    TextView labledurationTv;
    TextView distanceLableTv, maxSpeedLableTv, avgSpeedLableTv;
    long cast = 0;
    /**
     * These readouts are static so code outside this activity can write to them; each onCreate
     * rebinds them to the views of the newest instance.
     */
    public static TextView avgSpeedTv;
    public static TextView distanceTv;
    public static TextView durationTv;
    public static TextView maxSpeedTv;
    public static TextView speedTV;
    public static TextView speedUnitTv;
    /**
     * Written on the main thread in onDestroy and read by the startCounting thread on each loop;
     * volatile makes the change visible to that thread so the loop can end.
     */
    volatile boolean isActivityRunning = true;
    Button save_trackingDigital;
    LocationManager locationManager;
    MenuItem menuItem;
    public static jzz_MapActivity mapActivity_obj;
    private InterstitialAd interstitialAdFb;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    RelativeLayout relAnalog, relDigital, relMap;
    TextView tvAnalog, tvDigital, tvMap;
    View vwAnalog, vwDigital, vwMap;


    /**
     * Returns the instance stored by the latest onCreate, or null if none has been created yet.
     */
    public static jzz_MapActivity getMapActivity_obj()
    {
        return mapActivity_obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_testing);
        mapActivity_obj = this;
        prefs = new jzz_SharedPrefs(this);

        // Kept so onResume can start the counter service with this same Intent.
        intent = new Intent(this, jzz_ManualCounterService.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Map View");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnMapOpt = findViewById(R.id.btn_maptype);


        initilizeMap();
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
        Typeface tf = Typeface.createFromAsset(getAssets(),"font/TickingTimebombBB.ttf");
        speedTV.setTypeface(tf);

        // With tracking shown on the map, the stored max and average speeds are displayed;
        // DecimalFormat("###") rounds to a whole number, so a maxSpeed of 42.6 reads "43" followed
        // by unitType. Otherwise the readouts start at zero.
        if (prefs.getTrackingOnMap()) {
            maxSpeedTv.setText(new DecimalFormat("###").format(jzz_ManualCounterService.maxSpeed) + " " + jzz_ManualCounterService.unitType);
            avgSpeedTv.setText(new DecimalFormat("###").format(jzz_ManualCounterService.avgSpeed) + " " + jzz_ManualCounterService.unitType);
            distanceTv.setText("0 KM");
        } else {
            maxSpeedTv.setText("0" + " " + jzz_ManualCounterService.unitType);
            avgSpeedTv.setText("0" + " " + jzz_ManualCounterService.unitType);
            distanceTv.setText("0 KM ");
        }
        speedUnitTv.setText(" " + jzz_ManualCounterService.unitType);
        // Starts the once-a-second duration refresh; it keeps running until onDestroy clears
        // isActivityRunning.
        startCounting();
        save_trackingDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is only offered while map tracking is enabled in settings; otherwise the
                // user is told where to turn it on.
                if (prefs.getTrackingOnMap()) {
                    SaveTrackingCustomAlertDialog();
                } else {
                    jzz_Utility.Toast(jzz_MapActivity.this, "Tracking is Off \n Enable it from Setting Screen");
                }
            }
        });

        // load admob full ad
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getBaseContext());
        // Loading starts here so the ad may already be ready when onBackPressed checks isLoaded.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestInterstitial();


        // load fb full screen ad

        interstitialAdFb = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        // Loaded up front so gotoMain can show it at once if it is ready.
        interstitialAdFb.loadAd();



        relAnalog = findViewById(R.id.rel_analog);
        relDigital = findViewById(R.id.rel_digital);
        relMap = findViewById(R.id.rel_map);

        tvAnalog = findViewById(R.id.tv_analog);
        tvDigital = findViewById(R.id.tv_digital);
        tvMap = findViewById(R.id.tv_map);

        vwAnalog = findViewById(R.id.vw_analog);
        vwDigital = findViewById(R.id.vw_digital);
        vwMap = findViewById(R.id.vw_map);




        // Each meter tab records its choice in jzz_SettingActivity.map_num and
        // jzz_MainActivity.isDigitalMeterSelected before gotoMain, so the main screen opens in the
        // chosen mode: 0 and false for analog, 1 and true for digital.
        relAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvAnalog.setTextColor(getResources().getColor(R.color.colorButtonText));
                jzz_SettingActivity.map_num = 0;
                jzz_MainActivity.isDigitalMeterSelected = false;
                gotoMain();
            }
        });

        relDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvDigital.setTextColor(getResources().getColor(R.color.colorButtonText));
                jzz_SettingActivity.map_num = 1;
                jzz_MainActivity.isDigitalMeterSelected = true;
                gotoMain();


            }
        });

        // This screen already is the map view, so the map tab only records map_num 2 and does not
        // navigate.
        relMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jzz_SettingActivity.map_num = 2;
            }
        });

        btnMapOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMapType();
            }
        });

        // Clears all three tabs, then highlights the map tab as the current one.
        hide_rel();
        tvMap.setTextColor(getResources().getColor(R.color.colorButtonText));
        vwMap.setVisibility(View.VISIBLE);


    }

    /**
     * Opens jzz_MainActivity and finishes this screen, going through the Facebook interstitial
     * when one is loaded; in that case navigation waits for the dismissal callback, which also
     * starts loading the next ad. Each call installs a new listener in place of the previous one.
     */
    public void gotoMain() {

        if (interstitialAdFb.isAdLoaded()) {
            interstitialAdFb.show();
        } else {
            startActivity(new Intent(jzz_MapActivity.this, jzz_MainActivity.class));
            finish();
        }
        interstitialAdFb.setAdListener(new AbstractAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                interstitialAdFb.loadAd();
                startActivity(new Intent(jzz_MapActivity.this, jzz_MainActivity.class));
                finish();
            }
        });

    }


    /**
     * Builds a fresh default AdRequest on every call; used at creation and again right after the
     * ad is shown.
     */
    private void requestInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


    }


    /**
     * Resets the analog, digital and map tabs to white text with hidden underline views; callers
     * then highlight the selected tab themselves.
     */
    public void hide_rel()
    {

        tvAnalog.setTextColor(getResources().getColor(R.color.white));
        vwAnalog.setVisibility(View.GONE);
        tvDigital.setTextColor(getResources().getColor(R.color.white));
        vwDigital.setVisibility(View.GONE);
        tvMap.setTextColor(getResources().getColor(R.color.white));
        vwMap.setVisibility(View.GONE);
    }

    /**
     * The map arrives asynchronously, so the static map field stays null until onMapReady runs.
     */
    private void initilizeMap() {

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {

                        map = googleMap;
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        // Without fine or coarse location permission, setup stops here and leaves
                        // a normal map with no my-location layer, extra controls or centering.
                        // setMyLocationEnabled throws a SecurityException when neither permission
                        // is granted.
                        if (ActivityCompat.checkSelfPermission(jzz_MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(jzz_MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }

                        map.setMyLocationEnabled(true);
                        map.getUiSettings().setZoomControlsEnabled(true);
                        map.getUiSettings().setAllGesturesEnabled(true);
                        map.getUiSettings().setCompassEnabled(true);
                        map.getUiSettings().setRotateGesturesEnabled(true);
                        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {

                                // Runs once the map has rendered. getMyLocation is null when the
                                // layer has no fix yet, and then the camera stays where it is;
                                // zoom 18 is close street level.
                                Location myLocation = map.getMyLocation();
                                if (myLocation != null) {
                                    LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 18));
                                }
                            }
                        });
                    }

                });

    }

    /**
     * Goes to jzz_SettingActivity, via the AdMob interstitial when it is loaded: the ad is shown,
     * a replacement is requested, and the onAdClosed listener performs the navigation. Without a
     * loaded ad the move is immediate.
     */
    @Override
    public void onBackPressed()
    {
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            requestInterstitial();
        }
        else
        {
            startActivity(new Intent(this,jzz_SettingActivity.class));
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(jzz_MapActivity.this, jzz_SettingActivity.class));
                finish();
            }
        });

    }

    /**
     * Shows map_menu as a popup anchored to the map-type button. It handles the same map-type,
     * home and reload ids as onOptionsItemSelected, while any other id, such as the meter-switch
     * items, just closes the popup.
     */
    public void ShowMapType() {
        PopupMenu popup = new PopupMenu(this, btnMapOpt);

        popup.getMenuInflater()
                .inflate(R.menu.map_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                int i = item.getItemId();
                if (i == android.R.id.home) {
                    finish();

                } else if (i == R.id.Satellite) {
                    if (map != null) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                } else if (i == R.id.Hybrid) {
                    if (map != null) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                } else if (i == R.id.Terrain) {
                    if (map != null) map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                } else if (i == R.id.Normal) {
                    if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                } else if (i == R.id.reload) {
                    reset_map();

                }
                // Returning true marks the click as consumed for every item.
                return true;
            }
        });

        popup.show(); //showing popup menu

    }

    /**
     * Does nothing unless map tracking is enabled. It zeroes the readouts, then clears the
     * service's tracking data and the drawn map while isShowTracking is false, and turns that flag
     * back on afterwards.
     */
    public void reset_map() {
        if (prefs.getTrackingOnMap()) {
            durationTv.setText("00:00:00");

            maxSpeedTv.setText("0" + " " + jzz_ManualCounterService.unitType);
            avgSpeedTv.setText("0" + " " + jzz_ManualCounterService.unitType);
            distanceTv.setText("0" + " " + jzz_ManualCounterService.unitType);
            speedTV.setText("0" + " ");
            jzz_ManualCounterService.isShowTracking = false;
            jzz_ManualCounterService.clearTracking();
            if (map != null) map.clear();
            jzz_ManualCounterService.isShowTracking = true;
            jzz_Utility.Toast(this, "Tracking Reset");
        }
    }

    /**
     * Runs every time the screen returns, including after the GPS settings screen, so the
     * permission and GPS checks are repeated. The service is started only when it is not already
     * running; if it is running, the user is reminded when map tracking is disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {

        } else {
            if (checkGps()) {
                if (!isMyServiceRunning(jzz_MapActivity.this, jzz_ManualCounterService.class)) {
                    startService(intent);
                } else {
                    if (!prefs.getTrackingOnMap())
                        jzz_Utility.Toast(this, "Tracking in off.! \n if you want to show tracking on map then ENABLE TRACKING ON MAP from setting screen");
                }
            }
        }
    }

    /**
     * Also caches the LocationManager. Returns false and shows the enable-GPS dialog when the GPS
     * provider is off; other providers are not considered.
     */
    boolean checkGps() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
            return false;
        }
        return true;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. The positive button opens the
     * system location settings, and onResume checks GPS again when the user returns.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Enable GPS to use application")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        }
                );
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Meter items set isDigitalMeterSelected and open jzz_MainActivity directly, without an
     * interstitial; map-type items take effect only once the map exists. Every id, known or not,
     * is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_digital_analog: {
                jzz_MainActivity.isDigitalMeterSelected = false;
                startActivity(new Intent(jzz_MapActivity.this, jzz_MainActivity.class));
                finish();
                break;
            }
            case R.id.menu_digital_meter: {
                jzz_MainActivity.isDigitalMeterSelected = true;
                startActivity(new Intent(jzz_MapActivity.this, jzz_MainActivity.class));
                finish();
                break;
            }

            case android.R.id.home:
                finish();
                break;

            case R.id.Satellite:

                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.Hybrid:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case R.id.Terrain:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;

            case R.id.Normal:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.reload:
                reset_map();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or the array is null or empty. Otherwise it returns false at the first permission not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissionss) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissionss != null) {
            for (String permission : permissionss) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches the service's class name against every entry of getRunningServices;
     * Integer.MAX_VALUE asks for the whole list rather than a capped number.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A plain background thread wakes about once a second and posts the duration text to the UI
     * thread, because views may only be changed there. The text is copied from
     * jzz_ManualCounterService.totalTimeResult only while map tracking is enabled. Interrupts are
     * ignored, and the loop exits at its next check after isActivityRunning turns false.
     */
    public void startCounting() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isActivityRunning) {

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (prefs.getTrackingOnMap()) {
                                durationTv.setText(jzz_ManualCounterService.totalTimeResult);
                            }

                        }
                    });

                }
            }
        });
        t.start();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag stops the refresh thread; it may still post one last update before it
        // sees the change.
        isActivityRunning = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The same menu backs both the toolbar options and the map-type popup.
        getMenuInflater().inflate(R.menu.map_menu, menu);

        return true;

    }


    /**
     * Asks for confirmation before saving the current trip; the transparent window background lets
     * dialog_layout's own shape show instead of the default frame.
     */
    public void SaveTrackingCustomAlertDialog() {
        final Dialog saveDialog = new Dialog(this);

        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.setContentView(R.layout.dialog_layout);
        Button save = saveDialog.findViewById(R.id.save);

        Button cancel = saveDialog.findViewById(R.id.cancel);

        saveDialog.show();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On save, reads the stored history JSON, appends this trip and writes the list
                // back. It then clears tracking, zeroes the screen, stops the service and removes
                // its notification. Any exception is only printed, and the dialog then stays open.
                try {

                    jzz_SharedPrefs prefs = new jzz_SharedPrefs(jzz_MapActivity.this);
                    ArrayList<jzz_GpsSpeedometerModel> saveDataList = new ArrayList<>();
                    // A null or empty stored string starts a new list; otherwise Gson rebuilds the
                    // saved List<jzz_GpsSpeedometerModel>.
                    if (prefs.getHistoryList() != null && !prefs.getHistoryList().equals("")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<jzz_GpsSpeedometerModel>>() {
                        }.getType();
                        saveDataList = gson.fromJson(prefs.getHistoryList(), type);

                    }

                    jzz_GpsSpeedometerModel model = new jzz_GpsSpeedometerModel();
                    // Speeds are stored as strings rounded to whole numbers, so 17.2 becomes "17".
                    model.setAvgSpeed(new DecimalFormat("###").format(jzz_ManualCounterService.avgSpeed));
                    model.setMaxSpeed(new DecimalFormat("###").format(jzz_ManualCounterService.maxSpeed));
                    model.setDate(jzz_Utility.getCurrentDate());
                    // Distance is saved with its unit, as coveredDistance, a space and
                    // DistanceUnit.
                    model.setDistance(jzz_ManualCounterService.coveredDistance + " " + jzz_ManualCounterService.DistanceUnit);
                    model.setTimeExecution(jzz_ManualCounterService.totalTimeResult);
                    model.setSpeedUnit(jzz_ManualCounterService.unitType);
                    // Each trip is named "Track_" followed by the current time from jzz_Utility.
                    model.setTrackingName("Track_"+jzz_Utility.getCurrentTime());
                    // Route points are attached only when the service has a list; otherwise the
                    // model keeps its own default.
                    if (jzz_ManualCounterService.mArrayList != null) {
                        model.setLatLngList(jzz_ManualCounterService.mArrayList);
                    }
                    saveDataList.add(model);
                    prefs.setHistoryList(new Gson().toJson(saveDataList));
                    jzz_Utility.Toast(jzz_MapActivity.this,"Tracking saved.");
                    // These reset steps run only after the history write succeeds, since an
                    // exception skips them.
                    jzz_ManualCounterService.clearTracking();
                    reset_map();
                    stopService(new Intent(jzz_MapActivity.this,jzz_ManualCounterService.class));
                    NotificationCustom.cancel_notifiation(jzz_MapActivity.this);
                    saveDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();

            }
        });

    }

}
