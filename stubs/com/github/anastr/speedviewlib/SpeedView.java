// Stand-in for anastr's gauge view (com.github.anastr.speedviewlib, served by no registry here):
// a plain View that keeps its speed and unit and draws them as text.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private String unit = "km/h";

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(64);
    }

    public float getSpeed() {
        return speed;
    }

    public String getUnit() {
        return unit;
    }

    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(Math.round(speed) + " " + unit, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
