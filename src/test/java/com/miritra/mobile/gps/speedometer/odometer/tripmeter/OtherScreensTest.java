/*
 * Covers the speed alarm screen, the full-screen digital speed screen, the bounce interpolator's
 * formula and the fonts of the custom text views. The alarm screen is reached from the settings
 * drawer. Its save button writes the limit, the unit and the alarm flag to the preferences, and
 * starts the counter service unless one is reported as running.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.HeadingTextView;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes.NormalTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The speed alarm screen, the digital speed screen and the helpers for other code.
 */
public class OtherScreensTest extends AppTestBase {

    /**
     * Opens settings, picks the alarm item from the navigation menu and returns the alarm screen
     * that item launched.
     */
    jzz_SpeedAlarmActivity openSpeedAlarm() {
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        ((NavigationView) settings.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings_alarm, 0);
        return follow(jzz_SpeedAlarmActivity.class);
    }

    @Test
    public void speedAlarmStoresAValidLimitAndUnitStartsTheServiceAndTurnsTheAlarmOn() {
        jzz_SpeedAlarmActivity screen = openSpeedAlarm();
        EditText limit = screen.findViewById(R.id.speedLimitEt);
        // The field starts from the stored limit, 70.
        assertEquals("70", limit.getText().toString());
        // An empty value, zero, and a number too large for an int are each refused with a toast.
        // The screen stays open and the alarm stays off.
        for (String invalid : new String[]{"", "0", "99999999999"}) {
            limit.setText(invalid);
            screen.findViewById(R.id.btn_save_settings).performClick();
            assertEquals("Please Enter Valid value", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        assertFalse(prefs.isSpeedAlarmActive());

        // Surrounding spaces are trimmed, so 80 is accepted.
        limit.setText(" 80 ");
        screen.findViewById(R.id.btn_mp).performClick();
        screen.findViewById(R.id.btn_save_settings).performClick();
        assertEquals(80, prefs.getSpeedLimit());
        assertEquals(jzz_Utility.MPH, prefs.getSpeedLimitUnit());
        assertTrue(prefs.isSpeedAlarmActive());
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals("Speed alarm has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // With the service reported as running, the screen shows the stored 80 and marks the
        // stored mph button. Saving then changes the unit without starting another service.
        reportRunning(true);
        jzz_SpeedAlarmActivity again = openSpeedAlarm();
        assertEquals("80", ((EditText) again.findViewById(R.id.speedLimitEt)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.colorButtonText), ((Button) again.findViewById(R.id.btn_mp)).getCurrentTextColor());
        again.findViewById(R.id.btn_not).performClick();
        again.findViewById(R.id.btn_save_settings).performClick();
        assertEquals(jzz_Utility.KNOT, prefs.getSpeedLimitUnit());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void digitalSpeedScreenOpensFullScreenWithItsFont() {
        jzz_DigitalSpeedActivity screen = open(jzz_DigitalSpeedActivity.class, new Intent(app, jzz_DigitalSpeedActivity.class));
        // The screen sets the full-screen window flag and gives the speed text its own typeface.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TextView speed = screen.findViewById(R.id.tvSpeed);
        assertNotSame(Typeface.DEFAULT, speed.getTypeface());
        assertNotNull(screen.findViewById(R.id.tvMaxSpeedUnit));
    }

    @Test
    public void bounceInterpolatorIsADampedCosine() {
        // The value is 1 − e^(−t/a)·cos(w·t), where a is the first argument and w the second. At t
        // = 0 it is 0; with a = 2 and w = 5 at t = 0.5 it is 1 − e^(−0.25)·cos(2.5).
        jzz_MyBounceInterpolator interpolator = new jzz_MyBounceInterpolator(1, 10);
        assertEquals(0, interpolator.getInterpolation(0), 1e-6);
        assertEquals(1 - Math.exp(-1) * Math.cos(10), interpolator.getInterpolation(1), 1e-6);
        assertEquals(1 - Math.exp(-0.25) * Math.cos(2.5), new jzz_MyBounceInterpolator(2, 5).getInterpolation(0.5f), 1e-6);
    }

    @Test
    public void textViewsDrawWithTheirOswaldFonts() {
        // Each custom view gets a font other than the default, and the two kinds differ. Two
        // heading views get the same typeface object, so that typeface is shared rather than
        // loaded per view.
        Typeface heading = new HeadingTextView(app).getTypeface();
        Typeface normal = new NormalTextView(app).getTypeface();
        assertNotNull(heading);
        assertNotSame(Typeface.DEFAULT, heading);
        assertNotSame(heading, normal);
        assertSame(heading, new HeadingTextView(app).getTypeface());
    }
}
