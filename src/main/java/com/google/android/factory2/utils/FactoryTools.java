/*
 * Turns raw attribute text into values views can use: a resource name becomes an id in the app's
 * own package, and a literal dimension becomes pixels using the display metrics. The dimension
 * parser strips one known unit suffix, parses what is left as a float and lets TypedValue scale
 * it.
 */
package com.google.android.factory2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Helpers for turning raw XML attribute values into resource ids and pixels.
 */
public class FactoryTools {

    /**
     * Id of the resource name of the given type ("dimen", "drawable", ...) in the app package, 0
     * when there is none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Pixel value of a literal dimension such as "16sp", "12dp", "12dip", "3px", "1in", "2mm" or
     * "10pt". A bare number counts as pixels; a value that is not a dimension gives 0.
     */
    public static float getDimenType2PxValue(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        // Trimming and lower-casing let " 16SP " be read like "16sp".
        String v = value.trim().toLowerCase(Locale.ENGLISH);
        // With no known suffix, and also for "px", the unit stays pixels, so "12" gives 12.
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = v;
        // Each branch cuts exactly its suffix: "12dip" drops three characters and "12dp" drops
        // two, and both leave "12".
        if (v.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("pt")) {
            unit = TypedValue.COMPLEX_UNIT_PT;
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("in")) {
            unit = TypedValue.COMPLEX_UNIT_IN;
            number = v.substring(0, v.length() - 2);
        } else if (v.endsWith("mm")) {
            unit = TypedValue.COMPLEX_UNIT_MM;
            number = v.substring(0, v.length() - 2);
        }
        float amount;
        try {
            // The inner trim allows a space before the unit, as in "12 dp".
            amount = Float.parseFloat(number.trim());
        } catch (NumberFormatException e) {
            // Text such as "wrap_content" or "?attr/x" fails to parse and yields 0.
            return 0f;
        }
        // Worked example: "12dp" at density 2.0 gives 12 × 2 = 24 pixels. For sp the scaled
        // density is used, so a larger system font size makes the result grow.
        return TypedValue.applyDimension(unit, amount, context.getResources().getDisplayMetrics());
    }
}
