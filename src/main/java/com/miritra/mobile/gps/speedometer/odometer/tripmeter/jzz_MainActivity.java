/*
 * Lays out an analog and a digital meter, lets the user switch between them or go to the map, and
 * keeps a stored pause/resume flag in sync with two buttons. onCreate binds every view into the
 * static fields, wires the buttons and tabs, zeroes all figures with reset_tracking and then shows
 * the chosen meter group. onResume starts the counter service only when both location permissions
 * are granted and the service is not already listed as running. The map screen, the settings
 * screen and the service share isDigitalMeterSelected, jzz_SettingActivity.map_num and the static
 * views with this class.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NotificationCustom;

/**
 * The meter screen. jzz_ManualCounterService writes each fix into the public static views, so
 * they always point at the most recently created instance's layout.
 */
public class jzz_MainActivity extends AppCompatActivity {

    /* Digital views */
    public static TextView tvSpeed, tvSpeedShadow, tvSpeedUnit, tvMaxSpeed, tvMaxSpeedUnit, tvAvgSpeed, tvAvgSpeedUnit, tvDistanceCovered, tvDistanceUnit;
    /* Analog views */
    public static TextView tvSpeedAn, tvAnalogUnit, analogMaxSpeed, analogAvgSpeed, tvDistanceCoveredAn;
    /**
     * The analog gauge. The field has the same name as its type, so inside this class a bare
     * SpeedView refers to this field.
     */
    public static SpeedView SpeedView;
    /**
     * Read by show_meter, where false shows the analog group. It is static, so another screen can
     * set it before starting this activity, and the value carries over to the next instance.
     */
    public static boolean isDigitalMeterSelected = false;
    /**
     * Set only in onCreate and never cleared here. After this screen finishes, the getter keeps
     * returning the finished instance until a new onCreate replaces it, and it returns null before
     * the first onCreate.
     */
    static jzz_MainActivity jzzMainActivity_obj;
    public Button btnPausePlay, btnPausePlayDigi;
    /**
     * Gives access to the stored play flag that the pause/resume buttons read and flip.
     */
    jzz_SharedPrefs prefs;
    View digitalLayout, analogLayout;
    TextView tvAnalog, tvDigital;
    View vwAnalog, vwDigital;

    public static jzz_MainActivity getJzzMainActivity_obj() {
        return jzzMainActivity_obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        jzzMainActivity_obj = this;
        prefs = new jzz_SharedPrefs(this);

        // Each assignment replaces the shared static view with this instance's view. Code that
        // still holds an older instance's views keeps writing to a layout that is no longer on
        // screen.
        tvSpeed = findViewById(R.id.tvSpeed);
        tvSpeedShadow = findViewById(R.id.tvSpeedShadow);
        tvSpeedUnit = findViewById(R.id.tvSpeedUnit);
        tvMaxSpeed = findViewById(R.id.tvMaxSpeed);
        tvMaxSpeedUnit = findViewById(R.id.tvMaxSpeedUnit);
        tvAvgSpeed = findViewById(R.id.tvAvgSpeed);
        tvAvgSpeedUnit = findViewById(R.id.tvAvgSpeedUnit);
        tvDistanceCovered = findViewById(R.id.tvDistanceCovered);
        tvDistanceUnit = findViewById(R.id.tvDistanceUnit);
        tvSpeedAn = findViewById(R.id.tvSpeedAn);
        tvAnalogUnit = findViewById(R.id.tvAnalogUnit);
        analogMaxSpeed = findViewById(R.id.analogMaxSpeed);
        analogAvgSpeed = findViewById(R.id.analogAvgSpeed);
        tvDistanceCoveredAn = findViewById(R.id.tvDistanceCoveredAn);
        SpeedView = findViewById(R.id.speedView);
        btnPausePlay = findViewById(R.id.btnPausePlay);
        btnPausePlayDigi = findViewById(R.id.btnPausePlayDigi);
        digitalLayout = findViewById(R.id.digitalLayout);
        analogLayout = findViewById(R.id.analogLayout);
        // Only the main digital speed gets the asset font. createFromAsset throws if the font file
        // is missing from the assets.
        tvSpeed.setTypeface(Typeface.createFromAsset(getAssets(), "font/HEREWEGO.ttf"));

        // Both buttons flip the stored play flag. While paused the service skips the display.
        View.OnClickListener pausePlayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored rather than kept in a field, so it outlives this screen. For
                // example, if isPlay was true it becomes false, and show_play_state then labels
                // both buttons "Resume".
                prefs.setIsPlay(!prefs.isPlay());
                show_play_state();
            }
        };
        btnPausePlay.setOnClickListener(pausePlayListener);
        btnPausePlayDigi.setOnClickListener(pausePlayListener);
        // Runs once at creation so both labels match the stored flag before any click.
        show_play_state();

        tvAnalog = findViewById(R.id.tv_analog);
        tvDigital = findViewById(R.id.tv_digital);
        vwAnalog = findViewById(R.id.vw_analog);
        vwDigital = findViewById(R.id.vw_digital);
        findViewById(R.id.rel_analog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // map_num follows the tab: 0 for analog, 1 for digital and 2 for the map.
                jzz_SettingActivity.map_num = 0;
                isDigitalMeterSelected = false;
                show_meter();
            }
        });
        findViewById(R.id.rel_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jzz_SettingActivity.map_num = 1;
                isDigitalMeterSelected = true;
                show_meter();
            }
        });
        findViewById(R.id.rel_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished after the map starts. The map screen's own tabs start
                // this activity again rather than returning to this instance.
                jzz_SettingActivity.map_num = 2;
                startActivity(new Intent(jzz_MainActivity.this, jzz_MapActivity.class));
                finish();
            }
        });
        // Only the views are zeroed, in both groups whether or not they are visible. The service's
        // counters are not touched here.
        reset_tracking();
        show_meter();
    }

    /**
     * Shows the digital or the analog group and underlines its tab.
     */
    void show_meter() {
        // One flag drives all six properties, so exactly one group and one underline are visible.
        // For example, with digital selected the digital group is shown, its label turns
        // colorButtonText and the analog label turns white.
        digitalLayout.setVisibility(isDigitalMeterSelected ? View.VISIBLE : View.GONE);
        analogLayout.setVisibility(isDigitalMeterSelected ? View.GONE : View.VISIBLE);
        tvAnalog.setTextColor(getResources().getColor(isDigitalMeterSelected ? R.color.white : R.color.colorButtonText));
        vwAnalog.setVisibility(isDigitalMeterSelected ? View.GONE : View.VISIBLE);
        tvDigital.setTextColor(getResources().getColor(isDigitalMeterSelected ? R.color.colorButtonText : R.color.white));
        vwDigital.setVisibility(isDigitalMeterSelected ? View.VISIBLE : View.GONE);
    }

    void show_play_state() {
        // The label names the action a click will take: "Pause" while playing and "Resume" while
        // paused.
        String label = prefs.isPlay() ? "Pause" : "Resume";
        btnPausePlay.setText(label);
        btnPausePlayDigi.setText(label);
    }

    /**
     * Puts the meter's figures and the gauge back to zero.
     */
    public void reset_tracking() {
        // The unit comes from the service's static unitType, which the tests set to "km/h".
        // Distance always restarts with the "M" label.
        String unit = jzz_ManualCounterService.unitType;
        tvSpeed.setText("0");
        tvSpeedShadow.setText("8");
        tvMaxSpeed.setText("0");
        tvAvgSpeed.setText("0");
        tvDistanceCovered.setText("0");
        tvDistanceUnit.setText("M");
        tvSpeedUnit.setText(unit);
        tvMaxSpeedUnit.setText(unit);
        tvAvgSpeedUnit.setText(unit);
        tvSpeedAn.setText("0");
        tvAnalogUnit.setText(unit);
        // The analog max and average put the unit in the same text, while the digital group has
        // separate unit views.
        analogMaxSpeed.setText("0 " + unit);
        analogAvgSpeed.setText("0 " + unit);
        tvDistanceCoveredAn.setText("0");
        SpeedView.speedTo(0);
        SpeedView.setUnit(unit);
    }

    /**
     * Like the map screen, the service is started here when location is allowed and it is not
     * running yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays true only between onResume and onPause of this screen.
        NotificationCustom.isMainOpen = true;
        // Both permissions must be granted. The running check keeps a second startService from
        // delivering another start command to a service that is already up.
        if (jzz_MapActivity.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !jzz_MapActivity.isMyServiceRunning(this, jzz_ManualCounterService.class)) {
            startService(new Intent(this, jzz_ManualCounterService.class));
        }
    }

    @Override
    protected void onPause() {
        NotificationCustom.isMainOpen = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the settings screen and closes this one instead of returning to whatever
        // opened it.
        startActivity(new Intent(this, jzz_SettingActivity.class));
        finish();
    }
}
