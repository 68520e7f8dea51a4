/*
 * Holds shared SimpleDateFormat instances for HTTP dates and on-screen times.
 */
package com.cyvotia.app390133.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    
    /**
     * Locale.ENGLISH keeps day and month names in English whatever the device locale.
     */
    public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    /**
     * This and the formats below use the device's default locale.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");

    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
    
}
