/*
 * Shows a tinted progress spinner, then after four seconds opens jzz_SettingActivity and closes
 * itself, so the splash does not stay on the back stack behind it. The delayed step is held in
 * mRunable so that back and destroy can cancel it.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.facebook.ads.AdSettings;

public class jzz_SplashScreen extends AppCompatActivity {

   Handler mHandler;
    Runnable mRunable;
    ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice("c228446a-4617-4e4d-9384-3cecc9672f39");

        pb=findViewById(R.id.pb_sp);
        mHandler=new Handler();
        pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorButtonText),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        mRunable=new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getBaseContext(),jzz_SettingActivity.class));
                finish();
            }
        };
        // The delay is 4000 ms, and the runnable runs on the main thread where the handler was
        // created.
        mHandler.postDelayed(mRunable, 4000);
    }

    @Override
    public void onBackPressed(){
        // Cancelling first means that leaving with back does not open the settings screen later.
        mHandler.removeCallbacks(mRunable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A recreated splash posts its own runnable, so this one must not open the next screen.
        mHandler.removeCallbacks(mRunable);
        super.onDestroy();
    }
}
