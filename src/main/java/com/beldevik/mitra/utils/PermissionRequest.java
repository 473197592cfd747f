/*
 * Asks the system for the location or storage permission pair of a feature in one request.
 */
package com.beldevik.mitra.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for a feature's permissions; the answer comes to the activity's
 * onRequestPermissionsResult with the request code given.
 */
public class PermissionRequest {

    public static void requestLocation(Activity activity, int requestCode) {
        // The request code lets onRequestPermissionsResult tell this request apart from others the
        // activity makes.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static void requestWriteReadExtStorage(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
