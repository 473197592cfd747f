/*
 * Gathers small static helpers that screens call directly: dialing a phone number, reading device
 * facts, checking an e-mail address, loading a round image, and formatting dates and rupiah
 * amounts with Indonesian month names and separators. The date helpers parse a fixed input pattern
 * and return the input unchanged when it does not match. Every formatter is built fresh inside the
 * call, so no SimpleDateFormat or DecimalFormat is shared between threads.
 */
package com.beldevik.mitra.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers: device facts, dates and amounts as the screens show them (Indonesian),
 * and the phone call.
 */
public class Helper {
    /**
     * Supplies Indonesian month names and the '.' grouping separator to the formatters below.
     */
    private static final Locale INDONESIA = new Locale("id", "ID");

    /** Dials the number at once; the caller has checked CALL_PHONE. */
    public static void callIntent(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Needed because startActivity from a context that is not an Activity, such as the
        // application context, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** "2019-06-20T10:05:00.000Z" (UTC) becomes "20 Juni 2019, 17:05" in the device's time zone. */
    public static String convertMongoTimestamp(String timestamp) {
        SimpleDateFormat mongo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The 'Z' is matched as a literal, so the input is read as UTC here; the output formatter
        // uses the device's default zone.
        mongo.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("dd MMMM yyyy, HH:mm", INDONESIA).format(mongo.parse(timestamp));
        } catch (ParseException e) {
            // A string in another form, such as one without milliseconds, fails the parse and
            // comes back as given.
            return timestamp;
        }
    }

    /** "1990-05-17" becomes "17 Mei 1990"; text of another form is returned as it is. */
    public static String convertUglyDateToPretyDateWithYear(String date) {
        try {
            return new SimpleDateFormat("dd MMMM yyyy", INDONESIA)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static void displayImageRound(Context context, Uri uri, ImageView imageView) {
        // Glide ties the load to the context's lifecycle and crops the image to a circle before it
        // is set.
        Glide.with(context).load(uri).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** 150000 becomes "Rp 150.000". */
    public static String formatingNumber(int amount) {
        // The 0 in the pattern keeps at least one digit, so 0 gives "Rp 0"; -2500 gives "Rp
        // -2.500".
        return "Rp " + new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(INDONESIA)).format(amount);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModelPhone() {
        return Build.MODEL;
    }

    public static int getVersionSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isEmailValid(String email) {
        // The pattern must match the whole string, so surrounding spaces make it false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
