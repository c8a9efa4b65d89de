/*
 * Runs as a started Android service that takes GPS fixes, converts each fix's speed into the
 * chosen display unit, and keeps trip statistics (maximum, average, distance, elapsed time) in
 * static fields and shared preferences. Fixes enter through the inner listener. It calls updateUI
 * while playback is on, and it appends route points while map tracking is on. updateUI writes
 * straight into the static views of the main and map screens and drives the speed-limit alarm and
 * the notifications. A timer thread started in onCreate advances the elapsed time once per second,
 * and onStartCommand creates the preferences object that the listener, the timer and clearTracking
 * read. On destroy with tracking on, the trip is appended to a stored JSON history, then the
 * player, listener and notification are released.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NotificationCustom;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Statistics sit in static fields so that activities can read or reset them without binding;
 * onBind returns null.
 */
public class jzz_ManualCounterService extends Service {

    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    public static boolean isShowSpeedInNotification = false;
    public static boolean digitalNotification = false;
    public static boolean isShowTracking = false;
    public static boolean isSpeedAlaramEnable = false;
    private static MediaPlayer mediaPlayer;
    public static double avgSpeed = 0;
    /**
     * Distance in metres, summed by FindDistance and reset by clearTracking.
     */
    static float distance = 0;
    public static double maxSpeed = 0;
    /**
     * Elapsed milliseconds, raised by 1000 on each timer tick while tracking is on;
     * totalTimeResult holds its HH:mm:ss text.
     */
    public static long TotalTime = 0;
    public static String totalTimeResult = "00:00:00";
    /**
     * Running sum and count of display-unit speeds, used to derive avgSpeed.
     */
    double totalSpeed;
    double counter = 0;
    public static ArrayList<LatLng> mArrayList;
    GPSTracker gpsTrackerListener;
    /**
     * Selects the conversion factor in updateUI; any value other than the three listed keeps the
     * km/h factor 3.6.
     */
    public static String unitType = "km/h";
    public static String coveredDistance = "0";
    /**
     * Either "M" or "KM", as chosen by FindDistance for coveredDistance.
     */
    public static String DistanceUnit = "M";
    /**
     * Volatile because the timer thread polls it while onDestroy clears it on the main thread.
     */
    volatile boolean isServiceRuning = true ;
    LocalBroadcastManager broadcaster ;
    /**
     * Set in onCreate so that the static clearTracking can reach the instance's sum and count.
     */
    public static jzz_ManualCounterService manualCounterService_obj  ;
    /**
     * These flags turn true once the matching builder has been created, and later posts then reuse
     * that builder.
     */
    boolean isSpeedBuilderSet = false ;
    boolean isAlaramSpeedBuilderSet = false ;
    NotificationCompat.Builder speedBuilder ;
    NotificationCompat.Builder alarmSpeedBuilder;
    NotificationManager speedNM ;
    NotificationManager alarmSpeedNM ;
    static jzz_SharedPrefs sharedPrefs_obj;
    /**
     * Previous fix for distance measurement; the listener seeds it with the first fix, so that fix
     * adds zero.
     */
    static Location lastlocation = null;
    @Override
    public void onCreate() {
        jzz_Utility.logCatMsg("Service onCreate");
        manualCounterService_obj = this ;
        broadcaster  = LocalBroadcastManager.getInstance(this);
        mArrayList = new ArrayList<>();
        // The timer thread runs until onDestroy sets isServiceRuning to false.
        startCounting();
        initiPlayBeep();
    }

    /**
     * Resets memory and stored statistics for a new trip. It needs onCreate (instance, route list)
     * and onStartCommand (preferences) to have run first.
     */
    public static void clearTracking() {
        TotalTime = 0;
        maxSpeed = 0;
        sharedPrefs_obj.setSericeMaxSpeed("0");
        sharedPrefs_obj.setSericeAvgSpeed("0");
        sharedPrefs_obj.setSericeTotalTime("0");
        sharedPrefs_obj.setSericeDistanceCovered("0");
        // The unit is written back rather than zeroed, so the stored trip keeps its current unit.
        sharedPrefs_obj.setSericeUnitType(unitType);

        avgSpeed = 0;
        manualCounterService_obj.totalSpeed = 0;
        manualCounterService_obj.counter = 0;

        mArrayList.clear();
        // Clearing the previous fix makes the next fix start a new measurement instead of adding
        // the jump from the old trip's end.
        lastlocation = null;
        distance = 0;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        return null;
    }


    /**
     * Receives GPS fixes from the provider registered in onStartCommand.
     */
    class GPSTracker implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            if (lastlocation == null) {
                lastlocation = location;
            }

            // Location speed is in metres per second; updateUI converts the field in place.
            speed = location.getSpeed();

            if (unitType.isEmpty()) {
                unitType = "km/h";
            }
            sharedPrefs_obj.setSericeUnitType("" + unitType);
            Log.i("iamianfd", " GpsTacker Update Ui = " + speed);

            // While playback is off, statistics, distance and the alarm do not change, but route
            // points are still collected below.
            if (sharedPrefs_obj.isPlay()) {
                updateUI(location);
            }

            if (sharedPrefs_obj.getTrackingOnMap()) {
                mArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));

                // The route is first drawn at the third point, and only while the map screen has
                // created its static map.
                if (jzz_MapActivity.map != null && mArrayList.size() > 2) {
                    drawRoute(mArrayList);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    public static void playBeep() {
        try {
            // mediaPlayer is created in initiPlayBeep. Any failure here, including a missing
            // player, is caught and only logged.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing and then rewinding makes the next playBeep start the sound from the beginning; only
     * an IllegalStateException is caught.
     */
    public static void stopBeep() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            jzz_Utility.logCatMsg("Error" + e.getMessage());
        }
    }

    /**
     * Holds metres per second when a fix arrives and the display-unit value once updateUI has
     * converted it.
     */
    public double speed = 0;
    int km = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        jzz_Utility.logCatMsg("Service onStartCommand");
        // Preferences are created here and not in onCreate, so the listener and timer depend on a
        // start command having arrived.
        sharedPrefs_obj = new jzz_SharedPrefs(this);
        locationManager =(LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isGPSEnabled) {

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
            gpsTrackerListener = new GPSTracker();
            // Asks the GPS provider for fixes at a 5 ms minimum interval and a 1 metre minimum
            // movement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,5,1, gpsTrackerListener);
            jzz_Utility.logCatMsg("Gps is ON");
            Log.i("iamianfd", " speed  = Gps is ON  " + speed);
        }

        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onStartCommand again.
        return START_STICKY ;
    }

    /**
     * Steps speed from 0 to 99, one value per second, and passes each one through updateUI with
     * the last fix.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (km < 100){
                speed = km ;
                updateUI(lastlocation);

                km++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    @Override
    public void onDestroy() {
        try {
            if (sharedPrefs_obj.getTrackingOnMap()) {

                // The stored history is a JSON array of trip models; when it is absent or empty,
                // the new trip starts a fresh list.
                ArrayList<jzz_GpsSpeedometerModel> historyList = new ArrayList<>();
                jzz_SharedPrefs sharedPrefs = new jzz_SharedPrefs(this);
                if (sharedPrefs.getHistoryList() != null && !sharedPrefs.getHistoryList().equals("")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<jzz_GpsSpeedometerModel>>() {
                    }.getType();
                    historyList = gson.fromJson(sharedPrefs.getHistoryList(), type);
                    jzz_Utility.logCatMsg("List Size " + historyList.size());
                }
                jzz_GpsSpeedometerModel model = new jzz_GpsSpeedometerModel();
                // "###" rounds to a whole number, so an average of 26.25 is saved as "26".
                model.setAvgSpeed(new DecimalFormat("###").format(avgSpeed));
                model.setMaxSpeed(new DecimalFormat("###").format(maxSpeed));
                model.setDate(jzz_Utility.getCurrentDate());
                model.setDistance(coveredDistance + " " + DistanceUnit);
                model.setTimeExecution(totalTimeResult);
                model.setSpeedUnit(unitType);
                model.setTrackingName("Track_" + jzz_Utility.getCurrentTime());

                if (mArrayList != null)
                    model.setLatLngList(mArrayList);

                historyList.add(model);
                // The whole list, including the new trip, is serialised again and overwrites the
                // stored value.
                sharedPrefs.setHistoryList(new Gson().toJson(historyList));
            }
            isServiceRuning = false;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            if (gpsTrackerListener != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Listener removal needs a location permission, so without one the method
                    // returns here.
                    return;
                }
                if (locationManager != null) {
                    locationManager.removeUpdates(gpsTrackerListener);
                }
            }


            NotificationCustom.cancel_notifiation(this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void updateUI(Location location) {
        // The default applies when unitType matches none of the cases below. For example, 12.5 m/s
        // becomes 45 km/h, 28 mph or about 24.3 knots.
        float factor = 3.6f ;

        switch (unitType){
            case "km/h" :
                factor = 3.6f ;
                break;
            case "mph" :
                factor = 2.24f ;
                break;
            case "knot" :
                factor = 1.943856f ;
                break;
        }
        jzz_SharedPrefs prefs  = new jzz_SharedPrefs(this);
        float alarmSpeed = prefs.getSpeedLimit();
        // converted is derived from the raw m/s value before the in-place conversion below. If the
        // limit unit matches none of the constants, it stays in m/s.
        double converted = speed;

        // The speed limit is kept in its own unit, so the speed is converted into that unit for
        // the alarm.
        if (prefs.getSpeedLimitUnit().equals(jzz_Utility.KMPH)) {
            converted = speed * 3.6f;
        } else if (prefs.getSpeedLimitUnit().equals(jzz_Utility.MPH)) {
            converted = speed * 2.24f;
        } else if (prefs.getSpeedLimitUnit().equals(jzz_Utility.KNOT)) {
            converted = speed * 1.943856f;
        }

        speed = speed *factor;

        // Until isSpeedBuilderSet is true, the speed notification is started through
        // NotificationCustom; after that the kept builder is reposted.
        if (prefs.getServiceSpeedInNotification()) {
            if (!isSpeedBuilderSet) {
                NotificationCustom.startNotification(this, new DecimalFormat("###").format(speed));
            }else {
                updateSpeedNotification(new DecimalFormat("###").format(speed));
            }
        }

        try {
            // maxSpeed and avgSpeed are kept in the display unit, and each is written to
            // preferences as text on every update.
            if (speed > maxSpeed) {
                maxSpeed = speed;
                prefs.setSericeMaxSpeed("" + maxSpeed);
            }
            // Average speed is the mean of every reading, so 20, 30, 45 and 10 give 26.25.
            totalSpeed += speed;
            counter += 1;
            avgSpeed = totalSpeed / counter;
            sharedPrefs_obj.setSericeAvgSpeed("" + avgSpeed);

            // These views are static fields of the screens and are null until the screen has
            // created them.
            if (jzz_MainActivity.tvSpeed != null) {
                if (prefs.isPlay()) {

                    // Display speeds of 0.8 or less show as 0 and skip FindDistance. lastlocation
                    // therefore stays put, and the next faster fix measures from the last faster
                    // one.
                    if (speed > 0.8) {
                        jzz_MainActivity.tvSpeed.setText(new DecimalFormat("###").format(speed));

                        /* Set Digital View and its Value*/
                        jzz_MainActivity.tvMaxSpeed.setText(new DecimalFormat("###").format(maxSpeed));

                        jzz_MainActivity.analogMaxSpeed.setText(new DecimalFormat("###").format(maxSpeed) + " " + unitType);
                        jzz_MainActivity.analogAvgSpeed.setText(new DecimalFormat("###").format(avgSpeed) + " " + unitType);
                        jzz_MainActivity.tvDistanceCoveredAn.setText(FindDistance(location));

                        /* Set Digital View and its Value*/
                        jzz_MainActivity.tvAvgSpeed.setText(new DecimalFormat("###").format(avgSpeed));
                        // FindDistance already moved lastlocation to this fix in the call above,
                        // so this call adds zero and returns the same text.
                        jzz_MainActivity.tvDistanceCovered.setText(FindDistance(location));
                        jzz_MainActivity.tvDistanceUnit.setText(DistanceUnit);
                        String shadowText = "";
                        // Builds a run of '8' as long as the speed text, for example "88" for
                        // "45".
                        for (int i = 0; i < jzz_MainActivity.tvSpeed.getText().length(); i++) {
                            shadowText +="8";
                        }

                        jzz_MainActivity.tvSpeedShadow.setText(shadowText);
                        /* Set Analog View and its Value*/
                        jzz_MainActivity.tvSpeedUnit.setText(unitType);

                        jzz_MainActivity.tvAnalogUnit.setText(unitType);
                        jzz_MainActivity.tvMaxSpeedUnit.setText(unitType);
                        jzz_MainActivity.tvAvgSpeedUnit.setText(unitType);
                        jzz_MainActivity.SpeedView.speedTo((float) speed);

                        jzz_MainActivity.tvSpeedAn.setText(new DecimalFormat("###").format(speed));
                        jzz_MainActivity.SpeedView.setUnit(unitType);
                    } else {
                        jzz_MainActivity.tvSpeed.setText("0");
                        jzz_MainActivity.tvSpeedShadow.setText("8");
                        jzz_MainActivity.tvSpeedAn.setText("0");
                        jzz_MainActivity.SpeedView.speedTo(0);
                        jzz_MainActivity.SpeedView.speedTo(0);
                    }

                    // The alarm compares the speed in the limit's unit with the stored limit. Its
                    // notification is built once and then reposted under id 1. The beep plays only
                    // while the alarm setting is active.
                    if (converted > alarmSpeed) {
                        if (prefs.isSpeedAlarmActive()) {
                            if (isAlaramSpeedBuilderSet) {
                                updateAlarmSpeedNotification();
                            } else {
                                showSpeedAlarmAlertNotification();
                            }
                            playBeep();
                        } else {
                            // When the alarm setting is off, the beep is stopped only if it is
                            // playing.
                            if (mediaPlayer != null && mediaPlayer.isPlaying())
                                stopBeep();
                        }
                    } else {
                        stopBeep();
                    }

                    Log.i("imain", " isSpeedAlaram = " + isSpeedAlaramEnable + " speed = " + speed + " alarmSpeed = "+alarmSpeed);
                }
            }

            // The map screen is updated separately, and its distance text is joined to the unit
            // with no space.
            if (jzz_MapActivity.speedTV != null) {
                if (prefs.isPlay()) {
                    if (speed > 0.8) {
                        jzz_MapActivity.speedTV.setText(new DecimalFormat("###").format(speed));
                        if (prefs.getTrackingOnMap()) {
                            jzz_MapActivity.maxSpeedTv.setText(new DecimalFormat("###").format(maxSpeed) + " " + unitType);
                            jzz_MapActivity.avgSpeedTv.setText(new DecimalFormat("###").format(avgSpeed) + " " + unitType);
                            jzz_MapActivity.distanceTv.setText(FindDistance(location) + DistanceUnit);
                        }
                        jzz_MapActivity.speedUnitTv.setText(" " + unitType);
                    } else {
                        jzz_MapActivity.speedTV.setText("0");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts the speed notification under id 0 and keeps the builder and manager for
     * updateSpeedNotification.
     */
    private void showSpeedOnNotification(String speedText) {
        Intent intent = new Intent(this, jzz_SettingActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        speedBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentIntent(pIntent)
                .setAutoCancel(true)

                .setContentTitle("Gps Speedometer Speed");

        if (!digitalNotification) {
            speedBuilder.setSmallIcon(R.drawable.notification_icon);
        } else {
            speedBuilder.setSmallIcon(R.drawable.digital_notification_icon);
        }
        // The text reads like "42 km/h".
        speedBuilder.setContentText(speedText + " " + unitType);
        speedNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        speedNM.notify(0, speedBuilder.build());
        isSpeedBuilderSet = true;
    }


    /**
     * Reuses speedBuilder and speedNM, so showSpeedOnNotification must have run before this.
     */
    private void updateSpeedNotification(String speedText) {

        if (!digitalNotification) {
            speedBuilder.setSmallIcon(R.drawable.notification_icon);
        } else {
            speedBuilder.setSmallIcon(R.drawable.digital_notification_icon);
        }
        speedBuilder.setContentText(speedText + " " + unitType);
        speedNM.notify(0, speedBuilder.build());
    }

    /**
     * Builds the alarm notification under id 1. FLAG_CANCEL_CURRENT replaces any earlier pending
     * intent with request code 1, and the "alarm" extra marks the launch for the settings screen.
     */
    private void showSpeedAlarmAlertNotification() {
        Intent intent = new Intent(this, jzz_SettingActivity.class);
        intent.putExtra("alarm","clicked");
        // With CLEAR_TOP and SINGLE_TOP, an existing settings screen in the task is brought
        // forward and given the intent instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(this,1, intent,PendingIntent.FLAG_CANCEL_CURRENT);

        alarmSpeedBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentIntent(pIntent)
                .setAutoCancel(true)

                .setContentTitle("Speedometer Speed Alarm");

        if (!digitalNotification) {
            alarmSpeedBuilder.setSmallIcon(R.drawable.alarm);
        } else {
            alarmSpeedBuilder.setSmallIcon(R.drawable.alarm);
        }
        alarmSpeedBuilder.setContentText("Press here to stop speed alarm");
        alarmSpeedNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        alarmSpeedNM.notify(1, alarmSpeedBuilder.build());
        isAlaramSpeedBuilderSet = true;
    }


    /**
     * Reposts the kept notification unchanged, so a notification the user dismissed appears again
     * on the next fix over the limit.
     */
    private void updateAlarmSpeedNotification() {

        alarmSpeedNM.notify(1, alarmSpeedBuilder.build());
    }


    /**
     * Each call clears the whole map and redraws the full polyline plus start and end markers, so
     * the work grows with the route length.
     */
    private void drawRoute(ArrayList<LatLng> latLngs) {
        if (latLngs.size() > 1) {
            jzz_MapActivity.map.clear();
            PolylineOptions po = new PolylineOptions();
            po.color(Color.RED);
            po.width(8);
            po.addAll(latLngs);

            jzz_MapActivity.map.addPolyline(po);
            MarkerOptions startMarkerOptions = new MarkerOptions();
            MarkerOptions endMarkerOptions = new MarkerOptions();
            // The first point gets the rose "Start" marker and the latest point gets the green
            // "End" marker.
            startMarkerOptions.position(latLngs.get(0));
            endMarkerOptions.position(latLngs.get(latLngs.size() - 1));
            startMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
            endMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            startMarkerOptions.title("Start");
            endMarkerOptions.title("End");
            jzz_MapActivity.map.addMarker(startMarkerOptions);
            jzz_MapActivity.map.addMarker(endMarkerOptions);

        }
    }


    /**
     * Adds the straight-line metres from lastlocation to this fix, moves lastlocation forward and
     * returns the total as text. lastlocation must be non-null.
     */
    public String FindDistance(Location location) {

        distance = distance + location.distanceTo(lastlocation);
        lastlocation = location;
        String distanceInMeter = new DecimalFormat("###.#").format(distance);
        DistanceUnit = "M";
        // Above 1000 m the total is shown in kilometres to one decimal, so 1250 m gives "1.2" KM;
        // exactly 1000 m stays "1000" M.
        if (distance > 1000) {
            DistanceUnit = "KM";
            distanceInMeter = new DecimalFormat("###.#").format(distance / 1000);
            coveredDistance = distanceInMeter;
            sharedPrefs_obj.setSericeDistanceCovered("" + coveredDistance);
        } else {
            coveredDistance = distanceInMeter;
            sharedPrefs_obj.setSericeDistanceCovered("" + coveredDistance);
        }
        return coveredDistance;
    }

    /**
     * Time counts only while map tracking is on, whatever the playback setting.
     */
    public void startCounting() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isServiceRuning) {
                    Log.i("iaminsf","while  serive is runing");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    if (sharedPrefs_obj.getTrackingOnMap()) {
                        TimeZone timeZone = TimeZone.getTimeZone("UTC");
                        // Formatting in UTC makes the millisecond count read as a duration with no
                        // local offset. The hours wrap after 24.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        sdf.setTimeZone(timeZone);
                        // The text is formatted before the increment, so it lags one tick: after
                        // three ticks TotalTime is 3000 and the text is "00:00:02".
                        totalTimeResult = sdf.format(new Date(TotalTime));
                        sharedPrefs_obj.setSericeTotalTime(""+ totalTimeResult);
                        TotalTime += 1000;
                    }
                }
            }
        });
        thread.start();

    }

    private void initiPlayBeep(){
        try{
            // One player per service instance; playBeep and stopBeep reach it through the static
            // field, and onDestroy releases it.
            mediaPlayer = new MediaPlayer();
            // openFd needs the asset stored uncompressed in the package. A failure is an
            // IOException, caught below, and leaves mediaPlayer unprepared.
            AssetFileDescriptor descriptor = getAssets().openFd("sound/alaram.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());

            descriptor.close();

            // prepare runs synchronously, so once it returns the player can start at once.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(1f, 1f);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
