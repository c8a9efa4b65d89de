/*
 * Runs the launch path under Robolectric. The launcher intent's activity is the consent screen,
 * which refuses to go on until its box is ticked, records consent in shared prefs and hands off to
 * the splash, which opens settings after a delay. Further tests check how the start button
 * restyles, the privacy link with and without a network, and that back on the splash leaves
 * nothing started.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start, as a launcher starts it: consent, splash, then settings. This is
 * also the README's start command.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsConsentThenSplashThenSettings() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the manifest's launcher intent instead of being named, so the
        // test follows whatever activity the manifest declares as the entry point.
        Activity consent = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(consent instanceof UserConsentActivity);
        TextView info = consent.findViewById(R.id.tv_info);
        // The policy text arrives asynchronously, so the test polls until the view holds some
        // text.
        idleUntil(() -> info.length() > 0);
        assertTrue(info.getText().toString().startsWith("Privacy policy"));

        TextView start = consent.findViewById(R.id.btn_start);
        start.performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        // While the box is unticked, the click shows a toast and queues no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((CheckBox) consent.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(R.drawable.custum_background_my, shadowOf(start.getBackground()).getCreatedFromResId());
        start.performClick();
        // The default passed here is true, so the assertion fails if the key was never written.
        assertFalse(app.getSharedPreferences("GpsSpeedometerJZZ", 0).getBoolean("firstTimeInside", true));
        assertTrue(consent.isFinishing());

        jzz_SplashScreen splash = follow(jzz_SplashScreen.class);
        // Advances the main looper four seconds so the splash's delayed start of settings runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        follow(jzz_SettingActivity.class);
        assertTrue(splash.isFinishing());

        // A second launch skips the consent screen.
        Activity again = open(UserConsentActivity.class, launch);
        // With firstTimeInside now false, the consent screen forwards straight to the splash and
        // finishes without waiting for a tick.
        nextStarted(jzz_SplashScreen.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void untickingTheBoxRestylesStartAndStopsIt() {
        UserConsentActivity consent = open(UserConsentActivity.class, new Intent());
        CheckBox box = consent.findViewById(R.id.checkbox);
        box.setChecked(true);
        box.setChecked(false);
        TextView start = consent.findViewById(R.id.btn_start);
        assertEquals(R.drawable.prime_unselected, shadowOf(start.getBackground()).getCreatedFromResId());
        start.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePolicyOnlineAndToastsOffline() {
        UserConsentActivity consent = open(UserConsentActivity.class, new Intent());
        consent.policyClicked(null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());

        // Clearing the active network info is what makes the second click count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        consent.policyClicked(null);
        assertEquals("No interent availabe !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        jzz_SplashScreen splash = open(jzz_SplashScreen.class, new Intent());
        splash.onBackPressed();
        // Even after five seconds, longer than the four the launch test needed, back on the splash
        // leaves no screen started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
