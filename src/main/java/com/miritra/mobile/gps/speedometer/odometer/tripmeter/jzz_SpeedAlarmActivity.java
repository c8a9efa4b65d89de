/*
 * Lets the user enter a speed limit and choose its unit, then saves both, switches the speed alarm
 * on and makes sure jzz_ManualCounterService is running. onCreate fills the field from the stored
 * limit, wires the buttons through init_speed_alarm and starts loading a full-screen ad and a
 * native ad. The chosen unit lives only in the unit field between clicks and is written to prefs
 * only on save. Leaving by save or back first shows the full-screen ad if it has loaded and
 * finishes the screen once the ad is dismissed; otherwise the screen finishes at once.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;

public class jzz_SpeedAlarmActivity extends AppCompatActivity {

    jzz_SharedPrefs prefs;
    EditText speedLimitEt;
    private NativeAd nativeAd;
    /**
     * Holds the unit picked on screen. init_speed_alarm overwrites it from the stored unit before
     * any click can change it.
     */
    String unit = "Kmph";

    private InterstitialAd interstitialAdFb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_speed_alarm_testing);

        speedLimitEt = findViewById(R.id.speedLimitEt);
        prefs = new jzz_SharedPrefs(this);
        // With nothing stored this shows 70, the getter's default.
        speedLimitEt.setText(prefs.getSpeedLimit() + "");
        init_speed_alarm();
        
        
        interstitialAdFb = new InterstitialAd(jzz_SpeedAlarmActivity.this, getString(R.string.facebook_interstitial_ad));
        interstitialAdFb.loadAd();
        loadNativeAd();
    }

    public void init_speed_alarm() {



        Button button = findViewById(R.id.btn_save_settings);
        final Button btnKlm = findViewById(R.id.btn_km);
        final Button btnMph = findViewById(R.id.btn_mp);
        final Button btnKnot = findViewById(R.id.btn_not);
        // A second instance over the same preferences file as the one made in onCreate, so both
        // read the same values.
        prefs = new jzz_SharedPrefs(jzz_SpeedAlarmActivity.this);

        // The stored unit decides which of the three buttons is highlighted. Any value other than
        // the KMPH and MPH constants falls through to the knot button.
        if (prefs.getSpeedLimitUnit().equals(jzz_Utility.KMPH)) {
            unit = "Kmph";
            btnKlm.setTextColor(getResources().getColor(R.color.colorButtonText));
            btnMph.setTextColor(getResources().getColor(R.color.white));
            btnKnot.setTextColor(getResources().getColor(R.color.white));

        } else if (prefs.getSpeedLimitUnit().equals(jzz_Utility.MPH)) {
            unit = "Mph";
            btnMph.setTextColor(getResources().getColor(R.color.colorButtonText));
            btnKlm.setTextColor(getResources().getColor(R.color.white));
            btnKnot.setTextColor(getResources().getColor(R.color.white));

        } else {
            btnKnot.setTextColor(getResources().getColor(R.color.colorButtonText));
            btnKlm.setTextColor(getResources().getColor(R.color.white));
            btnMph.setTextColor(getResources().getColor(R.color.white));
            unit = "Knot";

        }

        // Each unit button only updates the unit field and recolours the three buttons so the
        // chosen one stands out. Nothing is saved until the save button is pressed.
        btnKlm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                unit = "Kmph";
                btnKlm.setTextColor(getResources().getColor(R.color.colorButtonText));
                btnMph.setTextColor(getResources().getColor(R.color.white));
                btnKnot.setTextColor(getResources().getColor(R.color.white));

            }
        });
        btnMph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unit = "Mph";

                btnMph.setTextColor(getResources().getColor(R.color.colorButtonText));
                btnKlm.setTextColor(getResources().getColor(R.color.white));
                btnKnot.setTextColor(getResources().getColor(R.color.white));

            }
        });
        btnKnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unit = "Knot";
                btnKnot.setTextColor(getResources().getColor(R.color.colorButtonText));
                btnKlm.setTextColor(getResources().getColor(R.color.white));
                btnMph.setTextColor(getResources().getColor(R.color.white));

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input and a literal "0" are rejected with a toast. Any other text goes on
                // to parseInt, trimmed as it was checked.
                if (speedLimitEt.getText().toString().trim().equals("") || speedLimitEt.getText().toString().trim().equals("0") || (speedLimitEt.getText().toString().trim().length() <= 0)) {
                    jzz_Utility.Toast(jzz_SpeedAlarmActivity.this, "Please Enter Valid value");

                } else {
                    int val;
                    try {
                        val = Integer.parseInt(speedLimitEt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // A number too large for an int is not a valid limit either.
                        jzz_Utility.Toast(jzz_SpeedAlarmActivity.this, "Please Enter Valid value");
                        return;
                    }
                    prefs.setSpeedLimit(val);
                    // The unit is stored only when it equals one of the three constants; otherwise
                    // the previously stored unit stays as it was.
                    if (unit.equals(jzz_Utility.KMPH))
                        prefs.setSpeedLimitUnit(jzz_Utility.KMPH);
                    else if (unit.equals(jzz_Utility.MPH))
                        prefs.setSpeedLimitUnit(jzz_Utility.MPH);
                    else if (unit.equals(jzz_Utility.KNOT))
                        prefs.setSpeedLimitUnit(jzz_Utility.KNOT);

                    // The service is started only when it is not already running, so saving again
                    // does not start a second copy.
                    if (!jzz_MapActivity.isMyServiceRunning(jzz_SpeedAlarmActivity.this, jzz_ManualCounterService.class)) {
                        startService(new Intent(jzz_SpeedAlarmActivity.this, jzz_ManualCounterService.class));
                    }
                    // The alarm is switched on after the limit and unit are committed, so anything
                    // that reads the flag also finds the new limit.
                    prefs.setSpeedAlarm(true);

                    // With the ad loaded, the screen stays open behind it and the dismissal
                    // listener below finishes it. Without the ad, the confirmation toast shows and
                    // the screen finishes now.
                    if (interstitialAdFb.isAdLoaded()) {
                        interstitialAdFb.show();
                    }else {
                        jzz_Utility.Toast(jzz_SpeedAlarmActivity.this, "Speed alarm has been set");
                        finish();
                    }

                    interstitialAdFb.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            jzz_Utility.Toast(jzz_SpeedAlarmActivity.this, "Speed alarm has been set");
                            finish();
                        }
                    });

                }

            }
        });


    }
    protected void loadNativeAd() {
        nativeAd = new NativeAd(jzz_SpeedAlarmActivity.this, getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering runs inside try, so a failure while building or adding the ad view is
                // only logged and the screen keeps working.
                try {
                    // vv_up is made visible only once an ad has actually loaded.
                    findViewById(R.id.vv_up).setVisibility(View.VISIBLE);
                    View adView = NativeAdView.render(jzz_SpeedAlarmActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    LinearLayout nativeAdContainer = findViewById(R.id.ad_container_fb);
                    // Add the ad view to your activity layout
                    if (nativeAdContainer != null) {
                        nativeAdContainer.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed(){

        // Back never calls the superclass. The screen ends through finish, either right away or
        // after the full-screen ad is dismissed.
        if (interstitialAdFb.isAdLoaded()) {
            interstitialAdFb.show();

        }else {
            finish();
        }
        interstitialAdFb.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases both ads. Both are created in onCreate, so neither is null by the time the
        // screen is destroyed.
        interstitialAdFb.destroy();
        nativeAd.destroy();
        super.onDestroy();
    }
}
