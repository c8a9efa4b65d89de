package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared constants and helpers. KMPH, MPH and KNOT are the speed-alarm units stored in prefs.
 */
public class jzz_Utility {
    public static final String KMPH = "Kmph";
    public static final String MPH = "Mph";
    public static final String KNOT = "Knot";

    public static void logCatMsg(String msg) {
        Log.i("jzz_Utility", msg);
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The date a trip is saved on, e.g. "16-12-2026".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * The time a trip is saved at, used in its name, e.g. "18_42_07" in "Track_18_42_07".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH_mm_ss", Locale.getDefault()).format(new Date());
    }
}
