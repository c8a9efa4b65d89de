/*
 * Settings screen for the speed meter, where the user picks a speed unit, a meter style (analog,
 * digital or map) and three switches: speed in the notification, tracking on the map and the speed
 * alarm. Each choice is written both to jzz_SharedPrefs and to static fields of
 * jzz_ManualCounterService, so the running service sees it at once and a later launch restores it.
 * The save button checks that GPS is on and that location permission is granted, then starts the
 * counter service and opens the main or map screen. If the service is already running, it offers
 * instead to save the current trip into a JSON history list in prefs. Permission request codes 2,
 * 3 and 4 let onRequestPermissionsResult turn on only the switch that asked. The static map_num
 * carries the chosen meter page into onResume, and onDestroy clears it back to 0.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NotificationCustom;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also serves as the drawer's item listener. onCreate wires every view and listener,
 * and the other methods are reached from those listeners, from the dialogs they open, or from
 * permission and activity results.
 */
public class jzz_SettingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ViewFlipper viewFlipper;
    /**
     * Left and right arrows that page the meter flipper; view_flipper looks them up and wires
     * them.
     */
    Button btnRight, btnLeft;
    public static final String appPackageName = "com.miritra.mobile.gps.speedometer.odometer.tripmeter";
    /**
     * Store-app URI prefix; a package name is appended to it. browserLink is the web form used
     * when no app can open this prefix.
     */
    String MarketLink = "market://details?id=";
    Button btnDialog;
    TextView textDialogUnit, textNotification, textTracking, textSpeedAlaram;
    /**
     * Persists every switch and the unit; it is built in onCreate before any listener that reads
     * it can fire.
     */
    jzz_SharedPrefs prefs;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    Button notificationToggle, trackingToggle, btnSaveSettings, speedAlaramToggle, btn_tracking_history;
    Button rbKiloMeterPerHour;
    Button rbMilesPerHour;
    Button rbKnots;
    ImageView ivGift;
    private static final int FLIP_DURATION = 3000;

    private boolean isSlideshowOn = false;
    NativeExpressAdView adViewList;
    LinearLayout mAdLayoutList;
    boolean isLibraryLoad = false;
    /**
     * Set only by child_select; true when the flipper shows a page past the digital one, so
     * moveNext opens the map screen instead of the main screen.
     */
    boolean isMapViewPress = false;
    String unit = "Kmph";
    /**
     * Interstitial loaded once in onCreate; the two drawer items that show it reload it after each
     * dismissal, so the next tap may find it ready.
     */
    private InterstitialAd interstitialAdFb;

    /**
     * Returns true below Android M, or when context or permissions is null, because then nothing
     * is checked; otherwise returns false on the first permission not granted. Example: fine
     * granted and coarse denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or they would all return null.
        setContentView(R.layout.activity_testing_settings);
        jzz_Utility.logCatMsg("ON Create");
        mDrawerLayout = findViewById(R.id.drawer_layout);
        btnSaveSettings = findViewById(R.id.btn_save_settings);
        notificationToggle = findViewById(R.id.notificationToggle);
        trackingToggle = findViewById(R.id.trackingToggle);
        speedAlaramToggle = findViewById(R.id.speedAlaramToggle);
        // When GPS is off, checkGps opens the location settings request and returns false;
        // gotoMain then runs later from onActivityResult on RESULT_OK. check_track runs on every
        // tap and only shows a hint when tracking is off.
        btnSaveSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkGps()) {
                    gotoMain();
                }
                check_track();

            }
        });
        // Created here, after the save listener is attached, which works because that listener
        // cannot fire before onCreate returns.
        prefs = new jzz_SharedPrefs(this);
        rbKnots = findViewById(R.id.rbKnots);
        rbKiloMeterPerHour = findViewById(R.id.rbKiloMeterPerHour);
        rbMilesPerHour = findViewById(R.id.rbMeterPerHour);
        textDialogUnit = findViewById(R.id.textDialogUnit);
        textNotification = findViewById(R.id.textNotification);
        textTracking = findViewById(R.id.textTracking);
        textSpeedAlaram = findViewById(R.id.textSpeedAlaram);
        // Each call builds a new Typeface from the asset file; the digital font is used only for
        // the unit label.
        textDialogUnit.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/digitalmeterfont.OTF"));
        rbKnots.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        rbKiloMeterPerHour.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        rbMilesPerHour.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        textNotification.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        textTracking.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        textSpeedAlaram.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "font/Oswald-Regular.ttf"));
        // The unit stored by an earlier launch goes back into the service before it is shown.
        jzz_ManualCounterService.unitType = prefs.getSericeUnitType();
        // Highlights the button whose string matches the stored unit. The strings must match those
        // stored by the three click listeners ("km/h", "mph", "knot"); any other value leaves all
        // three at their layout colour. A switch on a null String throws NullPointerException, so
        // the stored value must not be null.
        switch (jzz_ManualCounterService.unitType) {
            case "km/h":
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                break;
            case "mph":
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                break;
            case "knot":
                rbKnots.setTextColor(getResources().getColor(R.color.colorStart));
                break;
        }
        // Each unit button sets the service's static unit, persists it, and recolours all three
        // buttons so that exactly one is highlighted.
        rbKiloMeterPerHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jzz_ManualCounterService.unitType = "km/h";
                prefs.setSericeUnitType("" + jzz_ManualCounterService.unitType);
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.white));
                rbKnots.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Same as km/h, but the colours are set before the unit is stored; the order does not
        // matter because nothing reads the unit in between.
        rbMilesPerHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.white));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                rbKnots.setTextColor(getResources().getColor(R.color.white));
                jzz_ManualCounterService.unitType = "mph";
                prefs.setSericeUnitType("" + jzz_ManualCounterService.unitType);
            }
        });
        rbKnots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jzz_ManualCounterService.unitType = "knot";
                prefs.setSericeUnitType("" + jzz_ManualCounterService.unitType);
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.white));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.white));
                rbKnots.setTextColor(getResources().getColor(R.color.colorStart));
            }
        });
        // Must run before the flipper is used just below, since it assigns viewFlipper.
        view_flipper();
        ImageView rbDigitalMeter = findViewById(R.id.rbDigitalMeter);
        ImageView rbAnalogMeter = findViewById(R.id.rbAnalogMeter);
        ImageView map = findViewById(R.id.map);
        // The main screen's static choice decides the first page shown; digitalNotification tells
        // the service which notification style to use.
        if (jzz_MainActivity.isDigitalMeterSelected) {
            viewFlipper.setDisplayedChild(1);
            // onDestroy leaves map_num at 0, so the digital choice is carried into it for onResume.
            if (map_num == 0) map_num = 1;
            jzz_ManualCounterService.digitalNotification = true;
        } else {
            viewFlipper.setDisplayedChild(0);
            jzz_ManualCounterService.digitalNotification = false;
        }
        rbDigitalMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rbAnalogMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each switch starts from its stored value: toggle_on with the accent colour when on,
        // toggle_of with white when off.
        if (prefs.getServiceSpeedInNotification()) {
            notificationToggle.setBackgroundResource(R.drawable.toggle_on);
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        } else {
            notificationToggle.setBackgroundResource(R.drawable.toggle_of);
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificattion_toggle();
            }
        });
        if (prefs.getTrackingOnMap()) {
            trackingToggle.setBackgroundResource(R.drawable.toggle_on);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        } else {
            trackingToggle.setBackgroundResource(R.drawable.toggle_of);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        trackingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracking_toggle();
            }
        });
        if (prefs.isSpeedAlarmActive()) {
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_of);
        }
        speedAlaramToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speed_toggle();
            }
        });
        // A launch intent carrying the "alarm" extra can open the turn-off dialog at once;
        // onNewIntent does the same for intents that arrive later.
        TurnOffSpeedAlarmDialog(getIntent().getStringExtra("alarm"));
        // Only switches the service flag on; when tracking is stored as off, the static keeps
        // whatever value it already has.
        if (prefs.getTrackingOnMap()) {
            jzz_ManualCounterService.isShowTracking = true;
        }
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.setItemIconTintList(null);
        Button btn_DrawerOpen = findViewById(R.id.btn_DrawerOpen);
        btn_DrawerOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
                mDrawer.openDrawer(GravityCompat.START);
            }
        });
        // Created and loaded here once; after a dismissal the drawer handlers start the next load.
        interstitialAdFb = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        interstitialAdFb.loadAd();
        // Asked with request code 100, which has no case in onRequestPermissionsResult, so this
        // answer turns on no switch.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(jzz_SettingActivity.this, perms)) {
            requestPermissions(perms, 100);
        }
    }

    /**
     * When on, turns speed-in-notification off in the service static and in both prefs flags. When
     * off, system_alert decides: if overlays are allowed (or below Android M) it turns on at once;
     * if not, it shows the overlay dialog, keeps the switch off and cancels notification 11.
     * onResume turns it on later if the user grants the overlay.
     */
    public void notificattion_toggle() {
        if (prefs.getServiceSpeedInNotification()) {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
            jzz_ManualCounterService.isShowSpeedInNotification = false;
            prefs.setServiceSpeedInNotification(false);
            prefs.setSpeedInNotification(false);
            notificationToggle.setBackgroundResource(R.drawable.toggle_of);
        } else {
            if (system_alert()) {
                noti_permission_allow(true);
            } else {
                prefs.setSpeedInNotification(false);
                prefs.setServiceSpeedInNotification(false);
                textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
                notificationToggle.setBackgroundResource(R.drawable.toggle_of);
                // A failure to cancel is ignored, so the switch still ends up off.
                try {
                    cancelNotification(11);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Turning off needs no check. Turning on needs both location permissions, otherwise code 2 is
     * requested.
     */
    public void tracking_toggle() {
        if (prefs.getTrackingOnMap()) {
            jzz_ManualCounterService.isShowTracking = false;
            prefs.setTrackingOnMap(false);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
            trackingToggle.setBackgroundResource(R.drawable.toggle_of);
        } else {
            if (hasPermissions(jzz_SettingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                tracking_allow();
            } else {
                // The toggle stays off for now. If the permission is granted,
                // onRequestPermissionsResult turns on tracking.
                checkRunTimePermission(2);
                prefs.setTrackingOnMap(false);
                textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
                trackingToggle.setBackgroundResource(R.drawable.toggle_of);
            }
        }

    }

    /**
     * Follows tracking_toggle, with request code 3 so that a later grant turns on the alarm
     * instead.
     */
    public void speed_toggle() {
        if (prefs.isSpeedAlarmActive()) {
            prefs.setSpeedAlarm(false);
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_of);
        } else {
            if (hasPermissions(jzz_SettingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                alarm_allow();
            } else {
                checkRunTimePermission(3);
                prefs.setSpeedAlarm(false);
                textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
                speedAlaramToggle.setBackgroundResource(R.drawable.toggle_of);
            }
        }
    }

    /**
     * Turns the alarm on without checking permission; speed_toggle and the code 3 result check it
     * first.
     */
    public void alarm_allow() {
        prefs.setSpeedAlarm(true);
        textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        speedAlaramToggle.setBackgroundResource(R.drawable.toggle_on);
    }

    /**
     * Sets both the service static and the stored flag, so the running service and a later launch
     * agree.
     */
    public void tracking_allow() {
        jzz_ManualCounterService.isShowTracking = true;
        prefs.setTrackingOnMap(true);
        textTracking.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        trackingToggle.setBackgroundResource(R.drawable.toggle_on);
    }

    /**
     * True turns the switch fully on. False stores off and whitens the label but leaves the toggle
     * background as it was.
     */
    public void noti_permission_allow(boolean allow) {
        Log.i("iaminfh", " allow = " + allow);
        if (allow) {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
            prefs.setServiceSpeedInNotification(allow);
            notificationToggle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
            prefs.setServiceSpeedInNotification(allow);
        }
    }

    /**
     * With permission: a service that is not yet running is started and the next screen opens. A
     * running one means a trip is in progress, so the save dialog decides. Without permission,
     * code 4 is requested, and a grant does not resume this start, so the user taps save again.
     */
    public void gotoMain() {
        if (hasPermissions(jzz_SettingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) //Take Permission
        {
            if (!jzz_MapActivity.isMyServiceRunning(this, jzz_ManualCounterService.class)) {
                startService(new Intent(this, jzz_ManualCounterService.class));
                moveNext();
            } else {
                Log.i("iamianfd", " Setting Activity already service start");
                SaveTrackingCustomAlertDialog();
            }


        } else {
            checkRunTimePermission(4);
        }


    }

    /**
     * Opens the map screen or the main screen according to the last flipper page, then finishes so
     * that back does not return here.
     */
    public void moveNext() {
        Log.i("iamianfd", " Setting Activity new service start");
        if (isMapViewPress) {
            startActivity(new Intent(jzz_SettingActivity.this, jzz_MapActivity.class));
            finish();
        } else {
            startActivity(new Intent(jzz_SettingActivity.this, jzz_MainActivity.class));
            finish();
        }

    }

    /**
     * Every item closes the drawer afterwards; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()) {
            // The catch opens the same URL, so it helps only if the first start fails for a
            // passing reason.
            case R.id.nav_more_apps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }

                break;
            case R.id.nav_recom:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prime.studio.apps.route.finder.map"));
                startActivity(i);


                break;
            case R.id.nav_rate_us:
                rating_dialog();
                break;
            // Despite its id, this item opens the tracking history. If an ad is loaded it is shown
            // first and the history opens when the ad is dismissed; otherwise the history opens at
            // once. The listener is replaced on each tap, so only the latest target opens.
            case R.id.nav_settings:
                try {
                    if (interstitialAdFb.isAdLoaded()) {
                        interstitialAdFb.show();
                    } else {
                        startActivity(new Intent(jzz_SettingActivity.this, jzz_TrackingHistoryActivity.class));
                    }

                    interstitialAdFb.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(jzz_SettingActivity.this, jzz_TrackingHistoryActivity.class));
                            interstitialAdFb.loadAd();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Same ad flow as the history item, but it leads to the speed alarm screen.
            case R.id.nav_settings_alarm:
                try {
                    if (interstitialAdFb.isAdLoaded()) {
                        interstitialAdFb.show();
                    } else {
                        startActivity(new Intent(jzz_SettingActivity.this, jzz_SpeedAlarmActivity.class));
                    }

                    interstitialAdFb.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            startActivity(new Intent(jzz_SettingActivity.this, jzz_SpeedAlarmActivity.class));
                            interstitialAdFb.loadAd();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds one explicit ACTION_SEND intent for each app that can take plain text. The first
     * becomes the chooser's target and the rest go in EXTRA_INITIAL_INTENTS, so every app appears
     * once. Example: three apps give a chooser around app one, with two extra entries.
     */
    public void shareIntentSpecificApps(String text) {
        List shareIntents = new ArrayList();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent intent = new Intent();
                String packageName = info.activityInfo.packageName;
                String className = info.activityInfo.name;
                Log.d("PACKAGE NAME: ", "Package Name : " + packageName);
                Log.d("NAME: ", "Name : " + className);

                intent.setComponent(new ComponentName(packageName, className));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Check Location on Google Maps");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setPackage(packageName);
                shareIntents.add(intent);
            }
        } else {
            Toast.makeText(getBaseContext(), "You have No apps to share Data...", Toast.LENGTH_SHORT).show();
        }

        // Guards the remove(0) below, which would throw on an empty list.
        if (!shareIntents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser((Intent) shareIntents.remove(0), "Share Via");
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) shareIntents.toArray(new Parcelable[shareIntents.size()]));
            startActivity(chooserIntent);
        }
    }

    //onclick Privacy
    public void PrivacyLink(View view) {
        privacyDialog();
    }

    /**
     * Wires the arrows. Each one pages the flipper, stores the new index in map_num and applies it
     * through child_select.
     */
    public void view_flipper() {
        btnRight = findViewById(R.id.btn_right);
        btnLeft = findViewById(R.id.btn_left);

        viewFlipper = findViewById(R.id.image_view_flipper);

        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // showPrevious wraps around: with three pages, left from page 0 goes to page 2,
                // the map.
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(jzz_SettingActivity.this, R.anim.slide_out_left));
                viewFlipper.showPrevious();
                Log.i("iamin", "btnLeft click pos  = " + viewFlipper.getDisplayedChild());
                map_num = viewFlipper.getDisplayedChild();
                child_select(map_num);

            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(jzz_SettingActivity.this, R.anim.slide_in_right));
                // showNext also wraps, so right from the last page returns to page 0 (analog).
                viewFlipper.showNext();
                map_num = viewFlipper.getDisplayedChild();
                Log.i("iaminht", "btnRight pos  = " + viewFlipper.getDisplayedChild());
                child_select(map_num);

            }
        });
    }

    /**
     * Static, so it outlives this instance: 0 is analog, 1 is digital, and anything higher is map.
     * onResume applies it and onDestroy resets it.
     */
    public static int map_num;

    /**
     * Shows the page and sets the matching flags. For the map page, isDigitalMeterSelected and
     * digitalNotification keep their earlier values, so the meter style the service uses stays as
     * it was.
     */
    public void child_select(int pos) {
        viewFlipper.setDisplayedChild(pos);
        if (pos == 0) {
            textDialogUnit.setText("Analog");
            jzz_MainActivity.isDigitalMeterSelected = false;
            jzz_ManualCounterService.digitalNotification = false;
            isMapViewPress = false;

        } else if (pos == 1) {
            textDialogUnit.setText("Digital");
            jzz_MainActivity.isDigitalMeterSelected = true;
            jzz_ManualCounterService.digitalNotification = true;
            isMapViewPress = false;
        } else {
            textDialogUnit.setText("Map");
            isMapViewPress = true;
        }
    }

    /**
     * Handles intents delivered to this existing instance, so the alarm dialog can open without
     * recreating the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("imain", " turning speed onNewIntent = " + intent.getStringExtra("alarm"));
        TurnOffSpeedAlarmDialog(intent.getStringExtra("alarm"));
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // isSystemAlert is set only when system_alert showed the overlay dialog. When the user
        // comes back with the overlay granted, the notification switch turns on once and the flag
        // is cleared, so later resumes do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Log.i("iaminfgb", " onresume isSystemAlert = " + isSystemAlert);
                if (isSystemAlert) {
                    noti_permission_allow(true);
                    isSystemAlert = false;
                }
            }
        }
        // map_num holds the chosen child (set by the arrows, the meter and map screens' tabs, or
        // onCreate). It also runs before super.onResume().
        child_select(map_num);
        super.onResume();
    }

    /**
     * The first back press on this instance shows the exit dialog; every later one finishes
     * directly, because nothing sets the flag back to true.
     */
    boolean isdialogShow = true;
    boolean isSystemAlert = false;

    @Override
    public void onBackPressed() {
        if (isdialogShow) {
            isdialogShow = false;
            backDialogServer();
        } else {
            finish();
        }
    }

    /**
     * The exit dialog. The custom layout is set on the window after show(), so it replaces the
     * dialog's default content, and the view lookups run on that window.
     */
    public void backDialogServer() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.new_layout);

        // button11 only closes the dialog; button12 closes it and finishes the activity.
        final TextView button11 = window.findViewById(R.id.button11);
        final TextView button12 = window.findViewById(R.id.button12);
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                finish();
            }
        });

        // Each promotional view opens its own store page through the market prefix.
        window.findViewById(R.id.smart_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer")));
            }
        });
        window.findViewById(R.id.alwaysondisplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.miritra.the.it.solutions.always.on.display.amoled")));
            }
        });
        window.findViewById(R.id.earthmaplive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.miritra.routefinder.offlinenavigation.streetview.mapdirection.sattelite.free")));
            }
        });
        window.findViewById(R.id.smart_locker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.miritra.security.protector.applocker.free")));
            }
        });
        window.findViewById(R.id.screen_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.miritra.screenrecoder.audio.video.capture.no.root")));
            }
        });
        window.findViewById(R.id.speedometer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + "com.technolts.smartmanager.batterysaver.memory.cleaner.free")));
            }
        });
    }

    /**
     * Dialog that cannot be cancelled by tapping outside; "Enable GPS" opens the system location
     * source settings.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Enable GPS to use application")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The request code tells onRequestPermissionsResult which action asked. Below Android M
     * nothing is requested, because location permissions are granted at install there.
     */
    private void checkRunTimePermission(int requestCode) {

        String[] permissionArrays = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, requestCode);
        }

    }

    /**
     * Codes 2, 3 and 4 share one check. An empty grantResults, as when the request is interrupted,
     * counts as denied. Example: [GRANTED, DENIED] gives the warning toast and turns on no switch.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {

            case 2:
            case 3:
            case 4:
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (!allGranted) {
                    jzz_Utility.Toast(jzz_SettingActivity.this, "Some Features may not work properly");
                } else if (permsRequestCode == 2) {
                    // Only the toggle that asked is turned on: 2 tracking, 3 the speed alarm. Start
                    // (4) turns on neither.
                    tracking_allow();
                } else if (permsRequestCode == 3) {
                    alarm_allow();
                }
                break;

        }
    }

    /**
     * Returns true below Android M or when overlays are already allowed. Otherwise it shows the
     * dialog and returns false at once, without waiting for the answer, and sets isSystemAlert so
     * onResume can finish the job. Request code 1234 has no case in onActivityResult; onResume
     * covers the return.
     */
    public boolean system_alert() {
        boolean isAllow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(jzz_SettingActivity.this)) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Please allow manage overlay permission. We need it to show speed in notification.");
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton("Allow",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + jzz_SettingActivity.this.getPackageName()));
                                startActivityForResult(myIntent, 1234);

                            }
                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                isAllow = false;
                isSystemAlert = true;
            }
        }
        return isAllow;
    }

    /**
     * The service is stopped only if it is running and neither the notification speed nor the
     * speed alarm needs it. Otherwise it keeps running after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        boolean isHideNoti = false;
        if (!prefs.getServiceSpeedInNotification() && !prefs.isSpeedAlarmActive()) {
            isHideNoti = true;
        }
        if (jzz_MapActivity.isMyServiceRunning(jzz_SettingActivity.this, jzz_ManualCounterService.class) && isHideNoti) {
            jzz_ManualCounterService.isShowSpeedInNotification = false;
            prefs.setServiceSpeedInNotification(false);
            jzz_ManualCounterService.isShowTracking = false;
            stopService(new Intent(this, jzz_ManualCounterService.class));
        }
        // Clears the shared page choice, so the next onCreate starts from isDigitalMeterSelected.
        map_num = 0;
        super.onDestroy();
    }

    /**
     * Only an "alarm" extra equal to "clicked" shows the dialog. null, as from a plain launch,
     * shows nothing.
     */
    private void TurnOffSpeedAlarmDialog(String click) {
        Log.i("imain", " turning speed laram getIntent().getExtras() = " + getIntent().getExtras());
        Log.i("imain", " turning speed alarmClick = " + click);
        if (click != null) {
            if (click.equals("clicked")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Speed Alarm").setMessage("Do you want to turn off speed alarm?")
                        .setCancelable(false)
                        .setPositiveButton("OFF",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OFF turns the speed alarm off, clears
                                        // speed-in-notification and cancels notification id 1.
                                        jzz_ManualCounterService.isShowSpeedInNotification = false;
                                        prefs.setServiceSpeedInNotification(false);
                                        prefs.setSpeedAlarm(false);
                                        textSpeedAlaram.setTextColor(ContextCompat.getColor(jzz_SettingActivity.this, R.color.white));
                                        speedAlaramToggle.setBackgroundResource(R.drawable.toggle_of);
                                        cancelNotification(1);
                                    }
                                });
                // Cancel leaves the alarm and the notification as they were.
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        }
    }

    /**
     * Cancels this app's notification with the given id; an id that is not showing is simply
     * ignored.
     */
    public void cancelNotification(int i) {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(i);
    }

    /**
     * Shown when save finds the service already running. Save stores the trip and stops the
     * service; Cancel goes to the main screen; Reset clears the trip and continues like a fresh
     * start. It always returns true.
     */
    public boolean SaveTrackingCustomAlertDialog() {

        Dialog dialog = new Dialog(jzz_SettingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.save_dialog_layout);

        final Button save = dialog.findViewById(R.id.save);
        final TextView textView =dialog.findViewById(R.id.tv_trackin_tag);
        Button cancle = dialog.findViewById(R.id.cancel);
        Button dontSave = dialog.findViewById(R.id.dontSave);
        // The layout's "don't save" button is relabelled here, and its handler below resets the
        // trip.
        dontSave.setText("Reset");
        textView.setText("Already Have a Tracking... ");
        TextView tipTextView = dialog.findViewById(R.id.tipTextView);
        dialog.show();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //saving Data in the Json ArrayList

                try {
                    ArrayList<jzz_GpsSpeedometerModel> historyList = new ArrayList<>();
                    // A null or empty stored history starts a new list; otherwise the stored JSON
                    // is parsed back into models.
                    if (prefs.getHistoryList()!=null && !prefs.getHistoryList().equals("")){
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<jzz_GpsSpeedometerModel>>() {
                        }.getType();
                        historyList = gson.fromJson(prefs.getHistoryList(), type);
                        jzz_Utility.logCatMsg("List Size " + historyList.size());
                    }
                    jzz_GpsSpeedometerModel gpsSpeedometerModel = new jzz_GpsSpeedometerModel();
                    // A "###" pattern drops the fraction and rounds half to even: "57.6" gives
                    // "58" and "42.5" gives "42". A stored value that is not a number throws, the
                    // catch below runs, and the dialog stays open with nothing saved.
                    DecimalFormat precision = new DecimalFormat("###");
                    gpsSpeedometerModel.setAvgSpeed(precision.format(Double.parseDouble(prefs.getSericeAvgSpeed())));
                    gpsSpeedometerModel.setMaxSpeed(precision.format(Double.parseDouble(prefs.getSericeMaxSpeed())));
                    gpsSpeedometerModel.setDate(jzz_Utility.getCurrentDate());
                    // The distance keeps its unit as text, for example "12.3 KM".
                    gpsSpeedometerModel.setDistance(prefs.getSericeDistanceCovered() + " " + jzz_ManualCounterService.DistanceUnit);
                    gpsSpeedometerModel.setTimeExecution(prefs.getSericeTotalTime());
                    gpsSpeedometerModel.setSpeedUnit(prefs.getSericeUnitType());
                    // Each saved trip is named from the current time, so each saved name carries
                    // its save time.
                    gpsSpeedometerModel.setTrackingName("Track_" + jzz_Utility.getCurrentTime());
                    // The route points are attached only when the service has a list.
                    if (jzz_ManualCounterService.mArrayList != null) {
                        gpsSpeedometerModel.setLatLngList(jzz_ManualCounterService.mArrayList);
                    }
                    // The whole list, with the new trip last, is serialized again and replaces the
                    // stored history.
                    historyList.add(gpsSpeedometerModel);

                    //saving to prefrances
                    prefs.setHistoryList(new Gson().toJson(historyList));
                    jzz_Utility.Toast(jzz_SettingActivity.this, "Tracking saved.");
                    //clear Tracking from Service
                    jzz_ManualCounterService.clearTracking();
                    //Stop Service
                    stopService(new Intent(jzz_SettingActivity.this, jzz_ManualCounterService.class));
                    NotificationCustom.cancel_notifiation(jzz_SettingActivity.this);
                    // Reached only when every step above succeeded, so a failure leaves the dialog
                    // open.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Leaves the trip and the service running and opens the main screen, closing this one.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(jzz_SettingActivity.this, jzz_MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dontSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the trip but does not stop the service; moveNext then opens the chosen
                // screen with the service still running.
                cancle_notification();
                dialog.dismiss();
                moveNext();
            }
        });
        return true;
    }

    /**
     * Cancels every notification of this app, not just the one with the speed, and empties the
     * service's tracking. The service is not stopped.
     */
    public void cancle_notification() {
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        jzz_ManualCounterService.clearTracking();
    }

    /**
     * Has the android:onClick signature; opens a fixed store details page in whatever app handles
     * the URL.
     */
    public void RateUs(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.miritra.studio.apps.route.finder.map"));
        startActivity(i);
    }

    /**
     * Rating dialog: a rating of 4 or less opens an email draft for feedback, and anything above 4
     * opens this app's store page. The dialog closes in both cases.
     */
    public void rating_dialog() {
        Dialog dialog = new Dialog(jzz_SettingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rating);
        final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        final Button btn_cross = dialog.findViewById(R.id.btn_cross);

        btn_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v <= 4.0) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Gps Speedometer ");
                    // Starts the mail draft only when an app can take a mailto: intent, so a
                    // device with none just closes the dialog.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    dialog.dismiss();
                } else {

                    // Tries the store app first; if none is installed, the same page opens as a
                    // web URL through browserLink.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browserLink + getPackageName())));
                    }
                    dialog.dismiss();

                }

            }
        });

    }

    String browserLink = "https://play.google.com/store/apps/details?id=";

    /**
     * Only the GPS provider counts; network location alone gives false. On false, the settings
     * request has already been started, and its result comes back through onActivityResult.
     */
    boolean checkGps() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest(this);
            return false;
        }

        return true;
    }

    /**
     * Ties startResolutionForResult to the matching branch of onActivityResult.
     */
    static final int REQUEST_CHECK_SETTINGS = 120;

    /**
     * Asks the user to turn on GPS when the location settings are not satisfied.
     *
     * @param context Context of the application
     */
    private void displayLocationSettingsRequest(Context context) {


        // The client is only used for this one settings check, and it is disconnected in the
        // callback.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();

        // High accuracy with 10 s and 5 s intervals only describes what the check tests for; no
        // location updates are asked for here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Keeps the dialog that enables location free of a "never" choice.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED shows something to the user; success and the cases that
                // cannot be resolved are only logged, so the save tap then ends with nothing
                // started.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("iamindf", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("iamindf", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Shows the system dialog for turning on location; its answer comes
                            // back to onActivityResult with REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(jzz_SettingActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("iamindf", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("iamindf", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                /**
                 * Result from Dialog, when user enable the location settings.
                 */
                case Activity.RESULT_OK:
                    Log.i("iamindf", "RESULT_OK execute request.");
                    // Picks the save flow back up after the user turned on location, skipping the
                    // GPS check that already passed.
                    gotoMain();
                    break;
                /**
                 * Result Dialog when user declines to enable location.
                 */
                case Activity.RESULT_CANCELED:
                    Log.i("iamindf", "RESULT_CANCELED execute request.");
                    break;
            }
        }
    }

    /**
     * Only informs; starting and saving go ahead whether tracking is on or off.
     */
    public void check_track() {
        if (!prefs.getTrackingOnMap()) {
            jzz_Utility.Toast(jzz_SettingActivity.this, "Tracking is Off \n Enable it from Setting Screen");
        }
    }

    /**
     * Shows the privacy text. The asset is read on a worker thread and the text is set through a
     * main-looper Handler, because views may only be changed on the main thread. The dialog opens
     * at once and the text appears when the read finishes.
     */
    public void privacyDialog(){
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(jzz_SettingActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.privacy_dialog, null);
        alert.setView(dialogView);
        TextView privacyData = dialogView.findViewById(R.id.privacyData);

        final StringBuilder total = new StringBuilder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    BufferedReader in = null;
                    try {
                        in = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                        String line;
                        // readLine drops the line breaks, so lines are joined end to end;
                        // Html.fromHtml then lays out the text from its tags only.
                        while ((line = in.readLine()) != null) {
                            total.append(line);
                        }
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("lengthL", "run: asdaca" + total.length());
                        privacyData.setText(Html.fromHtml(total.toString().trim()));
                    }
                });
            }
        }).start();
        android.support.v7.app.AlertDialog alertPrivacy= null;
        try {
            alertPrivacy = alert.create();
            Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            alertPrivacy.getWindow().setBackgroundDrawable(colorDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }

        TextView privacyButton = dialogView.findViewById(R.id.privacyButton);
        // A dialog just created is not showing, so this branch shows it.
        if (alertPrivacy!=null && alertPrivacy.isShowing()){
            alertPrivacy.dismiss();
        } else {
            alertPrivacy.show();
        }

        // The anonymous listener below can only capture an effectively final local, and
        // alertPrivacy is assigned twice, so a final copy is made.
        android.support.v7.app.AlertDialog finalAlertPrivacy = alertPrivacy;
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertPrivacy.dismiss();
            }
        });
    }

}
