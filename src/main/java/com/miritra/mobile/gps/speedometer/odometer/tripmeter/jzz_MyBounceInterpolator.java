/*
 * Animation interpolator giving a damped oscillation, 1 − e^(−t/amplitude)·cos(frequency·t), which
 * starts at 0 and swings around 1 with shrinking overshoots.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter;

import android.view.animation.Interpolator;

public class jzz_MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public jzz_MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }

}
