/*
 * A TextView that draws its text in the bundled Oswald Regular font. The first instance loads the
 * font from assets into a static field, and later instances reuse it. Every constructor chains to
 * the three-argument one, so the font is always applied.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalTextView extends TextView {

    private static Typeface mTypeface;

    public NormalTextView(Context context) {
        this(context, null);
    }

    public NormalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(mTypeface == null){
            mTypeface = Typeface.createFromAsset(
                    context.getAssets(),
                    "font/Oswald-Regular.ttf");
        }
        setTypeface(mTypeface);
    }

}
