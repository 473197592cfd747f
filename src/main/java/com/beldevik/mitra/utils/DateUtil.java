/*
 * Turns a millisecond timestamp into a short relative phrase such as minutes ago.
 */
package com.beldevik.mitra.utils;

import android.text.format.DateUtils;

public class DateUtil {
    public static CharSequence getRelativeDateTimeString(long timestamp) {
        long now = System.currentTimeMillis();

        // A future timestamp is clamped to now, so it reads as the present rather than as a time
        // to come.
        if (timestamp > now) {
            timestamp = now;
        }

        return DateUtils.getRelativeTimeSpanString(timestamp,
                now,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }
}
