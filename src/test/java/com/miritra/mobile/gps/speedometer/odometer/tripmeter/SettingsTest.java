/*
 * Drives the settings screen, which chooses the speed unit and the meter, flips the tracking,
 * alarm and notification toggles, and asks for location and overlay permissions. Its Start button
 * launches the counter service and the chosen screen. Choices go both to the preferences and to
 * static fields that the meter and the service read, so tests check both. Before launching, Start
 * may ask for location permission, send the user to turn GPS on, or offer to save, reset or keep a
 * trip already running. The drawer items, the rate, privacy and exit dialogs, and a tap on the
 * alarm notification are covered last.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: unit, meter choice, toggles, Start, drawer and dialogs.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Resolves a colour resource so text colours can be compared with it.
     */
    int color(int id) {
        return app.getResources().getColor(id);
    }

    @Test
    public void unitButtonsSetTheServiceUnitStoreItAndColourTheChoice() {
        // km/h is the starting choice. Each press sets both the service's static unit and the
        // stored one; the chosen button turns colorStart and the others turn white.
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        Button kmh = settings.findViewById(R.id.rbKiloMeterPerHour);
        Button mph = settings.findViewById(R.id.rbMeterPerHour);
        Button knots = settings.findViewById(R.id.rbKnots);
        assertEquals(color(R.color.colorStart), kmh.getCurrentTextColor());
        mph.performClick();
        assertEquals("mph", jzz_ManualCounterService.unitType);
        assertEquals("mph", prefs.getSericeUnitType());
        assertEquals(color(R.color.colorStart), mph.getCurrentTextColor());
        assertEquals(color(R.color.white), kmh.getCurrentTextColor());
        knots.performClick();
        assertEquals("knot", prefs.getSericeUnitType());
        kmh.performClick();
        assertEquals("km/h", jzz_ManualCounterService.unitType);
    }

    @Test
    public void storedUnitComesBackOnTheNextLaunch() {
        prefs.setSericeUnitType("mph");
        jzz_ManualCounterService.unitType = "km/h"; // a fresh process
        jzz_MainActivity meter = startMeter();
        // Starting the meter copies the stored unit into the service, so 10 m/s reads 22 mph.
        assertEquals("mph", jzz_ManualCounterService.unitType);
        fix(10, 0, 0);
        assertEquals("22", jzz_MainActivity.tvSpeed.getText().toString());
        assertEquals("mph", jzz_MainActivity.tvSpeedUnit.getText().toString());
    }

    @Test
    public void theLastChosenMeterIsShownWhenSettingsOpensAgain() {
        grantLocation();
        gps(true);
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // One step right from the first choice gives Digital, and Start saves it. A new settings
        // screen therefore shows Digital, and the meter's static flag stays set.
        settings.findViewById(R.id.btn_right).performClick();
        settings.findViewById(R.id.btn_save_settings).performClick();
        controller(settings).pause().stop().destroy();

        jzz_SettingActivity again = open(jzz_SettingActivity.class, new Intent());
        assertEquals("Digital", ((TextView) again.findViewById(R.id.textDialogUnit)).getText().toString());
        assertTrue(jzz_MainActivity.isDigitalMeterSelected);
    }

    @Test
    public void meterChoiceLabelsItAndStartOpensTheChosenScreen() {
        grantLocation();
        gps(true);
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        TextView label = settings.findViewById(R.id.textDialogUnit);
        // Going right, the choice cycles Map, Analog, Digital and back to Map; going left steps
        // the other way. Only Digital sets the static digital flag.
        settings.findViewById(R.id.btn_left).performClick();
        assertEquals("Map", label.getText().toString());
        settings.findViewById(R.id.btn_right).performClick();
        assertEquals("Analog", label.getText().toString());
        assertFalse(jzz_MainActivity.isDigitalMeterSelected);
        settings.findViewById(R.id.btn_right).performClick();
        assertEquals("Digital", label.getText().toString());
        assertTrue(jzz_MainActivity.isDigitalMeterSelected);
        settings.findViewById(R.id.btn_right).performClick();
        assertEquals("Map", label.getText().toString());
        // With Map chosen, Start starts the service and opens the map screen.
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertNotNull(shadowOf(app).getNextStartedService());
        nextStarted(jzz_MapActivity.class);
    }

    @Test
    public void togglesFlipTheirFlagAndLook() {
        grantLocation();
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // Each toggle flips its stored flag and swaps between the on and off drawables; tracking
        // also colours its label.
        Button tracking = settings.findViewById(R.id.trackingToggle);
        tracking.performClick();
        assertTrue(prefs.getTrackingOnMap());
        assertEquals(R.drawable.toggle_on, shadowOf(tracking.getBackground()).getCreatedFromResId());
        assertEquals(color(R.color.colorStart), ((TextView) settings.findViewById(R.id.textTracking)).getCurrentTextColor());
        tracking.performClick();
        assertFalse(prefs.getTrackingOnMap());
        assertEquals(R.drawable.toggle_of, shadowOf(tracking.getBackground()).getCreatedFromResId());
        Button alarm = settings.findViewById(R.id.speedAlaramToggle);
        alarm.performClick();
        assertTrue(prefs.isSpeedAlarmActive());
        alarm.performClick();
        assertFalse(prefs.isSpeedAlarmActive());
    }

    /**
     * Clicks the view and returns the last permission request the screen made, so a result can be
     * fed back.
     */
    ShadowActivity.PermissionsRequest asked(jzz_SettingActivity settings, int view) {
        settings.findViewById(view).performClick();
        return shadowOf(settings).getLastRequestedPermission();
    }

    /**
     * Two grant results, passed back along with the request's permissions.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void withoutLocationPermissionTogglesAskAndAGrantTurnsOnOnlyTheOneThatAsked() {
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // Without location permission, the alarm toggle asks for it instead of turning on.
        ShadowActivity.PermissionsRequest request = asked(settings, R.id.speedAlaramToggle);
        assertFalse(prefs.isSpeedAlarmActive());

        // A denial shows a toast and leaves the flag off.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some Features may not work properly", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isSpeedAlarmActive());

        // A grant turns on only the toggle that asked: the alarm here, while tracking stays off.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
        assertFalse(prefs.getTrackingOnMap());
        assertTrue(prefs.isSpeedAlarmActive());
        assertEquals(R.drawable.toggle_on, shadowOf(settings.findViewById(R.id.speedAlaramToggle).getBackground()).getCreatedFromResId());

        prefs.setSpeedAlarm(false);
        // The same holds for tracking, and the alarm is left off.
        request = asked(settings, R.id.trackingToggle);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
        assertTrue(prefs.getTrackingOnMap());
        assertFalse(prefs.isSpeedAlarmActive());

        prefs.setTrackingOnMap(false);
        // Start asks as well, and its grant turns on neither toggle.
        request = asked(settings, R.id.btn_save_settings);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
        assertFalse(prefs.getTrackingOnMap());
        assertFalse(prefs.isSpeedAlarmActive());
    }

    @Test
    public void speedInNotificationAsksForTheOverlayPermissionFirst() {
        // Overlay drawing is refused, so the toggle must first ask through a dialog and stays off
        // meanwhile.
        ShadowSettings.setCanDrawOverlays(false);
        grantLocation();
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        Button toggle = settings.findViewById(R.id.notificationToggle);
        toggle.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow manage overlay permission. We need it to show speed in notification.", shadowOf(ask).getMessage().toString());
        assertFalse(prefs.getServiceSpeedInNotification());
        // Accepting the dialog starts the system overlay settings for a result; the launch is
        // checked after the looper idles.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());

        // Once overlays are allowed, returning to the screen turns the setting on and shows the
        // toggle on. A further press turns it off.
        ShadowSettings.setCanDrawOverlays(true);
        controller(settings).pause().resume();
        assertTrue(prefs.getServiceSpeedInNotification());
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertFalse(prefs.getServiceSpeedInNotification());
    }

    @Test
    public void startWithGpsOffRunsTheLocationSettingsRequestAndGoesOnWhenItIsOk() {
        grantLocation();
        // With GPS off, Start shows a toast and opens the location settings with request code 120.
        gps(false);
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertEquals("Tracking is Off \n Enable it from Setting Screen", ShadowToast.getTextOfLatestToast());
        idle();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(120, request.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());

        // A cancelled result starts nothing. An OK result with GPS now on starts the service and
        // the meter.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        gps(true);
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertNotNull(shadowOf(app).getNextStartedService());
        nextStarted(jzz_MainActivity.class);
    }

    /**
     * Opens a new settings screen and presses Start while a service runs. Before returning the
     * dialog, it checks the dialog's title and that its do-not-save button reads Reset.
     */
    Dialog runningServiceDialog() {
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_save_settings).performClick();
        Dialog dialog = latestDialog();
        assertEquals("Already Have a Tracking... ", ((TextView) dialog.findViewById(R.id.tv_trackin_tag)).getText().toString());
        assertEquals("Reset", ((Button) dialog.findViewById(R.id.dontSave)).getText().toString());
        return dialog;
    }

    @Test
    public void withTheServiceRunningStartOffersSaveResetOrCancel() {
        // The meter plus one fix leave a running service with a trip to save.
        startMeter();
        fix(10, 0, 0);

        Dialog dialog = runningServiceDialog();
        // Cancel keeps the trip, goes back to the meter and closes the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        nextStarted(jzz_MainActivity.class);
        assertFalse(dialog.isShowing());

        // Reset zeroes the maximum, clears every notification and reopens the meter.
        runningServiceDialog().findViewById(R.id.dontSave).performClick();
        assertEquals(0, jzz_ManualCounterService.maxSpeed, 0);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        nextStarted(jzz_MainActivity.class);

        // After a new 72 km/h reading, Save stores the trip at the head of history, shows a toast
        // and stops the service.
        fix(20, 0, 0.001);
        dialog = runningServiceDialog();
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Tracking saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("72", history().get(0).getMaxSpeed());
        assertTrue(history().get(0).getTrackingName().startsWith("Track_"));
        assertEquals(jzz_ManualCounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensAndItsItemsOpenScreensDialogsAndLinks() {
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_DrawerOpen).performClick();
        // The drawer slides as it is drawn: let its animation time pass, then draw the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) settings.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));

        // The history item opens the tracking history and the alarm item opens the alarm screen.
        // The more-apps and recommend items each start a view intent.
        NavigationView nav = settings.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        nextStarted(jzz_TrackingHistoryActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_settings_alarm, 0);
        nextStarted(jzz_SpeedAlarmActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_recom, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Registers a mail app for mailto so the mail launch from the rate dialog can resolve.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        // A rating of 3 starts an email; a rating of 5 opens the store page for this package.
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        ((RatingBar) latestDialog().findViewById(R.id.ratingBar)).setRating(3);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        ((RatingBar) latestDialog().findViewById(R.id.ratingBar)).setRating(5);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyRateUsAndTheExitDialog() throws Exception {
        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // The privacy text fills in after the dialog opens, so the test idles until it is not
        // empty. The dialog's button then closes it.
        settings.PrivacyLink(null);
        Dialog privacy = latestDialog();
        TextView text = privacy.findViewById(R.id.privacyData);
        idleUntil(() -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
        privacy.findViewById(R.id.privacyButton).performClick();
        assertFalse(privacy.isShowing());

        // RateUs starts a view intent.
        settings.RateUs(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Back shows the exit dialog: smart_manager opens a store link, and button11 closes the
        // dialog without finishing. The next back finishes the screen.
        settings.onBackPressed();
        Dialog exit = latestDialog();
        exit.findViewById(R.id.smart_manager).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        exit.findViewById(R.id.button11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // On a new screen, button12 in the exit dialog finishes it.
        jzz_SettingActivity other = open(jzz_SettingActivity.class, new Intent());
        other.onBackPressed();
        latestDialog().findViewById(R.id.button12).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void tappingTheAlarmNotificationOffersToTurnItOff() {
        jzz_MainActivity meter = startMeter();
        prefs.setSpeedAlarm(true);
        prefs.setServiceSpeedInNotification(true);
        // 90 km/h with the alarm on posts notification 1, whose tap intent carries alarm set to
        // clicked.
        fix(25, 0, 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("clicked", tap.getStringExtra("alarm"));

        jzz_SettingActivity settings = open(jzz_SettingActivity.class, new Intent());
        // Delivering the tap to an open settings screen asks whether to turn the alarm off. Yes
        // turns off both the alarm and the notification speed, shows the toggle off and cancels
        // notification 1.
        controller(settings).newIntent(tap);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to turn off speed alarm?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.getServiceSpeedInNotification());
        assertFalse(prefs.isSpeedAlarmActive());
        assertEquals(R.drawable.toggle_of, shadowOf(settings.findViewById(R.id.speedAlaramToggle).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(manager).getNotification(1));

        // A tap that launches settings afresh asks the same.
        open(jzz_SettingActivity.class, tap);
        // This must be a new dialog, not the one already answered.
        assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Do you want to turn off speed alarm?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
