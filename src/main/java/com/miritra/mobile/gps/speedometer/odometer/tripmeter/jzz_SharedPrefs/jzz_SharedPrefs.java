/*
 * Persists the app's settings and the last trip figures in one private SharedPreferences file,
 * with a typed setter and getter for each key. Each setter writes through the shared editor and
 * commits at once. Each getter returns a fixed default while its key has never been written. The
 * five trip-figure getters instead fall back to the current static fields of
 * jzz_ManualCounterService, turned into text.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_ManualCounterService;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_Utility;

public class jzz_SharedPrefs {

    /**
     * Both fields are built once in the constructor and reused by every method. The editor comes
     * from this same prefs, so commits land in the file the getters read.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public jzz_SharedPrefs(Context context) {
        // Every instance opens the same named file, so instances made in different screens see
        // each other's committed values.
        prefs = context.getSharedPreferences("GpsSpeedometerJZZ", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setHistoryList(String list){
        editor.putString("list",list);
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here as in every setter.
        editor.commit();
    }
    public String getHistoryList( ){
        // Returns null, not an empty string, until a list has been stored, so callers must check
        // for it.
        return prefs.getString("list",null);
    }

    public void setSpeedLimit(int speedLimit){
        editor.putInt("speedLimit",speedLimit);
        editor.commit();
    }
    public int getSpeedLimit( ){
        // A fresh install gets 70 here, which the speed alarm screen shows as its starting limit.
        return  prefs.getInt("speedLimit",70);
    }

    public void setSpeedLimitUnit(String speedLimit){
        editor.putString("SpeedLimitUnit",speedLimit);
        editor.commit();
    }
    public String getSpeedLimitUnit( ){
        return  prefs.getString("SpeedLimitUnit", jzz_Utility.KMPH);
    }


    public void setSpeedAlarm(boolean speedAlarm){
        editor.putBoolean("speedAlarm",speedAlarm);
        editor.commit();
    }
    public boolean isSpeedAlarmActive(){
        return prefs.getBoolean("speedAlarm",false);
    }

    public void setTrackingOnMap(boolean trackingOnMap){
        editor.putBoolean("trackingOnMap",trackingOnMap);
        editor.commit();
    }
    public boolean getTrackingOnMap( ){
        return prefs.getBoolean("trackingOnMap",false);
    }


    public void setSpeedInNotification(boolean speedInNotification){
        editor.putBoolean("notificationSpeed",speedInNotification);
        editor.commit();
    }
    public boolean isSpeedInNotification( ){
        return prefs.getBoolean("notificationSpeed",false);
    }

    public void setIsPlay(boolean isPlay){
        editor.putBoolean("isplay",isPlay);
        editor.commit();
    }
    public boolean isPlay( ){
        // Defaults to true, unlike the other flags in this class, which default to false.
        return prefs.getBoolean("isplay",true);
    }

    public void setSericeMaxSpeed(String maxSpeed){
        editor.putString("SericeMaxSpeed",maxSpeed);
        editor.commit();
    }
    public String getSericeMaxSpeed( ){
        // The default is read at call time. With nothing stored and the service field maxSpeed
        // holding 42, this returns "42".
        return prefs.getString("SericeMaxSpeed",jzz_ManualCounterService.maxSpeed+"");
    }

    public void setSericeAvgSpeed(String avgSpeed){
        editor.putString("SericeAvgSpeed",avgSpeed);
        editor.commit();
    }
    public String getSericeAvgSpeed( ){
        return prefs.getString("SericeAvgSpeed",jzz_ManualCounterService.avgSpeed+"");
    }

    public void setSericeDistanceCovered(String distanceCovered){
        editor.putString("SericeDistanceCovered",distanceCovered);
        editor.commit();
    }
    public String getSericeDistanceCovered( ){
        return prefs.getString("SericeDistanceCovered",jzz_ManualCounterService.coveredDistance+"");
    }

    public void setSericeTotalTime(String totalTime){
        editor.putString("SericeTotalTime",totalTime);
        editor.commit();
    }
    public String getSericeTotalTime( ){
        return prefs.getString("SericeTotalTime",jzz_ManualCounterService.totalTimeResult+"");
    }

    public void setSericeUnitType(String unitType){
        editor.putString("SericeUnitType",unitType);
        editor.commit();
    }
    public String getSericeUnitType( ){
        return prefs.getString("SericeUnitType",jzz_ManualCounterService.unitType+"");
    }

    public void setServiceSpeedInNotification(boolean speedInNotification){
        editor.putBoolean("notificationServiceSpeed",speedInNotification);
        editor.commit();
    }
    public boolean getServiceSpeedInNotification( ){
        return prefs.getBoolean("notificationServiceSpeed",false);
    }

    public void setFirstTerm(boolean firstTerm){
        // Stored under the key "isprivacyview", so anything reading that key directly sees this
        // flag.
        editor.putBoolean("isprivacyview",firstTerm);
        editor.commit();
    }
    public boolean getFirstTerm( ){
        return prefs.getBoolean("isprivacyview",false);
    }
}
