/*
 * Shows a full-screen digital speed screen and sets up an interstitial ad. The ad is requested as
 * soon as the screen is created. When a shown ad is closed, a new one is requested, the main
 * activity is started and this screen finishes. The init method binds the text views and gives the
 * speed text a custom font.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class jzz_DigitalSpeedActivity extends AppCompatActivity {

    TextView deigitalMeterheader, tvSpeedShadow, tvSpeed, tvSpeedUnit, tvMaxSpeedHeder, tvMaxSpeed, tvMaxSpeedUnit;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_speed_layout_testing);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is read from a string resource.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a fresh ad before leaving, so the object holds a new request after each
                // close.
                requestNewInterstitial();
                startActivity(new Intent(getBaseContext(), jzz_MainActivity.class));
                // Finishing removes this screen from the back stack once the main activity opens.
                finish();
            }
        });

        init();
    }

    // Request Ad
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void init() {
        deigitalMeterheader = findViewById(R.id.deigitalMeterheader);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvSpeedShadow = findViewById(R.id.tvSpeedShadow);
        tvSpeedUnit = findViewById(R.id.tvSpeedUnit);
        tvMaxSpeedHeder = findViewById(R.id.tvMaxSpeedHeder);
        tvMaxSpeed = findViewById(R.id.tvMaxSpeed);
        tvMaxSpeedUnit = findViewById(R.id.tvMaxSpeedUnit);

        // Loaded from the assets folder at this path; only the speed text uses this font.
        Typeface custom_fontSpeed = Typeface.createFromAsset(getAssets(), "font/HEREWEGO.ttf");
        tvSpeed.setTypeface(custom_fontSpeed);
    }

}
