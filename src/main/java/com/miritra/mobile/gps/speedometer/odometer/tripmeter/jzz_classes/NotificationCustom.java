/*
 * Keeps a single speed notification, id 11, whose custom layout shows speed and unit with
 * play/pause, reset and save buttons; nested broadcast receivers handle those buttons.
 * startNotification redraws everything from the given speed and the play flag in jzz_SharedPrefs,
 * and it updates the main activity's pause/resume labels when that activity exists. Static fields
 * hold the manager and the last speed, so receivers can redraw later and cancel_notifiation can
 * cancel. Save and reset open confirmation dialogs; confirming a save appends the trip to stored
 * history, resets tracking, stops the service and removes the notification.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.R;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_MainActivity;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_ManualCounterService;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_MapActivity;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_Utility;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationCustom {
    /**
     * Set by startNotification. cancel_notifiation uses it when present and otherwise falls back
     * to a fresh manager.
     */
    static NotificationManager notificationManager;
    static String id = "my_package_channel_1";
    static String name = "my_package_channel";
    static String description = "my_package_first_channel";
    /**
     * Read by pendingIntentListener to choose between opening the main activity and only
     * collapsing the notification shade.
     */
    public static boolean isMainOpen = false;
    /**
     * Copy of the stored play flag, refreshed from jzz_SharedPrefs on each play-button tap.
     */
    static  boolean isplay = true;
    static  jzz_SharedPrefs sharedPrefs_obj;
    /**
     * The last speed passed to startNotification. Receivers redraw with it, because their
     * broadcasts carry no speed.
     */
    static String spd;

    @SuppressWarnings("deprecation")
    public static void startNotification(Context context, String speed) {
        spd = speed;
        sharedPrefs_obj = new jzz_SharedPrefs(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = notificationManager.getNotificationChannel(id);
            // The channel is created only when missing, so its importance and vibration are fixed
            // at first creation and later calls leave it alone.
            if (mChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(id, name, importance);
                // Configure the notification channel.
                mChannel.setDescription(description);
                mChannel.enableVibration(true);
                final long[] VIBRATE_PATTERNS = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                mChannel.setVibrationPattern(VIBRATE_PATTERNS);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("SpeedoMeter")
                .setContentText("Check your speed")
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mynotification);
        // Speed and unit are joined by a space, so 42 with unit U shows "42 U". The unit is read
        // from the service's static field at redraw time.
        remoteViews.setTextViewText(R.id.tv_speed_noti, speed + " " + jzz_ManualCounterService.unitType );
        // The icon shows the action the button will take. While playing it shows pause and the
        // main buttons read Pause; when paused it shows play and they read Resume.
        if (sharedPrefs_obj.isPlay()) {
            remoteViews.setImageViewResource(R.id.iv_play, R.drawable.iv_pause);
            if (jzz_MainActivity.getJzzMainActivity_obj() != null) {
                jzz_MainActivity.getJzzMainActivity_obj().btnPausePlay.setText("Pause");
                jzz_MainActivity.getJzzMainActivity_obj().btnPausePlayDigi.setText("Pause");
            }
        } else {
            remoteViews.setImageViewResource(R.id.iv_play, R.drawable.iv_play);
            if (jzz_MainActivity.getJzzMainActivity_obj() != null) {
                jzz_MainActivity.getJzzMainActivity_obj().btnPausePlay.setText("Resume");
                jzz_MainActivity.getJzzMainActivity_obj().btnPausePlayDigi.setText("Resume");
            }
        }
        // Every PendingIntent here uses request code 0 but targets a different receiver class, so
        // Android keeps them distinct. A tap on the notification body goes to
        // pendingIntentListener.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, pendingIntentListener.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The custom layout is used only as the expanded view; the collapsed view keeps the
            // builder's title and text.
            notification.bigContentView = remoteViews;

        }

        notification.contentIntent = pIntent;
        // Click handlers are attached after the view was assigned above. They still take effect
        // because the same RemoteViews object is sent by notify below.
        remoteViews.setOnClickPendingIntent(R.id.iv_play, PendingIntent.getBroadcast(context, 0, new Intent(context, switchButtonListener.class), 0));
        remoteViews.setOnClickPendingIntent(R.id.iv_reset, PendingIntent.getBroadcast(context, 0, new Intent(context, resetButtonListener.class), 0));        //Attach on-click listener to reset button
        remoteViews.setOnClickPendingIntent(R.id.iv_save, PendingIntent.getBroadcast(context, 0, new Intent(context, saveButtonListener.class), 0));
        // The cross icon opens the same save dialog as the save icon.
        remoteViews.setOnClickPendingIntent(R.id.iv_save_cross, PendingIntent.getBroadcast(context, 0, new Intent(context, saveButtonListener.class), 0));
        // The fixed id 11 makes each call replace the earlier notification. big_noti and
        // cancel_notifiation use the same id.
        notificationManager.notify(11, notification);
    }

    /**
     * Posts an ongoing notification under the same id 11 with the same expanded layout. It sets no
     * speed text or button handlers, and it replaces whatever startNotification showed.
     */
    public static void big_noti(Context context) {
        NotificationCompat.Builder objNotificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        NotificationManager objNotificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        objNotificationBuilder.setAutoCancel(false);
        objNotificationBuilder.setOngoing(true);
        objNotificationBuilder.setNumber(100);
        objNotificationBuilder.setSmallIcon(R.drawable.app_icon);
        objNotificationBuilder.setContentTitle("Notofication");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mynotification);
        objNotificationBuilder.setCustomBigContentView(remoteViews);
        objNotificationManager.notify(11, objNotificationBuilder.build());
    }

    public static class pendingIntentListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminffs", " if ismainopn  = " + isMainOpen);
            if (!isMainOpen) {
                Intent dialogIntent = new Intent(context, jzz_MainActivity.class);
                // Starting an activity from a receiver needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP
                // brings an existing main activity forward instead of stacking another.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(dialogIntent);
            } else {
                // When the main screen is already open, this only collapses the notification
                // shade.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    public static class switchButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");
            sharedPrefs_obj = new jzz_SharedPrefs(context);
            // The stored flag is the source of truth: it is read fresh, inverted and written back.
            // A stored true becomes false, and the icon switches to play.
            isplay = sharedPrefs_obj.isPlay();
            if (isplay) {
                isplay = false;
                sharedPrefs_obj.setIsPlay(isplay);
            } else {
                isplay = true;
                sharedPrefs_obj.setIsPlay(isplay);
            }
            // Redraws with the last known speed, so only the icon and labels change.
            startNotification(context,spd);
        }
    }

    public static class saveButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");

            SaveTrackingCustomAlertDialog(context);

        }
    }

    public static class resetButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");

            // show() does not block. The notification is redrawn with the last speed; only the
            // dialog's confirm resets it.
            ResetTrackingCustomAlertDialog(context);

            startNotification(context, spd);


        }
    }

    public static void SaveTrackingCustomAlertDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        // The system alert window type lets the dialog appear from a non-activity context such as
        // a receiver. It is set before show.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_layout);
        Button save = dialog.findViewById(R.id.save);
        Button cancel = dialog.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                try {
                    jzz_SharedPrefs objSharedPrefs = new jzz_SharedPrefs(context);
                    ArrayList<jzz_GpsSpeedometerModel> historyList = new ArrayList<>();
                    // A missing or empty stored history starts a new list. Otherwise the stored
                    // JSON is parsed, so the new trip is appended to earlier trips.
                    if (objSharedPrefs.getHistoryList() != null && !objSharedPrefs.getHistoryList().equals("")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<jzz_GpsSpeedometerModel>>() {
                        }.getType();
                        historyList = gson.fromJson(objSharedPrefs.getHistoryList(), type);
                    }
                    jzz_GpsSpeedometerModel model = new jzz_GpsSpeedometerModel();
                    // DecimalFormat("###") rounds to a whole number using half-even rounding, so
                    // 42.6 becomes 43 and 12.5 becomes 12. A non-numeric stored value throws; the
                    // exception is caught below, and the dialog stays open with nothing saved.
                    model.setAvgSpeed(new DecimalFormat("###").format(Double.parseDouble(objSharedPrefs.getSericeAvgSpeed())));
                    model.setMaxSpeed(new DecimalFormat("###").format(Double.parseDouble(objSharedPrefs.getSericeMaxSpeed())));
                    model.setDate(jzz_Utility.getCurrentDate());
                    // The distance is stored with its unit (M or KM) appended, while the speed
                    // unit is stored separately.
                    model.setDistance(objSharedPrefs.getSericeDistanceCovered() + " " + jzz_ManualCounterService.DistanceUnit);
                    model.setTimeExecution(objSharedPrefs.getSericeTotalTime());
                    model.setSpeedUnit(objSharedPrefs.getSericeUnitType());
                    // The default name comes from the current time; the history list can rename it
                    // later.
                    model.setTrackingName("Track_" + jzz_Utility.getCurrentTime());
                    if (jzz_ManualCounterService.mArrayList != null) {
                        model.setLatLngList(jzz_ManualCounterService.mArrayList);
                    }
                    historyList.add(model);
                    // Written before the resets below, so the saved trip is kept even if a later
                    // step throws.
                    objSharedPrefs.setHistoryList(new Gson().toJson(historyList));
                    jzz_Utility.Toast(context, "Tracking saved.");
                    if (jzz_MainActivity.getJzzMainActivity_obj() != null) {
                        jzz_MainActivity.getJzzMainActivity_obj().reset_tracking();
                    }
                    // If the map screen is alive, its reset_map does the clearing. Otherwise the
                    // service's tracking is cleared directly, with isShowTracking lowered only
                    // while clearTracking runs.
                    if(jzz_MapActivity.getMapActivity_obj() != null){
                        jzz_MapActivity.getMapActivity_obj().reset_map();
                    }else {
                        jzz_ManualCounterService.isShowTracking = false;
                        jzz_ManualCounterService.clearTracking();
                        jzz_ManualCounterService.isShowTracking = true;
                    }
                    // Stopping the service and cancelling the notification end the trip. dismiss
                    // comes last, so an exception before it leaves the dialog on screen.
                    context.stopService(new Intent(context, jzz_ManualCounterService.class));
                    cancel_notifiation(context);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Collapses the notification shade so the dialog just shown can be seen.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void ResetTrackingCustomAlertDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reset_dialog_layout);
        Button save = dialog.findViewById(R.id.save);
        Button cancel = dialog.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                try {
                    // Confirming a reset clears the same screens and service state as a save, but
                    // the service keeps running and the notification stays.
                    if (jzz_MainActivity.getJzzMainActivity_obj() != null) {
                        jzz_MainActivity.getJzzMainActivity_obj().reset_tracking();
                    }
                    if(jzz_MapActivity.getMapActivity_obj() != null){
                        jzz_MapActivity.getMapActivity_obj().reset_map();
                    }else {
                        jzz_ManualCounterService.isShowTracking = false;
                        jzz_ManualCounterService.clearTracking();
                        jzz_ManualCounterService.isShowTracking = true;
                    }
                    // Redraws with the speed held by the service instance, and stores it as the
                    // new last speed.
                    startNotification(context, "" + jzz_ManualCounterService.manualCounterService_obj.speed);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void cancel_notifiation(Context context) {
        // Removes only id 11 once startNotification has run in this process. Otherwise a fresh
        // manager clears all of this app's notifications.
        if (notificationManager != null) {
            Log.i("iaminsf"," if notimanager");
            notificationManager.cancel(11);
        } else {
            Log.i("iaminsf"," else notimanager");
            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
    }
}
