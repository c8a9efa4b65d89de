/*
 * Holds one trip as display-ready strings (speeds, unit, distance, duration, date, name) plus the
 * route points. Gson reads and writes these fields directly by name, so renaming a field changes
 * the stored JSON key, and trips saved earlier would load with that field null. Because the class
 * has the implicit no-argument constructor, a stored trip with no points key keeps the empty list
 * initialiser.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One saved trip. The history is a JSON list of these, stored with Gson under the prefs key "list".
 */
public class jzz_GpsSpeedometerModel {
    /**
     * Nothing here parses these values. The tests store strings such as "72" and "1.2 km/h"
     * exactly as they are displayed.
     */
    String avgSpeed, maxSpeed, date, distance, timeExecution, speedUnit, trackingName;
    ArrayList<LatLng> latLngList = new ArrayList<>();

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTimeExecution() {
        return timeExecution;
    }

    public void setTimeExecution(String timeExecution) {
        this.timeExecution = timeExecution;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public ArrayList<LatLng> getLatLngList() {
        return latLngList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list also
     * change the trip.
     */
    public void setLatLngList(ArrayList<LatLng> latLngList) {
        this.latLngList = latLngList;
    }
}
