/*
 * Shows the consent screen once, on first launch, and otherwise goes straight to the splash
 * screen. A preference flag, firstTimeInside, defaults to true and is set to false only after the
 * checkbox is checked and the start button pressed. The consent text is read from an asset on a
 * background thread and then posted to the UI thread. The checkbox can be ticked by hand or is
 * ticked automatically when the text is scrolled to its end, and its state drives the start
 * button's look and the isChecked flag that getStartedClicked reads.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserConsentActivity extends Activity {
    CheckBox checkBox;
    TextView btnStart, mainHead, privacyP;
    CheckBox checkbox;
    ScrollView scrollEnd;
    TextView tv_Info;
    boolean isChecked = false;
    private SharedPreferences sharedPref;

    StringBuilder total = new StringBuilder() ;
    BufferedReader reader = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preference file and key are read here and written in getStartedClicked.
        sharedPref = getSharedPreferences("GpsSpeedometerJZZ", MODE_PRIVATE);
        boolean firsttime = sharedPref.getBoolean("firstTimeInside", true);

        if (!firsttime) {
            Intent i = new Intent(this, jzz_SplashScreen.class);
            startActivity(i);
            // Finishing means this screen is left off the back stack, so Back from the splash
            // screen does not return to it.
            finish();
        } else {

            setContentView(R.layout.activity_user_consent);

            scrollEnd = findViewById(R.id.scrollEnd);
            btnStart = findViewById(R.id.btn_start);
            tv_Info = findViewById(R.id.tv_info);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{

                        // The whole file is read on a worker thread, with line breaks dropped as
                        // each line is appended to total. If reading fails, whatever was read so
                        // far, possibly nothing, is still shown below.
                        reader =
                                new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));

                        // read the file line by line until its end
                        String mLine;
                        while ((mLine = reader.readLine()) != null) {
                            total.append(mLine);
                        }
                        reader.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Views may only be touched on the main thread, so the text is posted through
                    // a handler on the main looper.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The joined text is parsed as HTML, so markup in the asset controls
                            // its formatting.
                            tv_Info.setText(Html.fromHtml(total.toString().trim()));
                        }
                    });
                }
            }).start();



            scrollEnd.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View view = scrollEnd.getChildAt(0);
                    // Space still below the visible area: child bottom minus (view height plus
                    // scroll offset). For example, a bottom of 2000, height of 800 and scrollY of
                    // 1200 gives 0, so the end has been reached.
                    int diff = (view.getBottom() - (scrollEnd.getHeight() + scrollEnd
                            .getScrollY()));
                    // if diff is zero or less, then the bottom has been reached
                    if (diff <= 0) {
                        // Only ever checks the box; scrolling back up leaves it checked. Checking
                        // fires the listener below, which updates isChecked and the button style.
                        checkbox.setChecked(true);
                    }
                }
            });


            checkbox = findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isChecked = b;
                    if (isChecked) {
                        btnStart.setBackgroundResource(R.drawable.custum_background_my);
                        btnStart.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnStart.setBackgroundResource(R.drawable.prime_unselected);
                        btnStart.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }

    /**
     * Persists the consent flag with apply() only when the box is checked; otherwise it shows a
     * toast and stays on this screen.
     */
    public void getStartedClicked(View view) {
        if (isChecked) {
            sharedPref.edit().putBoolean("firstTimeInside", false).apply();
            Intent i = new Intent(this, jzz_SplashScreen.class);
            startActivity(i);
            finish();
        } else
            Toast.makeText(this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
    }

    public void policyClicked(View view) {


        if (isNetworkAvailable()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
            startActivity(browserIntent);
        } else
            Toast.makeText(getApplicationContext(), "No interent availabe !", Toast.LENGTH_SHORT).show();

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo ni = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
        return ((ni != null) && (ni.isConnected()));
    }


}
