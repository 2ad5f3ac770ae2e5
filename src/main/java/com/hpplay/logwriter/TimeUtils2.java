/*
 * Formats the current time with a pattern in the default locale, building a new SimpleDateFormat
 * per call so no formatter instance is shared.
 */
package com.hpplay.logwriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obfuse.NPStringFog;

public class TimeUtils2 {
    private static final String TAG = "Utils";

    public static String getTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat(NPStringFog.decode(""), Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
